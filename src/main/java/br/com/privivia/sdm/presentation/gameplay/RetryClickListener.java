package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	RetryClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// The offer's No, with no interaction check: the wrong answer stands.
		outer.onWrongAnswer();
	}
}
