/*
 * Runs the guests help dialog. Three distinct guest portraits, ic_guest_01 to ic_guest_31, are
 * picked at random, or taken back from saved state, and then animated one after another. Each
 * guest plays a YoYo technique: its start shows a blinking thinking icon, and its end swaps that
 * icon for a pulsing idea, shows that guest's answer from the arguments array and starts the next
 * guest. After the third guest the images are enabled and f2(true) is called. The chosen drawable
 * IDs sit in the image tags so U0 can save them.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import guests.GuestAnswers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class GuestsHelpDialog extends BaseDialogFragment
{
    @BindView(R.id.imgGuest1)
    ImageView mImgGuest1;
    @BindView(R.id.imgGuest2)
    ImageView mImgGuest2;
    @BindView(R.id.imgGuest3)
    ImageView mImgGuest3;
    @BindView(R.id.txtviewGuest1)
    TextView mTxtViewGuest1;
    @BindView(R.id.txtviewGuest2)
    TextView mTxtViewGuest2;
    @BindView(R.id.txtviewGuest3)
    TextView mTxtViewGuest3;
    @BindView(R.id.imgGuest1Thinking)
    ImageView mImgGuest1Thinking;
    @BindView(R.id.imgGuest2Thinking)
    ImageView mImgGuest2Thinking;
    @BindView(R.id.imgGuest3Thinking)
    ImageView mImgGuest3Thinking;

    private Random random = new Random();
    /**
     * Guest numbers already drawn by this instance; pickGuestIndex checks it so the three guests
     * differ.
     */
    private ArrayList<Integer> usedIndex = new ArrayList<>();
    /**
     * Positions in GuestAnswers.GuestAnswer.values(), one per guest in order; the reveal steps
     * read entries 0 to 2.
     */
    private int[] answers = null;
    /**
     * Endless pulses started in the reveal steps; each stays null until its guest is reached,
     * hence the null checks in D0.
     */
    private YoYo.YoYoString mGuest1Pulse;
    private YoYo.YoYoString mGuest2Pulse;
    private YoYo.YoYoString mGuest3Pulse;

    @Override
    public void D0()
    {
        super.D0();
        //Cleanup
        if (mGuest1Pulse != null) mGuest1Pulse.stop();
        if (mGuest2Pulse != null) mGuest2Pulse.stop();
        if (mGuest3Pulse != null) mGuest3Pulse.stop();
        try
        {
        // The catch absorbs any exception, for example when a view field is already null.
        mImgGuest1.setImageBitmap(null);
        mImgGuest2.setImageBitmap(null);
        mImgGuest3.setImageBitmap(null);
        }catch (Exception ignored){}
    }

    @Override
    public void U0(Bundle outState)
    {
        super.U0(outState);
        // The IDs are saved in guest order, because restoreGuests reads positions 0 to 2 back in
        // that order.
        outState.putIntArray("state_guests", new int[]{(int)mImgGuest1.getTag(), (int)mImgGuest2.getTag(), (int)mImgGuest3.getTag()});
    }

    /**
     * Draws from 1 to 31 and redraws while the number is already in usedIndex; if 7 comes up a
     * second time it is drawn again. After 31 calls no unused number is left, so an instance can
     * make at most 31 calls.
     */
    private int pickGuestIndex()
    {
        //Guests: "ic_guest_01" to "ic_guest_31"
        int index = random.nextInt(31) + 1;

        while (usedIndex.contains(index)) index = random.nextInt(31) + 1;
        usedIndex.add(index);
        return index;
    }

    private void restoreGuests(Bundle savedInstanceState)
    {
        // With no saved array, the images keep what the layout gives them.
        int[] guests = savedInstanceState.getIntArray("state_guests");
        if (guests != null)
        {
            mImgGuest1.setImageResource(guests[0]);
            mImgGuest1.setTag(guests[0]);
            mImgGuest2.setImageResource(guests[1]);
            mImgGuest2.setTag(guests[1]);
            mImgGuest3.setImageResource(guests[2]);
            mImgGuest3.setTag(guests[2]);
        }
    }

    private void setupGuests()
    {
        Resources res = R();
        String packageName = z1().getPackageName();

        // Pads to two digits, so 7 becomes "07" and the name ic_guest_07; Locale.US keeps the
        // digits ASCII whatever the device locale.
        String guest = String.format(Locale.US,"%02d", pickGuestIndex());
        int guestDrawableId = res.getIdentifier("ic_guest_" + guest, "drawable", packageName);
        // getIdentifier returns 0 when no such drawable exists; then this guest keeps its layout
        // image and gets no tag.
        if (guestDrawableId > 0)
        {
            mImgGuest1.setImageResource(guestDrawableId);
            mImgGuest1.setTag(guestDrawableId);
        }

        guest = String.format(Locale.US,"%02d", pickGuestIndex());
        guestDrawableId = res.getIdentifier("ic_guest_" + guest, "drawable", packageName);
        if (guestDrawableId > 0)
        {
            mImgGuest2.setImageResource(guestDrawableId);
            mImgGuest2.setTag(guestDrawableId);
        }

        guest = String.format(Locale.US,"%02d", pickGuestIndex());
        guestDrawableId = res.getIdentifier("ic_guest_" + guest, "drawable", packageName);
        if (guestDrawableId > 0)
        {
            mImgGuest3.setImageResource(guestDrawableId);
            mImgGuest3.setTag(guestDrawableId);
        }
    }

    @Override
    public Dialog b2(Bundle savedInstanceState)
    {
        Dialog dialog = l2(R.layout.dialog_help_guests, DialogSize.MATCH_PARENT);
        ButterKnife.bind(this, dialog);

        // The guest images stay disabled for the whole sequence; revealGuest3Answer enables them.
        mImgGuest1.setEnabled(false);
        mImgGuest2.setEnabled(false);
        mImgGuest3.setEnabled(false);

        // Guests are picked fresh only when there is no saved state; otherwise the saved IDs bring
        // back the same guests. The sequence below replays in both cases.
        if (savedInstanceState == null)
        {
            setupGuests();
        }
        else
        {
            restoreGuests(savedInstanceState);
        }

        startSequence();
        f2(false);
        return dialog;
    }

    private void startSequence()
    {
        // The composers are built from the last guest back to the first because each onEnd needs
        // the next guest's composer. Each technique runs 1400 ms with repeat(1), and each onEnd
        // passes its reveal step to o2.
        YoYo.AnimationComposer guest3AnimationComposer = YoYo.with(Techniques.Swing)
            .duration(1400)
            .repeat(1)
            .interpolate(new LinearInterpolator())
                .onStart(animator -> showGuest3Thinking(animator))
            .onEnd(animator -> {
                o2(() -> revealGuest3Answer());
            });

        YoYo.AnimationComposer guest2animationComposer = YoYo.with(Techniques.Bounce)
                .duration(1400)
                .repeat(1)
                .interpolate(new AccelerateDecelerateInterpolator())
                .onStart(animator ->  showGuest2Thinking(animator))
                .onEnd(animator ->  {
                    o2(() -> revealGuest2Answer(guest3AnimationComposer));
                });

        YoYo.AnimationComposer guest1AnimationComposer = YoYo.with(Techniques.Shake)
                .duration(1400)
                .repeat(1)
                .interpolate(new LinearInterpolator())
                .onStart(animator -> showGuest1Thinking(animator))
                .onEnd(animator -> {
                    o2(() -> revealGuest1Answer(guest2animationComposer));
                });

        // Guest 1's technique starts 500 ms after this call, passed through o2.
        mImgGuest1.postDelayed(() -> scheduleGuest1Animation(guest1AnimationComposer), 500);
    }


    private void scheduleGuest1Animation(YoYo.AnimationComposer guest1AnimationComposer)
    {
        o2(() -> playOnGuest1(guest1AnimationComposer));
    }

    private void playOnGuest1(YoYo.AnimationComposer guest1AnimationComposer)
    {
        guest1AnimationComposer.playOn(mImgGuest1);
    }

    private void revealGuest1Answer(YoYo.AnimationComposer guest2AnimationComposer)
    {
        mImgGuest1Thinking.setImageResource(R.drawable.ic_idea);
        mImgGuest1Thinking.clearAnimation();
        // clearAnimation stops the slow blink from showGuest1Thinking before the endless Pulse
        // starts; the pulse is kept so D0 can stop it.
        mGuest1Pulse = YoYo.with(Techniques.Pulse).repeat(-1).playOn(mImgGuest1Thinking);

        // answers[0] picks a GuestAnswer constant by position, and its enum name fills the answer
        // text; 1 gives the second constant, and a value outside values() throws.
        String label = GuestAnswers.GuestAnswer.values()[answers[0]].name();
        mTxtViewGuest1.setVisibility(View.VISIBLE);
        mTxtViewGuest1.setText(Y(R.string.gameplay_help_guests_answer, label));

        // Starts guest 2, the next link in the chain.
        guest2AnimationComposer.playOn(mImgGuest2);
    }

    private void revealGuest2Answer(YoYo.AnimationComposer guest3AnimationComposer)
    {
        mImgGuest2Thinking.setImageResource(R.drawable.ic_idea);
        mImgGuest2Thinking.clearAnimation();
        mGuest2Pulse = YoYo.with(Techniques.Pulse).repeat(-1).playOn(mImgGuest2Thinking);

        String label = GuestAnswers.GuestAnswer.values()[answers[1]].name();
        mTxtViewGuest2.setVisibility(View.VISIBLE);
        mTxtViewGuest2.setText(Y(R.string.gameplay_help_guests_answer, label));

        guest3AnimationComposer.playOn(mImgGuest3);
    }

    private void revealGuest3Answer()
    {
        mImgGuest3Thinking.setImageResource(R.drawable.ic_idea);
        mImgGuest3Thinking.clearAnimation();
        mGuest3Pulse = YoYo.with(Techniques.Pulse).repeat(-1).playOn(mImgGuest3Thinking);

        String label = GuestAnswers.GuestAnswer.values()[answers[2]].name();
        mTxtViewGuest3.setVisibility(View.VISIBLE);
        mTxtViewGuest3.setText(Y(R.string.gameplay_help_guests_answer, label));

        // Only the last reveal enables the guests and calls f2(true), after b2 called f2(false).
        mImgGuest1.setEnabled(true);
        mImgGuest2.setEnabled(true);
        mImgGuest3.setEnabled(true);

        f2(true);
    }

    /**
     * Shows the thinking icon blinking while guest 1's technique plays; revealGuest1Answer later
     * swaps it for the idea icon.
     */
    private void showGuest1Thinking(Animator animator)
    {
        mImgGuest1Thinking.setVisibility(View.VISIBLE);
        mImgGuest1Thinking.startAnimation(AnimationUtils.loadAnimation(o(), R.anim.blink_animation_slow));
    }
    private void showGuest2Thinking(Animator animator)
    {
        mImgGuest2Thinking.setVisibility(View.VISIBLE);
        mImgGuest2Thinking.startAnimation(AnimationUtils.loadAnimation(o(), R.anim.blink_animation_slow));
    }
    private void showGuest3Thinking(Animator animator)
    {
        mImgGuest3Thinking.setVisibility(View.VISIBLE);
        mImgGuest3Thinking.startAnimation(AnimationUtils.loadAnimation(o(), R.anim.blink_animation_slow));
    }

    /**
     * answers must hold at least three valid GuestAnswer positions; they are stored under
     * "arg_answers", the key y0 reads.
     */
    public static GuestsHelpDialog newInstance(int[] answers)
    {
        GuestsHelpDialog dialog = new GuestsHelpDialog();
        Bundle args = new Bundle();
        args.putIntArray("arg_answers", answers);
        dialog.H1(args);
        return dialog;
    }

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);
        answers = y1().getIntArray("arg_answers");
    }

    @OnClick
    void onGuestDismissed()
    {
        n2();
    }
}
