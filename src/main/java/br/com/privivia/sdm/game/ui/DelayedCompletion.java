package br.com.privivia.sdm.game.ui;

import android.media.MediaPlayer;

/**
 * Posted when effects are disabled or a sound cannot play. It calls the listener as if playback
 * had finished.
 */
class DelayedCompletion implements Runnable {

    final SoundPlayer owner;
    final MediaPlayer.OnCompletionListener listener;

    DelayedCompletion(SoundPlayer owner, MediaPlayer.OnCompletionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Passes channel A's current player, which is null if no sound has played yet.
        listener.onCompletion(owner.effectPlayer);
    }
}
