/*
 * Animation listener for a GuruHelpDialog. When the animation starts, it makes the owner's second
 * player group visible and starts a typewriter task on the owner's thanks text, passing the
 * animation and a true flag. When the animation ends, it makes the talk panel clickable, so the
 * panel cannot be tapped while the animation runs.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;
import android.view.animation.Animation;

class TypewriterAnimationListener implements Animation.AnimationListener
{
    final GuruHelpDialog owner;

    TypewriterAnimationListener( GuruHelpDialog owner )
    {
        super();
        this.owner = owner;
    }

    //==============================================================================
    // Funcoes publicas
    //==============================================================================

    @Override
    public void onAnimationStart( Animation animation )
    {
        this.owner.playerGroup2.setVisibility( View.VISIBLE );
        this.owner.createTypewriter( animation, this.owner.playerThanksText, true ).execute();
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        this.owner.talkPanel.setClickable( true );
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
        ;
    }
}
