/*
 * Pays for one more chance from the jump balance. If the balance covers cost, it drops by cost, a
 * toast confirms, and the fragment goes on through onCorrectAnswer; otherwise a no-balance toast
 * shows and the coin store opens.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.view.View;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.dialogs.ConfirmActionDialog;

class OneMoreChanceClickListener implements View.OnClickListener {
	final GamePlayFragment outer;
	final int cost;
	final ConfirmActionDialog dialog;

	OneMoreChanceClickListener(GamePlayFragment outer, int cost, ConfirmActionDialog dialog) {
		this.outer = outer;
		this.cost = cost;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Example: 5 left and cost 3 leaves 2. With 3 left and cost 3 the >= check passes and
		// leaves 0.
		if (outer.gameController.getJumpsLeft() >= cost) {
			// Dismissed only on success; on failure the dialog stays open and the coin store
			// opens.
			dialog.dismiss();
			outer.updateJumps(outer.gameController.getJumpsLeft() - cost, true);
			Toast.makeText(outer.getActivity(), R.string.inapp_one_more_chance_ok, Toast.LENGTH_LONG).show();
			outer.onCorrectAnswer();
		} else {
			Toast.makeText(outer.getActivity(), R.string.inapp_no_balance, Toast.LENGTH_SHORT).show();
			outer.openInAppStore();
		}
	}
}
