/*
 * Handles the jump help tap. It finds or creates the confirm_jump_dialog confirmation and points
 * its yes at a new JumpConfirmClickListener. It shows the dialog unless it is already added, then
 * plays SOUND_VAI_PULAR_01.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.dialogs.ConfirmActionDialog;
import br.com.privivia.sdm.game.ui.SoundPlayer;

class JumpClickListener implements View.OnClickListener {
	final GamePlayFragment outer;

	JumpClickListener(GamePlayFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		JumpConfirmClickListener listener = new JumpConfirmClickListener(this);

		// Reusing the dialog found by tag keeps one confirmation on screen; only its yes listener
		// is replaced.
		ConfirmActionDialog jump = (ConfirmActionDialog) outer.getFragmentManager().findFragmentByTag("confirm_jump_dialog");
		if (jump == null) {
			jump = ConfirmActionDialog.newInstance(outer.getString(R.string.gameplay_help_jump_confirm), listener);
		} else {
			jump.setYesListener(listener);
		}

		if (!jump.isAdded()) {
			jump.show(outer.getFragmentManager(), "confirm_jump_dialog");
		}
		outer.soundPlayer.play(SoundPlayer.SOUND_VAI_PULAR_01);
	}
}
