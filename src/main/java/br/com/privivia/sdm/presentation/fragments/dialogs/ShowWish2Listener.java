/*
 * When the second wish's fade ends, waits 750 ms before ShowWish2DelayedTask shows and scales it,
 * so it appears after the first wish, which scales up at once.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.view.animation.Animation;

class ShowWish2Listener implements Animation.AnimationListener {

    final ShowWish2Task owner;

    ShowWish2Listener(final ShowWish2Task owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.genie.wishImage2.postDelayed(new ShowWish2DelayedTask(this), 750L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
