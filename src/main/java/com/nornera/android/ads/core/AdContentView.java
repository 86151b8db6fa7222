package com.nornera.android.ads.core;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.nornera.android.ads.views.CloseableLayout;
import com.nornera.android.models.Advertisement;

/**
 * Shows the content of an ad, with a close button when closing is enabled.
 */
public class AdContentView extends CloseableLayout
{
	private WebView webView;

	public AdContentView(Context context)
	{
		super(context);
	}

	/**
	 * Clears the content and loads the ad's.
	 */
	public void loadFrom(Advertisement ad, final ContentLoader.Listener listener)
	{
		destroy();
		webView = new WebView(getContext());
		setContent(webView);
		setOnCloseListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onClose();
			}
		});
		ContentLoader loader = new ContentLoader(ad, listener);
		webView.setWebViewClient(loader);
		loader.load(webView);
	}

	public void destroy()
	{
		if(webView != null)
		{
			removeView(webView);
			webView.destroy();
			webView = null;
		}
	}
}
