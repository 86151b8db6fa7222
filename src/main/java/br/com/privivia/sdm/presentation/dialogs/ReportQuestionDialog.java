/*
 * Lets the player describe a problem with a question and sends the text through a background task.
 * A send tap checks that the text is non-empty, checks network availability, starts SendReportTask
 * and then dismisses the dialog. Unsent text is copied to a static field on pause and filled back
 * in the next time a dialog of this class is created, so a draft survives recreation or reopening;
 * starting a send clears it. The question id is saved in instance state, but the api client is
 * not.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.f.NetworkUtils;
import br.com.privivia.sdm.presentation.util.ViewUtils;

import com.google.android.gms.common.api.GoogleApiClient;

public class ReportQuestionDialog extends DialogFragment implements View.OnClickListener
{
    //==============================================================================
    // Campos
    //==============================================================================
    long questionId;
    /**
     * Static, so a single draft is shared by all instances in the process and outlives each
     * fragment; onPause writes it and onCreateDialog reads it.
     */
    private static String savedDetails = null;
    /**
     * Becomes true once a send starts, which stops onPause from keeping text that was already
     * submitted as a draft.
     */
    private boolean sent = false;

    private TextView titleText;
    private EditText detailsInput;

    private Button sendButton;
    /**
     * Package-private so SendReportTask can read it for the achievement unlock; it stays null
     * unless newInstance or setApiClient sets it.
     */
    GoogleApiClient apiClient = null;

    //==============================================================================
    // Construtores, iniciadores, destrutores
    //==============================================================================
    public ReportQuestionDialog()
    {
        super();

        // -1 means no question; newInstance overwrites it, or onCreate restores it after
        // recreation.
        this.questionId = -1;

        this.titleText = null;
        this.detailsInput = null;

        this.sendButton = null;
    }

    public static ReportQuestionDialog newInstance( long questionId, GoogleApiClient apiClient )
    {
        ReportQuestionDialog dialog = new ReportQuestionDialog();
        dialog.questionId = questionId;
        dialog.setApiClient( apiClient );

        return dialog;
    }

    //==============================================================================
    // Funcoes privadas
    //==============================================================================
    private boolean isDetailsValid()
    {
        boolean result = false;

        // Only zero length counts as empty, so text made only of spaces passes the check.
        if ( this.detailsInput.getText().length() == 0 )
        {
            Toast.makeText( this.getActivity(), this.getString( R.string.report_question_empty_details ), Toast.LENGTH_SHORT ).show();
        }
        else
        {
            result = true;
        }

        return result;
    }

    private void sendReport()
    {
        // With no network, only a toast is shown; sent stays false. onClick still dismisses the
        // dialog, and the following onPause then keeps the text as a draft.
        if ( !NetworkUtils.isNetworkAvailable( this.getActivity() ) )
            Toast.makeText( this.getActivity(), this.getString( R.string.no_connection ), Toast.LENGTH_SHORT ).show();
        else
        {
            String details = this.detailsInput.getText().toString();

            // The task keeps this dialog and later reads questionId and apiClient from it.
            new SendReportTask( this, details ).execute();

            // Clearing the draft and setting sent before the dismissal in onClick means the
            // onPause that follows saves nothing.
            ReportQuestionDialog.savedDetails = null;
            this.sent = true;
        }
    }

    //==============================================================================
    // Funcoes publicas
    //==============================================================================

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        Dialog dialog = new Dialog( this.getActivity() );

        LayoutParams layoutParams = null;

        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.dialog_question_report );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.getWindow().setWindowAnimations( R.style.DialogAnimation );

        layoutParams = dialog.getWindow().getAttributes();
        // The width comes from a dimension resource, whereas the other dialogs here use
        // MATCH_PARENT.
        layoutParams.width = this.getResources().getDimensionPixelSize( R.dimen.question_report_dialog_width );
        dialog.getWindow().setAttributes( (LayoutParams)layoutParams );

        this.titleText = (TextView)dialog.findViewById( R.id.txtviewReportTitle );
        this.detailsInput = (EditText)dialog.findViewById( R.id.txteditReportDetails );

        this.sendButton = (Button)dialog.findViewById( R.id.btnReportSend );
        this.sendButton.setOnClickListener( this );

        // Refills an unsent draft from an earlier instance; a null or empty draft leaves the field
        // as the layout defines it.
        if ( !TextUtils.isEmpty( ReportQuestionDialog.savedDetails ) )
            this.detailsInput.setText( ReportQuestionDialog.savedDetails );

        ViewUtils.applyVitaminFont( this.getActivity(), this.sendButton, this.titleText );

        dialog.setCancelable( true );
        dialog.setCanceledOnTouchOutside( true );

        return dialog;
    }

    public void setApiClient( GoogleApiClient apiClient )
    {
        this.apiClient = apiClient;
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.btnReportSend:
                if ( this.isDetailsValid() )
                {
                    this.sendReport();
                    // Allowing state loss avoids an exception when the click is handled after the
                    // activity has saved its state.
                    this.dismissAllowingStateLoss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // getLong falls back to the current value, -1 from the constructor, when the key is
        // missing.
        if ( savedInstanceState != null )
            this.questionId = savedInstanceState.getLong( "questionId", this.questionId );
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Keeps typed text whenever the dialog goes away unsent, for example on rotation or when
        // an outside touch cancels it.
        if ( !this.sent )
            ReportQuestionDialog.savedDetails = this.detailsInput.getText().toString();
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        outState.putLong( "questionId", this.questionId );
    }
}
