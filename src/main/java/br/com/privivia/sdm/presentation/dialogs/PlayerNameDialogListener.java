/*
 * Callback through which the name dialog hands the entered player name to its activity.
 */
package br.com.privivia.sdm.presentation.dialogs;

public interface PlayerNameDialogListener
{
    public void onPlayerNameEntered( String playerName );
}
