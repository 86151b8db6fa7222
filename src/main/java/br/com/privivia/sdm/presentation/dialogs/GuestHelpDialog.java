/*
 * Runs the guest help as a dialog. Three distinct, randomly chosen guest pictures are animated one
 * after another, and as each finishes, its thinking icon becomes an idea and its answer appears.
 * answers holds one AnswerOption index per guest and is saved under "state_answers" so recreation
 * keeps it. onCreateDialog finds the views, loads the pictures and attaches the first animation;
 * the three guest listeners then start each next step and enable the pictures at the end. The
 * views and answers are package-private so those listeners can reach them.
 */
package br.com.privivia.sdm.presentation.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.presentation.util.ViewUtils;

import java.util.ArrayList;
import java.util.Random;

public class GuestHelpDialog extends DialogFragment {

    /**
     * Indexes 0, 1 and 2 are read by the first, second and third guest listener; when this is
     * null, no answer text is set but the animations still run.
     */
    int[] answers = null;

    // Guests

    ImageView guestImage1 = null;
    ImageView guestImage2 = null;
    ImageView guestImage3 = null;

    ImageView thinkingImage1 = null;
    ImageView thinkingImage2 = null;
    ImageView thinkingImage3 = null;

    TextView guestName1 = null;
    TextView guestName2 = null;
    TextView guestName3 = null;

    private Random random = new Random();
    /**
     * Holds the guest numbers already drawn by this instance, which pickUniqueGuest checks to keep
     * the three pictures different.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    public static GuestHelpDialog newInstance(int[] answers) {
        GuestHelpDialog frag = new GuestHelpDialog();
        frag.answers = answers;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            answers = savedInstanceState.getIntArray("state_answers");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_help_guests);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        // Adjusts the window width
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wmlp);

        guestImage1 = (ImageView) dialog.findViewById(R.id.imgGuest1);
        guestImage2 = (ImageView) dialog.findViewById(R.id.imgGuest2);
        guestImage3 = (ImageView) dialog.findViewById(R.id.imgGuest3);

        View.OnClickListener onClickListener = new GuestDismissListener(this, dialog);
        guestImage1.setOnClickListener(onClickListener);
        guestImage2.setOnClickListener(onClickListener);
        guestImage3.setOnClickListener(onClickListener);

        // The pictures stay disabled so their dismiss listener cannot fire until
        // Guest3AnimationListener enables them after the last answer.
        guestImage1.setEnabled(false);
        guestImage2.setEnabled(false);
        guestImage3.setEnabled(false);

        thinkingImage1 = (ImageView) dialog.findViewById(R.id.imgGuest1Thinking);
        thinkingImage2 = (ImageView) dialog.findViewById(R.id.imgGuest2Thinking);
        thinkingImage3 = (ImageView) dialog.findViewById(R.id.imgGuest3Thinking);

        guestName1 = (TextView) dialog.findViewById(R.id.txtviewGuest1);
        guestName2 = (TextView) dialog.findViewById(R.id.txtviewGuest2);
        guestName3 = (TextView) dialog.findViewById(R.id.txtviewGuest3);

        // The listeners fired later write into the thinking and name views, so every lookup above
        // must finish before the animations are attached.
        loadGuestImages();
        startAnimations();

        ViewUtils.applyVitaminFont(getActivity(), new TextView[]{guestName1, guestName2,
                guestName3});

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the picture references when the fragment is destroyed; this assumes onCreateDialog
        // has set these fields, since they start as null.
        guestImage1.setImageBitmap(null);
        guestImage2.setImageBitmap(null);
        guestImage3.setImageBitmap(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("state_answers", answers);
    }

    /**
     * Each listener receives the animation that follows it, giving the order guest 1, guest 2,
     * guest 3. Only seq1 is attached here, to guestImage1; the others are started from the
     * listeners' onAnimationEnd.
     */
    private void startAnimations() {
        Animation seq1 = createSequenceAnimation();
        Animation seq2 = createBounceAnimation();
        Animation seq3 = createShakeAnimation();

        seq1.setAnimationListener(new Guest1AnimationListener(this, seq2));
        seq2.setAnimationListener(new Guest2AnimationListener(this, seq3));
        seq3.setAnimationListener(new Guest3AnimationListener(this));

        guestImage1.setAnimation(seq1);
    }

    /**
     * A sway in one AnimationSet: three 400 ms horizontal moves start at 0, 400 and 800 ms and
     * shift by +0.1, -0.2 and +0.1 of the view's width, so the set lasts 1200 ms.
     */
    private Animation createSequenceAnimation() {
        AnimationSet as = new AnimationSet(true);

        TranslateAnimation t1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        TranslateAnimation t2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        TranslateAnimation t3 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

        t1.setDuration(400);

        t2.setStartOffset(400);
        t2.setDuration(400);

        t3.setStartOffset(800);
        t3.setDuration(400);

        as.addAnimation(t1);
        as.addAnimation(t2);
        as.addAnimation(t3);

        return as;
    }

    /**
     * A vertical hop of 0.1 of the view's height. With a repeat count of 3 in REVERSE mode it
     * plays four times (up, down, up, down), taking 1600 ms and ending where it began.
     */
    private Animation createBounceAnimation() {
        TranslateAnimation t = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.1f);

        t.setDuration(400);
        t.setRepeatMode(Animation.REVERSE);
        t.setRepeatCount(3);
        return t;
    }

    /**
     * Same timing as the bounce, but along x by -0.1 of the width, giving a four-pass, 1600 ms
     * shake.
     */
    private Animation createShakeAnimation() {
        TranslateAnimation t = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

        t.setDuration(400);
        t.setRepeatMode(Animation.REVERSE);
        t.setRepeatCount(3);
        return t;
    }

    @SuppressLint("NewApi")
    private void loadGuestImages() {
        // Picks three unique guests
        int id = pickUniqueGuest();
        // Zero padding builds names like "ic_guest_07" for id 7. getIdentifier returns 0 when no
        // such drawable exists, and the check then leaves the layout's picture in place.
        String str = String.format("%02d", id);
        String resourceName = "ic_guest_" + str;

        int resId = getResources().getIdentifier(resourceName, "drawable",
                getActivity().getPackageName());

        if (resId > 0) {
            guestImage1.setImageResource(resId);
        }

        id = pickUniqueGuest();
        str = String.format("%02d", id);
        resourceName = "ic_guest_" + str;
        resId = getResources().getIdentifier(resourceName, "drawable",
                getActivity().getPackageName());

        if (resId > 0) {
            guestImage2.setImageResource(resId);
        }

        id = pickUniqueGuest();
        str = String.format("%02d", id);
        resourceName = "ic_guest_" + str;
        resId = getResources().getIdentifier(resourceName, "drawable",
                getActivity().getPackageName());

        if (resId > 0) {
            // The third guest is mirrored: preScale(-1, 1) flips it horizontally into a new
            // bitmap, and the decoded original is recycled once the copy exists. If decoding
            // returns null, ic_guest_01 is shown unflipped.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.preScale(-1, 1);
                Bitmap bitmapFlipped = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                guestImage3.setImageBitmap(bitmapFlipped);
                bitmap.recycle();
            } else {
                guestImage3.setImageResource(R.drawable.ic_guest_01);
            }
        }
    }

    private int pickUniqueGuest() {
        // nextInt(28) + 1 yields 1 to 28. The draw repeats until it gets an id not in selectedIds;
        // ids are never removed, so one instance can hand out at most 28 distinct values.
        int id = random.nextInt(28) + 1;
        while (selectedIds.contains(id)) {
            id = random.nextInt(28) + 1;
        }
        selectedIds.add(id);
        return id;
    }
}
