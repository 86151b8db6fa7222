/*
 * Shows a full-width, title-less dialog that presents four audience vote values in two ways: as a
 * grid and as a summary panel with one line for each of A, B, C and D. newInstance stores the
 * answer array in a field. onCreateDialog reads that array to feed the grid adapter and to format
 * the four summary texts. onSaveInstanceState and onCreate carry the array across recreation under
 * the "state_answers" key. The summary panel fades in after a delay, and listener objects built
 * with this fragment handle grid item clicks and the panel animation.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.adapter.AudienceGridAdapter;
import br.com.privivia.sdm.presentation.util.ViewUtils;

public class HelpAudienceDialog extends DialogFragment
{
    //==============================================================================
    // Campos
    //==============================================================================
    private int[] audienceAnswers;
    /**
     * Package-private, unlike the text fields, so other classes in this package can reach the
     * panel; it stays null until onCreateDialog assigns it.
     */
    ViewGroup summaryPanel;
    private TextView summaryTextA;
    private TextView summaryTextB;
    private TextView summaryTextC;
    private TextView summaryTextD;

    //==============================================================================
    // Construtores, iniciadores, destrutores
    //==============================================================================
    public HelpAudienceDialog()
    {
        super();

        this.audienceAnswers = null;

        this.summaryPanel = null;
        this.summaryTextA = null;
        this.summaryTextB = null;
        this.summaryTextC = null;
        this.summaryTextD = null;
    }

    /**
     * The array is stored by reference, not copied, and onCreateDialog reads indices 0 to 3, so it
     * must hold at least four entries.
     */
    public static HelpAudienceDialog newInstance( int[] answers )
    {
        HelpAudienceDialog helpDialog = new HelpAudienceDialog();
        helpDialog.audienceAnswers = answers;

        return helpDialog;
    }

    //==============================================================================
    // Funcoes publicas
    //==============================================================================

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        Dialog dialog = new Dialog( this.getActivity() );

        // The no-title feature has to be requested before setContentView, because Android refuses
        // window features once content has been added.
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.dialog_help_audience );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.getWindow().setWindowAnimations( R.style.DialogAnimation );

        LayoutParams params;

        // Changing the width to MATCH_PARENT only takes effect when the modified attributes are
        // written back with setAttributes.
        params = dialog.getWindow().getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes( (LayoutParams)params );

        GridView grid = (GridView)dialog.findViewById( R.id.gridAudience );
        grid.setAdapter( new AudienceGridAdapter( this.getActivity(), this.audienceAnswers ) );
        grid.setOnItemClickListener( new PanelItemClickListener( this ) );

        this.summaryPanel = (ViewGroup)dialog.findViewById( R.id.panelSummary );

        Animation fadeIn = AnimationUtils.loadAnimation( this.getActivity(), android.R.anim.fade_in );
        // With a 3000 ms start offset and a 1000 ms duration, the panel starts to fade in three
        // seconds after the animation begins and is fully visible at four seconds.
        fadeIn.setStartOffset( 3000 );
        fadeIn.setDuration( 1000 );
        fadeIn.setAnimationListener( new PanelAnimationListener( this ) );
        // setAttributes-style attachment: setAnimation only attaches the fade to the panel, which
        // then runs when the panel is drawn rather than being started here.
        this.summaryPanel.setAnimation( fadeIn );

        this.summaryTextA = (TextView)dialog.findViewById( R.id.txtviewSummaryA );
        this.summaryTextB = (TextView)dialog.findViewById( R.id.txtviewSummaryB );
        this.summaryTextC = (TextView)dialog.findViewById( R.id.txtviewSummaryC );
        this.summaryTextD = (TextView)dialog.findViewById( R.id.txtviewSummaryD );

        // Each line formats the same string resource with a letter and a percentage; for example,
        // 42 at index 0 yields the arguments "A" and "42%". Indices 0 to 3 map in order to A to D.
        this.summaryTextA.setText( this.getString( R.string.gameplay_help_audience_summary, "A", this.audienceAnswers[0] + "%" ) );
        this.summaryTextB.setText( this.getString( R.string.gameplay_help_audience_summary, "B", this.audienceAnswers[1] + "%" ) );
        this.summaryTextC.setText( this.getString( R.string.gameplay_help_audience_summary, "C", this.audienceAnswers[2] + "%" ) );
        this.summaryTextD.setText( this.getString( R.string.gameplay_help_audience_summary, "D", this.audienceAnswers[3] + "%" ) );

        ViewUtils.applyVitaminFont( this.getActivity(), this.summaryTextA, this.summaryTextB, this.summaryTextC, this.summaryTextD );

        dialog.setCancelable( true );
        dialog.setCanceledOnTouchOutside( true );

        return dialog;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Only a recreated fragment receives a saved state; a fresh one keeps the array set by
        // newInstance. This runs before onCreateDialog, which depends on the array being present.
        if ( savedInstanceState != null )
            this.audienceAnswers = savedInstanceState.getIntArray( "state_answers" );
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        // Uses the same key that onCreate reads back, so the answers survive configuration
        // changes.
        outState.putIntArray( "state_answers", this.audienceAnswers );
    }
}
