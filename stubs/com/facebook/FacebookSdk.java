// Stand-in for the Facebook SDK core: calls are logged under "Facebook".
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private FacebookSdk() {}

    public static void setIsDebugEnabled(boolean enabled) {
        Log.i("Facebook", "setIsDebugEnabled " + enabled);
    }

    public static void sdkInitialize(Context context) {
        Log.i("Facebook", "sdkInitialize");
    }
}
