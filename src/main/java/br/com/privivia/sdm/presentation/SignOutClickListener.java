package br.com.privivia.sdm.presentation;

import android.view.View;

/**
 * Yes action of the sign-out confirmation. Runs signOut() on MainActivity.
 */
class SignOutClickListener implements View.OnClickListener {

	final MainActivity activity;

	SignOutClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.signOut();
	}
}
