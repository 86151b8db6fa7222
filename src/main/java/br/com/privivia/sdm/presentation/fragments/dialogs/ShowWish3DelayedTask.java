/*
 * Last step of the reveal, 1500 ms after the third fade ends: shows and scales the third wish,
 * then enables clicks on all three wishes.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.view.View;

class ShowWish3DelayedTask implements Runnable {

    final ShowWish3Listener owner;

    ShowWish3DelayedTask(final ShowWish3Listener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.genie.wishImage3.setVisibility(View.VISIBLE);
        owner.owner.genie.wishImage3.startAnimation(owner.owner.scaleAnimation);
        owner.owner.genie.enableWishClicks();
    }
}
