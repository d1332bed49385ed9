// Stand-in for the Zendesk SDK: the help screen is not rebuilt; calls are logged under "Zendesk".
package com.zendesk.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Zendesk {
    private Zendesk() {}

    public static void init(Context context) {
        Log.i("Zendesk", "init");
    }

    public static void showHelp(Activity activity) {
        Log.i("Zendesk", "help center shown");
    }
}
