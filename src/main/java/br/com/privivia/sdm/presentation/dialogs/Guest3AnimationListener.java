/*
 * Finishes the guest chain in GuestHelpDialog. While the third guest shakes, its thinking icon
 * blinks. When the shake ends, the icon becomes an idea, answers[2] is shown, and all three guest
 * pictures are enabled.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.model.AnswerOption;

class Guest3AnimationListener implements Animation.AnimationListener {
    
    final GuestHelpDialog owner;
    
    Guest3AnimationListener(GuestHelpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.thinkingImage3.setImageResource(R.drawable.ic_idea);
        owner.thinkingImage3.clearAnimation();

        owner.guestName3.setVisibility(View.VISIBLE);
        if (owner.answers != null) {
            // answers[2] indexes AnswerOption.values() the same way the other two guest listeners
            // index theirs.
            String answer = AnswerOption.values()[owner.answers[2]]
                    .name();
            owner.guestName3.setText(owner.getString(R.string.gameplay_help_guests_answer,
                    answer));
        }

        // The pictures are enabled only here, so a tap on a guest can dismiss the dialog only
        // after every answer is on screen.
        owner.guestImage1.setEnabled(true);
        owner.guestImage2.setEnabled(true);
        owner.guestImage3.setEnabled(true);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.thinkingImage3.setVisibility(View.VISIBLE);
        owner.thinkingImage3.startAnimation(AnimationUtils
                .loadAnimation(owner.getActivity(), R.anim.blink_animation_slow));        
    }

}
