/*
 * Each broadcast gets a fresh AppsFlyer receiver instance, so this class carries no state from one
 * broadcast to the next.
 */
package net.selnevel.gowrap.integrations.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.SingleInstallBroadcastReceiver;

// Hands the install-referrer intent on to AppsFlyer's referrer receiver.
public class AppsFlyerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new SingleInstallBroadcastReceiver().onReceive(context, intent);
    }
}
