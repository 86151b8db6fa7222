/*
 * Receives the drawn card index, 0 to 3, once the card dialog closes.
 */
package br.com.privivia.sdm.presentation.dialogs;

public interface CardSelectionListener
{
   public void onCardChosen(int removedAnswers);
}
