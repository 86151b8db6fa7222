/*
 * Callback that receives the Powerup chosen for a round.
 */
package br.com.privivia.sdm.presentation.dialogs;

import br.com.privivia.sdm.game.Powerup;

public interface OnRoundListener
{
    public void onRoundSelected(Powerup powerupSelected);
}
