/*
 * Declares a banner-ad capability: an availability check and a show call, both returning booleans.
 */
package net.selnevel.gowrap.integrations;

public interface CanShowBannerAd {
    boolean hasBannerAds();
    boolean showBannerAd();
}
