// Stand-in for the Noah SDK: calls are logged under "Noah"; no banner is shown, nothing is sent.
package jp.noahapps.sdk;

import android.app.Activity;
import android.util.Log;

public class Noah {
    private Noah() {}

    public static void connect(String appId, String appKey, String bannerId, int bannerPosition,
                               String userId, String variant, boolean debug) {
        Log.i("Noah", "connect " + appId + " banner=" + bannerId + "@" + bannerPosition
                + " user=" + userId + " variant=" + variant + " debug=" + debug);
    }

    public static void onResume(Activity activity) {
        Log.i("Noah", "onResume");
    }

    public static void onPause() {
        Log.i("Noah", "onPause");
    }
}
