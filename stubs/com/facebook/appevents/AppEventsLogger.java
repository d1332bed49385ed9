// Stand-in for Facebook's app events logger: events are logged under "Facebook", parameters
// sorted by key; nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {
    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        // The context is ignored; the logger holds no state, so every logger behaves the same.
        return new AppEventsLogger();
    }

    private static String str(Bundle b) {
        Map<String, Object> sorted = new TreeMap<>();
        for (String key : b.keySet()) {
            sorted.put(key, b.get(key));
        }
        return sorted.toString();
    }

    public void logEvent(String name) {
        Log.i("Facebook", "logEvent " + name);
    }

    public void logEvent(String name, double valueToSum) {
        Log.i("Facebook", "logEvent " + name + " valueToSum=" + valueToSum);
    }

    public void logEvent(String name, Bundle parameters) {
        Log.i("Facebook", "logEvent " + name + " " + str(parameters));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.i("Facebook", "logPurchase " + amount.toPlainString() + " " + currency + " " + str(parameters));
    }
}
