/*
 * Handles a tap on an answer button. It marks that button selected with a shadow and resets the
 * one picked before. It then asks for confirmation through the ConfirmActionDialog tagged
 * confirm_answer_dialog, whose yes goes to AnswerConfirmClickListener.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.dialogs.ConfirmActionDialog;

class AnswerClickListener implements View.OnClickListener {
	final GamePlayFragment outer;
	private Button selectedButton;

	AnswerClickListener(GamePlayFragment outer) {
		this.outer = outer;
		this.selectedButton = null;
	}

	@Override
	public void onClick(View v) {
		Button button = (Button) v;
		button.setSelected(true);
		button.setShadowLayer(1, 1, 1, Color.BLACK);

		// A second tap on the same button keeps it selected; only a different earlier button is
		// reset.
		if ((selectedButton != null) && (selectedButton != button)) {
			selectedButton.setSelected(false);
			selectedButton.setShadowLayer(0, 0, 0, Color.WHITE);
		}

		selectedButton = button;

		AnswerConfirmClickListener listener = new AnswerConfirmClickListener(this, button);

		// A dialog already found by tag is reused with a new yes listener, so confirming always
		// answers with the latest button.
		ConfirmActionDialog answer = (ConfirmActionDialog) outer.getFragmentManager().findFragmentByTag("confirm_answer_dialog");
		if (answer == null) {
			answer = ConfirmActionDialog.newInstance(outer.getString(R.string.gameplay_answer_are_you_sure), listener);
		} else {
			answer.setYesListener(listener);
		}

		if (!answer.isAdded() && outer.canShowDialogs()) {
			answer.show(outer.getFragmentManager(), "confirm_answer_dialog");
		}

		// The sound plays even when the dialog was already shown or could not be shown.
		outer.playCertezaSound();
	}
}
