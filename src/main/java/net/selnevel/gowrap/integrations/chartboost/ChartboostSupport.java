/*
 * Chartboost integration singleton with id "chartboost", present when the Chartboost SDK class
 * loads. setDelegate installs a delegate that forwards only rewarded-video completions to the
 * game.
 */
package net.selnevel.gowrap.integrations.chartboost;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class ChartboostSupport extends AbstractIntegrationSupport {
    public static final ChartboostSupport INSTANCE = new ChartboostSupport();

    private ChartboostSupport() {
        super("chartboost");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.chartboost.sdk.Chartboost");
    }

    // Forwards completed rewarded videos to the game.
    public void setDelegate() {
        // Replaces any delegate set before. The location becomes the reward name, and the reward
        // count becomes the amount passed to GoWrapImpl.
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                GoWrapImpl.INSTANCE.didCompleteRewardedAd(location, reward);
            }
        });
    }
}
