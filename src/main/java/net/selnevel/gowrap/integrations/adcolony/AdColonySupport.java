/*
 * Wraps the AdColony SDK as a singleton that serves interstitial and rewarded video ads. init
 * configures the SDK with the two zone ids and installs two listeners. One stores availability
 * changes per zone, and the other forwards rewards to GoWrapImpl. Availability checks ask the
 * SDK's zone status first and fall back to the stored value; the show methods display an ad only
 * after such a check passes. init must run first: until then both zone ids are null, and every
 * availability check returns false.
 */
package net.selnevel.gowrap.integrations.adcolony;

import android.app.Activity;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanShowInterstitialAd;
import net.selnevel.gowrap.integrations.CanShowRewardedAd;
import net.selnevel.gowrap.support.AppInfo;
import net.selnevel.gowrap.support.ClassUtils;

public class AdColonySupport extends AbstractIntegrationSupport
        implements CanShowInterstitialAd, CanShowRewardedAd {

    public static final AdColonySupport INSTANCE = new AdColonySupport();

    public static final String DEFAULT_STORE_NAME = "google";

    /**
     * Filled only by the availability listener installed in init, keyed by zone id. It holds the
     * last reported state for each zone.
     */
    private final Map<String, Boolean> adAvailabilityMap = new HashMap<>();

    private String interstitialZoneId;

    private String rewardedZoneId;

    private AdColonySupport() {
        super("adcolony");
    }

    @Override
    public boolean isIntegrated() {
        // The SDK counts as present when its main class can be found. hasInterstitialAds and both
        // show methods test this before touching any AdColony class.
        return ClassUtils.hasClass("com.jirbo.adcolony.AdColony");
    }

    public void init(Activity activity,
                     String appId,
                     String store,
                     String interstitialZoneId,
                     String rewardedZoneId) {
        this.interstitialZoneId = interstitialZoneId;
        this.rewardedZoneId = rewardedZoneId;
        // Example: for app version 1.2 and a null store this yields "version:1.2,store:google".
        String options = String.format("version:%s,store:%s",
                                       AppInfo.getAppVersion(activity),
                                       store == null ? DEFAULT_STORE_NAME : store);
        // Null zone ids are left out, so configure receives zero, one or two zones.
        List<String> zoneIds = new ArrayList<>();
        if (interstitialZoneId != null) {
            zoneIds.add(interstitialZoneId);
        }
        if (rewardedZoneId != null) {
            zoneIds.add(rewardedZoneId);
        }
        AdColony.configure(activity, options, appId, zoneIds.toArray(new String[zoneIds.size()]));
        AdColony.addAdAvailabilityListener(new AdColonyAdAvailabilityListener() {
            @Override
            public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
                adAvailabilityMap.put(zoneId, available);
            }
        });
        AdColony.addV4VCListener(new AdColonyV4VCListener() {
            @Override
            public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
                GoWrapImpl.INSTANCE.didCompleteRewardedAd(reward.name(), reward.amount());
            }
        });
    }

    /**
     * A zone whose SDK status is "active" counts as available at once. Otherwise the last value
     * stored by the listener decides, and a zone with no event yet, or a null zone, counts as
     * unavailable.
     */
    private boolean isAdAvailable(String zoneId) {
        boolean available = false;
        if (zoneId != null) {
            if (AdColony.statusForZone(zoneId).equals("active")) {
                available = true;
            } else {
                Boolean cached = adAvailabilityMap.get(zoneId);
                available = cached != null && cached;
            }
        }
        return available;
    }

    @Override
    public boolean hasInterstitialAds() {
        if (!isIntegrated()) {
            return false;
        }
        return isAdAvailable(interstitialZoneId);
    }

    @Override
    public boolean showInterstitialAd() {
        if (!isIntegrated() || !hasInterstitialAds()) {
            return false;
        }
        // Returns true as soon as show is called, not when the ad finishes.
        new AdColonyVideoAd(interstitialZoneId).show();
        return true;
    }

    @Override
    public boolean hasRewardedAds() {
        return isAdAvailable(rewardedZoneId);
    }

    @Override
    public boolean showRewardedAd() {
        if (!isIntegrated() || !hasRewardedAds()) {
            return false;
        }
        // The reward arrives later through the V4VC listener from init, which passes its name and
        // amount to GoWrapImpl.
        new AdColonyV4VCAd(rewardedZoneId).show();
        return true;
    }
}
