/*
 * Host activities implement this to learn that the voice dialog was dismissed.
 */
package br.com.privivia.sdm.presentation.dialogs;

public interface VoiceSelectedListener
{
   public void onVoiceDialogDismissed();
}
