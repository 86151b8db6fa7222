/*
 * Links the genie's fade-in to the next steps: when the fade ends, it starts the endless float
 * animation on the genie image and begins revealing the wishes through showWishes.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.view.animation.Animation;

class GenieFloatListener implements Animation.AnimationListener {

    final GenieDialog genie;
    final Animation animation;

    GenieFloatListener(final GenieDialog genie, final Animation animation) {
        this.genie = genie;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation fadeIn) {
        genie.genieImage.startAnimation(animation);
        genie.showWishes();
    }

    @Override
    public void onAnimationRepeat(Animation fadeIn) {}

    @Override
    public void onAnimationStart(Animation fadeIn) {}
}
