/*
 * Shows a full-width dialog listing top scores read from a local score repository. onCreate builds
 * the repository from the host activity. onCreateDialog, which the fragment lifecycle runs after
 * onCreate, queries the top scores and binds the returned cursor to the list through a cursor
 * adapter. No state is saved, so every creation runs the query again.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.data.ScoreRepository;
import br.com.privivia.sdm.presentation.adapter.ScoreCursorAdapter;
import br.com.privivia.sdm.presentation.util.ViewUtils;

public class LocalScoreDialog extends DialogFragment
{
    //==============================================================================
    // Campos
    //==============================================================================
    private ScoreRepository scoreRepository;

    private TextView titleText;
    private ListView scoreList;

    //==============================================================================
    // Construtores, iniciadores, destrutores
    //==============================================================================
    public LocalScoreDialog()
    {
        super();

        this.scoreRepository = null;

        this.titleText = null;
        this.scoreList = null;
    }

    public static LocalScoreDialog newInstance()
    {
        LocalScoreDialog dialog = new LocalScoreDialog();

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
        dialog.setContentView( R.layout.dialog_local_score );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.getWindow().setWindowAnimations( R.style.DialogAnimation );

        LayoutParams params;

        params = dialog.getWindow().getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes( (LayoutParams)params );

        this.titleText = (TextView)dialog.findViewById( R.id.txtviewScoreTitle );

        // Only the title gets the custom font here; the list rows are left to the adapter.
        ViewUtils.applyVitaminFont( this.getActivity(), this.titleText );

        this.scoreList = (ListView)dialog.findViewById( R.id.score_list );

        // Depends on the repository created in onCreate, which always runs before onCreateDialog.
        // The third adapter argument, 2, is passed unchanged.
        ScoreCursorAdapter adapter = new ScoreCursorAdapter( this.getActivity(), this.scoreRepository.queryTopScores(), 2 );
        this.scoreList.setAdapter( adapter );

        dialog.setCancelable( true );
        dialog.setCanceledOnTouchOutside( true );

        return dialog;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // getActivity is non-null at this point because onCreate follows onAttach, so the
        // repository gets a valid context.
        this.scoreRepository = new ScoreRepository( this.getActivity() );
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        ;
    }
}
