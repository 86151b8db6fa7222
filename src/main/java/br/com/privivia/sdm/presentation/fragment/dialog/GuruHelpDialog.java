/*
 * Plays a scripted exchange: a topic guru introduces itself, the player asks for help, the guru
 * answers about one guest, and the player says thanks. newInstance stores an int pair in the
 * fragment arguments, and y0 reads it back into the answers field. b2 inflates the layout, binds
 * views and fills names, avatars and texts from resource arrays indexed by the current game's
 * topic. It then starts a chain of four swaying slide animations. Each animation reveals its group
 * and runs a typing task for its text, and its end triggers the next group after one second. The
 * talk panel accepts taps only after the last step.
 */
package br.com.privivia.sdm.presentation.fragment.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.game.GameSession;
import br.com.privivia.sdm.presentation.AnimationEndListener;

import u0.PrefsHelper;
import v1.GuestAnswers;
import x1.AsyncTextRunner;

import butterknife.BindView;
import butterknife.ButterKnife;

public class GuruHelpDialog extends BaseDialogFragment {
    /**
     * Bundle key shared by newInstance, which writes the pair, and y0, which reads it back.
     */
    private static final String ARG_ANSWERS = "arg_answers";
    @BindView(R.id.panelGuruTalk)
    ViewGroup mPanelGuruTalk;
    @BindView(R.id.groupGuru1)
    ViewGroup mGroupGuru1;
    @BindView(R.id.groupGuru2)
    ViewGroup mGroupGuru2;
    @BindView(R.id.groupPlayer1)
    ViewGroup mGroupPlayer1;
    @BindView(R.id.groupPlayer2)
    ViewGroup mGroupPlayer2;
    @BindView(R.id.imgGuru1)
    ImageView mImgGuru1;
    @BindView(R.id.imgGuru2)
    ImageView mImgGuru2;
    @BindView(R.id.txtviewGuruName1)
    TextView mTxtViewGuruName1;
    @BindView(R.id.txtviewGuruName2)
    TextView mTxtViewGuruName2;
    @BindView(R.id.txtviewGuruTalkIntro)
    TextView mTxtViewGuruTalkIntro;
    @BindView(R.id.txtviewPlayerAsk)
    TextView mTxtViewPlayerAsk;
    @BindView(R.id.txtviewGuruTalkAnswer)
    TextView mTxtViewGuruTalkAnswer;
    @BindView(R.id.txtviewPlayerThanks)
    TextView mTxtViewPlayerThanks;

    /**
     * Pair read from the arguments. Index 0 is an ordinal into GuestAnswers.GuestAnswer, and index
     * 1 is an accuracy where anything under 100 selects the doubtful wording. It stays null until
     * y0 runs, so buildAnswerText needs y0 to have run first.
     */
    private int[] answers = null;

    /**
     * Registered as the talk panel's click handler in b2, but it can only fire once the final
     * animation has made the panel clickable.
     */
    private void onTalkPanelClick(View view) {
        n2();
    }

    /**
     * The answer pair travels in the argument Bundle under ARG_ANSWERS rather than in a field, and
     * y0 unpacks it later.
     */
    public static GuruHelpDialog newInstance(int[] answers) {
        GuruHelpDialog fragment = new GuruHelpDialog();
        Bundle args = new Bundle();
        args.putIntArray(ARG_ANSWERS, answers);
        fragment.H1(args);
        return fragment;
    }

    @Override
    public Dialog b2(Bundle arg0) {
        // Binding must come before populateGuruViews and startIntroAnimations, because both touch
        // the bound views.
        Dialog result = createDialog(R.layout.dialog_help_guru, LayoutSize.MATCH_PARENT);
        ButterKnife.bind(this, result);

        mPanelGuruTalk.setOnClickListener(v -> onTalkPanelClick(v));
        // Calling setOnClickListener makes a view clickable. This line undoes that, so taps are
        // ignored until the exchange finishes.
        mPanelGuruTalk.setClickable(false);

        populateGuruViews();
        // Runs after populateGuruViews, so each text view already holds its full text when its
        // typing task starts.
        startIntroAnimations();
        f2(false);

        return result;
    }

    @Override
    public void D0() {
        super.D0();

        // Releases the guru images on teardown. Any exception thrown here is swallowed so the rest
        // of teardown is not interrupted.
        try {
            mImgGuru1.setImageBitmap(null);
            mImgGuru2.setImageBitmap(null);
        } catch (Exception e) {
        }
    }

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);

        // buildAnswerText indexes this array, so it must be set before populateGuruViews runs.
        answers = y1().getIntArray(ARG_ANSWERS);
    }

    private void populateGuruViews() {
        Resources res = R();
        // This local answers is the game's GuestAnswers and shadows the int-array field, which is
        // why buildAnswerText reaches the field through this.answers.
        GuestAnswers answers = GameSession.getInstance(z1()).getCurrentGame().getGuestAnswers();

        GuestAnswers.GuruTopic topic = answers.getTopic();
        // Every guru resource array is indexed by the topic ordinal, so each needs one entry per
        // GuruTopic value in declaration order. For example, a topic with ordinal 2 reads element
        // 2 of the names, avatars and gender arrays.
        String topicName = res.getStringArray(R.array.gameplay_help_guru_topic_names)[topic.ordinal()];
        TypedArray images = res.obtainTypedArray(R.array.gameplay_help_guru_avatars);
        Drawable guruDrawable = images.getDrawable(topic.ordinal());
        // An empty avatar slot yields null, which leaves both images as the layout defined them.
        if (guruDrawable != null) {
            mImgGuru1.setImageDrawable(guruDrawable);
            mImgGuru2.setImageDrawable(guruDrawable);
        }
        // The TypedArray is recycled once read, and the drawable already taken from it is kept by
        // both image views.
        images.recycle();

        // Populate text
        boolean isFemale = !"M".equals(res.getStringArray(R.array.gameplay_help_guru_gender)[topic.ordinal()]);
        String guruFullName = res.getStringArray(R.array.gameplay_help_guru_names)[topic.ordinal()];
        String guruName = res.getStringArray(R.array.gameplay_help_guru_names_short)[topic.ordinal()];
        mTxtViewGuruName1.setText(guruName);
        mTxtViewGuruName2.setText(guruName);

        // Any gender entry other than exactly "M" counts as female. For example, "m" or a blank
        // entry picks the female introduction.
        String introd = isFemale
                ? Y(R.string.gameplay_help_guru_introdution_female, guruFullName, topicName)
                : Y(R.string.gameplay_help_guru_introdution_male, guruFullName, topicName);
        mTxtViewGuruTalkIntro.setText(introd);

        // Uses the fallback name when no player name has been saved yet.
        String playerName = PrefsHelper.getPreferences(o()).getString("current_player_name", "An\u00f4nimo");

        mTxtViewPlayerAsk.setText(Y(R.string.gameplay_help_guru_player_ask_help, guruName, playerName));

        String answerBuilt = buildAnswerText(answers);
        mTxtViewGuruTalkAnswer.setText(answerBuilt);
    }

    private String buildAnswerText(GuestAnswers answers) {
        // answers[0] is used as an ordinal, so a value outside the GuestAnswer.values() range
        // throws ArrayIndexOutOfBoundsException.
        String guest = GuestAnswers.GuestAnswer.values()[this.answers[0]].toString();
        String answer = answers.getAnswer(GuestAnswers.GuestAnswer.values()[this.answers[0]]);

        String msg = Y(R.string.gameplay_help_guru_answer_sure, guest, answer);
        // The sure message is built first and replaced only when accuracy is below 100. For
        // example, 100 keeps the sure wording and 99 switches to doubt.
        int accuracy = this.answers[1];
        if (accuracy < 100) {
            msg = Y(R.string.gameplay_help_guru_answer_doubt, guest, answer);
        }
        return msg;
    }

    private void startIntroAnimations() {
        // Four separate instances are needed because each carries its own listener and its own
        // repeat count.
        final Animation guru1Animation = createSlideAnimation();
        final Animation player1Animation = createSlideAnimation();
        final Animation guru2Animation = createSlideAnimation();
        final Animation player2Animation = createSlideAnimation();

        guru1Animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mGroupGuru1.setVisibility(View.VISIBLE);
                // Typing starts together with the slide. When typing completes, the callback
                // zeroes the repeat count, which is what lets this infinitely repeating animation
                // reach onAnimationEnd.
                createTypingTask(animation, mTxtViewGuruTalkIntro, true).execute();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After this speaker's sway ends, a one-second pause passes before the player's
                // group slides in.
                runDelayed(() -> showPlayer1Group(player1Animation), 1000L);
            }

            private void showPlayer1Group(Animation animation) {
                mGroupPlayer1.setVisibility(View.VISIBLE);
                mGroupPlayer1.startAnimation(animation);
            }
        });

        player1Animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mGroupPlayer1.setVisibility(View.VISIBLE);
                createTypingTask(animation, mTxtViewPlayerAsk, true).execute();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The guru's answer bubble appears one second after the player's question
                // finishes.
                runDelayed(() -> showGuru2Group(guru2Animation), 1000L);
            }

            private void showGuru2Group(Animation animation) {
                mGroupGuru2.setVisibility(View.VISIBLE);
                mGroupGuru2.startAnimation(animation);
            }
        });

        guru2Animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mGroupGuru2.setVisibility(View.VISIBLE);
                createTypingTask(animation, mTxtViewGuruTalkAnswer, true).execute();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The player's thanks follows one second after the answer finishes typing.
                runDelayed(() -> showPlayer2Group(player2Animation), 1000L);
            }

            private void showPlayer2Group(Animation animation) {
                mGroupPlayer2.setVisibility(View.VISIBLE);
                mGroupPlayer2.startAnimation(animation);
            }
        });

        player2Animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mGroupPlayer2.setVisibility(View.VISIBLE);
                createTypingTask(animation, mTxtViewPlayerThanks, true).execute();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Final animation. Make it clickable again to exit
                mPanelGuruTalk.setClickable(true);
                f2(true);
            }
        });

        // Only the first animation is attached here. Each later one is started from the previous
        // listener's onAnimationEnd, so the order depends entirely on that chain.
        mGroupGuru1.setAnimation(guru1Animation);
    }

    private Animation createSlideAnimation() {
        // Moves the view horizontally from 0 to 10% of its own width, with no vertical movement.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.1f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);

        animation.setDuration(300L);
        animation.setRepeatMode(Animation.REVERSE);
        // With REVERSE and INFINITE repeats, the view sways back and forth in 300 ms legs, and it
        // never ends unless stopAnimationRepeat sets the count to 0.
        animation.setRepeatCount(Animation.INFINITE);

        return animation;
    }

    private AsyncTask<Void, String, Void> createTypingTask(final Animation animation, TextView target, final boolean stopAfterTyping) {
        // The completion callback is bound to this animation. Every caller in this class passes
        // true, so each typing task ends its own sway.
        return AsyncTextRunner.typeText(target, true, () -> stopAnimationRepeat(animation, stopAfterTyping));
    }

    private static void stopAnimationRepeat(Animation animation, boolean stopAfterTyping) {
        // A repeat count of 0 lets the current leg finish, and the end listener then advances the
        // chain.
        if (animation != null && stopAfterTyping) {
            animation.setRepeatCount(0);
        }
    }
}
