package com.nornera.android.ads.core;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nornera.android.ads.AdActivity;
import com.nornera.android.ads.AdError;
import com.nornera.android.log.AnalyticsLogger;
import com.nornera.android.models.Advertisement;
import com.nornera.android.models.HtmlAdvertisement;
import com.nornera.android.models.NotificationAd;

/**
 * Loads an ad's content into a WebView (the markup of an HTML ad, the content page of a notification ad)
 * and tells its {@link Listener} what happens: loaded, failed, a link clicked (the click goes to the
 * ad screens). The load's duration or error goes to the ad's analytics record.
 */
public class ContentLoader extends WebViewClient
{
	public interface Listener
	{
		void onClose();

		void onAdError(AdError error);

		void onAdLoaded(Advertisement ad);

		void onClick();

		/**
		 * True once the ad's load has been reported and its view is being tracked.
		 */
		boolean isTracked(Advertisement ad);
	}

	private final Advertisement ad;
	private final Listener listener;
	private boolean loaded;
	private boolean failed;
	private long start;

	public ContentLoader(Advertisement ad, Listener listener)
	{
		this.ad = ad;
		this.listener = listener;
	}

	public void load(WebView view)
	{
		start = SystemClock.elapsedRealtime();
		failed = false;
		if(ad instanceof HtmlAdvertisement && ((HtmlAdvertisement) ad).hasMarkup())
		{
			view.getSettings().setJavaScriptEnabled(((HtmlAdvertisement) ad).getUsesJs());
			view.loadDataWithBaseURL(null, ((HtmlAdvertisement) ad).getMarkup(), "text/html", "UTF-8", null);
		}
		else if(ad instanceof NotificationAd)
		{
			view.loadUrl(((NotificationAd) ad).getContentUrl());
		}
		else
		{
			listener.onAdError(AdError.INVALID_AD);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		// Reported once a load; an ad whose view is already tracked is not reported again.
		if(!loaded && !failed && !listener.isTracked(ad))
		{
			loaded = true;
			ad.setRenderTime(System.currentTimeMillis());
			AnalyticsLogger.getInstance(view.getContext()).recordWebview(ad.getLoadTime(), SystemClock.elapsedRealtime() - start);
			listener.onAdLoaded(ad);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		failed = true;
		AnalyticsLogger.getInstance(view.getContext()).recordWebviewError(ad.getLoadTime(), AdError.NETWORK_ERROR, description,
				SystemClock.elapsedRealtime() - start);
		listener.onAdError(AdError.NETWORK_ERROR);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		listener.onClick();
		AdActivity.startActivityToManageAdClick(view.getContext(), ad, AdClickInfo.create(ad, url));
		return true;
	}
}
