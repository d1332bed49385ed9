// Stand-in for the GoPay VIP billing client: init is logged under "GoPay". It answers unpaid: no
// VIP or paid state is ever granted.
package net.selnevel.gopay.vip;

import android.app.Activity;
import android.util.Log;

public class Client {
    private Client() {}

    public static void init(Activity activity, String appId, String secret) {
        Log.i("GoPay", "init " + appId + ": unpaid");
    }
}
