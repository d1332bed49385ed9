// Stand-in for Fyber's ad formats.
package com.fyber.ads;

public enum AdFormat { INTERSTITIAL, REWARDED_VIDEO }
