package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.sdm.presentation.dialogs.ReportQuestionDialog;

class ReportQuestionClickListener implements View.OnClickListener {

	final GamePlayFragment fragment;
	
	ReportQuestionClickListener(GamePlayFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(View v) {
		if (this.fragment.canPerformAction()) {
			ReportQuestionDialog dialog = 
					ReportQuestionDialog.newInstance(
						this.fragment.game.getState().getQuestion().getId(),
						this.fragment.apiClient);
			
			dialog.show(this.fragment.getFragmentManager(), "question_report_dialog");
		}
	}

}
