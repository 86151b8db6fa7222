/*
 * Connects GamePlayTransitionFragment to its layout as a ButterKnife Unbinder. The constructor
 * fills the target's vgRoot, mImgTransitionBg and mTxtViewTransitionValue from the source view and
 * makes a click on the background image call onSkipTransition. unbind removes that click listener.
 */
package br.com.privivia.sdm.presentation.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import com.flaviofaria.kenburnsview.KenBurnsView;

import f2.b_2;
import f2.c_2;

public class GamePlayTransitionFragment_ViewBinding implements Unbinder {
  private View transitionBgView;

  public GamePlayTransitionFragment_ViewBinding(final GamePlayTransitionFragment target, View source) {
    target.vgRoot = c_2.c(source, R.id.vg_root, "field 'vgRoot'", ViewGroup.class);
    View view;
    view = c_2.b(source, R.id.imgTransitionBg, "field 'mImgTransitionBg' and method 'onSkipTransition'");
    target.mImgTransitionBg = c_2.a(view, R.id.imgTransitionBg, "field 'mImgTransitionBg'", KenBurnsView.class);
    // Kept so unbind can remove the click listener later.
    this.transitionBgView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clicked) {
        target.onSkipTransition();
      }
    });
    target.mTxtViewTransitionValue = c_2.c(source, R.id.txtviewTransitionValue, "field 'mTxtViewTransitionValue'", TextView.class);
  }

  @Override
  public void unbind() {
    // Only the listener and this reference are cleared; the target's view fields stay set.
    transitionBgView.setOnClickListener(null);
    transitionBgView = null;
  }
}
