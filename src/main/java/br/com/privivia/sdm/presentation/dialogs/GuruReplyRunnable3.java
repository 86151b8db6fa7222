/*
 * Posted a second after the guru's answer ends, it shows playerGroup2 and starts the animation
 * held by GuruAnimationListener3, which begins the final step.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;

class GuruReplyRunnable3 implements Runnable {
    
    final GuruAnimationListener3 listener;
    
    GuruReplyRunnable3(GuruAnimationListener3 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.playerGroup2.setVisibility(View.VISIBLE);
        listener.owner.playerGroup2.startAnimation(listener.animation);
    }
};
