/*
 * Assigns PlayerNameDialog's name field and makes the insert-name button call onPlayClick. unbind
 * clears the field and detaches the listener, and it throws on a repeat call.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.widget.EditText;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import f2.b_2;
import f2.c_2;

public class PlayerNameDialog_ViewBinding implements Unbinder {
  private PlayerNameDialog target;

  /**
   * The button has no dialog field, so this saved reference is how unbind removes its listener.
   */
  private View viewBtnInsertName;

  public PlayerNameDialog_ViewBinding(final PlayerNameDialog target, View source) {
    this.target = target;

    target.mTxtEditPlayerName = c_2.c(source, R.id.txteditPlayerName, "field 'mTxtEditPlayerName'", EditText.class);
    View view;
    view = c_2.b(source, R.id.btnInsertName, "method 'onPlayClick'");
    viewBtnInsertName = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View it) {
        target.onPlayClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerNameDialog target = this.target;
    // target is nulled right after this check, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtEditPlayerName = null;

    viewBtnInsertName.setOnClickListener(null);
    viewBtnInsertName = null;
  }
}
