/*
 * Closes the guru help dialog when the talk panel is clicked, which works only while the panel is
 * clickable.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Dialog;
import android.view.View;

class GuruDismissListener implements View.OnClickListener {

    final GuruHelpDialog owner;
    final Dialog dialog;
    
    GuruDismissListener(GuruHelpDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
