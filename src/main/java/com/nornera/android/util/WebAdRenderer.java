/*
 * Displays HTML ads in one lazily created web view inside the content view and turns web-view
 * events into renderer notifications. A finished page reports loaded, a load error reports an
 * error, and a link navigation reports a click only when the view was recently touched. The web
 * view is reused across render calls and is sized from the first ad's type. destroy tears it down
 * before the base class runs its own cleanup.
 */
package com.nornera.android.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.nornera.android.R;
import com.nornera.android.ads.AdError;
import com.nornera.android.ads.AdType;
import com.nornera.android.ads.core.AdClickInfo;
import com.nornera.android.ads.core.AdContentView;
import com.nornera.android.ads.core.AdRenderer;
import com.nornera.android.ads.core.AdWebViewClient;
import com.nornera.android.ads.views.AdWebView;
import com.nornera.android.log.CrashLogger;
import com.nornera.android.log.DebugLog;
import com.nornera.android.log.LogUtils;
import com.nornera.android.models.HtmlAdvertisement;

public class WebAdRenderer extends AdRenderer<HtmlAdvertisement>
{

	//--------------------------------
	// Fields
	//--------------------------------

	static final String TAG = LogUtils.createTag(WebAdRenderer.class);

	/**
	 * Created on the first render and kept until destroy.
	 */
	private AdWebView webView;
	
	//--------------------------------
	// Constructors
	//--------------------------------

	public WebAdRenderer(AdContentView adView)
	{
		super(adView);
	}

	//--------------------------------
	// Static Methods
	//--------------------------------

	private static FrameLayout.LayoutParams createLayoutParams(Context context, AdType adType)
	{
		FrameLayout.LayoutParams layoutParams = null;
		int width, height;

		// Example for a smart banner: on a 1080 px screen with a 728 px resolved width, each side
		// gets a margin of 176; if the width reaches the screen width, no margin is set.
		if(adType == AdType.SMART_BANNER)
		{
			AdType checkedAdType = adType.getFunctionalAdType(context);

			width = checkedAdType.getWidthPx(context);
			height = checkedAdType.getHeightPx(context);

			layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);

			//Adjust margin to center horizontally if needed
			int margin = ((int) ScreenUtils.getScreenSize(context).getWidth() - width) / 2;
			if (margin > 0)
			{
				layoutParams.setMargins(margin, 0, margin, 0);
			}
		}
		else
		{
			width = adType.getWidthPx(context);
			height = adType.getHeightPx(context);

			// A non-positive dimension becomes MATCH_PARENT; for example, width 0 and height 50
			// fills the width at a height of 50.
			layoutParams = new FrameLayout.LayoutParams(width <= 0 ? FrameLayout.LayoutParams.MATCH_PARENT : width, height <= 0 ? FrameLayout.LayoutParams.MATCH_PARENT : height,
					Gravity.CENTER);
		}

		return layoutParams;
	}

	//--------------------------------
	// Internal Methods
	//--------------------------------

	@Override
	protected void render(AdContentView adView, HtmlAdvertisement ad)
	{
		// Layout params are computed only at creation, so later ads of another type keep the first
		// ad's size.
		if(webView == null)
		{
			webView = new AdWebView(adView.getContext());
			webView.setAdWebViewClient(webViewClient);
			adView.addView(webView, createLayoutParams(adView.getContext(), ad.getType()));
		}

		webView.loadAd(ad);
	}

	@Override
	public void destroy()
	{
		if(webView != null)
		{
			webView.destroy();
		}
		super.destroy();
	}

	//--------------------------------
	// Listeners
	//--------------------------------

	private AdWebViewClient webViewClient = new AdWebViewClient()
	{

		// Ensures that the smart-banner texture is applied only once per renderer, even if several
		// pages finish.
		private boolean backgroundSet;

		@Override
		public void onReceivedError(AdWebView webView, AdError error, String description, String failingUrl)
		{
			WebAdRenderer.this.notifyAdError(error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(AdWebView view, String url, boolean recentlyTouched)
		{
			// Any throwable from the check or from the click notification is reported and
			// swallowed.
			try
			{
				ManifestValidator.checkNotNull(view.getAd(), "AdView ad");

				if(recentlyTouched)
				{
					WebAdRenderer.this.notifyAdClicked(view.getAd(), AdClickInfo.create(view.getAd(), url));
				}
				else
				{
					DebugLog.info("Click dismissed because the AdView was not recently touched.");
				}
			}
			catch(Throwable e)
			{
				CrashLogger.report(TAG, e, Feature.ADS, true);
			}
			// True on every path, including dismissed clicks and caught errors.
			return true;
		}

		@Override
		public void onPageFinished(AdWebView view)
		{
			AdContentView adView = getContentView();
			if(adView != null)
			{
				if(view.getAd().getType() == AdType.SMART_BANNER)
				{
					if(backgroundSet == false)
					{
						adView.setBackgroundResource(R.drawable.ilm_smart_banner_texture);
						backgroundSet = true;
					}
				}

				// The view is redrawn only while attached to a window.
				if(adView.isAttachedToWindow())
				{
					adView.invalidate();
				}
			}

			// Loaded is reported even when the content view is gone.
			WebAdRenderer.this.notifyAdLoaded(view.getAd());
		}
	};

}
