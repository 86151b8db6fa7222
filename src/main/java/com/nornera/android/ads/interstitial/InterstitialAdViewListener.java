/*
 * Callbacks an interstitial ad view makes to its owner, each passing the view so one listener can
 * serve several.
 */
package com.nornera.android.ads.interstitial;

import com.nornera.android.ads.AdError;

/**
 * Receives the events of an {@link InterstitialAdView}.
 */
public interface InterstitialAdViewListener
{
	void onAdViewReady(InterstitialAdView view);

	void onAdViewError(InterstitialAdView view, AdError error);

	void onAdViewClicked(InterstitialAdView view);

	void onAdViewClosed(InterstitialAdView view);
}
