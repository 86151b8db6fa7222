/*
 * Shows an interstitial ad full-screen on a translucent black background with closing enabled,
 * loading content through the parent class and relaying each load, close, error and click callback
 * to one InterstitialAdViewListener. A viewability monitor starts tracking an ad when it loads,
 * answers whether an ad is already tracked, and is cleared on destroy before the parent's own
 * teardown runs.
 */
package com.nornera.android.ads.interstitial;

import android.content.Context;

import com.nornera.android.R;
import com.nornera.android.ads.AdError;
import com.nornera.android.ads.core.AdContentView;
import com.nornera.android.ads.core.ContentLoader;
import com.nornera.android.models.Advertisement;
import com.nornera.android.util.AdViewabilityMonitor;

/**
 * Class responsible for viewing interstitial ad contents.
 * 
 * @hide
 */
public class InterstitialAdView extends AdContentView
{

	protected AdViewabilityMonitor viewabilityTracker;

	InterstitialAdViewListener listener;

	public InterstitialAdView(Context context)
	{
		super(context);
		setBackgroundResource(R.color.ilm_black_translucent);
		setCloseEnabled(true);
		this.viewabilityTracker = new AdViewabilityMonitor();
	}

	/**
	 * Clears the content and loads the campaign.
	 * 
	 * @param advertisement the ad to be loaded
	 */
	public void loadAd(final Advertisement advertisement)
	{
		// The anonymous listener reads the listener and monitor fields at callback time, so
		// setting either after loadAd still takes effect; a null listener simply drops the event.
		loadFrom(advertisement, new ContentLoader.Listener()
		{

			@Override
			public void onClose()
			{
				if(listener != null)
					listener.onAdViewClosed(InterstitialAdView.this);
			}

			@Override
			public void onAdError(AdError error)
			{
				if(listener != null)
					listener.onAdViewError(InterstitialAdView.this, error);
			}

			@Override
			public void onAdLoaded(Advertisement ad)
			{
				// Tracking starts before the ready notification, so the listener is told about an
				// ad that the monitor already tracks.
				viewabilityTracker.startTracking(ad, InterstitialAdView.this);
				if(listener != null)
					listener.onAdViewReady(InterstitialAdView.this);
			}

			@Override
			public void onClick()
			{
				if(listener != null)
					listener.onAdViewClicked(InterstitialAdView.this);
			}

			@Override
			public boolean isTracked(Advertisement ad)
			{
				return viewabilityTracker.isTracking(ad);
			}

		});
	}

	@Override
	public void destroy()
	{
		viewabilityTracker.clear();
		super.destroy();
	}

	protected InterstitialAdViewListener getInterstitialAdViewListener()
	{
		return listener;
	}

	protected AdViewabilityMonitor getViewabilityTracker()
	{
		return viewabilityTracker;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setAdListener(InterstitialAdViewListener listener)
	{
		this.listener = listener;
	}

	protected void setViewabilityTracker(AdViewabilityMonitor viewabilityTracker)
	{
		this.viewabilityTracker = viewabilityTracker;
	}

}
