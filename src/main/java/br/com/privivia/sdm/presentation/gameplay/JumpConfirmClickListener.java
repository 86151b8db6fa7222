/*
 * On confirmation, stops every sound on the fragment's player, then calls onJump.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

class JumpConfirmClickListener implements View.OnClickListener {
	final JumpClickListener outer;

	JumpConfirmClickListener(JumpClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		outer.outer.soundPlayer.stopAll();
		outer.outer.onJump();
	}
}
