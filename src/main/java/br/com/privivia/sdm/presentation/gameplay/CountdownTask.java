/*
 * Runs the 35-second answer countdown off the UI thread. doInBackground sleeps one second at a
 * time and publishes each tick. onProgressUpdate writes the remaining seconds and recolours the
 * timer. When the loop ends, onPostExecute disables the fragment, plays the time-out sound and
 * hands off to CountdownCompletionListener, which ends the game as a time-out.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.animation.Animation;

import br.com.privivia.sdm.game.ui.SoundPlayer;

class CountdownTask extends AsyncTask<Void, Void, Void> {
	
	final GamePlayFragment fragment;
	final Animation animation;
	
	/**
	 * Written only by the background loop and read on the UI thread in updateCountdown.
	 */
	int secondsLeft = 35;
	
	/**
	 * The two flags make each colour change happen only once per countdown.
	 */
	boolean warnedYellow = false;
	boolean warnedRed = false;
	
	CountdownTask(GamePlayFragment fragment, Animation animation) { 
		super();
		this.fragment = fragment;
		this.animation = animation;
	}
	
	protected Void countDown(Void... params) {

		try {
			while(true)
			  {
				Thread.sleep(1000);
				this.secondsLeft--;
				publishProgress();
		
				// The loop stops at zero or on cancellation. If the task was cancelled, AsyncTask
				// calls onCancelled rather than onPostExecute, so the time-out path does not run.
				if ((this.secondsLeft <= 0) || isCancelled())
					break;
			  }
		} catch (InterruptedException e) { }
		
		return null;
	}

	protected void onCountdownFinished(Void result) {
		super.onPostExecute(result);

		this.fragment.disableAll();
		// Marks the fragment busy before the time-out sound plays.
		this.fragment.busy = true;
		
		this.fragment.soundPlayer.playWithCallback(SoundPlayer.SOUND_TEMPO_01, 
												   new CountdownCompletionListener(this));
	}

	protected void updateCountdown(Void... values) {
		super.onProgressUpdate(values);

		this.fragment.timerText.setText(String.valueOf(this.secondsLeft));
		
		// Red is checked first. The countdown passes 20 before it reaches 10, so yellow has
		// already been applied by the time red takes over, and the pulsing animation starts only
		// if the text has none.
		if ((this.secondsLeft <= 10) && (!this.warnedRed)) {
			this.fragment.timerText.setTextColor(Color.RED);
			
			if (this.fragment.timerText.getAnimation() == null)
				this.fragment.timerText.startAnimation(animation);
			
			this.warnedRed = true;
		}
		else if ((this.secondsLeft <= 20) && (!this.warnedYellow)) {
			this.fragment.timerText.setTextColor(Color.YELLOW);
			this.warnedYellow = true;
		}
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return countDown(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onCountdownFinished(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateCountdown(values);
	}
	
}
