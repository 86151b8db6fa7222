/*
 * Runs one question round of a quiz game on screen and reports how it ends to the hosting
 * activity. s0 reads the shared GameSession, binds the question, answers, prize labels and six
 * coin-priced help buttons. For rounds that are insane or at level 15 it also starts a countdown.
 * Answer, help, stop and timeout paths all pass through dialogs, sounds and delayed handler posts
 * before reaching endRound, which saves results and calls GamePlayContract. State shared across
 * these paths: the session, the handler, the sound manager, the animating, inputLocked and
 * wrongAnswerPending flags, and the static timerTask and piggyOnLeft. The views bound in C0 must
 * exist before s0 runs, and v0 must have stored the contract first.
 */
package br.com.privivia.sdm.presentation.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import billing.PurchaseListener;
import billing.StoreProduct;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.Sdm;
import br.com.privivia.sdm.game.GameSession;
import br.com.privivia.sdm.game.PlayerDao;
import br.com.privivia.sdm.game.PrizeCalculator;
import br.com.privivia.sdm.game.RoundEnd;
import br.com.privivia.sdm.presentation.AnimationEndListener;
import br.com.privivia.sdm.presentation.MainActivity;
import br.com.privivia.sdm.presentation.PlayGamesActivity;
import br.com.privivia.sdm.presentation.ViewConsumer;
import br.com.privivia.sdm.presentation.fragment.dialog.AudienceHelpDialog;
import br.com.privivia.sdm.presentation.fragment.dialog.CardsHelpDialog;
import br.com.privivia.sdm.presentation.fragment.dialog.ConfirmActionDialog;
import br.com.privivia.sdm.presentation.fragment.dialog.GenieHelpDialog;
import br.com.privivia.sdm.presentation.fragment.dialog.GuestsHelpDialog;
import br.com.privivia.sdm.presentation.fragment.dialog.GuruHelpDialog;
import br.com.privivia.sdm.presentation.fragment.dialog.InAppStoreDialog;
import br.com.privivia.sdm.presentation.fragment.dialog.QuestionReportDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.q_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import games.AchievementsApi;
import games.LeaderboardsApi;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import br.com.privivia.sdm.f.NetworkUtils;
import prefs.PrefsHelper;
import question.GuestAnswers;
import score.ScoreRecorder;
import showcase.ViewIdTarget;
import sound.SoundManager;
import transition.ModeTransition;
import transition.Transitions;
import widget.AsyncTextRunner;

@SuppressLint("SetTextI18n")
public class GamePlayFragment extends Fragment
        implements CardsHelpDialog.OnCardChosenListener, GenieHelpDialog.RewardListener, br.com.privivia.sdm.presentation.GameListener, PurchaseListener {

    /**
     * Callbacks the host activity must implement; v0 rejects a context without them. onRoundEnded
     * is the final step of every end path here; onLevelJumped is called only after a jump that
     * game.jump() accepted.
     */
    public interface GamePlayContract {
        void onRoundEnded();

        void onLevelJumped();
    }

    /**
     * Each tag below lets showDialogIfAbsent and attachConfirmListener find a dialog already in
     * the fragment list, so a recreated screen reuses it instead of stacking a second copy.
     */
    private static final String DIALOG_ANSWER_CONFIRM = "confirm_answer_dialog";
    private static final String DIALOG_INSANE_MODE_CONFIRM = "confirm_insane_mode_dialog";
    private static final String DIALOG_GURU = "guru_help_dialog";
    private static final String DIALOG_CARDS = "cards_help_dialog";
    private static final String DIALOG_AUDIENCE = "audience_help_dialog";
    private static final String DIALOG_GUESTS = "guests_help_dialog";
    private static final String DIALOG_ONE_MORE_CHANCE_CONFIRM = "confirm_one_more_chance_dialog";
    private static final String STATE_ANSWERS_VISIBILITY = "state_answers_visibility";
    private static final String DIALOG_GENIE = "genie_help_dialog";
    private static final String DIALOG_CARDS_CONFIRM = "confirm_cards_dialog";
    private static final String DIALOG_AUDIENCE_CONFIRM = "confirm_audience_dialog";
    private static final String DIALOG_GUESTS_CONFIRM = "confirm_guests_dialog";
    private static final String DIALOG_GENIE_CONFIRM = "confirm_genie_dialog";
    private static final String DIALOG_GURU_CONFIRM = "confirm_guru_dialog";
    private static final String DIALOG_STOP_CONFIRM = "confirm_stop_dialog";
    private static final String DIALOG_JUMP_CONFIRM = "confirm_jump_dialog";
    private static final String DIALOG_INAPP_STORE = "inapp_store_dialog";
    private static final String DIALOG_QUESTION_REPORT = "question_report_dialog";
    private static final String STATE_TIMER = "state_timer";
    /**
     * Maps each topic to the achievement that saveGameResult unlocks when a round covered only
     * that one subject and paid at least 100,000,000. The map holds the eight entries put below,
     * which fills the initial capacity of 8.
     */
    private static final HashMap<GuestAnswers.GuurouTopic, Integer> SUBJECT_ACHIEVEMENTS = new HashMap<>(8);

    static {
        SUBJECT_ACHIEVEMENTS.put(GuestAnswers.GuurouTopic.CULTURAL_KNOWLEDGE, R.string.achievement_mestre_em_variedades);
        SUBJECT_ACHIEVEMENTS.put(GuestAnswers.GuurouTopic.ENGLISH, R.string.achievement_mestre_em_ingls);
        SUBJECT_ACHIEVEMENTS.put(GuestAnswers.GuurouTopic.GEOGRAPHY, R.string.achievement_mestre_em_geografia);
        SUBJECT_ACHIEVEMENTS.put(GuestAnswers.GuurouTopic.HISTORY, R.string.achievement_mestre_em_histria);
        SUBJECT_ACHIEVEMENTS.put(GuestAnswers.GuurouTopic.MATEMATICS, R.string.achievement_mestre_em_matemtica);
        SUBJECT_ACHIEVEMENTS.put(GuestAnswers.GuurouTopic.PORTUGUESE, R.string.achievement_mestre_em_portugus);
        SUBJECT_ACHIEVEMENTS.put(GuestAnswers.GuurouTopic.SCIENCE, R.string.achievement_mestre_em_cincias);
        SUBJECT_ACHIEVEMENTS.put(GuestAnswers.GuurouTopic.SPANISH, R.string.achievement_mestre_em_espanhol);
    }

    @BindView(R.id.btnAnswer1)
    Button mBtnAnswer1;
    @BindView(R.id.btnAnswer2)
    Button mBtnAnswer2;
    @BindView(R.id.btnAnswer3)
    Button mBtnAnswer3;
    @BindView(R.id.btnAnswer4)
    Button mBtnAnswer4;
    @BindView(R.id.btnAudience)
    ImageButton mBtnAudience;
    @BindView(R.id.btnCards)
    ImageButton mBtnCards;
    @BindView(R.id.btnGenie)
    ImageButton mBtnGenie;
    @BindView(R.id.btnGuests)
    ImageButton mBtnGuests;
    @BindView(R.id.btnGuru)
    ImageButton mBtnGuru;
    @BindView(R.id.btnJump)
    ImageButton mBtnJump;
    @BindView(R.id.btnStop)
    Button mBtnStop;
    @BindView(R.id.groupAllAnswers)
    ViewGroup mGroupAllAnswers;
    @BindView(R.id.groupAnswer1)
    Group mGroupAnswer1;
    @BindView(R.id.groupAnswer2)
    Group mGroupAnswer2;
    @BindView(R.id.groupAnswer3)
    Group mGroupAnswer3;
    @BindView(R.id.groupAnswer4)
    Group mGroupAnswer4;
    @BindView(R.id.groupPrizeValues)
    ViewGroup mGroupPrizeValues;
    @BindView(R.id.imgCardsCoins)
    ImageView mImgCardsCoins;
    @BindView(R.id.imgCoinPiggy)
    ImageView mImgCoinPiggy;
    @BindView(R.id.imgFriendsCoins)
    ImageView mImgFriendsCoins;
    @BindView(R.id.imgGenieCoins)
    ImageView mImgGenieCoins;
    @BindView(R.id.imgGuruCoins)
    ImageView mImgGuruCoins;
    @BindView(R.id.imgJumpCoins)
    ImageView mImgJumpCoins;
    @BindView(R.id.imgPrizeValueCorrect)
    ImageView mImgPrizeValueCorrect;
    @BindView(R.id.imgPrizeValueStop)
    ImageView mImgPrizeValueStop;
    @BindView(R.id.imgPrizeValueWrong)
    ImageView mImgPrizeValueWrong;
    @BindView(R.id.imgQuestionReport)
    ImageView mImgQuestionReport;
    @BindView(R.id.imgStarsCoins)
    ImageView mImgStarsCoins;
    @BindView(R.id.panelHelp)
    ViewGroup mPanelHelp;
    @BindView(R.id.panelTimer)
    ViewGroup mPanelTimer;
    @BindView(R.id.txtviewCardsCoins)
    TextView mTxtViewCardsCoins;
    @BindView(R.id.txtviewCoins)
    TextView mTxtViewCoins;
    @BindView(R.id.txtviewFriendsCoins)
    TextView mTxtViewFriendsCoins;
    @BindView(R.id.txtviewGenieCoins)
    TextView mTxtViewGenieCoins;
    @BindView(R.id.txtviewGuruCoins)
    TextView mTxtViewGuruCoins;
    @BindView(R.id.txtviewHelpTitle)
    TextView mTxtViewHelpTitle;
    @BindView(R.id.txtviewJumpCoins)
    TextView mTxtViewJumpCoins;
    @BindView(R.id.txtviewPiggyCoins)
    TextView mTxtViewPiggyCoins;
    @BindView(R.id.txtviewPrizeActionCorrect)
    TextView mTxtViewPrizeActionCorrect;
    @BindView(R.id.txtviewPrizeActionStop)
    TextView mTxtViewPrizeActionStop;
    @BindView(R.id.txtviewPrizeActionWrong)
    TextView mTxtViewPrizeActionWrong;
    @BindView(R.id.txtviewPrizeValueCorrect)
    TextView mTxtViewPrizeValueCorrect;
    @BindView(R.id.txtviewPrizeValueStop)
    TextView mTxtViewPrizeValueStop;
    @BindView(R.id.txtviewPrizeValueWrong)
    TextView mTxtViewPrizeValueWrong;
    @BindView(R.id.txtviewQuestion)
    TextView mTxtViewQuestion;
    @BindView(R.id.txtviewStarsCoins)
    TextView mTxtViewStarsCoins;
    @BindView(R.id.txtviewTimer)
    TextView mTxtViewTimer;

    /**
     * Seconds left on the countdown. The background thread decrements it, U0 saves it under
     * STATE_TIMER, and s0 restores it. When T0 sees 0, it ends the round as a timeout.
     */
    private int timerSeconds = 30;
    /**
     * Static, so the side the piggy label sits on survives recreation of this fragment. The
     * position switcher built in setupPiggyLayout flips it on every slide.
     */
    private static boolean piggyOnLeft = true;
    private GameSession game = null;
    private SoundManager soundManager = null;
    private Handler handler = null;
    private boolean animating = false;
    /**
     * Idle reminder: while nothing is animating, plays an effect and reposts itself every 30
     * seconds. Once animating is true, run stops reposting and the chain ends until
     * restartTimeoutTimer schedules it again. O0 removes it.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!animating && soundManager != null) {
                soundManager.playEffect(110, false);
                handler.postDelayed(timeoutRunnable, 30000);
            }
        }
    };
    /**
     * Static single countdown. startCountdown cancels any previous task before creating one, and
     * disableAnswerInput cancels it and nulls it, so at most one task ticks timerSeconds.
     */
    private static AsyncTask<Void, Void, Void> timerTask = null;
    /**
     * Set by disableAnswerInput and cleared at the end of s0. onBackPressed only offers the stop
     * dialog while it is false.
     */
    private boolean inputLocked = false;
    /**
     * True between a wrong answer and the player's choice in the one-more-chance dialog. Buying or
     * declining clears it. If it is still set when W0 runs, the wrong result is saved and the
     * activity is finished.
     */
    private boolean wrongAnswerPending = false;
    private boolean isLandscape = false;
    private GamePlayContract gamePlayContract = null;
    /**
     * Kept as fields so the same listener instances are passed to newly created dialogs and,
     * through attachConfirmListener, to dialogs found again by tag after recreation.
     */
    private final View.OnClickListener confirmStopListener = this::onStopConfirmed;
    private final View.OnClickListener confirmAudienceListener = this::onAudienceClicked;
    private final View.OnClickListener confirmGuestsListener = this::onGuestsClicked;
    private final View.OnClickListener confirmGuruListener = this::onGuruClicked;
    private final View.OnClickListener confirmGenieListener = this::onGenieClicked;
    private final View.OnClickListener confirmCardsListener = this::onCardsClicked;
    private final View.OnClickListener confirmJumpListener = this::onJumpClicked;

    private void activateView(View v) {
        v.setActivated(true);
    }

    private void recordOutcome(RoundEnd.Type outcome) {
        game.getRound().setOutcome(outcome);
    }

    /**
     * The reward size comes from remote config and is cast to int. Passing save=true stores the
     * new balance in the session and persists it through PlayerDao.
     */
    private void giveCoinsReward() {
        int amount = (int) FirebaseRemoteConfig.l().n("inapp_genie_coins_reward");
        int newAmount = game.getCoins() + amount;

        updateCoins(newAmount, true);
    }

    /**
     * Asking for level 3 unlocks an achievement when signed in. The array from pickCard is read by
     * onCardChosen as answer indexes 0 to 3 to hide; null means hide nothing.
     */
    private int[] getHiddenAnswers(int level) {
        if (level == 3 && isPlayGamesSignedIn()) {
            getAchievementsClient().unlock(X(R.string.achievement_sortudo));
        }

        return game.pickCard(level);
    }

    /**
     * The session is ended before anything else. When the prize is 0 or less, nothing is scored or
     * unlocked. With a positive prize the local score is always added, but leaderboard and
     * achievement calls happen only when signed in.
     */
    private void saveGameResult(long prizeWon, long levelGame, RoundEnd.Type outcome) {
        game.end();
        ScoreRecorder sr = new ScoreRecorder(o());
        SharedPreferences prefs = PrefsHelper.getPreferences(o());

        if (prizeWon > 0) {
            String playerName = prefs.getString("current_player_name", X(R.string.gameplay_noname_player));

            sr.addScore(playerName, prizeWon, levelGame);

            if (isPlayGamesSignedIn()) {
                GuestAnswers.GuurouTopic[] subjects = game.getRound().getSubjects();

                if (subjects != null) {
                    // Leaderboard score is the share of topics covered times prize/1000, and the
                    // long division runs first. For 2 of 8 topics and a prize of 500,000, that is
                    // 0.25 × 500 = 125. Any prize under 1000 gives 0, which is not submitted.
                    float percentSubjects = (float) subjects.length / (float) GuestAnswers.GuurouTopic.values().length;
                    long score = (long) (percentSubjects * (prizeWon / 1000));

                    if (score > 0) {
                        getLeaderboardsClient().submitScore(X(R.string.leaderboard_ranking_do_bilho),
                                score);
                    }

                    // A single-subject round unlocks that subject's achievement from
                    // SUBJECT_ACHIEVEMENTS once the prize reaches 100,000,000; covering every
                    // topic at that prize unlocks the general one below.
                    if (subjects.length == 1 && prizeWon >= 100000000L) {
                        int achievementId = SUBJECT_ACHIEVEMENTS.get(subjects[0]);

                        getAchievementsClient().unlock(X(achievementId));
                    }

                    if (subjects.length == GuestAnswers.GuurouTopic.values().length && prizeWon >= 100000000L) {
                        getAchievementsClient().unlock(X(R.string.achievement_mestre_do_conhecimento));
                    }
                }

                // The thresholds are checked independently, so a prize of 1,000,000,000 unlocks
                // all three achievements in one pass.
                if (prizeWon >= 15000) {
                    getAchievementsClient().unlock(X(R.string.achievement_na_estrada_do_milho));
                }

                if (prizeWon >= 100000000) {
                    getAchievementsClient().unlock(X(R.string.achievement_milionrio));
                }

                if (prizeWon >= 1000000000) {
                    getAchievementsClient().unlock(X(R.string.achievement_bilionrio));
                }

                if (outcome == RoundEnd.Type.USER_STOPPED) {
                    getAchievementsClient().unlock(X(R.string.achievement_prudente));
                }
            }
        }
    }

    /**
     * Ignored when the screen is not active. Stop, wrong answer and timeout record the outcome,
     * save the result and move on. GAME_FINISHED first asks about insane mode: the listener passed
     * as onCancel, onInsaneModeAccepted, resets the round and continues, while onConfirm records
     * and saves the finished game. Any other type, such as CORRECT_ANSWER, moves on without
     * saving.
     */
    private void endRound(final long prizeWon, final RoundEnd.Type outcome) {
        if (isScreenActive()) {
            disableAnswerInput();

            boolean orderedToNext = outcome == RoundEnd.Type.USER_STOPPED
                    || outcome == RoundEnd.Type.WRONG_ANSWER
                    || outcome == RoundEnd.Type.GAME_FINISHED
                    || outcome == RoundEnd.Type.TIME_OUT;

            if (orderedToNext) {
                if (outcome == RoundEnd.Type.GAME_FINISHED) {
                    View.OnClickListener onCancel = this::onInsaneModeAccepted;
                    View.OnClickListener onConfirm = v -> onInsaneOutcome(outcome, prizeWon, v);

                    DialogFragment d = ConfirmActionDialog.newTwoActionInstance(
                            X(R.string.gameplay_insane_mode_confirm),
                            X(R.string.gameplay_insane_mode_conditions), onCancel, onConfirm);
                    d.f2(false);
                    showDialogIfAbsent(DIALOG_INSANE_MODE_CONFIRM, d);
                } else {
                    recordOutcome(outcome);
                    saveGameResult(prizeWon, game.getRound().getLevelGame(), outcome);
                    gamePlayContract.onRoundEnded();
                }
            } else {
                gamePlayContract.onRoundEnded();
            }
        }
    }

    /**
     * Known product ids map to 1000, 2000 or 5000 coins; any other id leaves coins at 0. The
     * achievement increments and the toast still run with that 0. updateCoins with save=false only
     * redisplays game.getCoins() and does not write a balance.
     */
    @Override
    public void onProductPurchased(StoreProduct product) {
        int coins = 0;

        switch (product.getProductId()) {
            case "currency_1000":
                coins = 1000;
                break;
            case "currency_2000":
                coins = 2000;
                break;
            case "currency_5000":
                coins = 5000;
                break;
        }

        if (isPlayGamesSignedIn()) {
            getAchievementsClient().increment(X(R.string.achievement_ostentao__nvel_1),
                    coins);
            getAchievementsClient().increment(X(R.string.achievement_ostentao__nvel_2),
                    coins);
            getAchievementsClient().increment(X(R.string.achievement_ostentao__nvel_3),
                    coins);
        }

        updateCoins(game.getCoins(), false);

        AsyncTextRunner.makeWithDuration(Sdm.getAppContext(), R.drawable.ic_gold_coin,
                Y(R.string.inapp_won_free_coins, coins),
                Gravity.BOTTOM, 1).show();
        dismissInAppStore();
    }

    /**
     * Dismisses the store dialog only when it is found under its tag and both g0() checks pass;
     * otherwise it is left alone.
     */
    private void dismissInAppStore() {
        InAppStoreDialog inStoreDialog =
                (InAppStoreDialog) L().i0(DIALOG_INAPP_STORE);

        if (inStoreDialog != null && inStoreDialog.g0() && g0()) {
            inStoreDialog.X1();
        }
    }

    private void finishUserStopped(long prize) {
        endRound(prize, RoundEnd.Type.USER_STOPPED);
    }

    /**
     * Final step of a genie level jump: clears the blink on the answer group and moves on without
     * saving a result.
     */
    private void clearAnimationAndNext(Group group) {
        forEachGroupView(group, View::clearAnimation);
        gamePlayContract.onRoundEnded();
    }

    private boolean isInsaneMode() {
        return game.getRound().isLastLevel();
    }

    private void blinkCorrectView(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(o(),
                R.anim.blink_animation));
    }

    private void resetRoundState() {
        game.getRound().reset();
    }

    /**
     * If the round or its question is missing, the activity is finished instead of binding. An
     * answer slot whose text is null hides its whole group as INVISIBLE, which keeps its space in
     * the layout, and its button text is not set.
     */
    private void bindQuestion() {
        if ((game.getRound() == null || game.getRound().getQuestion() == null)
                && o() != null) {
            o().finish();
            return;
        }

        GuestAnswers guestAnswers = game.getRound()
                .getQuestion();

        mTxtViewQuestion.setText(guestAnswers.getText().toUpperCase());

        if (guestAnswers.getAnswer(GuestAnswers.GuestAnswer.A) == null) {
            mGroupAnswer1.setVisibility(View.INVISIBLE);
        } else {
            mBtnAnswer1.setText(guestAnswers.getAnswer(GuestAnswers.GuestAnswer.A).toUpperCase());
        }

        if (guestAnswers.getAnswer(GuestAnswers.GuestAnswer.B) == null) {
            mGroupAnswer2.setVisibility(View.INVISIBLE);
        } else {
            mBtnAnswer2.setText(guestAnswers.getAnswer(GuestAnswers.GuestAnswer.B).toUpperCase());
        }

        if (guestAnswers.getAnswer(GuestAnswers.GuestAnswer.C) == null) {
            mGroupAnswer3.setVisibility(View.INVISIBLE);
        } else {
            mBtnAnswer3.setText(guestAnswers.getAnswer(GuestAnswers.GuestAnswer.C).toUpperCase());
        }

        if (guestAnswers.getAnswer(GuestAnswers.GuestAnswer.D) == null) {
            mGroupAnswer4.setVisibility(View.INVISIBLE);
        } else {
            mBtnAnswer4.setText(guestAnswers.getAnswer(GuestAnswers.GuestAnswer.D).toUpperCase());
        }
    }

    /**
     * Used when one more chance is bought. The level is advanced before endRound, so isInsaneMode
     * and getStopPrize read the new level: reaching the last level ends as GAME_FINISHED, which
     * triggers the insane-mode dialog.
     */
    private void completeCorrectAnswer() {
        wrongAnswerPending = false;
        game.nextLevel();

        endRound(getStopPrize(), isInsaneMode() ? RoundEnd.Type.GAME_FINISHED : RoundEnd.Type.CORRECT_ANSWER);
    }

    private boolean isPlayGamesSignedIn() {
        return o() != null && ((PlayGamesActivity) o())
                .isSignedIn();
    }

    /**
     * With payWithAd true no coins are charged and no jump use is recorded. Input is disabled
     * first and stays disabled if game.jump() throws IllegalStateException, which is only logged.
     * A database error sends the player home through reportDatabaseError.
     */
    private void performJump(boolean payWithAd) {
        disableAnswerInput();

        if (!payWithAd) {
            updateCoins(game.getCoins() - game.getRound().getJumpPrice(), true);
            game.getRound().useJump();
        }

        refreshHelpButtons();

        if (o() != null) {
            try {
                game.jump();
                gamePlayContract.onLevelJumped();
            } catch (IllegalStateException ise) {
                Log.w("GamePlayFragment", "Tried to perform illegal jump. Nothing was done.");
            } catch (SQLiteException sqle) {
                reportDatabaseError(sqle);
            }
        }
    }

    /**
     * Throws when the achievements API is not available. Every caller checks isPlayGamesSignedIn
     * first, and x1() must be a PlayGamesActivity or the cast fails.
     */
    private AchievementsApi getAchievementsClient() {
        PlayGamesActivity a = (PlayGamesActivity) x1();

        AchievementsApi achievementsClient = a.getAchievementsApi();

        if (achievementsClient == null) {
            throw new IllegalStateException("AchievementsClient is null. Is signed in?");
        } else {
            return achievementsClient;
        }
    }

    @Override
    public View C0(LayoutInflater inflater,
                   ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gameplay, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    /**
     * Stops the idle reminder chain. For each ConfirmActionDialog tagged as the answer
     * confirmation, calls n2() on it.
     */
    @Override
    public void O0() {
        super.O0();
        handler.removeCallbacks(timeoutRunnable);

        List<Fragment> frags = L().s0();

        for (Fragment f : frags) {
            if (f instanceof ConfirmActionDialog) {
                if (DIALOG_ANSWER_CONFIRM.equals(f.Z())) {
                    ((ConfirmActionDialog) f).n2();
                }
            }
        }
    }

    /**
     * Shows the stop confirmation, or reuses an open one, and plays one of two sounds picked at
     * random (index 0 or 1).
     */
    private void confirmStopGame() {
        DialogFragment d = ConfirmActionDialog.newInstance(
                X(R.string.gameplay_stop_confirm),
                confirmStopListener);
        showDialogIfAbsent(DIALOG_STOP_CONFIRM, d);

        Random r = new Random();
        int index = r.nextInt(2);
        int[] sounds = new int[]
                {
                        117,
                        118
                };

        soundManager.play(sounds[index]);
    }

    /**
     * Final step after the one-more-chance offer is declined; skipped entirely if the screen is no
     * longer active, so the pending flag stays set for W0.
     */
    private void finishAsWrongAnswer() {
        if (isScreenActive()) {
            wrongAnswerPending = false;

            endRound(getWrongPrize(), RoundEnd.Type.WRONG_ANSWER);
        }
    }

    /**
     * Skipped when v() is null. Each help button is first reset to its normal icon, light text and
     * a false tag, then marked with red text and an "x" icon when coins are below its price. For
     * example, 40 coins against a price of 50 marks it. The buttons stay clickable, so the
     * on*Clicked handlers check the balance again. Every tag written here is false, and isTagged
     * reads it.
     */
    private void refreshHelpButtons() {
        if (v() == null) {
            return;
        }

        Resources r = z1().getResources();

        int valueColor = r.getColor(R.color.light_text);
        int scarceColor = r.getColor(R.color.material_red500);

        int coins = game.getCoins();

        int price = game.getRound().getJumpPrice();

        mTxtViewJumpCoins.setTextColor(valueColor);
        mTxtViewJumpCoins.setText(String.valueOf(price));
        mImgJumpCoins.setImageResource(R.drawable.ic_coin_flat);
        mBtnJump.setImageResource(R.drawable.ic_next);
        mBtnJump.setTag(false);

        if (coins < price) {
            mTxtViewJumpCoins.setTextColor(scarceColor);
            mBtnJump.setImageResource(R.drawable.ic_next_x);
        }

        price = game.getRound().getCardsPrice();

        mTxtViewCardsCoins.setTextColor(valueColor);
        mTxtViewCardsCoins.setText(String.valueOf(price));
        mImgCardsCoins.setImageResource(R.drawable.ic_coin_flat);
        mBtnCards.setImageResource(R.drawable.ic_cards);
        mBtnCards.setTag(false);

        if (coins < price) {
            mTxtViewCardsCoins.setTextColor(scarceColor);
            mBtnCards.setImageResource(R.drawable.ic_cards_x);
        }

        price = game.getRound().getGuestsPrice();

        mTxtViewStarsCoins.setTextColor(valueColor);
        mTxtViewStarsCoins.setText(String.valueOf(price));
        mImgStarsCoins.setImageResource(R.drawable.ic_coin_flat);
        mBtnGuests.setImageResource(R.drawable.ic_people);
        mBtnGuests.setTag(false);

        if (coins < price) {
            mTxtViewStarsCoins.setTextColor(scarceColor);
            mBtnGuests.setImageResource(R.drawable.ic_people_x);
        }

        price = game.getRound().getAudiencePrice();

        mTxtViewFriendsCoins.setTextColor(valueColor);
        mTxtViewFriendsCoins.setText(String.valueOf(price));
        mImgFriendsCoins.setImageResource(R.drawable.ic_coin_flat);
        mBtnAudience.setImageResource(R.drawable.ic_audience);
        mBtnAudience.setTag(false);

        if (coins < price) {
            mTxtViewFriendsCoins.setTextColor(scarceColor);
            mBtnAudience.setImageResource(R.drawable.ic_audience_x);
        }

        price = game.getRound().getGeniePrice();

        mTxtViewGenieCoins.setTextColor(valueColor);
        mTxtViewGenieCoins.setText(String.valueOf(price));
        mImgGenieCoins.setImageResource(R.drawable.ic_coin_flat);
        mBtnGenie.setImageResource(R.drawable.ic_genie);
        mBtnGenie.setTag(false);

        if (coins < price) {
            mTxtViewGenieCoins.setTextColor(scarceColor);
            mBtnGenie.setImageResource(R.drawable.ic_genie_x);
        }

        price = game.getRound().getGuruPrice();

        mTxtViewGuruCoins.setTextColor(valueColor);
        mTxtViewGuruCoins.setText(String.valueOf(price));
        mImgGuruCoins.setImageResource(R.drawable.ic_coin_flat);
        mBtnGuru.setImageResource(R.drawable.ic_guru);
        mBtnGuru.setTag(false);

        if (coins < price) {
            mTxtViewGuruCoins.setTextColor(scarceColor);
            mBtnGuru.setImageResource(R.drawable.ic_guru_x);
        }
    }

    /**
     * A true payWithAd builds the rewarded-ad variant with its own description and positive-action
     * text; otherwise a plain confirmation that runs r on confirm.
     */
    private ConfirmActionDialog createConfirmDialog(
            boolean payWithAd,
            String req, View.OnClickListener r) {
        if (payWithAd) {
            return ConfirmActionDialog.newRewardedInstance(
                    req,
                    X(R.string.ads_rewarded_description),
                    X(R.string.ads_rewarded_positive_action),
                    r);
        }

        return ConfirmActionDialog.newInstance(
                req,
                r);
    }

    /**
     * A negative wrong or stop prize hides that row. Outside insane mode, the prize value is cast
     * to int and used as an index into GamePlayTransitionFragment.prizeLevels to get its label.
     * Calling getStopPrize here can also unlock an achievement as a side effect.
     */
    private void showPrizeLabels() {
        if (getWrongPrize() < 0) {
            mImgPrizeValueWrong.setVisibility(View.INVISIBLE);
            mTxtViewPrizeValueWrong.setVisibility(View.INVISIBLE);
            mTxtViewPrizeActionWrong.setVisibility(View.INVISIBLE);
        } else {
            mTxtViewPrizeValueWrong.setText(X(
                    GamePlayTransitionFragment.prizeLevels.get((int) getWrongPrize()).labelRes));
            mImgPrizeValueWrong.setVisibility(View.VISIBLE);
            mTxtViewPrizeValueWrong.setVisibility(View.VISIBLE);
            mTxtViewPrizeActionWrong.setVisibility(View.VISIBLE);
        }

        if (getStopPrize() < 0) {
            mImgPrizeValueStop.setVisibility(View.INVISIBLE);
            mTxtViewPrizeValueStop.setVisibility(View.INVISIBLE);
            mTxtViewPrizeActionStop.setVisibility(View.INVISIBLE);
        } else {
            String txtThousands;

            // Insane prizes are shown in millions, or in billions from 1000 millions up, using
            // integer division. For example, 750,000,000 gives 750 with the million plural, and
            // 2,500,000,000 gives 2500 millions, then 2 with the billion plural.
            if (game.getRound().isInsane()) {
                int thousands = (int) (game.getRound().getStopPrize() / 1000000);
                int values;

                if (thousands < 1000) {
                    values = R.plurals.gameplay_answer_prize_value_insane_million;
                } else {
                    values = R.plurals.gameplay_answer_prize_value_insane_billion;
                    thousands /= 1000;
                }

                txtThousands = R().getQuantityString(values, thousands, thousands);
                mTxtViewPrizeValueStop.setText(txtThousands);
            } else {
                txtThousands = X(GamePlayTransitionFragment.prizeLevels.get((int) getStopPrize()).labelRes);
                mTxtViewPrizeValueStop.setText(txtThousands);
            }

            mImgPrizeValueStop.setVisibility(View.VISIBLE);
            mTxtViewPrizeValueStop.setVisibility(View.VISIBLE);
            mTxtViewPrizeActionStop.setVisibility(View.VISIBLE);
        }

        // Same million/billion formatting as the stop label, applied to the correct-answer prize.
        // This row is always made visible because no negative case exists for it.
        if (game.getRound().isInsane()) {
            int thousands = (int) (game.getRound().getCorrectPrize() / 1000000);
            int values;

            if (thousands < 1000) {
                values = R.plurals.gameplay_answer_prize_value_insane_million;
            } else {
                values = R.plurals.gameplay_answer_prize_value_insane_billion;
                thousands /= 1000;
            }

            mTxtViewPrizeValueCorrect.setText(R().getQuantityString(values, thousands, thousands));
        } else {
            mTxtViewPrizeValueCorrect.setText(X(GamePlayTransitionFragment.prizeLevels.get((int) getCorrectPrize()).labelRes));
        }

        mImgPrizeValueCorrect.setVisibility(View.VISIBLE);
        mTxtViewPrizeValueCorrect.setVisibility(View.VISIBLE);
        mTxtViewPrizeActionCorrect.setVisibility(View.VISIBLE);
    }

    /**
     * Any earlier task is cancelled first. The timer only runs in insane rounds or at level 15,
     * where it replaces the help panel. It starts from the current timerSeconds, which may have
     * been restored from saved state.
     */
    private void startCountdown() {
        if (timerTask != null) {
            timerTask.cancel(true);
        }

        if (game.getRound().isInsane()
                || game.getRound().getLevel() == 15) {
            mPanelHelp.setVisibility(View.GONE);
            mPanelTimer.setVisibility(View.VISIBLE);
            mTxtViewTimer.setText(String.valueOf(timerSeconds));

            final Animation warningAnim = AnimationUtils.loadAnimation(o(), R.anim.blink_animation_slow);

            timerTask = new AsyncTask<Void, Void, Void>() {
                // Each colour change fires once. Passing 10 also marks the 20-second warning as
                // done, so a countdown restored at 8 goes straight to red and never turns yellow
                // afterwards.
                boolean twentySecondsWarned = false;
                boolean tenSecondsWarned = false;

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Sleeps one second per tick, then decrements and publishes. It returns
                        // once the count reaches 0 or below, or when cancelled; cancel(true)
                        // interrupts the sleep, and the InterruptedException is swallowed.
                        do {
                            Thread.sleep(1000);

                            timerSeconds--;

                            publishProgress();

                            if (timerSeconds <= 0) {
                                return null;
                            }
                        } while (!isCancelled());
                    } catch (InterruptedException ignored) {
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    super.onPostExecute(v);

                    disableAnswerInput();

                    game.end();

                    animating = true;

                    soundManager.playThen(115,
                            this::scheduleFinish);
                }

                private void scheduleFinish() {
                    handler.postDelayed(this::finishTimeout, 600);
                }

                @Override
                protected void onProgressUpdate(Void... v) {
                    super.onProgressUpdate(v);

                    mTxtViewTimer.setText(String.valueOf(timerSeconds));

                    if (timerSeconds <= 10 && !tenSecondsWarned) {
                        mTxtViewTimer.setTextColor(Color.RED);

                        if (mTxtViewTimer.getAnimation() == null) {
                            mTxtViewTimer.startAnimation(warningAnim);
                        }

                        tenSecondsWarned = true;
                        twentySecondsWarned = true;
                    } else if (timerSeconds <= 20 && !twentySecondsWarned) {
                        mTxtViewTimer.setTextColor(Color.YELLOW);

                        twentySecondsWarned = true;
                    }
                }

                // A timeout pays the same amount as a wrong answer.
                private void finishTimeout() {
                    long prize = getWrongPrize();

                    endRound(prize, RoundEnd.Type.TIME_OUT);
                }
            };

            // Runs on the thread pool executor, so the countdown does not wait behind other
            // AsyncTasks queued on the serial executor.
            timerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    /**
     * Cancels and drops the countdown, so its onPostExecute timeout cannot fire after an answer,
     * stop or jump. Disables every answer, help, stop and piggy control, and sets inputLocked so
     * back presses stop offering the stop dialog.
     */
    private void disableAnswerInput() {
        if (timerTask != null) {
            timerTask.cancel(true);
            timerTask = null;
        }

        mBtnAnswer1.setEnabled(false);
        mBtnAnswer2.setEnabled(false);
        mBtnAnswer3.setEnabled(false);
        mBtnAnswer4.setEnabled(false);

        mBtnCards.setEnabled(false);
        mBtnAudience.setEnabled(false);
        mBtnGuests.setEnabled(false);
        mBtnGuru.setEnabled(false);
        mBtnGenie.setEnabled(false);
        mBtnJump.setEnabled(false);
        mBtnStop.setEnabled(false);
        mTxtViewPiggyCoins.setEnabled(false);

        inputLocked = true;
    }

    /**
     * Only acts while the activity exists and the screen is active. No network shows a long toast
     * and returns. Otherwise the host, cast to GameActivityHost, must report billing ready before
     * the store dialog opens.
     */
    @OnClick
    void showInAppPurchaseOptions() {
        if (o() != null && isScreenActive()) {
            if (!NetworkUtils.isNetworkAvailable(o())) {
                Toast.makeText(o(),
                        R.string.inapp_store_no_connection,
                        Toast.LENGTH_LONG).show();
                return;
            }

            if (((GameActivityHost) o()).isBillingReady()) {
                showInAppStore();
            } else {
                Toast.makeText(o(),
                        R.string.inapp_store_not_initialized,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * If a dialog with this tag already exists, that one is shown and the passed instance is
     * dropped. Nothing happens when it passes the g0() check. An exception from i2 is passed to
     * FirebaseCrashlytics and swallowed, so a failed show never crashes the round.
     */
    private void showDialogIfAbsent(String tag, DialogFragment dialog) {
        if (!isScreenActive()) {
            return;
        }

        DialogFragment d =
                (DialogFragment) L().i0(tag);

        if (d == null) {
            d = dialog;
        }

        if (!d.g0()) {
            try {
                d.i2(L(), tag);
            } catch (Exception e) {
                FirebaseCrashlytics.a().c(e);
            }
        }
    }

    /**
     * The answer string is a button tag and must be an exact GuestAnswer constant name, or valueOf
     * throws. subjectTag holds the correct answer's name, which later locates the correct group
     * and button by tag. A right answer bumps three achievements by 1; a wrong one ends the
     * session and offers one more chance.
     */
    private void answerSelected(String answer) {
        GuestAnswers.GuestAnswer selected = GuestAnswers.GuestAnswer.valueOf(answer);
        String subjectTag = game.getRound().getQuestion().getCorrectAnswer().name();

        try {
            if (game.answer(selected)) {
                if (isPlayGamesSignedIn()) {
                    getAchievementsClient().increment(X(R.string.achievement_estudante), 1);
                    getAchievementsClient().increment(X(R.string.achievement_universitrio),
                            1);
                    getAchievementsClient().increment(X(R.string.achievement_crnio), 1);
                }

                onCorrectAnswerSelected(answer);
            } else {
                wrongAnswerPending = true;
                game.end();

                showOneMoreChanceDialog(answer, subjectTag);
            }
        } catch (SQLiteException sqle) {
            reportDatabaseError(sqle);
        }
    }

    /**
     * Sends the player to MainActivity with the db_error extra. The CLEAR_TOP and SINGLE_TOP flags
     * reuse an existing MainActivity and clear the activities above it.
     */
    private void reportDatabaseError(SQLiteException dbe) {
        Log.e("SDM", "Problem reading database: " + dbe.getMessage());
        Intent iHome = new Intent(o(), MainActivity.class);
        iHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        iHome.putExtra("db_error", true);
        P1(iHome);
    }

    /**
     * Genie CORRECT_ANSWER reward: the correct answer's ordinal (0 to 3) selects the one group to
     * keep, and the other three become invisible inside a delayed transition so the change
     * animates.
     */
    private void hideWrongAnswers() {
        int correctIndex = game.getRound().getQuestion().getCorrectAnswer().ordinal();

        Transitions.beginDelayed(mGroupAllAnswers, new ModeTransition(2));

        if (correctIndex != 0) {
            mGroupAnswer1.setVisibility(View.INVISIBLE);
            mGroupAnswer1.requestLayout();
        }

        if (correctIndex != 1) {
            mGroupAnswer2.setVisibility(View.INVISIBLE);
            mGroupAnswer1.requestLayout();
        }

        if (correctIndex != 2) {
            mGroupAnswer3.setVisibility(View.INVISIBLE);
            mGroupAnswer1.requestLayout();
        }

        if (correctIndex != 3) {
            mGroupAnswer4.setVisibility(View.INVISIBLE);
            mGroupAnswer1.requestLayout();
        }
    }

    private void initHelpers() {
        // No-op.
    }

    /**
     * Registering with the host is what routes onProductPurchased to this fragment. The price
     * labels are filled here even before refreshHelpButtons colours them.
     */
    private void initCoinLabels() {
        if (o() == null) {
            return;
        }

        ((GameActivityHost) o()).registerListener(this);

        mTxtViewGuruCoins.setText(String.valueOf(game.getRound().getGuruPrice()));
        mTxtViewGenieCoins.setText(String.valueOf(game.getRound().getGeniePrice()));
        mTxtViewJumpCoins.setText(String.valueOf(game.getRound().getJumpPrice()));
        mTxtViewStarsCoins.setText(String.valueOf(game.getRound().getGuestsPrice()));
        mTxtViewCardsCoins.setText(String.valueOf(game.getRound().getCardsPrice()));
        mTxtViewFriendsCoins.setText(String.valueOf(game.getRound().getAudiencePrice()));
    }

    /**
     * The correct group is found by the tag "group_" plus the answer name, for example "group_B",
     * then activated and blinked. After one of three random sounds, the chain continues through
     * delayedGroupAnimation, clearAnswerAnimation and animatePiggyWin, whose finishRound ends the
     * round.
     */
    private void onCorrectAnswerSelected(String answer) {
        if (!isScreenActive()) {
            return;
        }

        Group correctGroup =
                (Group) mGroupAllAnswers.findViewWithTag("group_" + answer);

        forEachGroupView(correctGroup, this::activateView);
        forEachGroupView(correctGroup, this::blinkAnswer);

        Random r = new Random();
        int idx = r.nextInt(3);

        int[] sounds = new int[]
                {
                        102,
                        103,
                        104
                };

        animating = true;
        soundManager.playThen(sounds[idx], () -> delayedGroupAnimation(correctGroup));
    }

    private void showInAppStore() {
        DialogFragment storeDialog =
                new InAppStoreDialog();

        showDialogIfAbsent(DIALOG_INAPP_STORE, storeDialog);
    }

    /**
     * eligible true skips the charge; in this fragment every caller passes false. Otherwise the
     * price is deducted, saved and recorded as used. Setting animating stops the idle reminder.
     * The votes are computed while the dialog is built.
     */
    private void showAudienceHelp(boolean eligible) {
        if (!eligible) {
            updateCoins(game.getCoins() - game.getRound().getAudiencePrice(), true);
            game.getRound().useAudience();
        }

        refreshHelpButtons();

        animating = true;

        soundManager.play(108);
        showDialogIfAbsent(DIALOG_AUDIENCE, AudienceHelpDialog.newInstance(getAudienceVotes()));
    }

    /**
     * Each vote's position matches an answer ordinal. When signed in, an achievement is unlocked
     * if the correct answer's share is above 90.
     */
    private int[] getAudienceVotes() {
        int[] votes = game.askAudience();
        int cIndex = 0;

        for (int vote : votes) {
            if (game.getRound().getQuestion().getCorrectAnswer().ordinal() == cIndex
                    && vote > 90
                    && isPlayGamesSignedIn()) {
                getAchievementsClient().unlock(X(R.string.achievement_90__quase_100));
            }

            cIndex++;
        }

        return votes;
    }

    /**
     * The stop prize is read before input is disabled, and the round ends 600 ms later with that
     * captured value, after the piggy toast has appeared.
     */
    private void onStopConfirmed(View v) {
        showPiggyWinnings();
        final long prize = getStopPrize();

        disableAnswerInput();

        handler.postDelayed(() -> finishUserStopped(prize), 600);
    }

    /**
     * The piggy is cut by the remote-config loss rate and truncated, for example 300 × 0.5 = 150.
     * It drops to 0 when the wrong prize is 0. The session value changes even when the screen is
     * inactive; only the label, broken icon, sound and toast require it to be active.
     */
    private void applyPiggyLoss() {
        FirebaseRemoteConfig c = FirebaseRemoteConfig.l();

        double piggy = game.getRound().getPiggyCoins();
        int valueFinal = (int) (piggy * c.k("piggy_loss_rate"));

        if (game.getRound().getWrongPrize() == 0) {
            valueFinal = 0;
        }

        game.getRound().setPiggyCoins(valueFinal);

        if (isScreenActive()) {
            mTxtViewPiggyCoins.setText("$" + valueFinal);
            mTxtViewPiggyCoins.setBackgroundResource(R.drawable.ic_piggy_broken);

            soundManager.playEffect(128, false);
            showWonCoinsToast(valueFinal);
        }
    }

    /**
     * Locks the piggy label, moves it back to the left if needed, then applies the loss after the
     * platform's medium animation time so the slide can finish first.
     */
    private void breakPiggy() {
        mTxtViewPiggyCoins.setClickable(false);
        mTxtViewPiggyCoins.setEnabled(false);

        togglePiggyPosition();

        handler.postDelayed(this::applyPiggyLoss, R().getInteger(android.R.integer.config_mediumAnimTime));
    }

    /**
     * Breaks the piggy, then finishes as a wrong answer 1500 ms later, after the loss toast has
     * had time to show.
     */
    private void onOneMoreChanceDeclined(View v) {
        breakPiggy();

        handler.postDelayed(this::finishAsWrongAnswer, 1500);
    }

    /**
     * With enough coins, calls n2() on the dialog, charges and saves the price, then continues as
     * if the answer were correct. Otherwise the dialog stays open, because setAutoDismiss(false)
     * is set where it is built, and the store is offered.
     */
    private void buyOneMoreChance(int price, ConfirmActionDialog dialog, View v) {
        if (game.getCoins() >= price) {
            dialog.n2();
            updateCoins(game.getCoins() - price, true);
            Toast.makeText(o(),
                    R.string.inapp_one_more_chance_ok, Toast.LENGTH_LONG).show();

            completeCorrectAnswer();
        } else {
            Toast.makeText(o(),
                    R.string.inapp_no_balance, Toast.LENGTH_SHORT).show();

            showInAppPurchaseOptions();
        }
    }

    /**
     * Blinks and announces the correct answer for accessibility. The dialog is created with a null
     * action and its listeners are set afterwards because onBuy must capture the dialog itself.
     * The dialog appears after a random sound plus 600 ms.
     */
    private void showOneMoreChanceDialog(String answer, String correctAnswer) {
        if (!isScreenActive()) {
            return;
        }

        forEachGroupView((Group) mGroupAllAnswers.findViewWithTag("group_" + correctAnswer),
                this::blinkCorrectView);

        Button correctButton = (Button) mGroupAllAnswers.findViewWithTag(correctAnswer);
        correctButton.announceForAccessibility(X(R.string.access_desc_gameplay_correct_answer) + " "
                + correctButton.getText());

        int price = getOneMoreChancePrice();
        ConfirmActionDialog dialog = ConfirmActionDialog.newInstance(
                Y(R.string.inapp_one_more_chance, price), null);

        View.OnClickListener onBuy = v -> buyOneMoreChance(price, dialog, v);
        View.OnClickListener onDecline = this::onOneMoreChanceDeclined;

        dialog.setPositiveListener(onBuy);
        dialog.setNegativeListener(onDecline);
        dialog.setAutoDismiss(false);
        dialog.f2(false);

        animating = true;

        Random r = new Random();
        int index = r.nextInt(2);
        int[] sounds = new int[]
                {
                        111,
                        112
                };

        soundManager.playThen(sounds[index], () -> delayedOneMoreChance(correctButton, dialog));
    }

    /**
     * The TranslateAnimation only moves what is drawn. Its end listener commits the shift with
     * setX so the label's real position and touch area follow. Clicks are blocked during the slide
     * so a second tap cannot start another slide with a stale offset.
     */
    private void slidePiggyCoins(float offsetX) {
        TranslateAnimation piggyAnim = new TranslateAnimation(0, offsetX, 0, 0);

        piggyAnim.setDuration(R().getInteger(
                android.R.integer.config_shortAnimTime));
        piggyAnim.setFillEnabled(true);
        piggyAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        piggyAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mTxtViewPiggyCoins.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTxtViewPiggyCoins.setX(mTxtViewPiggyCoins.getX() + offsetX);
                mTxtViewPiggyCoins.setClickable(true);
            }
        });

        mTxtViewPiggyCoins.startAnimation(piggyAnim);
    }

    /**
     * Used while restoring state. If the round was already marked GAME_FINISHED on the last level,
     * this closes any leftover insane-mode dialog, saves the stop prize and moves on, then returns
     * true so s0 skips building the screen.
     */
    private boolean handleInsaneGameOver() {
        if (isInsaneMode()
                && game.getRound().getOutcome() == RoundEnd.Type.GAME_FINISHED) {
            ConfirmActionDialog d =
                    (ConfirmActionDialog) L().i0(DIALOG_INSANE_MODE_CONFIRM);

            if (d != null) {
                d.n2();
            }

            recordOutcome(RoundEnd.Type.GAME_FINISHED);
            saveGameResult(game.getRound().getStopPrize(), game.getRound().getLevelGame(), RoundEnd.Type.GAME_FINISHED);
            gamePlayContract.onRoundEnded();

            return true;
        }

        return false;
    }

    /**
     * Redisplays the balance from the session. A countdown that already reached 0 ends the round
     * as a timeout paying 0. Otherwise it plays a sound and restarts the idle reminder.
     */
    @Override
    public void T0() {
        super.T0();

        if (game != null) {
            updateCoins(game.getCoins(), false);
        }

        if (timerSeconds == 0) {
            endRound(0, RoundEnd.Type.TIME_OUT);
        } else {
            soundManager.play(122);
            restartTimeoutTimer();
        }
    }

    /**
     * Each bind* method sets the button's click handler and gives any confirmation dialog found
     * under its tag this instance's listener, so confirming after recreation acts on the current
     * fragment.
     */
    private void bindStopButton() {
        mBtnStop.setOnClickListener(this::onStopClicked);

        attachConfirmListener(DIALOG_STOP_CONFIRM, confirmStopListener);
    }

    private void bindJumpButton() {
        View.OnClickListener openDialog = this::showJumpConfirm;

        mBtnJump.setOnClickListener(openDialog);

        attachConfirmListener(DIALOG_JUMP_CONFIRM, confirmJumpListener);
    }

    private void showJumpConfirm(View button) {
        DialogFragment d = createConfirmDialog(isTagged(mBtnJump),
                X(R.string.gameplay_help_jump_confirm), confirmJumpListener);
        showDialogIfAbsent(DIALOG_JUMP_CONFIRM, d);

        soundManager.play(116);
    }

    /**
     * A null tag counts as false. Any non-null tag must be a Boolean, or the cast throws.
     */
    private boolean isTagged(View view) {
        return view.getTag() != null
                && (Boolean) view.getTag();
    }

    private void bindGuestsButton() {
        View.OnClickListener openDialog = this::showGuestsConfirm;

        mBtnGuests.setOnClickListener(openDialog);

        attachConfirmListener(DIALOG_GUESTS_CONFIRM, confirmGuestsListener);
    }

    private void bindAudienceButton() {
        mBtnAudience.setOnClickListener(this::showAudienceConfirm);

        attachConfirmListener(DIALOG_AUDIENCE_CONFIRM, confirmAudienceListener);
    }

    /**
     * All four conditions must hold. Most UI updates and every dialog in this fragment are skipped
     * otherwise.
     */
    private boolean isScreenActive() {
        return o() != null
                && g0()
                && o0()
                && !p0();
    }

    /**
     * Besides the confirm listener, reattaches this fragment as reward listener to a genie dialog
     * that was already showing.
     */
    private void bindGenieButton() {
        mBtnGenie.setOnClickListener(this::showGenieConfirm);

        attachConfirmListener(DIALOG_GENIE_CONFIRM, confirmGenieListener);

        GenieHelpDialog d = (GenieHelpDialog)
                L().i0(DIALOG_GENIE);

        if (d != null) {
            d.setRewardListener(this);
        }
    }

    private void bindGuruButton() {
        mBtnGuru.setOnClickListener(this::showGuruConfirm);

        attachConfirmListener(DIALOG_GURU_CONFIRM, confirmGuruListener);
    }

    /**
     * A null action is ignored, and so is a tag with no dialog.
     */
    private void attachConfirmListener(String tag, View.OnClickListener action) {
        if (action != null) {
            ConfirmActionDialog d = (ConfirmActionDialog)
                    L().i0(tag);

            if (d != null) {
                d.setPositiveListener(action);
            }
        }
    }

    /**
     * Also reattaches the card-chosen listener to an open cards dialog so onCardChosen reaches
     * this instance.
     */
    private void bindCardsButton() {
        View.OnClickListener openDialog = this::showCardsConfirm;

        mBtnCards.setOnClickListener(openDialog);

        attachConfirmListener(DIALOG_CARDS_CONFIRM, confirmCardsListener);

        CardsHelpDialog h = (CardsHelpDialog)
                L().i0(DIALOG_CARDS);

        if (h != null) {
            h.setOnCardChosenListener(this);
        }
    }

    private void bindQuestionReport() {
        mImgQuestionReport.setOnClickListener(this::showQuestionReport);
    }

    /**
     * setAnimation only attaches the entry animations rather than starting them immediately. The
     * question scrolls when its text is too long, and the report icon uses alpha 200 of 255.
     */
    private void setupViews() {
        mTxtViewQuestion.setMovementMethod(new ScrollingMovementMethod());
        mTxtViewQuestion.setAnimation(AnimationUtils.loadAnimation(
                o(), R.anim.question_animation));
        mGroupAllAnswers.setAnimation(AnimationUtils.loadAnimation(
                o(), R.anim.answers_animation));
        mImgQuestionReport.setAnimation(AnimationUtils.loadAnimation(
                o(), R.anim.question_animation));
        mImgQuestionReport.setImageAlpha(200);
    }

    /**
     * One listener serves all four buttons and remembers the last selected button and its sibling
     * tagged "option_" plus the button's tag, so only one answer is highlighted at a time.
     * Confirming disables input before answerSelected, so no second answer or help can start.
     */
    private void setupAnswerButtons() {
        View.OnClickListener answerListener = new View.OnClickListener() {
            private Button selectedButton = null;
            private View selectedOption = null;

            @Override
            public void onClick(View v) {
                Button button = (Button) v;
                View selector = ((ViewGroup) button.getParent())
                        .findViewWithTag("option_" + v.getTag());

                selector.setSelected(true);
                button.setSelected(true);

                if (selectedButton != null && selectedButton != button) {
                    selectedButton.setSelected(false);
                    selectedOption.setSelected(false);
                }

                selectedButton = button;
                selectedOption = selector;

                View.OnClickListener confirmListener = view -> confirmAnswer(button, view);

                ConfirmActionDialog d = ConfirmActionDialog.newInstance(
                        X(R.string.gameplay_answer_are_you_sure),
                        confirmListener);

                showDialogIfAbsent(DIALOG_ANSWER_CONFIRM, d);

                playAnswerSound();
            }

            private void confirmAnswer(Button b, View v) {
                disableAnswerInput();
                answerSelected(b.getTag().toString());
            }
        };

        mBtnAnswer1.setOnClickListener(answerListener);
        mBtnAnswer2.setOnClickListener(answerListener);
        mBtnAnswer3.setOnClickListener(answerListener);
        mBtnAnswer4.setOnClickListener(answerListener);
    }

    /**
     * The showcase runs only while the activity exists and q0() holds.
     */
    private void maybeShowShowcase() {
        if (o() != null
                && q0()) {
            showInAppShowcase();
        }
    }

    /**
     * The coins showcase is shown first. Its c callback removes it from its parent and then starts
     * the piggy showcase, so the two appear one after the other.
     */
    private void showInAppShowcase() {
        ViewIdTarget coinsButton = new ViewIdTarget(R.id.imgCoinsPlus, x1());
        new ShowcaseView.Builder(x1())
                .k()
                .h(R.style.CustomShowcaseTheme)
                .i(coinsButton)
                .d(R.string.inapp_showcase_title)
                .b(R.string.inapp_showcase_description)
                .j(100)
                .g(new q_2() {
                    @Override
                    public void c(ShowcaseView showcaseView) {
                        if (showcaseView.getParent() != null) {
                            ((ViewGroup) showcaseView.getParent())
                                    .removeView(showcaseView);
                        }

                        showPiggyShowcase();
                    }
                })
                .a();
    }

    private void showPiggyShowcase() {
        if (o() != null
                && q0()) {
            ViewIdTarget piggyText = new ViewIdTarget(R.id.txtviewPiggyCoins, o());
            new ShowcaseView.Builder(o())
                    .k()
                    .h(R.style.CustomShowcaseTheme)
                    .i(piggyText)
                    .d(R.string.piggy_showcase_title)
                    .b(R.string.piggy_showcase_description)
                    .j(101)
                    .g(new q_2() {
                        @Override
                        public void c(ShowcaseView showcaseView) {
                            if (showcaseView.getParent() != null) {
                                ((ViewGroup) showcaseView.getParent())
                                        .removeView(showcaseView);
                            }
                        }
                    })
                    .a();
        }
    }

    private void blinkAnimate(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(o(),
                R.anim.blink_animation));
    }

    /**
     * Measured widths and X positions are valid only after layout, so the work runs in a global
     * layout listener that removes itself after the first pass. offsetX is 16 dp in pixels; in
     * landscape the anchor shifts left by half the piggy width.
     */
    private void setupPiggyLayout() {
        mTxtViewPiggyCoins.setText("$" + game.getRound().getPiggyCoins());
        mGroupPrizeValues.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mGroupPrizeValues
                                .getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        int offsetX = (int) (R().getDisplayMetrics().density * 16);
                        float landscapeAdjust;

                        if (isLandscape) {
                            landscapeAdjust = mTxtViewPiggyCoins.getMeasuredWidth() / 2f;
                        } else {
                            landscapeAdjust = 0f;
                        }

                        float anchorX = mGroupPrizeValues.getX() - landscapeAdjust;

                        // Example in portrait at density 2 with the prize group at x=100 and width
                        // 400: left places the piggy at 100, right at 100 + 400 − 32 = 468, and
                        // offsetRight = 368 is the slide distance between them.
                        if (piggyOnLeft) {
                            mTxtViewPiggyCoins.setX(anchorX);
                        } else {
                            mTxtViewPiggyCoins.setX(anchorX + landscapeAdjust
                                    + mGroupPrizeValues.getMeasuredWidth()
                                    - offsetX);
                        }

                        final float offsetRight = (mGroupPrizeValues.getMeasuredWidth()
                                + landscapeAdjust - offsetX);

                        View.OnClickListener positionSwitcher = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (piggyOnLeft) {
                                    slidePiggyCoins(offsetRight);
                                } else {
                                    slidePiggyCoins(offsetRight * -1f);
                                }

                                soundManager.playEffect(129, false);
                                piggyOnLeft = !piggyOnLeft;
                            }
                        };

                        mTxtViewPiggyCoins.setOnClickListener(positionSwitcher);

                        // The coin image is centred over the piggy's left anchor position, where
                        // animatePiggyWin drops it from.
                        mImgCoinPiggy.setX(anchorX + mTxtViewPiggyCoins.getMeasuredWidth() / 2f
                                - mImgCoinPiggy.getMeasuredWidth() / 2f);
                    }
                });
    }

    /**
     * Clearing animating lets the idle reminder keep reposting if it is still scheduled. The
     * returned indexes pick the groups to hide inside an animated transition.
     */
    @Override
    public void onCardChosen(int option) {
        animating = false;

        int[] invisibleAnswers = getHiddenAnswers(option);

        if (invisibleAnswers != null) {
            Transitions.beginDelayed(mGroupAllAnswers, new ModeTransition(2));

            Group[] groups = new Group[]{mGroupAnswer1, mGroupAnswer2, mGroupAnswer3, mGroupAnswer4};

            for (int index : invisibleAnswers) {
                groups[index].setVisibility(View.INVISIBLE);
                groups[index].requestLayout();
            }
        }
    }

    /**
     * An inactive screen ignores the reward before the null check, so null only throws while the
     * screen is active. LEVEL_JUMP ends the round through applyLevelJump; the other two types keep
     * the round going.
     */
    @Override
    public void onGenieReward(GameSession.GenieReward reward) {
        if (!isScreenActive()) {
            return;
        }

        if (reward == null) {
            throw new IllegalArgumentException("Genie reward must not be null. Please check genie workflow.");
        }

        switch (reward.type) {
            case LEVEL_JUMP:
                applyLevelJump(reward.levels);
                break;
            case CORRECT_ANSWER:
                hideWrongAnswers();
                break;
            case GIVE_COINS:
                giveCoinsReward();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!inputLocked) {
            confirmStopGame();
        }
    }

    private void onStopClicked(View v) {
        confirmStopGame();
    }

    private void showQuestionReport(View v) {
        DialogFragment d = QuestionReportDialog.newInstance(game.getRound().getQuestion().getId());
        showDialogIfAbsent(DIALOG_QUESTION_REPORT, d);
    }

    private void showGuestsConfirm(View button) {
        showDialogIfAbsent(DIALOG_GUESTS_CONFIRM,
                createConfirmDialog(isTagged(mBtnGuests),
                        X(R.string.gameplay_help_guests_confirm), confirmGuestsListener));
    }

    /**
     * Each on*Clicked checks the balance again at confirm time, since the button stays enabled
     * when unaffordable. When short, it shows a no-balance toast and then the store path.
     */
    private void onGuestsClicked(View v) {
        if (game.getCoins() >= game.getRound().getGuestsPrice()) {
            showGuestsHelp(false);
        } else {
            Toast.makeText(o(),
                    R.string.inapp_no_balance, Toast.LENGTH_SHORT).show();

            showInAppPurchaseOptions();
        }
    }

    private void onJumpClicked(View v) {
        if (game.getCoins() >= game.getRound().getJumpPrice()) {
            performJump(false);
        } else {
            Toast.makeText(Sdm.getAppContext(),
                    R.string.inapp_no_balance, Toast.LENGTH_SHORT).show();

            showInAppPurchaseOptions();
        }
    }

    private void onAudienceClicked(View v) {
        if (game.getCoins() >= game.getRound().getAudiencePrice()) {
            showAudienceHelp(false);
        } else {
            Toast.makeText(o(),
                    R.string.inapp_no_balance, Toast.LENGTH_SHORT).show();

            showInAppPurchaseOptions();
        }
    }

    private void showAudienceConfirm(View button) {
        showDialogIfAbsent(DIALOG_AUDIENCE_CONFIRM,
                createConfirmDialog(isTagged(mBtnAudience), X(R.string.gameplay_help_audience_confirm),
                        confirmAudienceListener));
    }

    private void onGenieClicked(View v) {
        if (game.getCoins() >= game.getRound().getGeniePrice()) {
            showGenieHelp(false);
        } else {
            Toast.makeText(o(),
                    R.string.inapp_no_balance, Toast.LENGTH_SHORT).show();

            showInAppPurchaseOptions();
        }
    }

    private void showGenieConfirm(View button) {
        showDialogIfAbsent(DIALOG_GENIE_CONFIRM,
                createConfirmDialog(isTagged(mBtnGenie), X(R.string.gameplay_help_genie_confirm),
                        confirmGenieListener));
    }

    private void onCardsClicked(View v) {
        if (game.getCoins() >= game.getRound().getCardsPrice()) {
            showCardsHelp(false);
        } else {
            Toast.makeText(o(),
                    R.string.inapp_no_balance, Toast.LENGTH_SHORT).show();

            showInAppPurchaseOptions();
        }
    }

    /**
     * Asks the session for the reward first, then counts the use toward an achievement when signed
     * in.
     */
    private GameSession.GenieReward getGenieReward() {
        GameSession.GenieReward reward = game.askGenie();

        if (isPlayGamesSignedIn()) {
            getAchievementsClient().increment(X(R.string.achievement_aladdin), 1);
        }

        return reward;
    }

    /**
     * Charges as in the other helpers, shows the calling toast only on an active screen, and opens
     * the genie dialog after sound 125 finishes. That dialog then picks the reward.
     */
    private void showGenieHelp(boolean eligible) {
        if (!eligible) {
            updateCoins(game.getCoins() - game.getRound().getGeniePrice(), true);
            game.getRound().useGenie();
        }

        refreshHelpButtons();

        if (isScreenActive()) {
            AsyncTextRunner.make(Sdm.getAppContext(),
                    R.drawable.ic_lamp_small,
                    X(R.string.gameplay_help_genie_calling),
                    Gravity.BOTTOM)
                    .show();
        }

        animating = true;

        soundManager.playThen(125,
                this::showGenieDialog);
    }

    private void showGenieDialog() {
        showDialogIfAbsent(DIALOG_GENIE, GenieHelpDialog.newInstance(getGenieReward(), this));
    }

    /**
     * Each entry is one guest's chosen answer ordinal. An achievement unlocks when exactly three
     * match the correct answer.
     */
    private int[] getGuestAnswers() {
        int[] op = game.askGuests();
        int correct = 0;

        for (int c : op) {
            if (game.getRound().getQuestion().getCorrectAnswer().ordinal() == c) {
                correct++;
            }
        }

        if (correct == 3 && isPlayGamesSignedIn()) {
            getAchievementsClient().unlock(X(R.string.achievement_graduado));
        }

        return op;
    }

    private void showGuestsHelp(boolean eligible) {
        if (!eligible) {
            updateCoins(game.getCoins() - game.getRound().getGuestsPrice(), true);
            game.getRound().useGuests();
        }

        refreshHelpButtons();

        animating = true;

        soundManager.play(109);
        showDialogIfAbsent(DIALOG_GUESTS, GuestsHelpDialog.newInstance(getGuestAnswers()));
    }

    private void showGuruConfirm(View button) {
        showDialogIfAbsent(DIALOG_GURU_CONFIRM,
                createConfirmDialog(isTagged(mBtnGuru),
                        X(R.string.gameplay_help_guru_confirm), confirmGuruListener));
    }

    private int[] getGuruAnswers() {
        int[] answers = game.askGuru();

        if (isPlayGamesSignedIn()) {
            getAchievementsClient().increment(X(R.string.achievement_amigo_do_guru), 1);
        }

        return answers;
    }

    private void showCardsConfirm(View button) {
        showDialogIfAbsent(DIALOG_CARDS_CONFIRM,
                createConfirmDialog(isTagged(mBtnCards), X(R.string.gameplay_help_cards_confirm),
                        confirmCardsListener));
    }

    /**
     * All four groups are made visible before cards are drawn, so the hidden set from onCardChosen
     * applies to the full set of answers.
     */
    private void showCardsHelp(boolean eligible) {
        if (!eligible) {
            updateCoins(game.getCoins() - game.getRound().getCardsPrice(), true);
            game.getRound().useCards();
        }

        refreshHelpButtons();

        Group[] groups = new Group[]{mGroupAnswer1, mGroupAnswer2, mGroupAnswer3, mGroupAnswer4};

        for (Group g : groups) {
            g.setVisibility(View.VISIBLE);
            g.requestLayout();
        }

        animating = true;

        soundManager.play(101);
        showDialogIfAbsent(DIALOG_CARDS, CardsHelpDialog.newInstance(this));
    }

    /**
     * Same charge, toast and sound-then-dialog order as the genie; the guru answers are fetched
     * only when the dialog is built.
     */
    private void showGuruHelp(boolean eligible) {
        if (!eligible) {
            updateCoins(game.getCoins() - game.getRound().getGuruPrice(), true);
            game.getRound().useGuru();
        }

        refreshHelpButtons();

        if (isScreenActive()) {
            AsyncTextRunner.make(Sdm.getAppContext(),
                    R.drawable.ic_phone_hand,
                    X(R.string.gameplay_help_guru_calling),
                    Gravity.BOTTOM)
                    .show();
        }

        animating = true;

        soundManager.playThen(124,
                this::showGuruDialog);
    }

    private void showGuruDialog() {
        showDialogIfAbsent(DIALOG_GURU, GuruHelpDialog.newInstance(getGuruAnswers()));
    }

    /**
     * Returns without building anything if b0() or o() is null, the activity is finishing, or no
     * session exists. When restoring, timerSeconds is read before startCountdown uses it.
     * restoreAnswersVisibility runs after bindQuestion so saved visibility overrides the
     * per-question hiding. Input is unlocked last.
     */
    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);

        if (b0() == null
                || o() == null
                || o().isFinishing()
                || GameSession.getInstance(o()) == null) {
            return;
        }

        isLandscape = R().getBoolean(R.bool.is_landscape);
        game = GameSession.getInstance(o());
        handler = new Handler();
        soundManager = SoundManager.getInstance(o());

        if (savedInstanceState != null) {
            timerSeconds = savedInstanceState.getInt(STATE_TIMER);

            if (handleInsaneGameOver()) {
                return;
            }
        }

        setupViews();
        bindQuestionReport();
        bindStopButton();
        setupAnswerButtons();
        bindCardsButton();
        bindAudienceButton();
        bindGuestsButton();
        bindGuruButton();
        bindGenieButton();
        bindJumpButton();
        showPrizeLabels();
        startCountdown();
        setupPiggyLayout();
        initCoinLabels();
        bindQuestion();
        maybeShowShowcase();
        initHelpers();
        restoreAnswersVisibility(savedInstanceState);

        inputLocked = false;
    }

    /**
     * Portrait screens shorter than 520 dp drop the help title and prize icons. The saved array
     * holds four visibility values, in order, for the answer groups 1 to 4.
     */
    private void restoreAnswersVisibility(Bundle savedInstanceState) {
        if (!isLandscape && R().getConfiguration().screenHeightDp < 520) {
            mTxtViewHelpTitle.setVisibility(View.GONE);
            mImgPrizeValueWrong.setVisibility(View.GONE);
            mImgPrizeValueStop.setVisibility(View.GONE);
            mImgPrizeValueCorrect.setVisibility(View.GONE);
        }

        if (savedInstanceState != null) {
            int[] visibility = savedInstanceState.getIntArray(STATE_ANSWERS_VISIBILITY);

            if (visibility != null) {
                mGroupAnswer1.setVisibility(visibility[0]);
                mGroupAnswer2.setVisibility(visibility[1]);
                mGroupAnswer3.setVisibility(visibility[2]);
                mGroupAnswer4.setVisibility(visibility[3]);
            }
        }
    }

    /**
     * Nothing is scheduled while sound is disabled. Removing before posting keeps a single
     * reminder chain instead of several.
     */
    private void restartTimeoutTimer() {
        if (!soundManager.isEnabled()) {
            return;
        }

        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 30000);
    }

    /**
     * Saves the four answer buttons' visibility, which s0 later applies to the answer groups, and
     * the remaining countdown seconds.
     */
    @Override
    public void U0(Bundle instanceState) {
        instanceState.putIntArray(STATE_ANSWERS_VISIBILITY,
                new int[]{mBtnAnswer1.getVisibility(),
                        mBtnAnswer2.getVisibility(),
                        mBtnAnswer3.getVisibility(),
                        mBtnAnswer4.getVisibility()});
        instanceState.putInt(STATE_TIMER, timerSeconds);
    }

    /**
     * A wrong answer still awaiting the one-more-chance choice is recorded as a loss at the wrong
     * prize, and the activity is finished.
     */
    @Override
    public void W0() {
        super.W0();

        if (wrongAnswerPending) {
            saveGameResult(game.getRound().getWrongPrize(), game.getRound().getLevelGame(), RoundEnd.Type.WRONG_ANSWER);

            if (o() != null) {
                o().finish();
            }
        }
    }

    /**
     * Waits 600 ms after the sound before showing the prepared one-more-chance dialog.
     */
    private void delayedOneMoreChance(final Button wrongSelection,
                                      final ConfirmActionDialog confirmDialog) {
        handler.postDelayed(() -> showOneMoreChance(wrongSelection, confirmDialog), 600);
    }

    /**
     * Picks one of three sounds at random (index 0 to 2) when an answer is tapped.
     */
    private void playAnswerSound() {
        Random r = new Random();
        int index = r.nextInt(3);
        int[] sounds = new int[]
                {
                        105,
                        106,
                        107
                };

        soundManager.play(sounds[index]);
    }

    /**
     * Clears the blink from the correct answer's parent before showing the dialog under its tag.
     */
    private void showOneMoreChance(Button button,
                                   ConfirmActionDialog confirmDialog) {
        ((ViewGroup) button.getParent()).clearAnimation();
        showDialogIfAbsent(DIALOG_ONE_MORE_CHANCE_CONFIRM, confirmDialog);
    }

    /**
     * Levels 0, 1 and 2 read their own remote-config keys; any other level, including negatives
     * and values above 3, uses the level 3 price.
     */
    private int getOneMoreChancePrice() {
        FirebaseRemoteConfig c = FirebaseRemoteConfig.l();
        int level = game.getRound().getOneMoreChanceLevel();

        switch (level) {
            case 0:
                return (int) c.n("inapp_one_more_chance_price_level_0");
            case 1:
                return (int) c.n("inapp_one_more_chance_price_level_1");
            case 2:
                return (int) c.n("inapp_one_more_chance_price_level_2");
            default:
                return (int) c.n("inapp_one_more_chance_price_level_3");
        }
    }

    /**
     * Shown only for a positive amount, so a piggy broken to 0 gets no toast.
     */
    private void showWonCoinsToast(int amount) {
        if (amount > 0) {
            AsyncTextRunner.makeWithDuration(Sdm.getAppContext(), R.drawable.ic_gold_coin,
                    Y(R.string.inapp_won_free_coins, amount),
                    Gravity.BOTTOM, 1).show();
        }
    }

    /**
     * Same contract as getAchievementsClient: throws when the leaderboards API is missing, so
     * callers check sign-in first.
     */
    private LeaderboardsApi
    getLeaderboardsClient() {
        PlayGamesActivity a = (PlayGamesActivity) x1();

        LeaderboardsApi leaderboardsClient = a.getLeaderboardsApi();

        if (leaderboardsClient == null) {
            throw new IllegalStateException("LeaderBoardsClient is null. Is signed in?");
        } else {
            return leaderboardsClient;
        }
    }

    /**
     * With save true, the new balance goes into the session and PlayerDao.save() persists it.
     * Either way the label and help-button states are refreshed from the session, so a negative or
     * stale argument never reaches the display when save is false.
     */
    private void updateCoins(int coins, boolean save) {
        if (save) {
            game.setCoins(coins);

            PlayerDao playerDAO =
                    new PlayerDao(Sdm.getAppContext());
            playerDAO.save();
        }

        mTxtViewCoins.setText(String.valueOf(game.getCoins()));

        refreshHelpButtons();
    }

    private void onGuruClicked(View v) {
        if (game.getCoins() >= game.getRound().getGuruPrice()) {
            showGuruHelp(false);
        } else {
            Toast.makeText(o(),
                    R.string.inapp_no_balance, Toast.LENGTH_SHORT).show();

            showInAppPurchaseOptions();
        }
    }

    private long getWrongPrize() {
        return game.getRound().getWrongPrize();
    }

    private void delayedClearAnimation(Group group) {
        handler.postDelayed(() -> clearAnimationAndNext(group), 600);
    }

    /**
     * Used as the dialog's cancel action: resets the round state and continues without recording a
     * result.
     */
    private void onInsaneModeAccepted(View v) {
        resetRoundState();

        gamePlayContract.onRoundEnded();
    }

    /**
     * Used as the dialog's confirm action: records and saves the finished game with the prize
     * endRound received.
     */
    private void onInsaneOutcome(RoundEnd.Type outcome, long prize, View button) {
        recordOutcome(outcome);
        saveGameResult(prize, game.getRound().getLevelGame(), outcome);
        gamePlayContract.onRoundEnded();
    }

    private void delayedGroupAnimation(final Group group) {
        handler.postDelayed(() -> clearAnswerAnimation(group), 600);
    }

    private void showPiggyWinnings() {
        showWonCoinsToast(game.getRound().getPiggyCoins());
    }

    /**
     * Blinks the correct answer's group and jumps the given number of levels. jumpLevels returns
     * true when the jump entered insane mode, which gets a long toast. After sound 126 and 600 ms
     * the round moves on through clearAnimationAndNext.
     */
    private void applyLevelJump(int level) {
        if (!isScreenActive()) {
            return;
        }

        final String currentSubject = game.getRound().getQuestion().getCorrectAnswer().name();
        final Group groupAnswer = (Group)
                mGroupAllAnswers.findViewWithTag("group_" + currentSubject);

        forEachGroupView(groupAnswer, this::blinkAnimate);

        boolean insaneGame = game.jumpLevels(level);

        if (insaneGame) {
            Toast.makeText(o(), R.string.gameplay_help_genie_wish_jump_entered_insane, Toast.LENGTH_LONG).show();
        }

        animating = true;

        SoundManager sm = soundManager;
        sm.playThen(126,
                () -> delayedClearAnimation(groupAnswer));
    }

    /**
     * A Group holds only referenced ids, so each view is looked up by id under A1() before the
     * consumer runs on it.
     */
    private void forEachGroupView(Group group, ViewConsumer consumer) {
        for (int id : group.getReferencedIds()) {
            consumer.accept(A1().findViewById(id));
        }
    }

    private void blinkAnswer(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(o(),
                R.anim.blink_animation));
    }

    /**
     * The piggy label is first moved back left, where the coin drops. The target is computed from
     * the stop prize before nextLevel runs below. The listener's current value is read at
     * construction, before setPiggyCoins, so it starts from the old piggy amount.
     */
    private void animatePiggyWin() {
        mTxtViewPiggyCoins.setClickable(false);
        mTxtViewPiggyCoins.setEnabled(false);

        togglePiggyPosition();

        final int targetPiggy = PrizeCalculator.calculatePiggyCoins(getStopPrize());

        mImgCoinPiggy.setVisibility(View.VISIBLE);

        float trans = mTxtViewPiggyCoins.getY() - mImgCoinPiggy.getY();

        TranslateAnimation transAnim = new TranslateAnimation(0, 0, 0, trans);
        transAnim.setDuration(600);
        // Two repeats play the drop three times. Each repeat adds half the gap, for example 100 →
        // 200 → 300 toward a target of 301, and the end sets the exact target to absorb the
        // integer-division remainder.
        transAnim.setRepeatCount(2);
        transAnim.setInterpolator(new AccelerateInterpolator());
        transAnim.setAnimationListener(new AnimationEndListener() {
            int current = game.getRound().getPiggyCoins();
            int increment = (targetPiggy - current) / 2;

            @Override
            public void onAnimationStart(Animation animation) {
                soundManager.playEffect(127, false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                current += increment;

                mTxtViewPiggyCoins.setText("$" + current);
                soundManager.playEffect(127, false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImgCoinPiggy.setVisibility(View.INVISIBLE);

                mTxtViewPiggyCoins.setText("$" + targetPiggy);

                handler.postDelayed(this::finishRound, 1500);
            }

            // nextLevel has already run by now, so the correct prize and isInsaneMode reflect the
            // new level, and reaching the last level ends as GAME_FINISHED.
            private void finishRound() {
                long prize = getCorrectPrize();

                endRound(prize, isInsaneMode() ? RoundEnd.Type.GAME_FINISHED : RoundEnd.Type.CORRECT_ANSWER);
            }
        });

        mImgCoinPiggy.startAnimation(transAnim);

        game.getRound().setPiggyCoins(targetPiggy);
        game.nextLevel();
    }

    /**
     * Besides returning the stop prize, unlocks an achievement when signed in and the prize
     * exceeds 10,000, so every call may contact the achievements API.
     */
    private long getStopPrize() {
        if (isPlayGamesSignedIn() && game.getRound().getStopPrize() > 10000) {
            getAchievementsClient().unlock(X(R.string.achievement_na_estrada_do_milho));
        }

        return game.getRound().getStopPrize();
    }

    /**
     * When the piggy sits on the right, performClick runs the position switcher from
     * setupPiggyLayout, which slides it back by offsetRight.
     */
    private void togglePiggyPosition() {
        if (!piggyOnLeft) {
            mTxtViewPiggyCoins.performClick();

            piggyOnLeft = false;
        }
    }

    /**
     * After the correct-answer blink and sound, clears the animation and starts the piggy win; an
     * inactive screen stops the chain here.
     */
    private void clearAnswerAnimation(Group group) {
        if (isScreenActive()) {
            forEachGroupView(group, View::clearAnimation);

            animatePiggyWin();
        }
    }

    private long getCorrectPrize() {
        return game.getRound().getCorrectPrize();
    }

    /**
     * Fails fast unless the attaching context implements GamePlayContract and is a
     * PlayGamesActivity, since later casts to PlayGamesActivity and calls on the contract depend
     * on both.
     */
    @Override
    public void v0(Context context) {
        super.v0(context);

        if (!(context instanceof GamePlayContract)) {
            throw new IllegalArgumentException(context.toString() + "must implement IGamePlayContract");
        }

        if (!(context instanceof PlayGamesActivity)) {
            throw new IllegalArgumentException(context.toString() + "must implement PlayGamesActivity");
        }

        gamePlayContract = (GamePlayContract) o();
    }

    /**
     * Host services used here: registerListener in initCoinLabels sends purchases to
     * onProductPurchased, and isBillingReady gates the store dialog in showInAppPurchaseOptions.
     */
    public interface GameActivityHost {
        void purchaseItem(StoreProduct item);

        void registerListener(PurchaseListener listener);

        boolean isBillingReady();

        boolean isPurchasePending();

        boolean isStoreAvailable();

        List<StoreProduct> getPurchases();
    }
}
