/*
 * Asks the user to confirm an action with yes and no buttons. Every newInstance variant ends in
 * newInstanceFull, which puts the three texts in the arguments and holds the two listeners and the
 * two dismiss flags in fields. onCreate reads the texts back, and onCreateDialog shows them. On a
 * button tap the dialog is dismissed first when that button's flag is set, and the listener runs
 * next, but only while the fragment is attached to an activity.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ConfirmActionDialog extends BaseDialogFragment {
    private static final String ARG_ACTION = "arg_action";
    private static final String ARG_DESCRIPTION = "arg_description";
    private static final String ARG_POSITIVE_ACTION = "arg_positive_action";

    @BindView(R.id.txtviewConfirmAction)
    TextView mTxtViewConfirmAction;

    @BindView(R.id.txtviewActionDescription)
    TextView mTxtViewActionDescription;

    @BindView(R.id.btnYes)
    Button mBtnPositive;

    private String action = null;
    private String description = null;
    private String positiveAction = null;
    private View.OnClickListener positiveListener = null;
    private View.OnClickListener negativeListener = null;
    private boolean dismissOnPositive = true;
    private boolean dismissOnNegative = true;

    /**
     * Shortest form: no description, the default positive text, no negative listener, and both
     * buttons dismiss.
     */
    public static ConfirmActionDialog newInstance(String action, View.OnClickListener positiveListener) {
        return newInstanceWithMessage(action, null, positiveListener, null);
    }

    public static ConfirmActionDialog newInstanceWithMessage(String action, String description, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        return newInstanceFull(action, description, null, positiveListener, negativeListener, true, true);
    }

    /**
     * Allows custom text on the positive button but takes no negative listener.
     */
    public static ConfirmActionDialog newInstanceWithPositive(String action, String description, String positiveAction, View.OnClickListener positiveListener) {
        return newInstanceFull(action, description, positiveAction, positiveListener, null, true, true);
    }

    /**
     * Only this factory lets a caller keep the dialog open after a tap, by passing false for
     * either dismiss flag.
     */
    public static ConfirmActionDialog newInstanceFull(String action, String description, String positiveAction,
                                                      View.OnClickListener positiveListener, View.OnClickListener negativeListener,
                                                      boolean dismissOnPositive, boolean dismissOnNegative) {
        ConfirmActionDialog confirmActionDialog = new ConfirmActionDialog();

        Bundle args = new Bundle();
        args.putString(ARG_ACTION, action);
        args.putString(ARG_DESCRIPTION, description);
        args.putString(ARG_POSITIVE_ACTION, positiveAction);
        confirmActionDialog.setArguments(args);

        confirmActionDialog.setPositiveListener(positiveListener);
        confirmActionDialog.setNegativeListener(negativeListener);
        confirmActionDialog.setDismissOnPositive(dismissOnPositive);
        confirmActionDialog.setDismissOnNegative(dismissOnNegative);

        return confirmActionDialog;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog(R.layout.dialog_confirm_action, LayoutSize.WRAP_CONTENT);

        ButterKnife.bind(this, dialog);

        mTxtViewConfirmAction.setText(this.action);
        // null and "" are both treated as no description, and the view's visibility is changed
        // only when there is text.
        if (!TextUtils.isEmpty(this.description)) {
            mTxtViewActionDescription.setText(this.description);
            mTxtViewActionDescription.setVisibility(View.VISIBLE);
        }

        // With no positiveAction, the button keeps the text set in the layout.
        if (!TextUtils.isEmpty(this.positiveAction)) {
            mBtnPositive.setText(this.positiveAction);
        }

        // Back and a tap outside close the dialog by cancelling it, which calls neither listener
        // in this class.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @OnClick
    void onNegativeClick(View view) {
        // The dismiss runs before the listener. With the flag false the dialog stays up and only
        // the listener acts.
        if (this.dismissOnNegative) {
            dismissDialog();
        }

        // The getActivity check skips the callback once the fragment is no longer attached to an
        // activity.
        if (getActivity() != null && this.negativeListener != null) {
            this.negativeListener.onClick(view);
        }
    }

    @OnClick
    void onPositiveClick(View view) {
        if (this.dismissOnPositive) {
            dismissDialog();
        }

        // view is the tapped btnYes, passed on from the binding.
        if (getActivity() != null && this.positiveListener != null) {
            this.positiveListener.onClick(view);
        }
    }

    public void setDismissOnNegative(boolean dismissOnNegative) {
        this.dismissOnNegative = dismissOnNegative;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = requireArguments();
        this.action = arguments.getString(ARG_ACTION);
        // getString with a default also maps a stored null to "", so the null that the shorter
        // factories pass becomes an empty string.
        this.description = arguments.getString(ARG_DESCRIPTION, "");
        this.positiveAction = arguments.getString(ARG_POSITIVE_ACTION, "");
    }

    public void setDismissOnPositive(boolean dismissOnPositive) {
        this.dismissOnPositive = dismissOnPositive;
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }
}
