/*
 * Assigns the rating dialog's two buttons from the inflated view by id, failing if either is
 * missing or not a Button; RatingDialog sets their click handling itself.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.widget.Button;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class RatingDialog_ViewBinding implements Unbinder {
	
	public RatingDialog_ViewBinding(final RatingDialog target, View source) {
	    target.btnRatingYes = Utils.findRequiredViewAsType(source, R.id.btnRatingYes, "field 'btnRatingYes'", Button.class);
	    target.btnRatingLater = Utils.findRequiredViewAsType(source, R.id.btnRatingLater, "field 'btnRatingLater'", Button.class);
	}

	/**
	 * Empty: the button fields stay assigned after unbinding.
	 */
	@Override
	public void unbind() {
	}
}
