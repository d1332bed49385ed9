/*
 * Runs the one-time startup of the goWrap wrapper and each third-party SDK, starting from an
 * Activity. First it applies the wrapper settings, registers the lifecycle callbacks on the
 * Application and runs the wrapper and Zendesk setup. Then each integration is registered with
 * GoWrapImpl and its SDK is started, each in its own try block. A failure in one SDK is logged and
 * the next one still starts. A static flag, set in a finally block, makes every later call only
 * log that startup already happened.
 */
package net.selnevel.gowrap.helper;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyConnectFlag;

import net.selnevel.gopay.vip.Client;
import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.appsflyer.AppsFlyerSupport;
import net.selnevel.gowrap.integrations.chartboost.ChartboostSupport;
import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.integrations.firebase.FirebaseSupport;
import net.selnevel.gowrap.integrations.gopay.GoPaySupport;
import net.selnevel.gowrap.integrations.noahpass.NoahSupport;
import net.selnevel.gowrap.integrations.tapjoy.TapjoySupport;
import net.selnevel.gowrap.integrations.zendesk.ZendeskSupport;
import net.selnevel.gowrap.integrations.zopim.ZopimSupport;
import net.selnevel.gowrap.wrapper.FabManager;

public class ActivityHelper {

    /**
     * Static and never reset, so the body of init runs at most once for this loaded class. It is
     * set in the finally block, so it is also true after a first attempt that threw.
     */
    private static boolean initialized = false;

    /**
     * Any Activity may be passed; only the first call does work. Its Application and application
     * Context are what most SDKs below receive.
     */
    public static void init(Activity activity) {
        if (!initialized) {
            Log.v("goWrap", "Initializing...");
            try {
                try {
                    // These wrapper settings are applied before Wrapper.INSTANCE.setup is called a
                    // few lines below.
                    Wrapper.INSTANCE.setVariant("general");
                    Wrapper.INSTANCE.setAppId("YOUR_GOWRAP_APP_ID");
                    Wrapper.INSTANCE.setForceEnableChat(false);
                    Wrapper.INSTANCE.setDisableFab(false);

                    // This is the wrapper package's ActivityHelper singleton, not this class, even
                    // though the simple names match. It is registered on the Application so that
                    // it receives lifecycle events for every activity.
                    activity.getApplication().registerActivityLifecycleCallbacks(net.selnevel.gowrap.wrapper.ActivityHelper.INSTANCE);
                    FabManager.onCreate(activity);

                    Wrapper.INSTANCE.setup(activity);

                    ZendeskSupport.INSTANCE.setup(activity);
                } catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    // The integration is registered with GoWrapImpl before its SDK is started. The
                    // Chartboost, AppsFlyer and Tapjoy blocks follow the same order.
                    GoWrapImpl.INSTANCE.register(NoahSupport.INSTANCE);
                    NoahSupport.INSTANCE.init("YOUR_NOAH_APP_ID", "YOUR_NOAH_APP_KEY", null, 400, null, "general", true);
                } catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    GoWrapImpl.INSTANCE.register(ChartboostSupport.INSTANCE);
                    Chartboost.startWithAppId(activity, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
                    Chartboost.setImpressionsUseActivities(false);
                    Chartboost.setLoggingLevel(CBLogging.Level.ALL);
                    ChartboostSupport.INSTANCE.setDelegate();
                } catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    // Zopim is only started here and is never registered with GoWrapImpl.
                    ZopimSupport.INSTANCE.init(activity, "YOUR_ZOPIM_ACCOUNT_KEY");
                } catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    GoWrapImpl.INSTANCE.register(AppsFlyerSupport.INSTANCE);
                    AppsFlyerLib.getInstance().startTracking(activity.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
                } catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    try {
                        // Class.forName checks whether Firebase Analytics is on the classpath. If
                        // it is missing, the inner catch prints a note to stderr and skips
                        // registration, and the outer catch handles any other exception.
                        Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                        GoWrapImpl.INSTANCE.register(FirebaseSupport.INSTANCE);
                    } catch (ClassNotFoundException e) {
                        System.err.println("Firebase SDK not found.");
                    }
                } catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    GoWrapImpl.INSTANCE.register(TapjoySupport.INSTANCE);
                    // TapjoySupport is given the application context before Tapjoy.connect runs
                    // with its listener.
                    TapjoySupport.INSTANCE.setContext(activity.getApplicationContext());
                    Tapjoy.setDebugEnabled(true);
                    Tapjoy.connect(activity.getApplicationContext(), "YOUR_TAPJOY_SDK_KEY",
                            TapjoyConnectFlag.CONNECT_FLAG_DEFAULTS, TapjoySupport.INSTANCE.newConnectListener());
                } catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    // The same GoPay app id is passed both to the GoPay client and to
                    // GoPaySupport.
                    Client.init(activity, "YOUR_GOPAY_APP_ID", "YOUR_GOPAY_SECRET");
                    GoPaySupport.INSTANCE.setAppId("YOUR_GOPAY_APP_ID");
                } catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                // This is logged even when some blocks failed, because each Exception was already
                // caught and logged.
                Log.v("goWrap", "Initialized");
            } finally {
                // This also runs when a Throwable that is not an Exception escapes, so a failed
                // first attempt is not retried.
                initialized = true;
            }
        } else {
            Log.v("goWrap", "Already initialized");
        }
    }
}
