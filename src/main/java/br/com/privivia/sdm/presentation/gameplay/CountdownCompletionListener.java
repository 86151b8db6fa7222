/*
 * After the countdown sound finishes, schedules a CompletionTimeOutRunnable to end the game 600 ms
 * later on the fragment's handler.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.media.MediaPlayer;

class CountdownCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final CountdownTask countdownTask;
	
	CountdownCompletionListener(CountdownTask countdownTask) { 
		this.countdownTask = countdownTask;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.countdownTask.fragment.handler.postDelayed(new CompletionTimeOutRunnable(this), 600);
	}

}
