/*
 * Runs when the audience-help confirmation is accepted. It disables the audience button and swaps
 * its icon before calling the fragment's help routine, so the button cannot be pressed again.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;

import br.com.privivia.jdb2.R;

class AudienceConfirmListener implements View.OnClickListener {

	final AudienceHelpClickListener parent;
	
	AudienceConfirmListener(AudienceHelpClickListener parent) { this.parent = parent; }

	@Override
	public void onClick(View v) {
		this.parent.fragment.audienceButton.setEnabled(false);
		this.parent.fragment.audienceButton.setImageResource(R.drawable.ic_audience_x);
		this.parent.fragment.onAudienceHelp();
	}

}
