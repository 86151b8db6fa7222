/*
 * Handed by showWishResult to the typewriter task for the result text; when run, it shows the
 * result image and starts its fade-in, whose end WishResultListener handles.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.view.View;
import android.view.animation.Animation;

class ShowWishResultImageTask implements Runnable {

    final GenieDialog genie;
    final Animation animation;

    ShowWishResultImageTask(final GenieDialog genie, final Animation animation) {
        this.genie = genie;
        this.animation = animation;
    }

    @Override
    public void run() {
        genie.wishResultImage.setVisibility(View.VISIBLE);
        genie.wishResultImage.startAnimation(animation);
    }
}
