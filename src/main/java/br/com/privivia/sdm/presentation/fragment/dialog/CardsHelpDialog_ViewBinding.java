/*
 * Links CardsHelpDialog to its layout. Given the dialog and the root view, the constructor fills
 * the root group, the four card images and the result text. Card clicks are set in onCreateDialog,
 * not here.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class CardsHelpDialog_ViewBinding implements Unbinder {
    public CardsHelpDialog_ViewBinding(CardsHelpDialog target, View source) {
        // vgRoot must be present, because onCreateDialog and onGlobalLayout use its
        // ViewTreeObserver to time the slides.
        target.vgRoot = Utils.findRequiredViewAsType(source, R.id.vg_root, "field 'vgRoot'", ViewGroup.class);
        target.mBtnCard1 = Utils.findRequiredViewAsType(source, R.id.btnCard1, "field 'mBtnCard1'", ImageView.class);
        target.mBtnCard2 = Utils.findRequiredViewAsType(source, R.id.btnCard2, "field 'mBtnCard2'", ImageView.class);
        target.mBtnCard3 = Utils.findRequiredViewAsType(source, R.id.btnCard3, "field 'mBtnCard3'", ImageView.class);
        target.mBtnCard4 = Utils.findRequiredViewAsType(source, R.id.btnCard4, "field 'mBtnCard4'", ImageView.class);
        target.mTxtViewCards = Utils.findRequiredViewAsType(source, R.id.txtviewCards, "field 'mTxtViewCards'", TextView.class);

    }

    @Override
    public void unbind() {

    }

}
