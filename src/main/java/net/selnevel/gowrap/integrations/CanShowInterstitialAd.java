/*
 * Declares an interstitial-ad capability: an availability check and a show call, both returning
 * booleans.
 */
package net.selnevel.gowrap.integrations;

public interface CanShowInterstitialAd {
    boolean hasInterstitialAds();
    boolean showInterstitialAd();
}
