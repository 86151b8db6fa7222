package br.com.privivia.sdm.reward;

/**
 * Gets the coins that a watched rewarded video earns (NoAdsManager.setRewardListener).
 */
public interface CoinRewardListener {
	void onCoinsAwarded(int coins);
}
