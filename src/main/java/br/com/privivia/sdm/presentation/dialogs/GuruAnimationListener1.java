/*
 * Links the guru's intro step to the next step in GuruHelpDialog. At start it shows the first guru
 * group and types the intro text. At end it waits a second, then GuruReplyRunnable1 starts the
 * next animation on playerGroup1.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;
import android.view.animation.Animation;

class GuruAnimationListener1 implements Animation.AnimationListener {
    
    final GuruHelpDialog owner; 
    final Animation animation;
    
    GuruAnimationListener1(GuruHelpDialog owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Shows the player's question after a second
        this.owner.guruGroup1.postDelayed(new GuruReplyRunnable1(this), 1000);        
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.guruGroup1.setVisibility(View.VISIBLE);
        owner.createTypewriter(animation, owner.guruIntroText, true).execute();
    }

    
}
