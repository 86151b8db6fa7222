/*
 * Shows a titled message with a single OK button. newInstance puts the title and message in the
 * fragment arguments and keeps the listener in a field. onCreate reads the texts back, and
 * onCreateDialog binds the views and fills them, so the text is set before the dialog shows.
 * Pressing OK calls the listener, if there is one, and then dismisses.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AlertDialog extends BaseDialogFragment {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_MESSAGE = "arg_message";

    public interface OnOkListener {
        void onOk();
    }

    @BindView(R.id.txtviewAlertTittle)
    TextView mTxtViewAlertTittle;

    @BindView(R.id.txtviewAlertMessage)
    TextView mTxtViewAlertMessage;

    private String title = null;
    private String message = null;
    private OnOkListener okListener = null;

    /**
     * Title and message go into the arguments Bundle so that onCreate can read them back. The
     * listener is only held in a field.
     */
    public static AlertDialog newInstance(String title, String message, OnOkListener listener) {
        AlertDialog alertDialog = new AlertDialog();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        alertDialog.setArguments(args);

        alertDialog.setOkListener(listener);

        return alertDialog;
    }

    private void setOkListener(OnOkListener listener) {
        this.okListener = listener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog(R.layout.dialog_alert, LayoutSize.WRAP_CONTENT);

        ButterKnife.bind(this, dialog);

        mTxtViewAlertTittle.setText(this.title);
        mTxtViewAlertMessage.setText(this.message);

        return dialog;
    }

    /**
     * AlertDialog_ViewBinding connects this method to the btnAlertOk click. The listener runs
     * before the dismiss, and a null listener just dismisses.
     */
    @OnClick
    void onOkClick() {
        if (this.okListener != null) {
            this.okListener.onOk();
        }

        dismissDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.title = requireArguments().getString(ARG_TITLE);
        this.message = requireArguments().getString(ARG_MESSAGE);
    }
}
