/*
 * Posted by showWishes after one second. It starts the second wish's fade with ShowWish2Listener
 * attached and leaves the view's visibility alone until ShowWish2DelayedTask sets it later.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.view.animation.Animation;

class ShowWish2Task implements Runnable {

    final GenieDialog genie;
    final Animation fadeAnimation;
    final Animation scaleAnimation;

    ShowWish2Task(final GenieDialog genie, final Animation fadeAnimation, final Animation scaleAnimation) {
        this.genie = genie;
        this.fadeAnimation = fadeAnimation;
        this.scaleAnimation = scaleAnimation;
    }

    @Override
    public void run() {
        fadeAnimation.setAnimationListener(new ShowWish2Listener(this));
        genie.wishImage2.startAnimation(fadeAnimation);
    }
}
