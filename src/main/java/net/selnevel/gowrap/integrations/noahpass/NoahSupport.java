/*
 * Noah integration singleton with id "noah", present when the Noah SDK class loads. It passes
 * connection setup and activity resume and pause straight to the SDK's static calls.
 */
package net.selnevel.gowrap.integrations.noahpass;

import android.app.Activity;

import jp.noahapps.sdk.Noah;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class NoahSupport extends AbstractIntegrationSupport {
    public static final NoahSupport INSTANCE = new NoahSupport();

    private NoahSupport() {
        super("noah");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("jp.noahapps.sdk.Noah");
    }

    /**
     * All arguments reach Noah.connect unchanged and in the same order.
     */
    public void init(String appId, String appKey, String bannerId, int bannerPosition,
                     String userId, String variant, boolean debug) {
        Noah.connect(appId, appKey, bannerId, bannerPosition, userId, variant, debug);
    }

    public void onResume(Activity activity) {
        Noah.onResume(activity);
    }

    public void onPause() {
        Noah.onPause();
    }
}
