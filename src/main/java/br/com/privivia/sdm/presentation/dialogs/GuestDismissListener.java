/*
 * Closes the guest help dialog when any of the three guest pictures is clicked; the pictures are
 * enabled only after the last answer appears.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Dialog;
import android.view.View;

class GuestDismissListener implements View.OnClickListener {

    final Dialog dialog;
    final GuestHelpDialog owner;
    
    GuestDismissListener(GuestHelpDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
