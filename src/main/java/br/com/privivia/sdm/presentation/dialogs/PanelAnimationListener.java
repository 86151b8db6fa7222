/*
 * Reveals the HelpAudienceDialog's summaryPanel when the animation it is attached to ends; the
 * start and repeat callbacks do nothing.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener
{
   final HelpAudienceDialog panel;
   
   PanelAnimationListener(HelpAudienceDialog panel)
   {
      this.panel = panel;
   }
   
   @Override
   public void onAnimationEnd(Animation animation)
   {
      panel.summaryPanel.setVisibility(View.VISIBLE);
   }

   @Override
   public void onAnimationRepeat(Animation animation)
   {
   }

   @Override
   public void onAnimationStart(Animation animation)
   {
   }
}
