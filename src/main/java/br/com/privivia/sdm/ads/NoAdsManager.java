package br.com.privivia.sdm.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.privivia.sdm.model.Question;
import br.com.privivia.sdm.reward.CoinRewardListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Keeps the time until which no ads are shown (bought with coin packs, restored from the cloud save)
 * and shows the ads: a banner, an interstitial, and a rewarded video that earns coins. While the
 * no-ads period runs, no banner or interstitial shows; the rewarded video, asked for by the player,
 * still does.
 */
public class NoAdsManager implements RewardedVideoAdListener {
	private static NoAdsManager instance = null;

	private Context context;

	/** The banner of the current screen. */
	private AdView banner = null;

	private InterstitialAd interstitial = null;

	private RewardedVideoAd rewardedVideo = null;

	private CoinRewardListener rewardListener = null;

	/** The topic of the current question, the ads' keyword. */
	private String keyword = null;

	public static NoAdsManager getInstance(Context context) {
		if (instance == null) {
			instance = new NoAdsManager();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * Moves the end of the no-ads period to the given time, if that is later than the stored one.
	 */
	public void setNoAdsUntil(long time) {
		setNoAdTime(time, false);
	}

	/**
	 * Stores the end of the no-ads period (ms since the epoch). Unless forced, a stored later end is kept.
	 */
	public void setNoAdTime(long time, boolean force) {
		if (force || time > getNoAdTime()) {
			getPrefs().edit().putLong("pref_noad_time", time).commit();
		}
	}

	public long getNoAdTime() {
		return getPrefs().getLong("pref_noad_time", 0L);
	}

	private boolean isNoAdsPeriod() {
		return System.currentTimeMillis() < getNoAdTime();
	}

	/**
	 * The rewarded video plays over this activity.
	 */
	public void attachToActivity(Activity activity) {
		rewardedVideo = MobileAds.getRewardedVideoAdInstance(activity);
		rewardedVideo.setRewardedVideoAdListener(this);
	}

	public void setRewardListener(CoinRewardListener listener) {
		rewardListener = listener;
	}

	/**
	 * Makes the interstitial and a banner at the bottom of the activity, hidden until showAds.
	 */
	public void prepareAds(Activity activity) {
		interstitial = new InterstitialAd(activity);
		banner = new AdView(activity);
		banner.setVisibility(View.GONE);
		activity.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void loadAds(Activity activity) {
		banner.loadAd(newRequest());
		interstitial.loadAd(newRequest());
		rewardedVideo.loadAd(newRequest());
	}

	public void pauseAds(Activity activity) {
		if (banner != null) {
			banner.pause();
		}
	}

	public void resumeAds(Activity activity) {
		if (banner != null) {
			banner.resume();
		}
	}

	/**
	 * Forgets the banner and the topic of the screen that was left.
	 */
	public void resetAds() {
		banner = null;
		keyword = null;
	}

	/**
	 * Puts a new banner in the given frame, or hides the frame while the no-ads period runs.
	 */
	public void showBanner(View adView) {
		ViewGroup frame = (ViewGroup) adView;
		frame.removeAllViews();
		if (isNoAdsPeriod()) {
			frame.setVisibility(View.GONE);
			return;
		}
		banner = new AdView(adView.getContext());
		frame.addView(banner);
		frame.setVisibility(View.VISIBLE);
		banner.loadAd(newRequest());
	}

	public void showAds() {
		if (banner != null && !isNoAdsPeriod()) {
			banner.setVisibility(View.VISIBLE);
		}
	}

	public void hideAds() {
		if (banner != null) {
			banner.setVisibility(View.GONE);
		}
	}

	public void showInterstitial(Activity activity) {
		if (interstitial != null && interstitial.isLoaded() && !isNoAdsPeriod()) {
			interstitial.show();
		}
	}

	public void recordQuestion(Question question) {
		keyword = question.getCategory().name();
	}

	/**
	 * Loads a new interstitial, for the new question's topic, once the last one has been shown.
	 */
	public void nextQuestion() {
		if (interstitial != null && !interstitial.isLoaded()) {
			interstitial.loadAd(newRequest());
		}
	}

	public boolean isRewardReady() {
		return rewardedVideo != null && rewardedVideo.isLoaded();
	}

	public void showReward() {
		if (isRewardReady()) {
			rewardedVideo.show();
		}
	}

	@Override
	public void onRewarded(RewardItem reward) {
		if (rewardListener != null) {
			rewardListener.onCoinsAwarded(reward.getAmount());
		}
	}

	/**
	 * Loads the next video.
	 */
	@Override
	public void onRewardedVideoAdClosed() {
		rewardedVideo.loadAd(newRequest());
	}

	private AdRequest newRequest() {
		AdRequest.Builder request = new AdRequest.Builder();
		if (keyword != null) {
			request.addKeyword(keyword);
		}
		return request.build();
	}

	private SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
