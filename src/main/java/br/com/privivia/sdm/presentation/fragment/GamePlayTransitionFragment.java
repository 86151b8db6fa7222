/*
 * Shows a transition screen between game steps. It picks a background by prize amount, animates
 * the text of the prize at stake or won, and plays a sound cue, then hands control to the host
 * through GamePlayTransitionContract. s0 loads the shared GameSession and SoundManager and starts
 * the background, and a global-layout callback starts the text animation once the views are laid
 * out. T0 clears pending handler posts, bumps transitionRun and rebuilds the text and sound, so
 * posts and cue callbacks from an earlier run are dropped or ignored. Control leaves through
 * proceedToNextStep, deliverPrize or deliverPrizeLater, after a cue ends, a fixed delay or a tap
 * on the background.
 */
package br.com.privivia.sdm.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flaviofaria.kenburnsview.KenBurnsView;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.game.GameSession;

import j2.c_2;

import sound.SoundCallback;
import sound.SoundManager;

/**
 * Transition screen shown during the game. It shows the prize at stake, or the prize won,
 * depending on the game state.
 */
public class GamePlayTransitionFragment extends Fragment
        implements ViewTreeObserver.OnGlobalLayoutListener {

    //
    // GamePlayTransitionContract - must be implemented by the host activity
    //

    public interface GamePlayTransitionContract {
        /**
         * Called right after showInterstitial when the player has not won; proceedToNextStep makes
         * the two calls in that order.
         */
        void onTransitionComplete();
        void showInterstitial();
        /**
         * Receives the amount won, from proceedToNextStep, deliverPrize or deliverPrizeLater.
         */
        void showWinnings(long winnings);
    }

    //
    // PrizeLevel - Text resource and sound cue for a given monetary prize
    //

    public static class PrizeLevel {
        /**
         * String resource for this amount; updateTransitionState shows it alone or wraps it in the
         * transition or win message.
         */
        int textResId;
        /**
         * Passed to SoundManager.playCue for regular question levels; the table uses the amount
         * itself as cue, e.g. 500 for key 500, and 0 for keys -1 and 0.
         */
        int cueId;

        PrizeLevel(int textResId, int cueId) {
            this.textResId = textResId;
            this.cueId = cueId;
        }
    }

    //
    // Private fields
    //

    private GameSession gameSession = null;
    private Handler handler = new Handler();
    /**
     * Shared by all instances and filled once by the static initializer; looked up by exact amount
     * through (int) casts of long prizes, e.g. 250000 finds the 250K entry.
     */
    static SparseArray<PrizeLevel> prizeLevels = new SparseArray<>();
    private SoundManager soundManager = null;
    /**
     * Starts true; O0 clears it, T0 sets it, and canProceed requires it.
     */
    private boolean isResumed = true;
    /**
     * Generation counter: T0 increments it, and each cue callback compares it with the value
     * captured when its cue started, so a callback from an earlier run does nothing.
     */
    private int transitionRun = 0;

    //
    // View bindings
    //

    @BindView(R.id.imgTransitionBg) KenBurnsView mImgTransitionBg;
    @BindView(R.id.txtviewTransitionValue) TextView mTxtViewTransitionValue;
    @BindView(R.id.vg_root) ViewGroup vgRoot;

    //
    // Static initializer
    //

    static {
        // Key -1 maps to the "nothing" text; amounts of 0 or -1 are shown without the win-value
        // message in updateTransitionState.
        prizeLevels.put(-1, new PrizeLevel(R.string.gameplay_answer_prize_value_nothing,
                0));
        prizeLevels.put(0, new PrizeLevel(R.string.gameplay_answer_prize_value_0, 0));
        prizeLevels.put(500, new PrizeLevel(R.string.gameplay_answer_prize_value_500, 500));
        prizeLevels.put(1000, new PrizeLevel(R.string.gameplay_answer_prize_value_1K, 1000));
        prizeLevels.put(2000, new PrizeLevel(R.string.gameplay_answer_prize_value_2K, 2000));
        prizeLevels.put(4000, new PrizeLevel(R.string.gameplay_answer_prize_value_4K, 4000));
        prizeLevels.put(8000, new PrizeLevel(R.string.gameplay_answer_prize_value_8K, 8000));
        prizeLevels.put(15000, new PrizeLevel(R.string.gameplay_answer_prize_value_15K, 15000));
        prizeLevels.put(30000, new PrizeLevel(R.string.gameplay_answer_prize_value_30K, 30000));
        prizeLevels.put(60000, new PrizeLevel(R.string.gameplay_answer_prize_value_60K, 60000));
        prizeLevels.put(120000, new PrizeLevel(R.string.gameplay_answer_prize_value_120K,
                120000));
        prizeLevels.put(250000, new PrizeLevel(R.string.gameplay_answer_prize_value_250K,
                250000));
        prizeLevels.put(500000, new PrizeLevel(R.string.gameplay_answer_prize_value_500K,
                500000));
        prizeLevels.put(1000000, new PrizeLevel(R.string.gameplay_answer_prize_value_1M,
                1000000));
        prizeLevels.put(2000000, new PrizeLevel(R.string.gameplay_answer_prize_value_2M,
                2000000));
        prizeLevels.put(4000000, new PrizeLevel(R.string.gameplay_answer_prize_value_4M,
                4000000));
        prizeLevels.put(10000000, new PrizeLevel(R.string.gameplay_answer_prize_value_10M,
                10000000));
        prizeLevels.put(100000000, new PrizeLevel(R.string.gameplay_answer_prize_value_100M,
                100000000));
    }

    //
    // Fragment methods
    //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_gameplay_transition, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * Returns early if o() is null or finishing, or no GameSession exists, leaving gameSession and
     * soundManager null; proceedToNextStep and updateTransitionState then return without acting.
     */
    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        if (o() == null || o().isFinishing()) {
            return;
        }
        if (GameSession.getInstance(o()) == null) {
            return;
        }
        this.gameSession = GameSession.getInstance(o());
        this.soundManager = SoundManager.getInstance(o());
        startBackgroundTransition();
    }

    /**
     * Throws ClassCastException unless the context implements GamePlayTransitionContract, which
     * the casts later in this class expect of the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof GamePlayTransitionContract)) {
            throw new ClassCastException(context.toString()
                    + " must implement IGamePlayTransitionContract");
        }
    }

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);
    }

    /**
     * With isResumed false, canProceed fails, so proceedToNextStep and updateTransitionState do
     * nothing.
     */
    @Override
    public void O0() {
        super.O0();
        this.isResumed = false;
    }

    @Override
    public void T0() {
        super.T0();
        this.isResumed = true;
        // Drops delayed proceed and prize-delivery posts of the previous run; cue callbacks are
        // not handler posts, so transitionRun is bumped next to make them ignore themselves.
        handler.removeCallbacksAndMessages(null);
        transitionRun++;
        updateTransitionState();
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass; removing the listener first makes the text
        // animation start once per registration in startBackgroundTransition.
        vgRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        animateTransitionValue();
    }

    /**
     * Wired by the view binding as the click handler of the background image; it stops the sound
     * and proceeds at once, subject to proceedToNextStep's own guards.
     */
    @OnClick
    void onSkipTransition() {
        if (this.soundManager != null) {
            this.soundManager.stopPlayback();
        }
        proceedToNextStep();
    }

    private boolean canProceed() {
        return (o() != null) && this.isResumed && g0();
    }

    private void proceedToNextStep() {
        if (!canProceed() || (gameSession == null)) {
            return;
        }
        // Not won shows the interstitial before reporting completion; won goes straight to
        // showWinnings with the amount won.
        if (!gameSession.getGameState().hasWon()) {
            ((GamePlayTransitionContract) o()).showInterstitial();
            ((GamePlayTransitionContract) o()).onTransitionComplete();
        } else {
            final long prize = gameSession.getGameState().getPrizeWon();
            ((GamePlayTransitionContract) o()).showWinnings(prize);
        }
    }

    private void startBackgroundTransition() {
        // Pick the background for the current prize level
        long prize = gameSession.getGameState().getQuestionPrize();
        if (gameSession.getGameState().hasWon()) {
            prize = gameSession.getGameState().getPrizeWon();
        }
        // Bounds are exclusive, with the won amount used after a win: 8000 gives bg_1, 15000 and
        // 250000 give bg_2, 500000 gives bg_3, and 100000000 or more gives bg_4.
        if (prize < 15000) {
            setBackgroundImage(R.drawable.img_money_bg_1);
        } else if (prize < 500000) {
            setBackgroundImage(R.drawable.img_money_bg_2);
        } else if (prize < 100000000) {
            setBackgroundImage(R.drawable.img_money_bg_3);
        } else {
            setBackgroundImage(R.drawable.img_money_bg_4);
        }

        // Setup ken burns effect
        c_2 transGen = new c_2(6000L,
                new AccelerateDecelerateInterpolator());

        // Set before the global-layout listener is added below, so the background is configured
        // before the text animation can start.
        mImgTransitionBg.setTransitionGenerator(transGen);

        // Start the value animation once the layout is ready
        vgRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Runs from onGlobalLayout; after a win the Tada effect repeats without end on the value text,
     * otherwise Landing plays once, each play lasting 1200 ms.
     */
    private void animateTransitionValue() {
        // Show winnings or prize at stake accordingly. Apply animation.
        if (gameSession.getGameState().hasWon()) {
            YoYo.with(Techniques.Tada)
                    .duration(1200)
                    .repeat(YoYo.INFINITE)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(mTxtViewTransitionValue);
        } else {
            YoYo.with(Techniques.Landing)
                    .duration(1200)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(mTxtViewTransitionValue);
        }
    }

    /**
     * Skips the call while the view field is not bound.
     */
    private void setBackgroundImage(int res) {
        if (mImgTransitionBg != null) {
            mImgTransitionBg.setImageResource(res);
        }
    }

    /**
     * A non-null gameSession means soundManager was also set, since s0 assigns both together.
     */
    private void updateTransitionState() {
        if (!canProceed() || (gameSession == null) || (gameSession.getGameState() == null)) {
            return;
        }
        boolean isAfterWin = gameSession.getGameState().hasWon();
        boolean isQuestionLevelInsane = gameSession.getGameState().isInsaneLevel();
        // Captured so the cue callbacks below can tell whether T0 started a newer run in the
        // meantime.
        final int run = transitionRun;
        // Start the transition sound
        soundManager.playBackground(121);
        if (isAfterWin) {
            final long prize = gameSession.getGameState().getPrizeWon();
            if (isQuestionLevelInsane && (prize > 0)) {
                String formattedPrize;
                // Insane amounts are shown in millions or billions: 500000000 gives value 500 and
                // the million plural with 500; 2000000000 gives 2000, at least 1000, so the
                // billion plural with 2.
                int value = (int)(prize / 1000000);
                if (value < 1000) {
                    formattedPrize = this.R().getQuantityString(R.plurals.gameplay_answer_prize_value_insane_million, value, value);
                } else {
                    formattedPrize = this.R().getQuantityString(R.plurals.gameplay_answer_prize_value_insane_billion, value/1000, value/1000);
                }
                mTxtViewTransitionValue.setText(this.getString(
                        R.string.gameplay_transition_win_value, formattedPrize));
            } else if (prize > 0) {
                mTxtViewTransitionValue.setText(this.getString(
                        R.string.gameplay_transition_win_value, X(prizeLevels.get((int) prize).textResId)));
            } else {
                // Amounts of 0 or -1 show the level text alone, without the win-value message.
                mTxtViewTransitionValue.setText(X(prizeLevels.get((int) prize).textResId));
            }
            // Continue on cue end (winning) callback
            SoundCallback onCueEnd = () -> {
                // Ignored when T0 has started a newer run since this cue began.
                if (run == transitionRun) {
                    schedulePrizeDelivery(prize);
                }
            };
            // Play cue according to case
            if ((prize == 100000000L)) {
                soundManager.playCue(113, false, onCueEnd);
            } else if (prize == 1000000000L) {
                soundManager.playCue(114, false, onCueEnd);
            } else {
                // No special cue: deliver the prize after a fixed delay
                handler.postDelayed(() -> deliverPrizeLater(prize), 6000);
            }
        } else {
            // Not won: the amount at stake is shown with the transition message.
            long prizeSpent = gameSession.getGameState().getQuestionPrize();
            if (isQuestionLevelInsane) {
                int value = (int)(prizeSpent / 1000000);
                // value is the amount in millions, so this holds only for 100000000, which takes
                // cue 123 and a 600 ms wait; other insane amounts take cue 100 and 3000 ms.
                boolean millionAsked = (value == 100);
                String formattedPrize;
                if (value < 1000) {
                    formattedPrize = this.R().getQuantityString(R.plurals.gameplay_answer_prize_value_insane_million, value, value);
                } else {
                    formattedPrize = this.R().getQuantityString(R.plurals.gameplay_answer_prize_value_insane_billion, value/1000, value/1000);
                }
                mTxtViewTransitionValue.setText(this.getString(
                        R.string.gameplay_transition_value, formattedPrize));
                // Continue on cue end callback
                if (millionAsked) {
                    soundManager.playCue(123, false, () -> {
                        if (run == transitionRun) {
                            scheduleProceedQuick();
                        }
                    });
                } else {
                    soundManager.playCue(100, false, () -> {
                        if (run == transitionRun) {
                            scheduleProceedSlow();
                        }
                    });
                }
            } else {
                // Regular levels use the table's cue for the same amount, then wait 600 ms.
                mTxtViewTransitionValue.setText(this.getString(
                        R.string.gameplay_transition_value, X(prizeLevels.get((int) prizeSpent).textResId)));
                // Continue on cue end callback
                soundManager.playCue(prizeLevels.get((int) prizeSpent).cueId, false,
                        () -> {
                            if (run == transitionRun) {
                                scheduleProceed();
                            }
                        });
            }
        }
    }

    /**
     * Waits 2000 ms after the special win cue ends before handing over the prize.
     */
    private void schedulePrizeDelivery(final long prize) {
        handler.postDelayed(() -> deliverPrize(prize), 2000);
    }

    private void scheduleProceed() {
        handler.postDelayed(() -> proceedToNextStep(), 600);
    }

    /**
     * Used only after cue 100 for insane amounts other than 100000000.
     */
    private void scheduleProceedSlow() {
        handler.postDelayed(() -> proceedToNextStep(), 3000);
    }

    /**
     * Same 600 ms delay as scheduleProceed; used only after cue 123.
     */
    private void scheduleProceedQuick() {
        handler.postDelayed(() -> proceedToNextStep(), 600);
    }

    /**
     * Guarded only by q0(), not by canProceed, so isResumed is not checked here.
     */
    private void deliverPrize(long prize) {
        if (q0()) {
            ((GamePlayTransitionContract) x1()).showWinnings(prize);
        }
    }

    /**
     * Reached from the 6000 ms post for wins without a special cue; same check and call as
     * deliverPrize.
     */
    private void deliverPrizeLater(long prize) {
        if (q0()) {
            ((GamePlayTransitionContract) x1()).showWinnings(prize);
        }
    }
}
