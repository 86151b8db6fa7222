/*
 * Handles a tap on any of the four cards by asking the dialog to flip a random card, then
 * schedules a CardHideTask that closes the dialog three seconds later.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;

class CardClickListener implements View.OnClickListener
{
   final CardHelpDialog owner;
   final Dialog dialog;
   
   CardClickListener(CardHelpDialog owner, Dialog dialog)
   {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v)
   {
      ImageButton cardImageButton = (ImageButton) v;
      final int cardIndex = owner.flipRandomCard(cardImageButton);
      if(owner.handler != null)
         owner.handler.postDelayed(new CardHideTask(this, cardIndex), 3000);
   }
}
