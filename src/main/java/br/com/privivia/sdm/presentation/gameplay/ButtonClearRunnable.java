/*
 * Posted by ButtonSoundListener 600ms after a sound ends. It clears the button's parent animation,
 * then calls the activity's onAudienceHelpUsed.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.ViewGroup;

class ButtonClearRunnable implements Runnable {
	final ButtonSoundListener outer;

	ButtonClearRunnable(ButtonSoundListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		((ViewGroup) outer.button.getParent()).clearAnimation();
		((GameplayCallbacks) outer.outer.getActivity()).onAudienceHelpUsed();
	}
}
