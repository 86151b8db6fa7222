/*
 * Handles the outcome of a Facebook dialog call that MainActivity passes to UiLifecycleHelper in
 * onActivityResult. On completion it dismisses the share dialog; on error it shows a short toast
 * and leaves the dialog open.
 */
package br.com.privivia.sdm.presentation;

import android.os.Bundle;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.dialogs.ShareDialog;

import com.facebook.widget.FacebookDialog;

class FacebookDialogCallback implements FacebookDialog.Callback {

	final MainActivity activity;

	FacebookDialogCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		// The dialog is looked up by tag because the fragment manager's instance can differ from
		// the field after the activity is recreated; the result, possibly null, is written back to
		// the activity's field.
		activity.facebookDialog = (ShareDialog) activity.getSupportFragmentManager().findFragmentByTag("facebook_dialog");
		if (activity.facebookDialog != null) {
			// dismissAllowingStateLoss lets the dismissal proceed even after the activity's state
			// was saved, where a plain dismiss would throw.
			activity.facebookDialog.dismissAllowingStateLoss();
		}
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		Toast.makeText(activity.getApplicationContext(), R.string.facebook_share_error, Toast.LENGTH_SHORT).show();
	}
}
