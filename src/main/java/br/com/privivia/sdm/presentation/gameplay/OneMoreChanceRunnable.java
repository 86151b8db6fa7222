/*
 * Posted 600ms after the one-more-chance sound ends. If dialogs may show, it clears the button's
 * parent animation and shows the stored confirmation; otherwise it does nothing.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.ViewGroup;

class OneMoreChanceRunnable implements Runnable {
	final OneMoreChanceSoundListener outer;

	OneMoreChanceRunnable(OneMoreChanceSoundListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if (outer.outer.canShowDialogs()) {
			((ViewGroup) outer.button.getParent()).clearAnimation();
			outer.dialog.show(outer.outer.getFragmentManager(), "confirm_one_more_chance_dialog");
		}
	}
}
