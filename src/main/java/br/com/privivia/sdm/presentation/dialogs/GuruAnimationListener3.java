/*
 * Links the guru's answer step to the player's thanks in GuruHelpDialog. At start it shows
 * guruGroup2 and types the answer text. At end it waits a second, then GuruReplyRunnable3 starts
 * the last animation on playerGroup2.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;
import android.view.animation.Animation;

class GuruAnimationListener3 implements Animation.AnimationListener {

    final GuruHelpDialog owner;
    final Animation animation;
    
    GuruAnimationListener3(GuruHelpDialog owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;        
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Shows the player's thanks after a second
        owner.guruGroup2.postDelayed(new GuruReplyRunnable3(this), 1000);        
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.guruGroup2.setVisibility(View.VISIBLE);
        owner.createTypewriter(animation, owner.guruAnswerText, true).execute();
    }

}
