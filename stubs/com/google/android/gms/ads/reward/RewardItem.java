// Stand-in for the ad network's reward of a watched video (Google Mobile Ads).
package com.google.android.gms.ads.reward;

public class RewardItem {
	private final int amount;

	RewardItem(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
