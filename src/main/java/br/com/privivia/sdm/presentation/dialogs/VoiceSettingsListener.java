/*
 * Saves each new radio selection right away and plays a sound through SoundPlayer, so a choice
 * persists even before the dialog closes.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.widget.RadioGroup;

import br.com.privivia.sdm.game.ui.SoundPlayer;

class  VoiceSettingsListener implements RadioGroup.OnCheckedChangeListener
{
   final VoiceSettingsDialog dialog;
   
   VoiceSettingsListener(VoiceSettingsDialog dialog)
   {
      this.dialog = dialog;
   }
   
   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId)
   {
      dialog.saveSelectedVoice(checkedId);
   
      SoundPlayer.getInstance(dialog.getActivity()).playSound(SoundPlayer.SOUND_CERTA_02, true, false, null);
   }
}
