package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;

class YesClickListener implements View.OnClickListener
{
   final ConfirmActionDialog dialog;
   
   YesClickListener(ConfirmActionDialog dialog)
   {
      this.dialog = dialog;
   }
   
   @Override
   public void onClick(View v)
   {
      // dismiss() runs only when yesDismisses is set. The caller's listener runs after it, and only
      // while the dialog is attached to an activity.
      if(dialog.yesDismisses)
      {
         dialog.dismiss();
      }
      
      if(dialog.getActivity() != null && dialog.yesListener != null)
         dialog.yesListener.onClick(v);
   }
}
