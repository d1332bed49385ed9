/*
 * Builds a broadcast receiver from the install-referrer receiver class names of each attribution
 * integration whose isIntegrated check passes. The names are handed to the
 * AbstractMultiBroadcastReceiver base through addBroadcastReceiverClassName.
 */
package net.selnevel.gowrap.integrations;

import net.selnevel.gowrap.integrations.adjust.AdjustSupport;
import net.selnevel.gowrap.integrations.appsflyer.AppsFlyerSupport;
import net.selnevel.gowrap.integrations.apsalar.ApsalarSupport;
import net.selnevel.gowrap.integrations.kochava.KochavaSupport;
import net.selnevel.gowrap.integrations.valuepotion.ValuePotionSupport;

public class InstallReferrerReceiver extends AbstractMultiBroadcastReceiver {

    /**
     * Receivers are named by string, so nothing here loads an SDK's receiver class. Names are
     * added in the order of these checks, and an integration that reports false adds nothing.
     */
    public InstallReferrerReceiver() {
        if (AdjustSupport.INSTANCE.isIntegrated()) {
            addBroadcastReceiverClassName("com.adjust.sdk.AdjustReferrerReceiver");
        }
        if (AppsFlyerSupport.INSTANCE.isIntegrated()) {
            addBroadcastReceiverClassName("net.selnevel.gowrap.integrations.appsflyer.AppsFlyerReceiver");
        }
        if (ApsalarSupport.INSTANCE.isIntegrated()) {
            addBroadcastReceiverClassName("com.apsalar.sdk.ApsalarReceiver");
        }
        if (KochavaSupport.INSTANCE.isIntegrated()) {
            addBroadcastReceiverClassName("com.kochava.android.tracker.ReferralCapture");
        }
        if (ValuePotionSupport.INSTANCE.isIntegrated()) {
            addBroadcastReceiverClassName("com.valuepotion.sdk.VPInstallReceiver");
        }
    }
}
