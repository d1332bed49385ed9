// Stand-in for an AdColony rewarded video: it completes at once and reports the zone's reward
// (none set: name "" and amount 0) to every V4VC listener.
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyV4VCAd {
    private final String zoneId;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public void show() {
        AdColonyV4VCReward reward = AdColony.REWARDS.get(zoneId);
        if (reward == null) {
            reward = new AdColonyV4VCReward("", 0);
        }
        Log.i("AdColony", "V4VC ad shown " + zoneId + ": " + reward.name() + " " + reward.amount());
        for (AdColonyV4VCListener listener : AdColony.V4VC_LISTENERS) {
            listener.onAdColonyV4VCReward(reward);
        }
    }
}
