/*
 * Chains the first guest's step to the second guest's inside GuestHelpDialog. While the first
 * guest moves, its thinking icon blinks. When the move ends, the icon becomes an idea, the guest's
 * answer is shown and the second guest's animation starts on guestImage2. It works directly on the
 * dialog's package-private views and answer array.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.model.AnswerOption;

class Guest1AnimationListener implements Animation.AnimationListener {
    
    final Animation animation;
    final GuestHelpDialog owner;
    
    Guest1AnimationListener(GuestHelpDialog owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;        
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.thinkingImage1.setImageResource(R.drawable.ic_idea);
        owner.thinkingImage1.clearAnimation();

        owner.guestName1.setVisibility(View.VISIBLE);
        if (owner.answers != null) {
            // answers[0] indexes AnswerOption.values(), so a value of 2 shows the name of the
            // third constant; an index outside the enum would throw.
            String answer = AnswerOption.values()[owner.answers[0]]
                    .name();
            owner.guestName1.setText(owner.getString(R.string.gameplay_help_guests_answer,
                    answer));
        }
        // The field, not the parameter, holds the next guest's animation, which the dialog passed
        // in.
        owner.guestImage2.startAnimation(this.animation);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.thinkingImage1.setVisibility(View.VISIBLE);
        owner.thinkingImage1.startAnimation(AnimationUtils
                .loadAnimation(owner.getActivity(), R.anim.blink_animation_slow));
    }

}
