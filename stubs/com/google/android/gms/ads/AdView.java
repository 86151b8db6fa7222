// Stand-in for the ad network's banner view (Google Mobile Ads): shows a placeholder banner at once, with no network behind it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
		setBackgroundColor(0xFFFFE082);
		setTextColor(0xFF000000);
	}

	/** Loads at once: the banner names the request's keywords. */
	public void loadAd(AdRequest request) {
		setText("Anúncio " + request.getKeywords());
	}

	/** Nothing to stop: the stand-in banner does not refresh. */
	public void pause() {
	}

	public void resume() {
	}
}
