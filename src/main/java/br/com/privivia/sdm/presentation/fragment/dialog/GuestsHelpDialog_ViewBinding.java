/*
 * Connects a GuestsHelpDialog to views inside a source view. Three guest images are assigned to
 * the dialog's fields, and each gets a click listener that calls onGuestDismissed. Three thinking
 * images and three text views are also assigned to fields, with no listener. The constructor does
 * all the wiring at once. unbind reverses it by nulling the dialog's fields and removing the
 * listeners from the three saved views, and it can run only once per instance.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.Unbinder;

import f2.b_2;
import f2.c_2;

public class GuestsHelpDialog_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind. Its null value is the flag that makes a
     * repeated unbind throw.
     */
    private GuestsHelpDialog target;

    /**
     * Kept so unbind can detach this view's click listener after the dialog's own field for it has
     * been nulled.
     */
    private View viewImgGuest1;
    private View viewImgGuest2;
    private View viewImgGuest3;

    public GuestsHelpDialog_ViewBinding(final GuestsHelpDialog target, View source) {
        this.target = target;

        View view;
        // One view object serves three uses: the typed field, the saved reference and the
        // listener. The description string names both the field and the handler for that reason.
        view = c_2.b(source, R.id.imgGuest1, "field 'mImgGuest1' and method 'onGuestDismissed'");
        target.mImgGuest1 = c_2.a(view, R.id.imgGuest1, "field 'mImgGuest1'", ImageView.class);
        viewImgGuest1 = view;
        // All three guest images route clicks to the same onGuestDismissed, so tapping any of them
        // has the same effect.
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View it) {
                target.onGuestDismissed();
            }
        });
        view = c_2.b(source, R.id.imgGuest2, "field 'mImgGuest2' and method 'onGuestDismissed'");
        target.mImgGuest2 = c_2.a(view, R.id.imgGuest2, "field 'mImgGuest2'", ImageView.class);
        viewImgGuest2 = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View it) {
                target.onGuestDismissed();
            }
        });
        view = c_2.b(source, R.id.imgGuest3, "field 'mImgGuest3' and method 'onGuestDismissed'");
        target.mImgGuest3 = c_2.a(view, R.id.imgGuest3, "field 'mImgGuest3'", ImageView.class);
        viewImgGuest3 = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View it) {
                target.onGuestDismissed();
            }
        });
        target.mImgGuest1Thinking = c_2.c(source, R.id.imgGuest1Thinking, "field 'mImgGuest1Thinking'", ImageView.class);
        target.mImgGuest2Thinking = c_2.c(source, R.id.imgGuest2Thinking, "field 'mImgGuest2Thinking'", ImageView.class);
        target.mImgGuest3Thinking = c_2.c(source, R.id.imgGuest3Thinking, "field 'mImgGuest3Thinking'", ImageView.class);
        target.mTxtViewGuest1 = c_2.c(source, R.id.txtviewGuest1, "field 'mTxtViewGuest1'", TextView.class);
        target.mTxtViewGuest2 = c_2.c(source, R.id.txtviewGuest2, "field 'mTxtViewGuest2'", TextView.class);
        target.mTxtViewGuest3 = c_2.c(source, R.id.txtviewGuest3, "field 'mTxtViewGuest3'", TextView.class);
    }

    @Override
    public void unbind() {
        GuestsHelpDialog target = this.target;
        // target is nulled on the next line, so a second unbind call finds null here and throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgGuest1 = null;
        target.mImgGuest2 = null;
        target.mImgGuest3 = null;
        target.mImgGuest1Thinking = null;
        target.mImgGuest2Thinking = null;
        target.mImgGuest3Thinking = null;
        target.mTxtViewGuest1 = null;
        target.mTxtViewGuest2 = null;
        target.mTxtViewGuest3 = null;

        // Listeners are removed through the saved views, not through the dialog's fields, because
        // those fields were just set to null.
        viewImgGuest1.setOnClickListener(null);
        viewImgGuest1 = null;
        viewImgGuest2.setOnClickListener(null);
        viewImgGuest2 = null;
        viewImgGuest3.setOnClickListener(null);
        viewImgGuest3 = null;
    }
}
