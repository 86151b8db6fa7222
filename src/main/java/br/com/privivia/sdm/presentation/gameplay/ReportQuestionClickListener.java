/*
 * Opens the question-report dialog for the current question, but only when the fragment allows
 * dialogs.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.sdm.presentation.dialogs.ReportQuestionDialog;

class ReportQuestionClickListener implements View.OnClickListener {

	final GamePlayFragment fragment;
	
	ReportQuestionClickListener(GamePlayFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(View v) {
		if (this.fragment.canShowDialogs()) {
			ReportQuestionDialog dialog = 
					ReportQuestionDialog.newInstance(
						this.fragment.gameController.getState().getCurrentQuestion().getId(),
						this.fragment.googleApiClient);
			
			dialog.show(this.fragment.getFragmentManager(), "question_report_dialog");
		}
	}

}
