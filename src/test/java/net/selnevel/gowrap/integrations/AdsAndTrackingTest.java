/*
 * Exercises the ad and tracking integrations one at a time through their singletons and checks
 * each one's log tag. The tests cover AdColony availability and rewards, Fyber's request-then-show
 * cycle, event and purchase naming in FacebookSupport and FlurrySupport, and the install-referrer
 * broadcast handed on to AppsFlyer. Most tests use a plain Activity that is built but not set up,
 * so no lifecycle callbacks run.
 */
package net.selnevel.gowrap.integrations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jirbo.adcolony.AdColony;

import java.util.*;
import java.util.function.BooleanSupplier;

import jp.co.calvotor.sgn.jack.Host;
import jp.co.calvotor.sgn.jack.JackUnityActivity;

import net.selnevel.gowrap.integrations.adcolony.AdColonySupport;
import net.selnevel.gowrap.integrations.appsflyer.AppsFlyerReceiver;
import net.selnevel.gowrap.integrations.facebook.FacebookSupport;
import net.selnevel.gowrap.integrations.flurry.FlurrySupport;
import net.selnevel.gowrap.integrations.fyber.FyberSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

// Only Fyber's test launches the game: goWrap tracks activities from the first launch on
@RunWith(RobolectricTestRunner.class)
public class AdsAndTrackingTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    /**
     * An install-referrer broadcast addressed to this app's package with a referrer extra.
     */
    private final Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(activity.getPackageName())
            .putExtra("referrer", "utm_source=ads");

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.msg).toList();
    }

    @Test
    public void adColonyShowsAdsAndRewardsTheGame() {
        var ads = AdColonySupport.INSTANCE;
        // Before init nothing is available, and both show calls fail.
        assertFalse(ads.hasInterstitialAds() || ads.hasRewardedAds() || ads.showInterstitialAd() || ads.showRewardedAd());
        ads.init(activity, "app", null, "inter", "reward");
        // Sets the reward the V4VC ad grants, so showing the rewarded ad passes the name and
        // amount to the game as JSON.
        AdColony.setV4VCReward("reward", "gems", 5);
        assertTrue(ads.hasInterstitialAds() && ads.hasRewardedAds() && ads.showInterstitialAd() && ads.showRewardedAd());
        assertEquals(List.of("configure app version:1.0,store:google [inter, reward]", "addAdAvailabilityListener", "addV4VCListener",
                "video ad shown inter", "V4VC ad shown reward: gems 5"), log("AdColony"));
        assertEquals(List.of("_static.OnRewardedAdCompleted({\"name\":\"gems\",\"amount\":5})"), log("Unity"));
    }

    /**
     * In each round the first has call returns false, and the second finds an ad ready; show then
     * starts an activity whose ad_format extra names the format. The second round's false result
     * shows that showing used up the ad.
     */
    private static void fyber(Activity game, BooleanSupplier has, BooleanSupplier show, String format) {
        for (int ad = 0; ad < 2; ad++) {
            assertFalse(has.getAsBoolean());
            assertTrue(has.getAsBoolean() && show.getAsBoolean());
            assertEquals(format, shadowOf(game).getNextStartedActivity().getStringExtra("ad_format"));
        }
    }

    @Test
    public void fyberRequestsAnAdThenShowsItOnce() {
        var game = Robolectric.buildActivity(JackUnityActivity.class).setup().get();
        var ads = FyberSupport.INSTANCE;
        // The game activity is set up because goWrap tracks activities only from the first launch
        // on.
        ads.init(game);
        fyber(game, ads::hasInterstitialAds, ads::showInterstitialAd, "INTERSTITIAL");
        fyber(game, ads::hasRewardedAds, ads::showRewardedAd, "REWARDED_VIDEO");
    }

    @Test
    public void facebookLogsEventsAndPurchases() {
        var facebook = FacebookSupport.INSTANCE;
        facebook.init(activity, true);
        facebook.trackEvent("level", "start");
        // With a null category, the event name is logged without a prefix or joining underscore.
        facebook.trackEvent(null, "start");
        facebook.trackEvent("level", "score", 5);
        // The expected line shows which values are kept: strings, ints, a long within int range,
        // and booleans as 1 or 0. The long below int range, the float, the double and the null are
        // left out, and the keys are logged sorted.
        var values = new HashMap<String, Object>(Map.of("s", "x", "i", 7, "l", (long) Integer.MAX_VALUE,
                "big", Integer.MIN_VALUE - 1L, "t", true, "f", false, "fl", 1.5f, "d", 2.5));
        values.put("n", null);
        facebook.trackEvent("level", "end", values);
        // A purchase is logged with the amount, the currency, and the item as item_id.
        facebook.trackPurchase("gems", "USD", 2.5);
        assertEquals(List.of("setIsDebugEnabled true", "sdkInitialize", "logEvent level_start", "logEvent start",
                "logEvent level_score valueToSum=5.0", "logEvent level_end {f=0, i=7, l=2147483647, s=x, t=1}",
                "logPurchase 2.5 USD {item_id=gems}"), log("Facebook"));
    }

    @Test
    public void flurryLogsNamedEventsAndPurchases() {
        var flurry = FlurrySupport.INSTANCE;
        // By default the category and name are joined with a dot, and purchases use the category
        // purchase.
        flurry.trackEvent("level", "start");
        flurry.trackEvent("level", "score", 5);
        flurry.trackEvent("level", "end", Map.of("i", 7));
        flurry.trackPurchase("gems", "USD", 0.99);
        // The setters affect only later calls, so only the last two entries use the dash and the
        // iap category.
        flurry.setEventNameDelimiter("-");
        flurry.setPurchaseCategory("iap");
        flurry.trackEvent("level", "start");
        flurry.trackPurchase("gems", "USD", 0.99);
        assertEquals(List.of("logEvent level.start", "logEvent level.score {value=5}", "logEvent level.end {i=7}",
                "logEvent purchase.gems {currencyCode=USD, price=0.99}", "logEvent level-start",
                "logEvent iap-gems {currencyCode=USD, price=0.99}"), log("Flurry"));
    }

    @Test
    public void theInstallReferrerReachesAppsFlyerAlone() {
        // The broadcast goes to the whole app, and only AppsFlyer may log it; goWrap logs nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("install referrer: utm_source=ads"), log("AppsFlyer"));
        assertEquals(List.of(), log("goWrap"));
    }

    @Test
    public void aReferrerReceiverThatCannotBeLoadedIsSkipped() {
        // A receiver class that cannot be loaded is skipped, and the receiver after it still gets
        // the broadcast.
        new AbstractMultiBroadcastReceiver() {
            {
                addBroadcastReceiverClassName("no.such.Receiver");
                addBroadcastReceiverClassName(AppsFlyerReceiver.class.getName());
            }
        }.onReceive(activity, referrer);
        assertTrue(Host.logged("AppsFlyer", "install referrer: utm_source=ads"));
    }
}
