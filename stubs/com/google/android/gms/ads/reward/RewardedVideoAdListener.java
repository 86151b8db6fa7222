// Stand-in for the ad network's rewarded video listener (Google Mobile Ads): the events the stand-in reports.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

	void onRewarded(RewardItem reward);

	void onRewardedVideoAdClosed();
}
