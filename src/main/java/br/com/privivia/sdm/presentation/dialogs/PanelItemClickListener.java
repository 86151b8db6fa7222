/*
 * Dismisses the HelpAudienceDialog on a tap of any list item; position and id are ignored.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;
import android.widget.AdapterView;

class PanelItemClickListener implements AdapterView.OnItemClickListener
{
   final HelpAudienceDialog panel;
   
   PanelItemClickListener(HelpAudienceDialog panel)
   {
      this.panel = panel;
   }
   
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id)
   {
      panel.dismiss();
   }
}
