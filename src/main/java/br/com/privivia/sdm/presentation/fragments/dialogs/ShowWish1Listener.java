/*
 * After the first wish has faded in, scales it up at once with the scale animation its
 * ShowWish1Task carries, with no wait, unlike the second and third wishes.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.view.animation.Animation;

class ShowWish1Listener implements Animation.AnimationListener {

    final ShowWish1Task owner;

    ShowWish1Listener(final ShowWish1Task owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.genie.wishImage1.startAnimation(owner.scaleAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
