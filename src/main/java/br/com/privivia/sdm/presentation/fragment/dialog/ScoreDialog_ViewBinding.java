/*
 * Fills the score dialog's list field from the dialog view by id, failing if the view is missing
 * or not a ListView.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.widget.ListView;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScoreDialog_ViewBinding implements Unbinder {
  public ScoreDialog_ViewBinding(ScoreDialog target, View source) {
    target.mScoreList = Utils.findRequiredViewAsType(source, R.id.score_list, "field 'mScoreList'", ListView.class);
  }

  /**
   * Empty, so the list field is left set.
   */
  @Override
  public void unbind() {
  }
}
