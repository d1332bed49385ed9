// Stand-in for the Flurry SDK: events are logged under "Flurry", parameters sorted by key.
package com.flurry.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent {
    private FlurryAgent() {}

    public static void logEvent(String name) {
        Log.i("Flurry", "logEvent " + name);
    }

    public static void logEvent(String name, Map<String, String> parameters) {
        Log.i("Flurry", "logEvent " + name + " " + new TreeMap<>(parameters));
    }
}
