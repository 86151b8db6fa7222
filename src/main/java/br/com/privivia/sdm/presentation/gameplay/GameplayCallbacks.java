/*
 * Callbacks covering setting a question, checking balance, help usage and completed purchases
 * during gameplay.
 */
package br.com.privivia.sdm.presentation.gameplay;

import br.com.privivia.sdm.model.Question;

public interface GameplayCallbacks {

    public void setQuestion(Question question);
    public boolean hasBalance();
    public void onGuestsHelpUsed();
    public void onAudienceHelpUsed();
    public void onPurchaseCompleted();
    
}
