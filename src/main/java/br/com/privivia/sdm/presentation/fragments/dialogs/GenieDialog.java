/*
 * Runs a three-wish genie pop-up as a chain of animations. onCreateDialog wires the views and
 * fades the genie in. GenieFloatListener then starts the float and calls showWishes, and the
 * ShowWish task and listener classes reveal the wishes in turn before enableWishClicks. Tapping a
 * wish fades the others, plays smoke on it and, a second later, calls showWishResult, which draws
 * the bonus and types its text. WishResultListener then makes the genie panel clickable, and
 * GenieClickListener reports reward and dismisses; the helper classes read these package-visible
 * fields directly.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.game.Powerup;
import br.com.privivia.sdm.presentation.dialogs.OnRoundListener;
import br.com.privivia.sdm.presentation.util.ViewUtils;

public class GenieDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Tap target that ends the dialog; it stays non-clickable until the result image has animated
     * in.
     */
    ViewGroup geniePanel = null;
    private ViewGroup wishesPanel = null;
    private ViewGroup prizesPanel = null;
    ImageView genieImage = null;
    private TextView chooseWishText = null;
    ImageView wishImage1 = null;
    ImageView wishImage2 = null;
    ImageView wishImage3 = null;
    private TextView wishResultText = null;
    ImageView wishResultImage = null;

    /**
     * Starts as the value given to newInstance and is replaced by the drawn bonus in
     * showWishResult. GenieClickListener reports this value, and it is kept across recreation
     * under genie_reward.
     */
    Powerup reward = null;
    /**
     * Not saved in the bundle, so after the fragment is recreated it stays null until setCallback
     * is called again, and a tap then only dismisses.
     */
    OnRoundListener callback = null;

    /**
     * Sets fields directly rather than through fragment arguments, so they live only in this
     * instance; only reward is later persisted, by onSaveInstanceState.
     */
    public static GenieDialog newInstance(final Powerup reward, OnRoundListener callback) {
        final GenieDialog genie = new GenieDialog();
        genie.reward = reward;
        genie.setCallback(callback);

        return genie;
    }

    /**
     * The float is built here but started by GenieFloatListener only once the fade-in ends. It
     * moves the image up by a tenth of its own height and back, so a 400 px tall genie rises 40 px
     * over 2 s, falls over 2 s, and repeats without end.
     */
    private void animateGenieFloat() {
        final Animation floatAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
        floatAnimation.setDuration(2000L);
        floatAnimation.setRepeatMode(Animation.REVERSE);
        floatAnimation.setRepeatCount(Animation.INFINITE);
        final Animation genieShowAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        genieShowAnimation.setAnimationListener(new GenieFloatListener(this, floatAnimation));
        // Attached with setAnimation rather than started, so the fade-in runs when the view is
        // drawn once the dialog is on screen.
        genieImage.setAnimation(genieShowAnimation);
    }

    /**
     * Each task gets its own fade and scale instances because each sets its own listener on its
     * fade, and a shared instance would keep only the last listener set.
     */
    final void showWishes() {
        final Animation chooseTextAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        final Animation wish1Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        final Animation wish2Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        final Animation wish3Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        final Animation wish1ScaleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_up_small);
        final Animation wish2ScaleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_up_small);
        final Animation wish3ScaleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_up_small);

        chooseWishText.setVisibility(View.VISIBLE);
        chooseWishText.startAnimation(chooseTextAnim);

        // All three fades start together after one second; the stagger comes later, from the 0,
        // 750 and 1500 ms waits their listeners add before each scale-up.
        wishImage1.postDelayed(new ShowWish1Task(this, wish1Anim, wish1ScaleAnim), 1000L);
        wishImage2.postDelayed(new ShowWish2Task(this, wish2Anim, wish2ScaleAnim), 1000L);
        wishImage3.postDelayed(new ShowWish3Task(this, wish3Anim, wish3ScaleAnim), 1000L);
    }

    /**
     * Called only from ShowWish3DelayedTask after the third wish appears, so no wish can be picked
     * before all three are shown.
     */
    final void enableWishClicks() {
        wishImage1.setOnClickListener(this);
        wishImage2.setOnClickListener(this);
        wishImage3.setOnClickListener(this);
    }

    final void showWishResult() {
        // Overwrites any reward supplied by newInstance or restored state, and the tapped wish
        // does not affect which bonus is drawn.
        reward = GameController.getInstance(getActivity()).drawBonus();

        switch (reward.type) {
            case LEVEL_JUMP:
                // The jump count fills the string's placeholder, so a reward.value of 3 is shown
                // as 3.
                wishResultText.setText(getString(R.string.gameplay_help_genie_wish_jump_level,
                        Integer.valueOf(reward.value)));
                wishResultImage.setImageResource(R.drawable.ic_cat_jump);
                break;
            case CORRECT_ANSWER:
                wishResultText.setText(getString(R.string.gameplay_help_genie_wish_correct_answer));
                wishResultImage.setImageResource(R.drawable.ic_bulb_brain);
                break;
            case HELP_RESTORE:
                wishResultText.setText(getString(R.string.gameplay_help_genie_wish_restore_help));
                wishResultImage.setImageResource(R.drawable.ic_helps_group);
                break;
            // Any other type leaves the text and image as the layout set them.
            default:
                break;
        }

        wishesPanel.setVisibility(View.GONE);
        prizesPanel.setVisibility(View.VISIBLE);

        final Animation textShowAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        textShowAnimation.setAnimationListener(new WishResultListener(this));
        // ShowWishResultImageTask is handed to the typewriter task; when run, it shows the result
        // image with textShowAnimation, whose end in WishResultListener scales the image and
        // unlocks the genie panel.
        ViewUtils.createTypewriterTask(wishResultText, false,
                new ShowWishResultImageTask(this, textShowAnimation)).execute(new Void[0]);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_help_genie);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        // Set layout size to match parent width.
        android.view.ViewGroup.LayoutParams layout = dialog.getWindow().getAttributes();
        layout.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        layout.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        // getAttributes returns WindowManager.LayoutParams, so the cast back holds; the new width
        // and height take effect only once they are set again here.
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) layout);

        geniePanel = (ViewGroup) dialog.findViewById(R.id.panelGenie);
        wishesPanel = (ViewGroup) dialog.findViewById(R.id.panelWishesGroup);
        prizesPanel = (ViewGroup) dialog.findViewById(R.id.panelPrizesGroup);
        genieImage = (ImageView) dialog.findViewById(R.id.imgGenieFull);
        chooseWishText = (TextView) dialog.findViewById(R.id.txtviewGenieChooseWish);
        wishImage1 = (ImageView) dialog.findViewById(R.id.imgGenieWish1);
        wishImage2 = (ImageView) dialog.findViewById(R.id.imgGenieWish2);
        wishImage3 = (ImageView) dialog.findViewById(R.id.imgGenieWish3);
        wishResultText = (TextView) dialog.findViewById(R.id.txtviewWishResult);
        wishResultImage = (ImageView) dialog.findViewById(R.id.imgWishResult);

        // Must come before setClickable(false), because setOnClickListener itself makes the view
        // clickable; the panel then stays inert until WishResultListener enables it.
        final GenieClickListener clickedGenie = new GenieClickListener(this, dialog);
        geniePanel.setOnClickListener(clickedGenie);
        geniePanel.setClickable(false);

        // Starts the whole chain; every later step is driven by animation listeners and posted
        // tasks.
        animateGenieFloat();

        ViewUtils.applyVitaminFont(getActivity(), new TextView[]{chooseWishText});
        ViewUtils.applyComicFont(getActivity(), new TextView[]{wishResultText});

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setCallback(OnRoundListener listener) {
        callback = listener;
    }

    /**
     * Handles taps on the three wish images only, since only enableWishClicks registers this
     * listener; the ImageView cast below relies on that.
     */
    @Override
    public void onClick(android.view.View v) {
        // Disabled first, so a second tap during the smoke cannot start another pick.
        wishImage1.setEnabled(false);
        wishImage2.setEnabled(false);
        wishImage3.setEnabled(false);

        final Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        chooseWishText.startAnimation(fadeOutAnimation);

        // Views are matched by id, so each wish image needs a distinct id for exactly the tapped
        // one to be spared the fade-out.
        if (wishImage1.getId() != v.getId())
        {
            final Animation fadeWish1Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            wishImage1.clearAnimation();
            wishImage1.startAnimation(fadeWish1Animation);
        }

        if (wishImage2.getId() != v.getId())
        {
            final Animation fadeWish2Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            wishImage2.clearAnimation();
            wishImage2.startAnimation(fadeWish2Animation);
        }

        if (wishImage3.getId() != v.getId())
        {
            final Animation fadeWish3Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            wishImage3.clearAnimation();
            wishImage3.startAnimation(fadeWish3Animation);
        }

        // The tapped wish drops its animation and image and plays smoke frames instead. The cast
        // needs smoke_animation to give an AnimationDrawable background.
        v.clearAnimation();
        v.setVisibility(View.VISIBLE);
        ((ImageView) v).setImageDrawable(null);
        ((ImageView) v).setBackgroundResource(R.drawable.smoke_animation);
        ((AnimationDrawable) ((ImageView) v).getBackground()).start();

        // One second of smoke before the result panel replaces the wishes.
        v.postDelayed(new ShowWishesTask(this), 1000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the drawn reward so a recreated dialog can still report it.
        if (savedInstanceState != null)
            reward = (Powerup) savedInstanceState.getSerializable("genie_reward");

        setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        genieImage.setImageBitmap(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when no reward exists, so a later restore reads null for the missing key.
        if (reward != null)
            outState.putSerializable("genie_reward", reward);
    }
}
