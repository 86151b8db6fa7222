/*
 * Links AlertDialog to its inflated layout. Given the dialog and the root view, the constructor
 * fills the two text fields and makes the btnAlertOk button call onOkClick.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlertDialog_ViewBinding implements Unbinder {
    private View okButtonView;

    public AlertDialog_ViewBinding(final AlertDialog target, View source) {
        // findRequiredViewAsType fails if the id is not in the layout, and the quoted text names
        // the field in that error.
        target.mTxtViewAlertTittle = Utils.findRequiredViewAsType(source, R.id.txtviewAlertTittle, "field 'mTxtViewAlertTittle'", TextView.class);
        target.mTxtViewAlertMessage = Utils.findRequiredViewAsType(source, R.id.txtviewAlertMessage, "field 'mTxtViewAlertMessage'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btnAlertOk, "method 'onOkClick'");
        okButtonView = view;
        // DebouncingOnClickListener filters out taps that come too fast after one another.
        okButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClick();
            }
        });
    }

    @Override
    public void unbind() {

    }

}
