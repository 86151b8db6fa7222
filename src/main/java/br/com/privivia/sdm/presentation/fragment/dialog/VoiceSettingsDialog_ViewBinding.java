/*
 * Binds the voice dialog: it assigns the radio group field from the dialog view by id and sends
 * clicks on the save button to onSaveClick, failing if either view is missing.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.widget.RadioGroup;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VoiceSettingsDialog_ViewBinding implements Unbinder {
  public VoiceSettingsDialog_ViewBinding(final VoiceSettingsDialog target, View source) {
    target.mRdgVoices = Utils.findRequiredViewAsType(source, R.id.rdgVoices, "field 'mRdgVoices'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnVoiceSave, "method 'onSaveClick'");
    // Debounced, so a repeated click arriving before the first is handled is dropped instead of
    // saving and notifying twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  /**
   * Empty: the radio group field stays assigned.
   */
  @Override
  public void unbind() {
  }
}
