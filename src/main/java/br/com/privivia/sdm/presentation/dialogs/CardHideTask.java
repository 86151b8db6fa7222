/*
 * Runs three seconds after a card tap: dismisses the card dialog, then reports the drawn index to
 * the selection listener when one is set.
 */
package br.com.privivia.sdm.presentation.dialogs;

class CardHideTask implements Runnable
{
   final CardClickListener owner;
   final int cardIndex;
   
   CardHideTask(CardClickListener owner, int cardIndex)
   {
      this.owner = owner;
      this.cardIndex = cardIndex;
   }
   
   @Override
   public void run()
   {
      owner.dialog.dismiss();
      if(owner.owner.listener != null)
         owner.owner.listener.onCardChosen(cardIndex);
   }
}
