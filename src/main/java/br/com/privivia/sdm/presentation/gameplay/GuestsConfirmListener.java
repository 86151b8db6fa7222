/*
 * Runs when the guests-help confirmation is accepted. It disables the guests button and swaps its
 * icon before calling the fragment's help routine.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.jdb2.R;

class GuestsConfirmListener implements View.OnClickListener {
	
	final GuestsHelpClickListener parent;
	
	GuestsConfirmListener(GuestsHelpClickListener parent) { this.parent = parent; }

	@Override
	public void onClick(View v) {
		this.parent.fragment.guestsButton.setEnabled(false);
		this.parent.fragment.guestsButton.setImageResource(R.drawable.ic_people_x);
		this.parent.fragment.onGuestsHelp();		
	}
	
}
