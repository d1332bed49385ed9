/*
 * Declares a rewarded-ad capability: an availability check and a show call, both returning
 * booleans.
 */
package net.selnevel.gowrap.integrations;

public interface CanShowRewardedAd {
    boolean hasRewardedAds();
    boolean showRewardedAd();
}
