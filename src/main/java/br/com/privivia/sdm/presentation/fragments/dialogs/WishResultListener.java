/*
 * Final step of the result reveal: once the result image has faded in, scales it up and makes the
 * genie panel clickable. Only from then on can a tap report the reward and dismiss the dialog.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import br.com.privivia.jdb2.R;

class WishResultListener implements Animation.AnimationListener {

    final GenieDialog genie;

    WishResultListener(final GenieDialog genieDialog) {
        this.genie = genieDialog;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final Animation scaleUpSmallAnim = AnimationUtils.loadAnimation(genie.getActivity(), R.anim.scale_up_small);
        genie.wishResultImage.startAnimation(scaleUpSmallAnim);
        genie.geniePanel.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
