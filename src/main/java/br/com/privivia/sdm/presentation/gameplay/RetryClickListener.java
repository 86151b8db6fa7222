package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	RetryClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Delegates to retryRound() with no interaction check.
		outer.onWrongAnswer();
	}
}
