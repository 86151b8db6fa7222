/*
 * Binds the report dialog's views: it looks up the details field and the send button by id in the
 * dialog's view, fails on a missing view, and routes send clicks to onSendClick.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.widget.EditText;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuestionReportDialog_ViewBinding implements Unbinder {
  public QuestionReportDialog_ViewBinding(final QuestionReportDialog target, View source) {
    target.mTxtEditReportDetails = Utils.findRequiredViewAsType(source, R.id.txteditReportDetails, "field 'mTxtEditReportDetails'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnReportSend, "method 'onSendClick'");
    // The debouncing listener drops a repeated click that arrives before the previous one is
    // handled, so a double tap does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  /**
   * Does nothing, so the bound fields keep their views.
   */
  @Override
  public void unbind() {
  }
}
