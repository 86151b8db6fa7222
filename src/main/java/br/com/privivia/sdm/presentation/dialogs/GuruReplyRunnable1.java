/*
 * Posted a second after the guru's intro ends, it shows playerGroup1 and starts the animation held
 * by GuruAnimationListener1, which begins the question step.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;

class GuruReplyRunnable1 implements Runnable {
    
    final GuruAnimationListener1 listener;
    
    GuruReplyRunnable1(GuruAnimationListener1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.playerGroup1.setVisibility(View.VISIBLE);
        listener.owner.playerGroup1.startAnimation(listener.animation);
    }
    
};
