/*
 * Shows a three-item currency store dialog whose activity must implement InAppStoreHost, which
 * onAttach checks. onCreateDialog binds the views, fills titles and prices from the host's
 * inventory, and routes clicks on each item's picture or price button to startPurchase with a
 * fixed product id. startPurchase checks game-service availability, store readiness and any
 * running purchase, in that order, and shows a toast for the first check that fails. Otherwise it
 * gives the stored PurchaseListener to the host and asks the host to buy. The listener lives only
 * in a field and is not saved in instance state.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.e.Inventory;
import br.com.privivia.sdm.e.SkuDetails;
import br.com.privivia.sdm.presentation.util.ViewUtils;

public class InAppStoreDialog extends DialogFragment implements View.OnClickListener
{
    //==============================================================================
    // Campos
    //==============================================================================
    private PurchaseListener listener;

    private TextView titleText;

    private TextView item1Title;
    private TextView item2Title;
    private TextView item3Title;

    private TextView item1Quantity;
    private TextView item2Quantity;
    private TextView item3Quantity;

    private ImageView item1Graphic;
    private ImageView item2Graphic;
    private ImageView item3Graphic;

    private Button item1Button;
    private Button item2Button;
    private Button item3Button;

    //==============================================================================
    // Construtores, iniciadores, destrutores
    //==============================================================================
    public InAppStoreDialog()
    {
        super();

        this.listener = null;

        this.titleText = null;

        this.item1Title = null;
        this.item2Title = null;
        this.item3Title = null;

        this.item1Quantity = null;
        this.item2Quantity = null;
        this.item3Quantity = null;

        this.item1Graphic = null;
        this.item2Graphic = null;
        this.item3Graphic = null;

        this.item1Button = null;
        this.item2Button = null;
        this.item3Button = null;
    }

    /**
     * onSaveInstanceState stores nothing for the listener, so a fragment recreated by the system
     * needs setListener again before a purchase can carry a listener.
     */
    public static InAppStoreDialog newInstance( PurchaseListener listener )
    {
        InAppStoreDialog dialog = new InAppStoreDialog();
        dialog.setListener( listener );

        return dialog;
    }

    //==============================================================================
    // Funcoes privadas
    //==============================================================================
    private void startPurchase( String productId )
    {
        // Ignores clicks that arrive while the fragment is detached; in that state getActivity is
        // null and the casts below would fail.
        if ( getActivity() == null || !isAdded() )
        {
            return;
        }

        InAppStoreHost host;

        // The checks run in a fixed order and only the first failing one is reported. For example,
        // when game services are unavailable, store readiness and running purchases are not looked
        // at.
        if ( !( (InAppStoreHost)this.getActivity() ).isGamesAvailable() )
        {
            Toast.makeText( this.getActivity(), R.string.no_play_games, Toast.LENGTH_LONG ).show();
        }
        else if ( !( (InAppStoreHost)this.getActivity() ).isStoreReady() )
        {
            Toast.makeText( this.getActivity(), R.string.inapp_store_not_initialized, Toast.LENGTH_LONG ).show();
        }
        else if ( ( (InAppStoreHost)this.getActivity() ).isPurchaseRunning() )
        {
            Toast.makeText( this.getActivity(), R.string.inapp_store_async_inprogress, Toast.LENGTH_LONG ).show();
        }
        else
        {
            host = (InAppStoreHost)this.getActivity();
            // The listener is handed to the host right before the request, so the host holds the
            // listener of the dialog that started this purchase.
            host.setListener( this.listener );
            host.requestPurchase( productId );
        }
    }

    /**
     * Reads SKU details for the three fixed product ids from the host's inventory and writes each
     * title and price into its row. With a null inventory the layout's own texts remain. The cast
     * relies on onAttach having verified the host type.
     */
    private void updateCurrencyPrices()
    {
        Inventory currencyList = ( (InAppStoreHost)this.getActivity() ).getCurrencyList();
        SkuDetails skuDetails;

        if ( currencyList != null )
        {
            skuDetails = currencyList.getSku( "currency_1000" );
            this.item1Title.setText( skuDetails.getTitle() );
            this.item1Button.setText( skuDetails.getPrice() );

            skuDetails = currencyList.getSku( "currency_2000" );
            this.item2Title.setText( skuDetails.getTitle() );
            this.item2Button.setText( skuDetails.getPrice() );

            skuDetails = currencyList.getSku( "currency_5000" );
            this.item3Title.setText( skuDetails.getTitle() );
            this.item3Button.setText( skuDetails.getPrice() );
        }
    }

    //==============================================================================
    // Funcoes publicas
    //==============================================================================

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        Dialog dialog = new Dialog( this.getActivity() );

        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.dialog_inapp_store );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.getWindow().setWindowAnimations( R.style.DialogAnimation );

        LayoutParams params;

        params = dialog.getWindow().getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes( (LayoutParams)params );

        this.titleText = (TextView)dialog.findViewById( R.id.txtviewInAppStoreTitle );

        this.item1Title = (TextView)dialog.findViewById( R.id.txtviewInAppItem1Title );
        this.item2Title = (TextView)dialog.findViewById( R.id.txtviewInAppItem2Title );
        this.item3Title = (TextView)dialog.findViewById( R.id.txtviewInAppItem3Title );

        this.item1Quantity = (TextView)dialog.findViewById( R.id.txtviewInAppItem1Qty );
        this.item2Quantity = (TextView)dialog.findViewById( R.id.txtviewInAppItem2Qty );
        this.item3Quantity = (TextView)dialog.findViewById( R.id.txtviewInAppItem3Qty );

        this.item1Graphic = (ImageView)dialog.findViewById( R.id.imgInAppItem1Graphic );
        this.item2Graphic = (ImageView)dialog.findViewById( R.id.imgInAppItem2Graphic );
        this.item3Graphic = (ImageView)dialog.findViewById( R.id.imgInAppItem3Graphic );

        this.item1Button = (Button)dialog.findViewById( R.id.btnInAppItem1Price );
        this.item2Button = (Button)dialog.findViewById( R.id.btnInAppItem2Price );
        this.item3Button = (Button)dialog.findViewById( R.id.btnInAppItem3Price );

        this.item1Graphic.setOnClickListener( this );
        this.item2Graphic.setOnClickListener( this );
        this.item3Graphic.setOnClickListener( this );

        this.item1Button.setOnClickListener( this );
        this.item2Button.setOnClickListener( this );
        this.item3Button.setOnClickListener( this );

        // Applies one font to the title and to all three rows' title, quantity and price views.
        ViewUtils.applyComicFont( this.getActivity(), this.titleText, this.item1Title, this.item2Title, this.item3Title, this.item1Quantity,
            this.item2Quantity, this.item3Quantity, this.item1Button, this.item2Button, this.item3Button );

        // Must come after the findViewById calls, because it writes into the row title and button
        // views.
        this.updateCurrencyPrices();

        dialog.setCancelable( true );
        dialog.setCanceledOnTouchOutside( true );

        return dialog;
    }

    public void setListener( PurchaseListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );
        // Failing at attach time means every later cast of getActivity to InAppStoreHost in this
        // class can assume the type.
        if ( !( activity instanceof InAppStoreHost ) )
        {
            throw new IllegalArgumentException( "The passed in argument is not an instance from InAppContract" );
        }
    }

    @Override
    public void onClick( View v )
    {
        // A row's picture and its price button start the same purchase; clicks from views with any
        // other id are ignored.
        if ( v.getId() == R.id.btnInAppItem1Price || v.getId() == R.id.imgInAppItem1Graphic )
        {
            this.startPurchase( "currency_1000" );
        }
        else if ( v.getId() == R.id.btnInAppItem2Price || v.getId() == R.id.imgInAppItem2Graphic )
        {
            this.startPurchase( "currency_2000" );
        }
        else if ( v.getId() == R.id.btnInAppItem3Price || v.getId() == R.id.imgInAppItem3Graphic )
        {
            this.startPurchase( "currency_5000" );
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
