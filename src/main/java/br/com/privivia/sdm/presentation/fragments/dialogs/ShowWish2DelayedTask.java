/*
 * Runs 750 ms after the second wish's fade ends; only then is that image made visible, and it then
 * scales up.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.view.View;

class ShowWish2DelayedTask implements Runnable {

    final ShowWish2Listener owner;

    ShowWish2DelayedTask(final ShowWish2Listener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.genie.wishImage2.setVisibility(View.VISIBLE);
        owner.owner.genie.wishImage2.startAnimation(owner.owner.scaleAnimation);
    }
}
