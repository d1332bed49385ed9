// Stand-in for an AdColony interstitial video: showing it only logs.
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyVideoAd {
    private final String zoneId;

    public AdColonyVideoAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public void show() {
        Log.i("AdColony", "video ad shown " + zoneId);
    }
}
