/*
 * When the third wish's fade ends, waits 1500 ms, twice the second wish's wait, so the wishes
 * appear in turn before ShowWish3DelayedTask enables picking.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.view.animation.Animation;

class ShowWish3Listener implements Animation.AnimationListener {

    final ShowWish3Task owner;

    ShowWish3Listener(final ShowWish3Task owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.genie.wishImage3.postDelayed(new ShowWish3DelayedTask(this), 1500L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
