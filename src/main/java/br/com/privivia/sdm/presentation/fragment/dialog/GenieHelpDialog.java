/*
 * Runs the genie help dialog. The genie fades in and then sways without end, while a "choose a
 * wish" text and three wish images fade and pop in on staggered timers. Tapping a wish turns it
 * into a smoke animation as the other two fade out. One second later the result text and image for
 * the reward given to newInstance are set by its wish type and animated in, and only then does the
 * genie panel become clickable. Tapping the panel hands the reward to the RewardListener and calls
 * n2. The reward travels in the arguments bundle, while the listener lives only in a field.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.game.GameSession;
import br.com.privivia.sdm.presentation.AnimationEndListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import text.AsyncTextRunner;

public class GenieHelpDialog extends BaseDialogFragment implements View.OnClickListener {
    @BindView(R.id.txtviewGenieChooseWish)
    TextView mTxtViewGenieChooseWish;
    @BindView(R.id.imgGenieFull)
    ImageView mImgGenieFull;
    @BindView(R.id.imgGenieWish1)
    ImageView mImgGenieWish1;
    @BindView(R.id.imgGenieWish2)
    ImageView mImgGenieWish2;
    @BindView(R.id.imgGenieWish3)
    ImageView mImgGenieWish3;
    @BindView(R.id.txtviewWishResult)
    TextView mTxtViewWishResult;
    @BindView(R.id.imgWishResult)
    ImageView mImgWishResult;
    @BindView(R.id.panelGenie)
    ViewGroup mPanelGenie;

    /**
     * Set by newInstance or setRewardListener and never written to the arguments bundle;
     * giveGenieReward skips the notification while it is null.
     */
    private GenieHelpDialog.RewardListener rewardListener = null;
    /**
     * Filled in y0 from the arguments; showResult reads reward.wishType with no null check, so y0
     * must run before any wish is tapped.
     */
    private GameSession.GenieReward reward = null;

    private void hideWishResult()
    {
        mTxtViewWishResult.setVisibility(View.INVISIBLE);
        mImgWishResult.setVisibility(View.INVISIBLE);
    }
    /**
     * Used at setup and again in showResult, where the wishes give way to the result.
     */
    private void hideWishes()
    {
        mTxtViewGenieChooseWish.setVisibility(View.INVISIBLE);
        mImgGenieWish1.setVisibility(View.INVISIBLE);
        mImgGenieWish2.setVisibility(View.INVISIBLE);
        mImgGenieWish3.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs only as the callback handed to AsyncTextRunner in showResult, so the result image
     * becomes visible through that callback and nowhere else in this class.
     */
    private void animateWishResult(Animation animation)
    {
        mImgWishResult.setVisibility(View.VISIBLE);
        mImgWishResult.startAnimation(animation);
    }

    private void showResult()
    {
        // For GIVE_COINS, the value remoteConfig.n gives for "inapp_genie_coins_reward" is cast to
        // int, which drops any fraction, so 150.0 shows as 150.
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        switch (reward.wishType)
        {
            case LEVEL_JUMP:
                mTxtViewWishResult.setText(Y(R.string.gameplay_help_genie_wish_jump_level, reward.jumpLevels));
                mImgWishResult.setImageResource(R.drawable.ic_cat_jump);
                break;
            case CORRECT_ANSWER:
                mTxtViewWishResult.setText(X(R.string.gameplay_help_genie_wish_correct_answer));
                mImgWishResult.setImageResource(R.drawable.ic_bulb_brain);
                break;
            case GIVE_COINS:
                mTxtViewWishResult.setText(Y(R.string.gameplay_help_genie_wish_restore_help,
                        (int)remoteConfig.n("inapp_genie_coins_reward")));
                mImgWishResult.setImageResource(R.drawable.ic_helps_group);
                break;
            // Any other wish type leaves the text and image unchanged, but the reveal below still
            // runs.
            default:
                break;
        }
        hideWishes();

        // The fade-in's end listener adds a scale_up_small pop and only then makes mPanelGenie
        // clickable, so giveGenieReward cannot fire before the result is shown.
        Animation animationIn = AnimationUtils.loadAnimation(o(), R.anim.fade_in);
        animationIn.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animationResult = AnimationUtils.loadAnimation(o(), R.anim.scale_up_small);
                mImgWishResult.startAnimation(animationResult);

                mPanelGenie.setClickable(true);
            }
        });
        AsyncTextRunner.create(mTxtViewWishResult, false, () -> animateWishResult(animationIn)).execute();
    }

    @Override
    public void D0()
    {
        super.D0();
        //Cleanup
        try
        {
        // The catch absorbs any exception, for example a NullPointerException once the binding's
        // unbind has set mImgGenieFull to null.
        mImgGenieFull.setImageBitmap(null);
        }catch (Exception ignored){}
    }

    /**
     * GenieReward must be Serializable to go into the arguments under "arg_genie_reward", the key
     * y0 reads; the listener is set straight on the instance.
     */
    public static GenieHelpDialog newInstance(GameSession.GenieReward reward, RewardListener rewardListener)
    {
        GenieHelpDialog dialog = new GenieHelpDialog();
        Bundle args = new Bundle();
        args.putSerializable("arg_genie_reward", reward);
        dialog.H1(args);
        dialog.setRewardListener(rewardListener);
        return dialog;
    }

    @Override
    public Dialog b2(Bundle savedInstanceState)
    {
        Dialog dialog = l2(R.layout.dialog_help_genie, DialogSize.MATCH_PARENT);
        ButterKnife.bind(this, dialog);

        mImgGenieWish1.setOnClickListener(this);
        mImgGenieWish2.setOnClickListener(this);
        mImgGenieWish3.setOnClickListener(this);

        // Panel taps stay blocked until the result animation in showResult ends.
        mPanelGenie.setClickable(false);
        // setOnClickListener marks a view clickable, so this call must come after the three
        // listeners are set; the wishes open again only when the third wish pops in showWish3.
        setWishesClickable(false);

        hideWishes();
        hideWishResult();

        startIntroAnimation();
        f2(false);
        return dialog;
    }

    private void startIntroAnimation()
    {
        // Moves the genie up from its place by 10% of its own height over 2000 ms and back,
        // repeating forever; a 400 px tall image rises 40 px.
        final Animation swayAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.10f);
        swayAnimation.setDuration(2000);
        swayAnimation.setRepeatMode(Animation.REVERSE);
        swayAnimation.setRepeatCount(Animation.INFINITE);

        Animation genieAnimation = AnimationUtils.loadAnimation(o(), R.anim.fade_in);
        genieAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mImgGenieFull.startAnimation(swayAnimation);
                startWishReveal();
            }
        });
        // setAnimation attaches the fade-in instead of starting it at once, so it runs when the
        // view is drawn; its end listener then starts the sway and the wish reveal.
        mImgGenieFull.setAnimation(genieAnimation);
    }



    /**
     * Each view gets its own Animation objects because each showWish method sets its own listener
     * on the animation it receives, and a shared instance would keep only the last listener.
     */
    private void startWishReveal()
    {
        Animation genieChooseWishAnimation = AnimationUtils.loadAnimation(o(), R.anim.fade_in);
        Animation wish1Animation = AnimationUtils.loadAnimation(o(), R.anim.fade_in);
        Animation wish2Animation = AnimationUtils.loadAnimation(o(), R.anim.fade_in);
        Animation wish3Animation = AnimationUtils.loadAnimation(o(), R.anim.fade_in);

        Animation pop1Animation = AnimationUtils.loadAnimation(o(), R.anim.scale_up_small);
        Animation pop2Animation = AnimationUtils.loadAnimation(o(), R.anim.scale_up_small);
        Animation pop3Animation = AnimationUtils.loadAnimation(o(), R.anim.scale_up_small);

        mTxtViewGenieChooseWish.setVisibility(View.VISIBLE);
        mTxtViewGenieChooseWish.startAnimation(genieChooseWishAnimation);

        // All three timers fire after the same 1000 ms; the stagger comes from the extra delays
        // after the fade-ins end, 750 ms in showWish2 and 1500 ms in showWish3.
        mImgGenieWish1.postDelayed(() -> showWish1(wish1Animation, pop1Animation), 1000);
        mImgGenieWish2.postDelayed(() -> showWish2(wish2Animation, pop2Animation), 1000);
        mImgGenieWish3.postDelayed(() -> showWish3(wish3Animation, pop3Animation), 1000);
    }

    /**
     * Wish 1 becomes visible as its fade-in starts, while wishes 2 and 3 are made visible only in
     * their delayed pop step.
     */
    private void showWish1(Animation wishAnimation, final Animation popAnimation)
    {
        wishAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mImgGenieWish1.startAnimation(popAnimation);
            }
        });
        mImgGenieWish1.setVisibility(View.VISIBLE);
        mImgGenieWish1.startAnimation(wishAnimation);
    }

    private void showWish2(Animation wishAnimation, final Animation popAnimation)
    {
        wishAnimation.setAnimationListener(new AnimationEndListener() {
            private void showAndAnimate(Animation popAnimation) {
                mImgGenieWish2.setVisibility(View.VISIBLE);
                mImgGenieWish2.startAnimation(popAnimation);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mImgGenieWish2.postDelayed(() -> showAndAnimate(popAnimation), 750);
            }
        });
        mImgGenieWish2.startAnimation(wishAnimation);
    }

    private void showWish3(Animation wishAnimation, final Animation popAnimation)
    {
        wishAnimation.setAnimationListener(new AnimationEndListener() {
            private void showAndAnimate(Animation popAnimation) {
                mImgGenieWish3.setVisibility(View.VISIBLE);
                mImgGenieWish3.startAnimation(popAnimation);
                // Clicks open only here, with the last wish, so no wish can be chosen before all
                // three have appeared.
                setWishesClickable(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImgGenieWish3.postDelayed(() -> showAndAnimate(popAnimation), 1500);
            }
        });
        mImgGenieWish3.startAnimation(wishAnimation);
    }

    private void setWishesClickable(boolean clickable)
    {
        mImgGenieWish1.setClickable(clickable);
        mImgGenieWish2.setClickable(clickable);
        mImgGenieWish3.setClickable(clickable);
    }

    public void setRewardListener(GenieHelpDialog.RewardListener rewardListener)
    {
        this.rewardListener = rewardListener;
    }

    public interface RewardListener
    {
        void onReward(GameSession.GenieReward reward);
    }

    @OnClick
    void giveGenieReward()
    {
        // Reached through the binding's click listener on mPanelGenie; the listener is notified
        // before n2 is called.
        if (rewardListener != null) rewardListener.onReward(reward);
        n2();
    }

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);
        reward = (GameSession.GenieReward) y1().getSerializable("arg_genie_reward");
    }

    @Override
    public void onClick(View v) {
        // The cast holds because b2 sets this listener only on the three wish images.
        ImageView imgGenie = (ImageView) v;

        // Disabling all three keeps a second tap from starting another smoke and result sequence.
        mImgGenieWish1.setEnabled(false);
        mImgGenieWish2.setEnabled(false);
        mImgGenieWish3.setEnabled(false);

        Animation chooseOutAnimation = AnimationUtils.loadAnimation(o(), R.anim.fade_out);
        mTxtViewGenieChooseWish.startAnimation(chooseOutAnimation);

        // Views are matched by id, so the tapped wish is skipped and only the other two fade out;
        // each one's running pop is cleared first so the fade replaces it.
        if (mImgGenieWish1.getId() != imgGenie.getId())
        {
            Animation fadeAnimationWish1 = AnimationUtils.loadAnimation(o(), R.anim.fade_out);
            mImgGenieWish1.clearAnimation();
            mImgGenieWish1.startAnimation(fadeAnimationWish1);
        }
        if (mImgGenieWish2.getId() != imgGenie.getId())
        {
            Animation fadeAnimationWish2 = AnimationUtils.loadAnimation(o(), R.anim.fade_out);
            mImgGenieWish2.clearAnimation();
            mImgGenieWish2.startAnimation(fadeAnimationWish2);
        }
        if (mImgGenieWish3.getId() != imgGenie.getId())
        {
            Animation fadeAnimationWish3 = AnimationUtils.loadAnimation(o(), R.anim.fade_out);
            mImgGenieWish3.clearAnimation();
            mImgGenieWish3.startAnimation(fadeAnimationWish3);
        }

        imgGenie.clearAnimation();
        imgGenie.setVisibility(View.VISIBLE);
        // The old image is cleared before smoke_animation is set; the cast below needs that
        // drawable to be an AnimationDrawable, and start() plays its frames.
        imgGenie.setImageDrawable(null);
        imgGenie.setImageResource(R.drawable.smoke_animation);
        AnimationDrawable smokeAnimation = (AnimationDrawable)imgGenie.getDrawable();
        smokeAnimation.start();

        // showResult runs 1000 ms later, whether or not the smoke frames have finished.
        imgGenie.postDelayed(() -> showResult(), 1000);
    }
}
