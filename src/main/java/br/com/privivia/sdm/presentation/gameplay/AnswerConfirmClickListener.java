/*
 * On confirmation, stops all sounds and then passes the chosen button's tag, as a string, to the
 * fragment's answerSelected.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;
import android.widget.Button;

class AnswerConfirmClickListener implements View.OnClickListener {
	final AnswerClickListener outer;
	final Button button;

	AnswerConfirmClickListener(AnswerClickListener outer, Button button) {
		this.outer = outer;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		outer.outer.soundPlayer.stopAll();
		outer.outer.answerSelected(button.getTag().toString());
	}
}
