/*
 * Drives the two-stage card flip. One listener is attached to both the flip-out and flip-in
 * animations and tells them apart by identity. When flip-out ends, the button shows the drawn
 * card's image and flip-in starts. When flip-in ends, the help text shows the drawn count and
 * blinks.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import br.com.privivia.jdb2.R;

import java.util.ArrayList;

class CardFlipListener implements Animation.AnimationListener
{
   final CardHelpDialog owner;
   final Animation flipOut;
   final ImageButton button;
   final ArrayList cardImages;
   final int cardIndex;
   final Animation flipIn;
   
   CardFlipListener(CardHelpDialog owner, Animation flipOut, ImageButton imageButton, ArrayList cardImages, int cardIndex, Animation flipIn)
   {
      this.owner = owner;
      this.flipOut = flipOut;
      this.button = imageButton;
      this.cardImages = cardImages;
      this.cardIndex = cardIndex;
      this.flipIn = flipIn;
   }
   
   @Override
   public void onAnimationEnd(Animation animation)
   {
      if(animation == flipOut)
      {
         button.setImageResource((Integer) cardImages.get(cardIndex));
         button.clearAnimation();
         button.setAnimation(flipIn);
         button.startAnimation(flipIn);
      }
      else
      {
         // cardIndex is both the plural quantity and the format argument, so index 2 picks the
         // plural form for 2 and prints 2.
         String numberOfCards = owner.getResources().getQuantityString(R.plurals.gameplay_help_cards_chosen_number, cardIndex, cardIndex);
         owner.helpText.setText(numberOfCards);
         owner.helpText.startAnimation(AnimationUtils.loadAnimation(owner.getActivity(), R.anim.blink_animation));
      }
   }

   @Override
   public void onAnimationRepeat(Animation animation)
   {
   }

   @Override
   public void onAnimationStart(Animation animation)
   {
   }
}
