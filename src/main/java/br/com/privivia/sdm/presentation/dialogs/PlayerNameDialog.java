/*
 * Asks the player for a name and passes the text to the host activity, which must implement
 * PlayerNameDialogListener; onAttach enforces this and stores the activity as the listener.
 * onCreateDialog prefills the input with the name stored under "current_player_name" in the
 * default shared preferences, or with an empty string when none is stored. A tap on the OK button
 * sends the current text to the listener. The dialog neither closes itself nor writes the
 * preference, so what happens next is up to the listener.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.util.ViewUtils;

public class PlayerNameDialog extends DialogFragment implements View.OnClickListener
{
    //==============================================================================
    // Campos
    //==============================================================================
    private PlayerNameDialogListener listener;

    private TextView titleText;
    private EditText nameInput;

    private Button okButton;

    //==============================================================================
    // Construtores, iniciadores, destrutores
    //==============================================================================
    public PlayerNameDialog()
    {
        super();

        this.titleText = null;
        this.nameInput = null;

        this.okButton = null;
    }

    public static PlayerNameDialog newInstance()
    {
        PlayerNameDialog dialog = new PlayerNameDialog();

        return dialog;
    }

    //==============================================================================
    // Funcoes publicas
    //==============================================================================

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        Dialog dialog = new Dialog( this.getActivity() );

        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.dialog_player_name );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.getWindow().setWindowAnimations( R.style.DialogAnimation );

        this.titleText = (TextView)dialog.findViewById( R.id.txtviewInsertName );
        this.nameInput = (EditText)dialog.findViewById( R.id.txteditPlayerName );
        this.okButton = (Button)dialog.findViewById( R.id.btnInsertName );

        this.okButton.setOnClickListener( this );
        // Only the button and the title get the custom font; the input keeps the layout's font.
        ViewUtils.applyVitaminFont( this.getActivity(), this.okButton, this.titleText );

        // The preference is only read here; this class never writes it, so entering a name does
        // not change the prefilled value by itself.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( getActivity() );
        this.nameInput.setText( preferences.getString( "current_player_name", "" ) );

        dialog.setCancelable( true );
        dialog.setCanceledOnTouchOutside( true );

        return dialog;
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );
        // The listener is the activity itself and is reassigned on every attach, including after
        // the activity is recreated, so it never points to a destroyed activity.
        if ( activity instanceof PlayerNameDialogListener )
            listener = (PlayerNameDialogListener)activity;
        else
            throw new IllegalArgumentException( "The passed in argument is not an instance from PlayerNameDialogListener" );
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.btnInsertName:
                // The text is sent exactly as typed, even if empty; no trimming or validation
                // happens in this dialog.
                this.listener.onPlayerNameEntered( this.nameInput.getText().toString() );
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        ;
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        ;
    }
}
