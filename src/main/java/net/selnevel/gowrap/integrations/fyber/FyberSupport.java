/*
 * Wraps Fyber interstitial and rewarded video ads behind the wrapper's ad interfaces, using one
 * shared instance. init creates one requester per ad format, and each requester's callback caches
 * the Intent of an ad once one is available. The has methods return true only when an Intent is
 * cached; otherwise they start a new request from the current activity and return false. The show
 * methods start the cached Intent and then clear it, so the next has call requests a fresh ad.
 * Until init runs, the requesters are null and every has and show call returns false.
 */
package net.selnevel.gowrap.integrations.fyber;

import android.content.Context;
import android.content.Intent;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanShowInterstitialAd;
import net.selnevel.gowrap.integrations.CanShowRewardedAd;
import net.selnevel.gowrap.support.ClassUtils;
import net.selnevel.gowrap.wrapper.ActivityHelper;

public class FyberSupport extends AbstractIntegrationSupport implements CanShowInterstitialAd, CanShowRewardedAd {

	public static final FyberSupport INSTANCE = new FyberSupport();

	/**
	 * The interstitial requester.
	 */
	private InterstitialRequester interstitialRequester;

	/**
	 * The rewarded video requester.
	 */
	private RewardedVideoRequester rewardedVideoRequester;
	
	/**
	 * The interstitial ad intent.
	 */
	private Intent interstitialAdIntent;

	/**
	 * The rewarded ad intent.
	 */
	private Intent rewardedAdIntent;

	private FyberSupport() {
		super("fyber");

		interstitialRequester = null;
		rewardedVideoRequester = null;
		interstitialAdIntent = null;
		rewardedAdIntent = null;
	}

	@Override
	public boolean isIntegrated() {
		return ClassUtils.hasClass("com.fyber.Fyber");
	}

	public void init(Context context) {
		// Only onAdAvailable stores anything, so when no ad is available or the request fails, the
		// Intent stays null and a later has call asks again.
		interstitialRequester = InterstitialRequester.create(new RequestCallback() {
			public void onAdNotAvailable(AdFormat adFormat) {
			}

			public void onAdAvailable(Intent intent) {
				interstitialAdIntent = intent;
			}

			public void onRequestError(RequestError requestError) {
			}
		});

		rewardedVideoRequester = RewardedVideoRequester.create(new RequestCallback() {
			public void onAdNotAvailable(AdFormat adFormat) {
			}

			public void onAdAvailable(Intent intent) {
				rewardedAdIntent = intent;
			}

			public void onRequestError(RequestError requestError) {
			}
		});
	}

	@Override
	public boolean hasInterstitialAds() {
		boolean hasInterstitialAds = false;
		if (isIntegrated() && interstitialRequester != null) {
			// With no cached ad, each call sends another request and reports false, so an ad can
			// only be seen on a call made after the callback fires.
			if (interstitialAdIntent == null) {
				interstitialRequester.request(ActivityHelper.INSTANCE.getCurrentActivity());
			} else {
				hasInterstitialAds = true;
			}
		}
		return hasInterstitialAds;
	}

	@Override
	public boolean showInterstitialAd() {
		boolean showedInterstitialAd = false;
		if (isIntegrated()) {
			// Calling hasInterstitialAds here can itself start a request when no ad is cached, and
			// then nothing is shown.
			if (hasInterstitialAds()) {
				if (interstitialAdIntent != null) {
					ActivityHelper.INSTANCE.getCurrentActivity().startActivity(interstitialAdIntent);
					// Clearing the Intent stops the same ad from being shown twice and makes the
					// next check request a new ad.
					interstitialAdIntent = null;
					showedInterstitialAd = true;
				}
			}
		}
		return showedInterstitialAd;
	}

	@Override
	public boolean hasRewardedAds() {
		boolean hasRewardedAds = false;
		if (isIntegrated() && rewardedVideoRequester != null) {
			// This works like hasInterstitialAds, but with the rewarded requester and its cached
			// Intent.
			if (rewardedAdIntent == null) {
				rewardedVideoRequester.request(ActivityHelper.INSTANCE.getCurrentActivity());
			} else {
				hasRewardedAds = true;
			}
		}
		return hasRewardedAds;
	}

	@Override
	public boolean showRewardedAd() {
		boolean showedRewardedAd = false;
		if (isIntegrated()) {
			if (hasRewardedAds()) {
				if (rewardedAdIntent != null) {
					ActivityHelper.INSTANCE.getCurrentActivity().startActivity(rewardedAdIntent);
					// The used Intent is cleared so that the next hasRewardedAds call requests a
					// new video.
					rewardedAdIntent = null;
					showedRewardedAd = true;
				}
			}
		}
		return showedRewardedAd;
	}
}
