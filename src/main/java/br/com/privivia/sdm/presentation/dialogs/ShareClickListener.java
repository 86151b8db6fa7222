/*
 * Click handler for the share button: it asks the owning dialog to share on Facebook and turns any
 * exception from that attempt into a short error toast, so a failed share does not crash the
 * click.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;
import android.widget.Toast;

import br.com.privivia.jdb2.R;

class ShareClickListener implements View.OnClickListener
{
    final ShareDialog owner;

    ShareClickListener( ShareDialog owner )
    {
        super();
        this.owner = owner;
    }

    //==============================================================================
    // Funcoes publicas
    //==============================================================================

    @Override
    public void onClick( View v )
    {
        try
        {
            this.owner.shareOnFacebook();
        }
        catch ( Exception e )
        {
            Toast.makeText( this.owner.getActivity(), this.owner.getString( R.string.facebook_share_error ), Toast.LENGTH_SHORT ).show();
        }
    }
}
