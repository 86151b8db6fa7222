/*
 * Shows a full-width dialog with a share button that posts a result amount to Facebook.
 * newInstance stores the amount and a Facebook UiLifecycleHelper. A tap on the button goes through
 * ShareClickListener to shareOnFacebook. That method formats the amount as local currency, builds
 * a Facebook share dialog, presents it and gives the returned pending call to the helper for
 * tracking.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.util.ViewUtils;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.text.NumberFormat;

public class ShareDialog extends DialogFragment
{
    //==============================================================================
    // Campos
    //==============================================================================
    private long amount;

    private TextView titleText;
    private Button shareButton;

    private UiLifecycleHelper lifecycleHelper;

    //==============================================================================
    // Construtores, iniciadores, destrutores
    //==============================================================================
    public ShareDialog()
    {
        super();

        this.amount = 0;
        this.titleText = null;
        this.shareButton = null;

        this.lifecycleHelper = null;
    }

    /**
     * Both values are kept in fields, and the amount in the saved state too. shareOnFacebook uses the
     * helper without a null check.
     */
    public static ShareDialog newInstance( long amount, UiLifecycleHelper lifecycleHelper )
    {
        ShareDialog dialog = new ShareDialog();
        dialog.setAmount( amount );
        dialog.setLifecycleHelper( lifecycleHelper );

        return dialog;
    }

    //==============================================================================
    // Funcoes privadas
    //==============================================================================
    final void shareOnFacebook()
    {
        // Uses the default locale's currency format on the whole long value; for example, 1000 in
        // a US locale becomes "$1,000.00".
        String total = NumberFormat.getCurrencyInstance().format( this.amount );
        // The same formatted total fills both the description and the caption.
        FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder( this.getActivity() )
            .setName( this.getActivity().getString( R.string.facebook_share_app_name ) )
            .setDescription( this.getActivity().getString( R.string.facebook_share_description, total ) )
            .setCaption( this.getActivity().getString( R.string.facebook_share_description, total ) )
            .setLink( "http://www.quizgame.example" )
            .setPicture( "http://www.quizgame.example/assets/sdm-nexus-7a85ed21f136503dec3f6bac3e3fbbdc.png" )
            .build();

        // present() opens the Facebook share UI and returns a pending call; tracking that call
        // lets the helper match the result that later comes back to the activity.
        this.lifecycleHelper.trackPendingDialogCall( shareDialog.present() );
    }

    //==============================================================================
    // Funcoes publicas
    //==============================================================================

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        Dialog dialog = new Dialog( this.getActivity() );

        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.dialog_facebook_share );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.getWindow().setWindowAnimations( R.style.DialogAnimation );

        LayoutParams params;

        params = dialog.getWindow().getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes( (LayoutParams)params );

        this.titleText = (TextView)dialog.findViewById( R.id.txtviewShareResults );
        this.shareButton = (Button)dialog.findViewById( R.id.shareButton );
        // Forces the button visible whatever visibility the layout gives it.
        this.shareButton.setVisibility( View.VISIBLE );
        this.shareButton.setOnClickListener( new ShareClickListener( this ) );

        ViewUtils.applyVitaminFont( this.getActivity(), this.titleText, this.shareButton );

        dialog.setCancelable( true );
        dialog.setCanceledOnTouchOutside( true );

        return dialog;
    }

    public void setAmount( long amount )
    {
        this.amount = amount;
    }

    public void setLifecycleHelper( UiLifecycleHelper lifecycleHelper )
    {
        this.lifecycleHelper = lifecycleHelper;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // A dialog that the activity restores gets its amount back; the activity hands it the helper again.
        if ( savedInstanceState != null )
        {
            this.amount = savedInstanceState.getLong( "amount" );
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        // Uses the same key that onCreate reads, so the amount survives recreation.
        outState.putLong( "amount", this.amount );
    }
}
