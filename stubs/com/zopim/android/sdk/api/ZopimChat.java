// Stand-in for the Zopim chat SDK: the chat screen is not rebuilt; calls are logged under "Zopim".
package com.zopim.android.sdk.api;

import android.app.Activity;
import android.util.Log;

public class ZopimChat {
    private ZopimChat() {}

    public static void init(String accountKey) {
        Log.i("Zopim", "init " + accountKey);
    }

    public static void showChat(Activity activity) {
        Log.i("Zopim", "chat shown");
    }
}
