/*
 * Connects a GenieHelpDialog to its layout. The constructor assigns each bound view field of the
 * target from the source view by its id and routes clicks on panelGenie to giveGenieReward. unbind
 * reverses this by setting every field to null and removing the click listener. unbind clears
 * target first, so a second call finds it null and throws IllegalStateException.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GenieHelpDialog_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private GenieHelpDialog target;

    private View clickView;

    public GenieHelpDialog_ViewBinding(final GenieHelpDialog target, View source)
    {
        this.target = target;
        View view;
        target.mTxtViewGenieChooseWish = Utils.c(source, R.id.txtviewGenieChooseWish, "field 'mTxtViewGenieChooseWish'", TextView.class);
        target.mImgGenieFull = Utils.c(source, R.id.imgGenieFull, "field 'mImgGenieFull'", ImageView.class);
        target.mImgGenieWish1 = Utils.c(source, R.id.imgGenieWish1, "field 'mImgGenieWish1'", ImageView.class);
        target.mImgGenieWish2 = Utils.c(source, R.id.imgGenieWish2, "field 'mImgGenieWish2'", ImageView.class);
        target.mImgGenieWish3 = Utils.c(source, R.id.imgGenieWish3, "field 'mImgGenieWish3'", ImageView.class);
        target.mTxtViewWishResult = Utils.c(source, R.id.txtviewWishResult, "field 'mTxtViewWishResult'", TextView.class);
        target.mImgWishResult = Utils.c(source, R.id.imgWishResult, "field 'mImgWishResult'", ImageView.class);

        view = Utils.b(source, R.id.panelGenie, "field 'mPanelGenie' and method 'giveGenieReward'");
        target.mPanelGenie = Utils.a(view, R.id.panelGenie, "field 'mPanelGenie'", ViewGroup.class);
        // Kept so unbind can detach the listener from the same view.
        clickView = view;
        // The debouncing listener passes the click on to doClick, which calls giveGenieReward on
        // the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.giveGenieReward();
            }
        });
    }

    @Override
    public void unbind()
    {
        GenieHelpDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtViewGenieChooseWish = null;
        target.mImgGenieFull = null;
        target.mImgGenieWish1 = null;
        target.mImgGenieWish2 = null;
        target.mImgGenieWish3 = null;
        target.mTxtViewWishResult = null;
        target.mImgWishResult = null;
        target.mPanelGenie = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
