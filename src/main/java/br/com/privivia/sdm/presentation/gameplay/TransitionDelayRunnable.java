/*
 * Delivers the final prize to the hosting activity, but only while the transition fragment is
 * still visible.
 */
package br.com.privivia.sdm.presentation.gameplay;

class TransitionDelayRunnable implements Runnable {
	
	final TransitionFragment fragment;
	final long prize;
	
	TransitionDelayRunnable(TransitionFragment fragment, long prize) { 
		this.fragment = fragment;
		this.prize = prize;
	}

	@Override
	public void run() {
		// The cast holds because TransitionFragment.onAttach rejects any activity that does not
		// implement TimerCallback.
		if (this.fragment.isVisible())
			((TimerCallback)this.fragment.getActivity()).onTimeUpdate(this.prize);
	}

}
