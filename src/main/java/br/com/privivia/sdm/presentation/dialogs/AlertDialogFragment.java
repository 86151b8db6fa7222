/*
 * Shows a one-button alert dialog with a title and a message. The two strings live in fields:
 * newInstance sets them, onSaveInstanceState writes them to the bundle, and onCreate reads them
 * back when the fragment is recreated. onCreateDialog then builds a titleless dialog from the
 * layout and fills its views, and the OK button dismisses it.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.util.ViewUtils;

public class AlertDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView    titleView   = null;
    private TextView    messageView = null;
    private Button      okButton    = null;

    private String      title       = null;
    private String      message     = null;

    /**
     * The strings go in through the setters, not the arguments bundle, so onSaveInstanceState is
     * what carries them across recreation.
     */
    public static AlertDialogFragment newInstance(String title, String message) {
        AlertDialogFragment frag = AlertDialogFragment.createInstance();
        frag.setTitle(title);
        frag.setMessage(message);
        return frag;
    }

    private static AlertDialogFragment createInstance() {
        return new AlertDialogFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle is present only on recreation, and it holds the two keys that
        // onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert);
        // With a transparent window background, only the layout's own drawing shows and not the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        
        titleView = (TextView) dialog.findViewById(R.id.txtviewAlertTittle);
        titleView.setText(title);
        
        messageView = (TextView) dialog.findViewById(R.id.txtviewAlertMessage);
        messageView.setText(message);
        
        okButton = (Button) dialog.findViewById(R.id.btnAlertOk);
        okButton.setOnClickListener(this);
        
        // Only the title and the button are passed here; the message keeps whatever the layout
        // sets.
        ViewUtils.applyVitaminFont(getActivity(), new TextView[]{titleView, okButton});
        
        // The back key and taps outside the window also dismiss the dialog, besides the OK button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        
        return dialog;
    }
    
    public void setTitle(String title) {
        this.title = title;        
    }
    
    public void setMessage(String message) {
        this.message = message;
        
    }
    
    @Override
    public void onClick(View view) {
        // Only the OK button registers this listener, so any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.btnAlertOk:
                dismiss();
                break;
        }        
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
    }
    
}
