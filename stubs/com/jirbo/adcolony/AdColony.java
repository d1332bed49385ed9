// Stand-in for the AdColony SDK: calls are logged under "AdColony". Configured zones are "active";
// setV4VCReward stands for a zone's reward set on AdColony's dashboard.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdColony {
    static final Set<String> ZONES = new HashSet<>();
    static final Map<String, AdColonyV4VCReward> REWARDS = new HashMap<>();
    static final List<AdColonyV4VCListener> V4VC_LISTENERS = new ArrayList<>();

    private AdColony() {}

    public static void configure(Activity activity, String opts, String appId, String... zoneIds) {
        ZONES.addAll(Arrays.asList(zoneIds));
        Log.i("AdColony", "configure " + appId + " " + opts + " " + Arrays.toString(zoneIds));
    }

    public static String statusForZone(String zoneId) {
        return ZONES.contains(zoneId) ? "active" : "unknown";
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        // The listener is dropped, so its availability callback is never called, unlike the SDK.
        Log.i("AdColony", "addAdAvailabilityListener");
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        V4VC_LISTENERS.add(listener);
        Log.i("AdColony", "addV4VCListener");
    }

    public static void setV4VCReward(String zoneId, String name, int amount) {
        REWARDS.put(zoneId, new AdColonyV4VCReward(name, amount));
    }
}
