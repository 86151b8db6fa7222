/*
 * Lets the user pick one of three voices from a radio group and stores the chosen position in
 * radioButtonIds under "pref_sfx_set" in the default shared preferences. The preference is written
 * on every selection change through VoiceSettingsListener and again on dismiss, after which the
 * host activity is told through VoiceSelectedListener. onAttach rejects any activity that does not
 * implement that interface, which is what lets onDismiss cast it.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.util.ViewUtils;

public class VoiceSettingsDialog extends DialogFragment implements View.OnClickListener
{
   /**
    * Array order fixes the stored value: each id's position, 0, 1 or 2, is what the preference
    * holds.
    */
   private static final int[] radioButtonIds = {R.id.rdbSilvio, R.id.rdbCid, R.id.rdbRob};
   private TextView titleView = null;
   private RadioGroup voiceGroup = null;
   private Button saveButton = null;
   
   void saveSelectedVoice(int checkedRadioButtonId)
   {
      int voiceIndex;
      // Linear scan for the checked id, expecting it to be one of the three entries; for example
      // R.id.rdbCid stops the loop at 1.
      for(voiceIndex = 0; ((radioButtonIds[voiceIndex]) != checkedRadioButtonId); voiceIndex++);
   
      if(getActivity() != null)
      {
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
         if(preferences != null)
            preferences.edit().putInt("pref_sfx_set", voiceIndex).commit();
      }     
   }
   
   public static VoiceSettingsDialog newInstance()
   {
      VoiceSettingsDialog voiceSettingsDialog = new VoiceSettingsDialog();
   
      return voiceSettingsDialog;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState)
   {
      final Dialog dialog = new Dialog(getActivity());
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_voice_settings);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
      dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

      WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
      // The width comes from a dimension resource rather than the theme default.
      layoutParams.width = getResources().getDimensionPixelSize(R.dimen.voice_settings_dialog_width);
      dialog.getWindow().setAttributes(layoutParams);

      titleView = (TextView) dialog.findViewById(R.id.txtviewVoiceSettings);
      voiceGroup = (RadioGroup) dialog.findViewById(R.id.rdgVoices);
      saveButton = (Button) dialog.findViewById(R.id.btnVoiceSave);
      saveButton.setOnClickListener(this);

      ViewUtils.applyVitaminFont(getActivity(), new TextView[]{titleView, saveButton});

      final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
      // Defaults to position 0 when nothing is stored; the stored value indexes radioButtonIds
      // directly.
      int checkedButtonIndex = preferences.getInt("pref_sfx_set", 0);
      voiceGroup.check(radioButtonIds[checkedButtonIndex]);

      // The listener is attached after check() so that restoring the stored choice neither saves
      // it again nor plays the preview sound.
      voiceGroup.setOnCheckedChangeListener(new VoiceSettingsListener(this));

      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);

      return dialog;
   }

   @Override
   public void onAttach(Activity activity)
   {
      super.onAttach(activity);

      if(!(activity instanceof VoiceSelectedListener))
      {
         throw new IllegalArgumentException("The passed in argument is not an instance from OnVoiceSelectedListener");
      }
   }

   @Override
   public void onClick(View v)
   {
      switch(v.getId())
      {
         case R.id.btnVoiceSave:
            // dismissAllowingStateLoss also works after the activity has saved its state, where
            // dismiss() would throw.
            dismissAllowingStateLoss();
            break;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

   }

   @Override
   public void onDismiss(DialogInterface dialog)
   {
      super.onDismiss(dialog);
      if(getActivity() != null)
      {
         // voiceGroup is null if onCreateDialog never ran, and then neither the save nor the
         // callback happens.
         if(voiceGroup != null)
         {
            saveSelectedVoice(voiceGroup.getCheckedRadioButtonId());
            ((VoiceSelectedListener) getActivity()).onVoiceDialogDismissed();
         }
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
   }
}
