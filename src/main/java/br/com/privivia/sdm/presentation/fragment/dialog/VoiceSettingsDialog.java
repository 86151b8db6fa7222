/*
 * Lets the player pick a voice set and stores the choice as an index into voiceIds under
 * pref_sfx_set. onCreateDialog checks the stored entry; each later change saves at once and plays
 * a sample sound. The save button saves again, tells the host through OnVoiceSelectedListener and
 * closes. onAttach makes sure the host implements that listener before the cast in onSaveClick.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.preference.PreferenceManager;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.Sdm;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sound.SoundManager;

public class VoiceSettingsDialog extends BaseDialogFragment {

    @BindView(R.id.rdgVoices) RadioGroup mRdgVoices = null;

    /**
     * Order defines the stored values: a button's position here is what pref_sfx_set holds, so
     * rdbCid is saved as 4, and reordering changes what saved settings mean.
     */
    private static final int[] voiceIds = new int[] {
            R.id.rdbHulk,
            R.id.rdbFausto,
            R.id.rdbCaipira,
            R.id.rdbPoderoso,
            R.id.rdbCid,
            R.id.rdbRob,
            R.id.rdbNoVoice
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = createDialog(R.layout.dialog_voice_settings, DialogSize.MATCH_MIN_WIDTH);
        ButterKnife.bind(this, dialog);

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(Sdm.getAppContext());
        // The stored index must be 0 to 6 to pick an entry; the default 0 selects rdbHulk.
        int voiceSet = preference.getInt("pref_sfx_set", 0);

        //check the default
        mRdgVoices.check(voiceIds[voiceSet]);
        // The listener is attached after the initial check so restoring the saved choice neither
        // re-saves nor plays a sound.
        mRdgVoices.setOnCheckedChangeListener(VoiceSettingsDialog.this::onVoiceChecked);

        //prevent user from returning without a choice
        setCancelable(false);

        return dialog;
    }

    private void onVoiceChecked(RadioGroup radioGroup, int id) {
        saveVoicePreference(id);
        SoundManager.getInstance(requireContext()).play(103, true, false, null);
    }

    @OnClick
    void onSaveClick() {
        int id = mRdgVoices.getCheckedRadioButtonId();
        saveVoicePreference(id);

        final OnVoiceSelectedListener listener = (OnVoiceSelectedListener)requireActivity();
        listener.onVoiceSelected();

        dismissDialog();
    }

    public static VoiceSettingsDialog newInstance() {
        return new VoiceSettingsDialog();
    }

    private void saveVoicePreference(int id) {

        int i;
        // Linear scan for the position of id, which must be one of voiceIds; for rdbRob i ends at
        // 5.
        for (i = 0; voiceIds[i] != id; ++i);

        Context context = Sdm.getAppContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (prefs != null)
            prefs.edit().putInt("pref_sfx_set", i).apply();
    }

    public interface OnVoiceSelectedListener {

        void onVoiceSelected();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (!(context instanceof OnVoiceSelectedListener))
            throw new IllegalArgumentException("Activity must be instance of OnVoiceSelectedListener");
    }
}
