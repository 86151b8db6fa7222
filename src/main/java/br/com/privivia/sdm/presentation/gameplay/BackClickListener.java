/*
 * Passes every tap to GamePlayFragment.openInAppStore, with no other checks.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	BackClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Opens the coin store.
		outer.openInAppStore();
	}
}
