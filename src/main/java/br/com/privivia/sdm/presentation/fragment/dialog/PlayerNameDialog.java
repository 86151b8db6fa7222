/*
 * Asks for a player name, prefilled from the saved current_player_name preference, and passes the
 * entered text to the attaching activity when the button is pressed. v0 requires that activity to
 * implement OnPlayerNameSelectedListener and stores it as listener, and onPlayClick later calls
 * it.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import br.com.privivia.jdb2.R;

import u0.PrefsHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PlayerNameDialog extends BaseDialogFragment {
    private OnPlayerNameSelectedListener listener;

    @BindView(R.id.txteditPlayerName)
    EditText mTxtEditPlayerName = null;

    public static PlayerNameDialog newInstance() {
        PlayerNameDialog fragment = new PlayerNameDialog();
        return fragment;
    }

    @Override
    public Dialog b2(Bundle savedInstanceState) {
        Dialog dialog = createDialog(R.layout.dialog_player_name, LayoutSize.WRAP_CONTENT);
        ButterKnife.bind(this, dialog);

        // Reassigns the field bound just above by looking up the same id directly on the dialog.
        mTxtEditPlayerName = (EditText) dialog.findViewById(R.id.txteditPlayerName);

        SharedPreferences pref = PrefsHelper.getPreferences(o());
        // An empty default leaves the box blank when no name has been saved.
        String name = pref.getString("current_player_name", "");
        mTxtEditPlayerName.setText(name);

        return dialog;
    }

    @Override
    public void v0(Context context) {
        super.v0(context);

        if (!(context instanceof OnPlayerNameSelectedListener)) {
            throw new IllegalArgumentException("Activity must be instance of OnPlayerNameSelectedListener");
        }

        // Kept so onPlayClick can report the name to the attaching activity.
        listener = (OnPlayerNameSelectedListener) context;
    }

    @OnClick
    void onPlayClick() {
        // The raw text is passed on untrimmed, so an empty box sends an empty string.
        listener.onPlayerNameSelected(mTxtEditPlayerName.getText().toString());
    }

    public interface OnPlayerNameSelectedListener {
        void onPlayerNameSelected(String playerName);
    }
}
