/*
 * Posted by showWishes one second after the prompt appears. It makes the first wish visible and
 * fades it in, attaching ShowWish1Listener beforehand so the scale-up follows the fade.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.view.View;
import android.view.animation.Animation;

class ShowWish1Task implements Runnable {

    final GenieDialog genie;
    final Animation fadeAnimation;
    final Animation scaleAnimation;

    ShowWish1Task(final GenieDialog genie, final Animation fadeAnimation, final Animation scaleAnimation) {
        this.genie = genie;
        this.fadeAnimation = fadeAnimation;
        this.scaleAnimation = scaleAnimation;
    }

    @Override
    public void run() {
        fadeAnimation.setAnimationListener(new ShowWish1Listener(this));
        genie.wishImage1.setVisibility(View.VISIBLE);
        genie.wishImage1.startAnimation(fadeAnimation);
    }
}
