/*
 * Links ConfirmActionDialog to its layout. Given the dialog and the root view, the constructor
 * fills the two text fields. It keeps btnYes as both the mBtnPositive field and the trigger for
 * onPositiveClick, and makes btnNo trigger onNegativeClick.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfirmActionDialog_ViewBinding implements Unbinder {
    private View positiveButtonView;
    private View negativeButtonView;

    public ConfirmActionDialog_ViewBinding(final ConfirmActionDialog target, View source) {
        target.mTxtViewConfirmAction = Utils.findRequiredViewAsType(source, R.id.txtviewConfirmAction, "field 'mTxtViewConfirmAction'", TextView.class);
        target.mTxtViewActionDescription = Utils.findRequiredViewAsType(source, R.id.txtviewActionDescription, "field 'mTxtViewActionDescription'", TextView.class);

        View view;
        // One lookup serves both the field and the click, so btnYes must exist and, because of the
        // cast below, must be a Button.
        view = Utils.findRequiredView(source, R.id.btnYes, "field 'mBtnPositive' and method 'onPositiveClick'");
        positiveButtonView = view;
        target.mBtnPositive = Utils.castView(view, R.id.btnYes, "field 'mBtnPositive'", Button.class);
        positiveButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked button, which is passed on to the caller's listener.
                target.onPositiveClick(p0);
            }
        });

        // btnNo has no field; only its click is used.
        view = Utils.findRequiredView(source, R.id.btnNo, "method 'onNegativeClick'");
        negativeButtonView = view;
        negativeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNegativeClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
