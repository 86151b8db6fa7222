/*
 * Shows a titleless yes/no prompt with a message and an optional description. Callers set texts,
 * click listeners and dismiss flags through newInstance or the setters before showing.
 * onCreateDialog fills the views from those fields and wires the buttons to YesClickListener and
 * NoClickListener, which read the package-visible listener and flag fields at click time. Back and
 * outside taps cancel the dialog without calling either listener.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.util.ViewUtils;

/**
 * A confirmation dialog with yes/no options.
 */
public class ConfirmActionDialog extends DialogFragment
{
   private String message = null;
   private String description = null;
   private TextView messageView = null;
   private TextView descriptionView = null;
   private Button yesButton = null;
   private Button noButton = null;
   /**
    * Package-visible so YesClickListener and NoClickListener can read them; either may be null,
    * and then that button only dismisses when its flag is set.
    */
   View.OnClickListener yesListener = null;
   View.OnClickListener noListener = null;
   /**
    * When false, the matching button keeps the dialog open and only runs its listener.
    */
   boolean yesDismisses = true;
   boolean noDismisses = true;
   
   /**
    * Short form with no description and no listener for No; both buttons dismiss.
    */
   public static ConfirmActionDialog newInstance(final String message, final View.OnClickListener yesListener)
   {
      return newInstance(message, null, yesListener, null);
   }

   /**
    * Both buttons dismiss; passes through to the full overload.
    */
   public static ConfirmActionDialog newInstance(final String message, final String description, final View.OnClickListener yesListener, final View.OnClickListener noListener)
   {
      return newInstance(message, description, yesListener, noListener, true, true);
   }

   public static ConfirmActionDialog newInstance(final String message, final String description, final View.OnClickListener yesListener, final View.OnClickListener noListener, final boolean yesDismisses, final boolean noDismisses)
   {
      ConfirmActionDialog confirmDialog = new ConfirmActionDialog();

      confirmDialog.setMessage(message);
      confirmDialog.setDescription(description);
      confirmDialog.setYesListener(yesListener);
      confirmDialog.setNoListener(noListener);
      confirmDialog.setYesDismisses(yesDismisses);
      confirmDialog.setNoDismisses(noDismisses);

      return confirmDialog;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState)
   {
      final Dialog dialog = new Dialog(getActivity());
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_confirm_action);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
      dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

      // A dialog that the activity restores gets its texts back from the saved state.
      if(savedInstanceState != null)
      {
         message = savedInstanceState.getString("action_to_confirm");
         description = savedInstanceState.getString("action_description");
      }

      messageView = (TextView) dialog.findViewById(R.id.txtviewConfirmAction);
      messageView.setText(message);
      
      // TextUtils.isEmpty treats null and "" alike, so the description view is only filled and
      // shown when there is text; otherwise it keeps the visibility the layout gives it.
      if(!TextUtils.isEmpty(description))
      {
         descriptionView = (TextView) dialog.findViewById(R.id.txtviewActionDescription);
         descriptionView.setText(description);
         descriptionView.setVisibility(View.VISIBLE);
      }

      yesButton = (Button) dialog.findViewById(R.id.btnYes);
      // Each button gets a new listener holding this dialog, so a click sees the field values at
      // click time, including setter calls made after creation.
      yesButton.setOnClickListener(new YesClickListener(this));

      noButton = (Button) dialog.findViewById(R.id.btnNo);
      noButton.setOnClickListener(new NoClickListener(this));

      // The description view is not passed here, so it keeps the layout's font.
      ViewUtils.applyVitaminFont(getActivity(), new TextView[]{messageView, yesButton, noButton});

      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);

      return dialog;
   }
   
   public void setYesListener(View.OnClickListener yesListener)
   {
      this.yesListener = yesListener;
   }
   
   public void setMessage(String message)
   {
      this.message = message;
   }
   
   public void setNoListener(View.OnClickListener noListener)
   {
      this.noListener = noListener;
   }
   
   public void setDescription(String description)
   {
      this.description = description;
   }
   
   public void setYesDismisses(boolean yesDismisses)
   {
      this.yesDismisses = yesDismisses;
   }
   
   public void setNoDismisses(boolean noDismisses)
   {
      this.noDismisses = noDismisses;
   }
   
   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
      // Only the texts are written to the saved state. Listeners and dismiss flags are not; a
      // caller that finds the dialog under its tag sets its listeners again.
      outState.putString("action_to_confirm", message);
      // These keys must match the ones read back in onCreateDialog.
      outState.putString("action_description", description);
   }
}
