/*
 * Links AudienceHelpDialog to its layout. Given the dialog and the root view, the constructor
 * fills the summary panel and the four summary text fields. No click handlers are set here,
 * because grid taps are wired in onCreateDialog.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class AudienceHelpDialog_ViewBinding implements Unbinder {
    public AudienceHelpDialog_ViewBinding(AudienceHelpDialog target, View source) {
        // Each lookup fails if its id is missing or if the view is not of the given class.
        target.mPanelSummary = Utils.findRequiredViewAsType(source, R.id.panelSummary, "field 'mPanelSummary'", ViewGroup.class);
        target.mTxtViewSummaryA = Utils.findRequiredViewAsType(source, R.id.txtviewSummaryA, "field 'mTxtViewSummaryA'", TextView.class);
        target.mTxtViewSummaryB = Utils.findRequiredViewAsType(source, R.id.txtviewSummaryB, "field 'mTxtViewSummaryB'", TextView.class);
        target.mTxtViewSummaryC = Utils.findRequiredViewAsType(source, R.id.txtviewSummaryC, "field 'mTxtViewSummaryC'", TextView.class);
        target.mTxtViewSummaryD = Utils.findRequiredViewAsType(source, R.id.txtviewSummaryD, "field 'mTxtViewSummaryD'", TextView.class);

    }

    @Override
    public void unbind() {

    }

}
