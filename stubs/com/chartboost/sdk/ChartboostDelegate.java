// Stand-in for Chartboost's delegate callbacks.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCompleteRewardedVideo(String location, int reward) {}
}
