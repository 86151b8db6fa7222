/*
 * Posted by showWishes after one second, together with the first and second tasks. It starts the
 * third wish's fade with ShowWish3Listener attached and leaves its visibility for
 * ShowWish3DelayedTask to set later.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.view.animation.Animation;

class ShowWish3Task implements Runnable {

    final GenieDialog genie;
    final Animation fadeAnimation;
    final Animation scaleAnimation;

    ShowWish3Task(final GenieDialog genie, final Animation fadeAnimation, final Animation scaleAnimation) {
        this.genie = genie;
        this.fadeAnimation = fadeAnimation;
        this.scaleAnimation = scaleAnimation;
    }

    @Override
    public void run() {
        fadeAnimation.setAnimationListener(new ShowWish3Listener(this));
        genie.wishImage3.startAnimation(fadeAnimation);
    }
}
