/*
 * Receives a timer's remaining milliseconds and its pause and resume notices.
 */
package br.com.privivia.sdm.presentation.gameplay;

public interface TimerCallback {

	void onTimeUpdate(long millisUntiFinished);
	void onResume2();
	void onPause2();
}
