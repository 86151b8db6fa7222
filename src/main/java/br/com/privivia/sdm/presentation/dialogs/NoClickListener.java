package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;

class NoClickListener implements View.OnClickListener
{
   final ConfirmActionDialog dialog;
   
   NoClickListener(ConfirmActionDialog dialog)
   {
      this.dialog = dialog;
   }
   
   @Override
   public void onClick(View v)
   {
      // dismiss() runs only when noDismisses is set. The caller's listener runs after it, and only while
      // the dialog is attached to an activity.
      if(dialog.noDismisses)
      {
         dialog.dismiss();
      }
      
      if(dialog.getActivity() != null && dialog.noListener != null)
         dialog.noListener.onClick(v);
   }
}
