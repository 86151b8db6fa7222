/*
 * Asks the player to rate the app with two buttons. onCreateDialog inflates the layout, binds both
 * buttons and wires them. Yes opens the store page for this package, records a "rated" flag in the
 * default shared preferences and dismisses, while Later only dismisses. newInstance goes through
 * the static FACTORY, whose create just constructs a new dialog.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.preference.PreferenceManager;

import br.com.privivia.jdb2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RatingDialog extends BaseDialogFragment {

    public static final Factory FACTORY = new Factory(null);
	
	public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public RatingDialog() { super(); }

    public static final class Factory {
        private Factory() {
			super();
        }

        public final RatingDialog create() {
            return new RatingDialog();
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

    }

    @BindView(R.id.btnRatingYes)
    public Button btnRatingYes;
    @BindView(R.id.btnRatingLater)
    public Button btnRatingLater;

    /**
     * Returns the bound button, or throws UninitializedPropertyAccessException naming the field if
     * binding has not run yet.
     */
    public final Button getBtnRatingLater() {
        Button btn = this.btnRatingLater;
        if (btn != null) {
            return btn;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnRatingLater");
			return null;
        }
    }

    public final Button getBtnRatingYes() {
        Button btn = this.btnRatingYes;
        if (btn != null) {
            return btn;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnRatingYes");
			return null;
        }
    }

    private  void saveRatedPreference() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        Intrinsics.checkNotNullExpressionValue(prefs, "getDefaultSharedPreferences(requireContext())");
        SharedPreferences.Editor editor = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // Sets the "rated" key to true; apply writes asynchronously, so the click handler does not
        // wait on disk.
        editor.putBoolean("rated", true);
        editor.apply();
    }

    private  void openStoreReview() {
        try {
            Uri uri = Uri.parse(Intrinsics.stringPlus("market://details?id=", this.requireContext().getPackageName()));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.startActivity(intent);
        } catch (Exception ignored) {
			Log.e("SDM", "Error calling store review");        
        }
    }

    public static final RatingDialog newInstance() {
        return FACTORY.create();
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog createdDialog = createDialog(R.layout.dialog_rating, DialogSize.WRAP_CONTENT);
        ButterKnife.bind(this, createdDialog);
            
        final RatingDialog dialog = this;
        // The flag is saved after the launch attempt whether or not it worked, so a failed store
        // launch still counts as rated.
        this.getBtnRatingYes().setOnClickListener(v -> {
            dialog.openStoreReview();
            dialog.saveRatedPreference();
            dialog.dismiss();
        });
        this.getBtnRatingLater().setOnClickListener(v -> dialog.dismiss());
		
		return createdDialog;
	}
	
	/**
	 * Empties viewCache once the view hierarchy is gone so cached views are not held past it.
	 */
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

}
