/*
 * Ends the genie dialog when its panel is tapped: passes the GenieDialog's reward to its callback,
 * if one is set, and then dismisses the dialog either way.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.app.Dialog;
import android.view.View;

class GenieClickListener implements View.OnClickListener {

    final GenieDialog genieDialog;
    final Dialog dialog;

    GenieClickListener(final GenieDialog genieDialog, final Dialog dialog) {
        this.genieDialog = genieDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View v) {
        if (genieDialog.callback != null)
            genieDialog.callback.onRoundSelected(genieDialog.reward);
        dialog.dismiss();
    }
}
