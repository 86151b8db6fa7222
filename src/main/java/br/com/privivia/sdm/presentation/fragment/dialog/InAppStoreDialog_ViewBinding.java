/*
 * Wires InAppStoreDialog to its layout. Three title text views and three price buttons are
 * assigned to the dialog's fields. Six views, the three buttons plus three item graphics, get
 * click listeners that call buyItemOne, buyItemTwo or buyItemThree. Item N's button and its
 * graphic call the same method, so tapping either buys the same pack. unbind clears the six fields
 * and detaches all six listeners through the saved references, and it throws if called a second
 * time.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import f2.b_2;
import f2.c_2;

public class InAppStoreDialog_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound. unbind uses its null state to refuse a second call.
     */
    private InAppStoreDialog target;

    /**
     * One saved reference per clickable view, kept only so unbind can remove that view's listener.
     */
    private View viewBtnItem1Price;
    private View viewBtnItem2Price;
    private View viewBtnItem3Price;
    /**
     * The graphics have no matching dialog field, so these references are the only way unbind can
     * reach them.
     */
    private View viewImgItem1Graphic;
    private View viewImgItem2Graphic;
    private View viewImgItem3Graphic;

    public InAppStoreDialog_ViewBinding(final InAppStoreDialog target, View source) {
        this.target = target;

        target.mTxtViewInAppItem1Title = c_2.c(source, R.id.txtviewInAppItem1Title, "field 'mTxtViewInAppItem1Title'", TextView.class);
        target.mTxtViewInAppItem2Title = c_2.c(source, R.id.txtviewInAppItem2Title, "field 'mTxtViewInAppItem2Title'", TextView.class);
        target.mTxtViewInAppItem3Title = c_2.c(source, R.id.txtviewInAppItem3Title, "field 'mTxtViewInAppItem3Title'", TextView.class);

        View view;
        // Price button lookups name both the field and the handler, because the same view becomes
        // the field and carries the listener.
        view = c_2.b(source, R.id.btnInAppItem1Price, "field 'mBtnInAppItem1Price' and method 'buyItemOne'");
        target.mBtnInAppItem1Price = c_2.a(view, R.id.btnInAppItem1Price, "field 'mBtnInAppItem1Price'", Button.class);
        viewBtnItem1Price = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View it) {
                target.buyItemOne();
            }
        });

        view = c_2.b(source, R.id.btnInAppItem2Price, "field 'mBtnInAppItem2Price' and method 'buyItemTwo'");
        target.mBtnInAppItem2Price = c_2.a(view, R.id.btnInAppItem2Price, "field 'mBtnInAppItem2Price'", Button.class);
        viewBtnItem2Price = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View it) {
                target.buyItemTwo();
            }
        });

        view = c_2.b(source, R.id.btnInAppItem3Price, "field 'mBtnInAppItem3Price' and method 'buyItemThree'");
        target.mBtnInAppItem3Price = c_2.a(view, R.id.btnInAppItem3Price, "field 'mBtnInAppItem3Price'", Button.class);
        viewBtnItem3Price = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View it) {
                target.buyItemThree();
            }
        });

        // Graphic lookups name only the method, since no dialog field receives these views.
        view = c_2.b(source, R.id.imgInAppItem1Graphic, "method 'buyItemOne'");
        viewImgItem1Graphic = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View it) {
                target.buyItemOne();
            }
        });
        view = c_2.b(source, R.id.imgInAppItem2Graphic, "method 'buyItemTwo'");
        viewImgItem2Graphic = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View it) {
                target.buyItemTwo();
            }
        });
        view = c_2.b(source, R.id.imgInAppItem3Graphic, "method 'buyItemThree'");
        viewImgItem3Graphic = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View it) {
                target.buyItemThree();
            }
        });
    }

    @Override
    public void unbind() {
        InAppStoreDialog target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtViewInAppItem1Title = null;
        target.mTxtViewInAppItem2Title = null;
        target.mTxtViewInAppItem3Title = null;
        target.mBtnInAppItem1Price = null;
        target.mBtnInAppItem2Price = null;
        target.mBtnInAppItem3Price = null;

        // Listeners are cleared through the saved references, because the dialog's fields were
        // nulled just above. Each reference is dropped after use.
        viewBtnItem1Price.setOnClickListener(null);
        viewBtnItem1Price = null;
        viewBtnItem2Price.setOnClickListener(null);
        viewBtnItem2Price = null;
        viewBtnItem3Price.setOnClickListener(null);
        viewBtnItem3Price = null;
        viewImgItem1Graphic.setOnClickListener(null);
        viewImgItem1Graphic = null;
        viewImgItem2Graphic.setOnClickListener(null);
        viewImgItem2Graphic = null;
        viewImgItem3Graphic.setOnClickListener(null);
        viewImgItem3Graphic = null;
    }
}
