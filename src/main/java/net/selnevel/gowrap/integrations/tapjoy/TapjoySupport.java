/*
 * Tapjoy integration singleton with id "tapjoy", present when the Tapjoy SDK class loads. It keeps
 * a context set by the caller and builds connect listeners that only log the outcome.
 */
package net.selnevel.gowrap.integrations.tapjoy;

import android.content.Context;
import android.util.Log;

import com.tapjoy.TJConnectListener;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class TapjoySupport extends AbstractIntegrationSupport {
    public static final TapjoySupport INSTANCE = new TapjoySupport();

    /**
     * Held by the singleton, so the reference lives as long as the process unless it is replaced.
     */
    private Context context;

    private TapjoySupport() {
        super("tapjoy");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.tapjoy.Tapjoy");
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new listener. Success logs at verbose level and failure at warning
     * level.
     */
    public TJConnectListener newConnectListener() {
        return new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Log.v("goWrap", "Tapjoy connect succeeded");
            }

            @Override
            public void onConnectFailure() {
                Log.w("goWrap", "Tapjoy connect failed");
            }
        };
    }
}
