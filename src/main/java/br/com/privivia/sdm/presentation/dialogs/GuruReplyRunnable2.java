/*
 * Posted a second after the player's question ends, it shows guruGroup2 and starts the animation
 * held by GuruAnimationListener2, which begins the answer step.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;

class GuruReplyRunnable2 implements Runnable {
    
    final GuruAnimationListener2 listener;
    
    GuruReplyRunnable2(GuruAnimationListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.guruGroup2.setVisibility(View.VISIBLE);
        listener.owner.guruGroup2.startAnimation(listener.animation);
    }
};
