/*
 * Links the player's question step to the guru's answer in GuruHelpDialog. At start it shows
 * playerGroup1 and types the question text. At end it waits a second, then GuruReplyRunnable2
 * starts the next animation on guruGroup2.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;
import android.view.animation.Animation;

class GuruAnimationListener2 implements Animation.AnimationListener {
    
    final GuruHelpDialog owner;
    final Animation animation;
    
    GuruAnimationListener2(GuruHelpDialog owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;        
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Shows the guru's answer after a second
        owner.playerGroup1.postDelayed(new GuruReplyRunnable2(this), 1000);        
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.playerGroup1.setVisibility(View.VISIBLE);
        owner.createTypewriter(animation, owner.playerAskText, true).execute();        
    }

}
