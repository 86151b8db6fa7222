// Stand-in for the ad network's rewarded video (Google Mobile Ads): loads at once, and showing it plays to the end and rewards.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	/** The reward the ad unit is set up to give. */
	private static final int REWARD_AMOUNT = 25;

	private RewardedVideoAdListener listener = null;
	private boolean loaded = false;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		listener.onRewarded(new RewardItem(REWARD_AMOUNT));
		listener.onRewardedVideoAdClosed();
	}
}
