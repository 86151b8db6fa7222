/*
 * Assigns each of GuruHelpDialog's thirteen bound view fields from a source view in the
 * constructor, and sets them all back to null in unbind. No click listeners are attached here,
 * because the talk panel's listener is set by the dialog itself, so unbind has nothing to detach.
 * unbind works only once: a second call throws because target has already been cleared.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import f2.c_2;

public class GuruHelpDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. Its null value marks the bindings as cleared.
   */
  private GuruHelpDialog target;

  public GuruHelpDialog_ViewBinding(GuruHelpDialog target, View source) {
    this.target = target;

    // Each field named in these description strings matches a @BindView field in GuruHelpDialog.
    // Renaming a field there means updating both the assignment and its string here.
    target.mPanelGuruTalk = c_2.c(source, R.id.panelGuruTalk, "field 'mPanelGuruTalk'", ViewGroup.class);
    target.mGroupGuru1 = c_2.c(source, R.id.groupGuru1, "field 'mGroupGuru1'", ViewGroup.class);
    target.mGroupGuru2 = c_2.c(source, R.id.groupGuru2, "field 'mGroupGuru2'", ViewGroup.class);
    target.mGroupPlayer1 = c_2.c(source, R.id.groupPlayer1, "field 'mGroupPlayer1'", ViewGroup.class);
    target.mGroupPlayer2 = c_2.c(source, R.id.groupPlayer2, "field 'mGroupPlayer2'", ViewGroup.class);
    target.mImgGuru1 = c_2.c(source, R.id.imgGuru1, "field 'mImgGuru1'", ImageView.class);
    target.mImgGuru2 = c_2.c(source, R.id.imgGuru2, "field 'mImgGuru2'", ImageView.class);
    target.mTxtViewGuruName1 = c_2.c(source, R.id.txtviewGuruName1, "field 'mTxtViewGuruName1'", TextView.class);
    target.mTxtViewGuruName2 = c_2.c(source, R.id.txtviewGuruName2, "field 'mTxtViewGuruName2'", TextView.class);
    target.mTxtViewGuruTalkIntro = c_2.c(source, R.id.txtviewGuruTalkIntro, "field 'mTxtViewGuruTalkIntro'", TextView.class);
    target.mTxtViewPlayerAsk = c_2.c(source, R.id.txtviewPlayerAsk, "field 'mTxtViewPlayerAsk'", TextView.class);
    target.mTxtViewGuruTalkAnswer = c_2.c(source, R.id.txtviewGuruTalkAnswer, "field 'mTxtViewGuruTalkAnswer'", TextView.class);
    target.mTxtViewPlayerThanks = c_2.c(source, R.id.txtviewPlayerThanks, "field 'mTxtViewPlayerThanks'", TextView.class);
  }

  @Override
  public void unbind() {
    GuruHelpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call is stopped by the guard above.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the dialog keeps no view
    // references after unbinding.
    target.mPanelGuruTalk = null;
    target.mGroupGuru1 = null;
    target.mGroupGuru2 = null;
    target.mGroupPlayer1 = null;
    target.mGroupPlayer2 = null;
    target.mImgGuru1 = null;
    target.mImgGuru2 = null;
    target.mTxtViewGuruName1 = null;
    target.mTxtViewGuruName2 = null;
    target.mTxtViewGuruTalkIntro = null;
    target.mTxtViewPlayerAsk = null;
    target.mTxtViewGuruTalkAnswer = null;
    target.mTxtViewPlayerThanks = null;
  }
}
