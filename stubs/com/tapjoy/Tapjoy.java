// Stand-in for the Tapjoy SDK: calls are logged under "Tapjoy"; connect succeeds at once, offline.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    private Tapjoy() {}

    public static void onActivityStart(Activity activity) {
        Log.i("Tapjoy", "onActivityStart");
    }

    public static void onActivityStop(Activity activity) {
        Log.i("Tapjoy", "onActivityStop");
    }

    public static void setDebugEnabled(boolean enabled) {
        Log.i("Tapjoy", "setDebugEnabled " + enabled);
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
                               TJConnectListener listener) {
        Log.i("Tapjoy", "connect " + sdkKey);
        if (listener != null) {
            // Called at once on the caller's thread; the SDK reports only after contacting its
            // servers.
            listener.onConnectSuccess();
        }
    }
}
