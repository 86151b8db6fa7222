// Stand-in for the ad network's full-screen interstitial (Google Mobile Ads): loads at once and shows a placeholder screen.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A loaded ad shows once; Back closes it.
 */
public class InterstitialAd {
	private final Context context;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		TextView ad = new TextView(context);
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(0xFFFFFFFF);
		ad.setText("Anúncio");
		Dialog screen = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		screen.setContentView(ad);
		screen.show();
	}
}
