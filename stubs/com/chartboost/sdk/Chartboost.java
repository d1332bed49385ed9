// Stand-in for the Chartboost ads SDK: calls are logged under "Chartboost"; it shows no view.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

public class Chartboost {
    private Chartboost() {}

    private static void log(String msg) {
        Log.i("Chartboost", msg);
    }

    public static void startWithAppId(Activity activity, String appId, String signature) {
        log("startWithAppId " + appId);
    }

    public static void setImpressionsUseActivities(boolean use) {
        log("setImpressionsUseActivities " + use);
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        log("setLoggingLevel " + level);
    }

    public static void setDelegate(ChartboostDelegate d) {
        log("setDelegate");
    }

    public static void onCreate(Activity a) {
        log("onCreate");
    }

    public static void onStart(Activity a) {
        log("onStart");
    }

    public static void onResume(Activity a) {
        log("onResume");
    }

    public static void onPause(Activity a) {
        log("onPause");
    }

    public static void onStop(Activity a) {
        log("onStop");
    }

    public static void onDestroy(Activity a) {
        log("onDestroy");
    }

    // No Chartboost view is ever open, so the press is never consumed.
    public static boolean onBackPressed() {
        log("onBackPressed");
        return false;
    }
}
