/*
 * Runs one question round of a quiz game and ends it. When the host activity is created, it takes
 * the shared game controller and binds every answer, help, stop and jump control. It then shows
 * the prize ladder, the question and the coin counter, and may start a countdown. Click listener
 * classes and dialog callbacks call back into the package-visible methods here. Those methods read
 * or change the controller state, play sound clips, report to Play Games when the API client is
 * connected, and open dialogs only while canShowDialogs() holds. Rounds close in finishGame, which
 * disables interaction and then saves the score, offers a further mode, or awards coins and
 * returns control to the activity. The flags answering, busy, resumed and pendingExit carry state
 * between these paths across the fragment lifecycle.
 */
package br.com.privivia.sdm.presentation.gameplay;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.data.ScoreRepository;
import br.com.privivia.sdm.game.CloudSaveManager;
import br.com.privivia.sdm.game.EndReason;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.game.Powerup;
import br.com.privivia.sdm.model.AnswerOption;
import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.model.Question;
import br.com.privivia.sdm.presentation.ActionCallback;
import br.com.privivia.sdm.presentation.GameServicesProvider;
import br.com.privivia.sdm.presentation.MainActivity;
import br.com.privivia.sdm.presentation.dialogs.CardHelpDialog;
import br.com.privivia.sdm.presentation.dialogs.CardSelectionListener;
import br.com.privivia.sdm.presentation.dialogs.ConfirmActionDialog;
import br.com.privivia.sdm.presentation.fragments.dialogs.GenieDialog;
import br.com.privivia.sdm.presentation.dialogs.GuestHelpDialog;
import br.com.privivia.sdm.presentation.dialogs.HelpAudienceDialog;
import br.com.privivia.sdm.presentation.dialogs.InAppStoreDialog;
import br.com.privivia.sdm.presentation.dialogs.InAppStoreHost;
import br.com.privivia.sdm.presentation.dialogs.OnRoundListener;
import br.com.privivia.sdm.presentation.util.ViewUtils;
import br.com.privivia.sdm.ads.NoAdsManager;
import br.com.privivia.sdm.reward.CoinRewardListener;
import br.com.privivia.sdm.game.ui.SoundPlayer;
import br.com.privivia.sdm.f.NetworkUtils;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Random;

/**
 * The game play screen
 */
public class GamePlayFragment extends Fragment
        implements CoinRewardListener, OnRoundListener, CardSelectionListener,
        ActionCallback, OnShowcaseEventListener {

    /**
     * Given to ShowcaseView.Builder.singleShot as a long in showCoinShowcase; that library treats
     * the value as the shot identifier and remembers which identifiers were already shown. The
     * field is static, so every instance uses the same value.
     */
    private static int showcaseDelay = 100;
  
    /**
     * Stays null until onActivityCreated fetches the singleton; nearly every method dereferences
     * it without a check, so they may only run after that initialisation.
     */
    GameController gameController = null;
    /**
     * Set from the activity (as GameServicesProvider) only when a game state exists; if
     * onActivityCreated skips set-up, this and googleApiClient stay null.
     */
    SoundPlayer soundPlayer = null;
    /**
     * Every Play Games call in this class first checks isConnected(), so achievements and
     * leaderboards are simply skipped while disconnected.
     */
    GoogleApiClient googleApiClient = null;

    // text and game buttons
    private TextView questionText = null;
    private ImageView reportImage = null;
    private ViewGroup questionPanel = null;
    private Button answerButton1 = null;
    private Button answerButton2 = null;
    private Button answerButton3 = null;
    private Button answerButton4 = null;
    private ViewGroup answerGroup1 = null;
    private ViewGroup answerGroup2 = null;
    private ViewGroup answerGroup3 = null;
    private ViewGroup answerGroup4 = null;
    private Button stopButton = null;
    private TextView helpTitleText = null;
    private ViewGroup helpPanel = null;
    /**
     * These three help buttons and timerText are package-private, unlike the other views, so code
     * elsewhere in the package can reach them directly.
     */
    ImageButton cardsButton = null;    
    ImageButton audienceButton = null;
    ImageButton guestsButton = null;
    private ImageButton guruButton = null;
    private ImageButton genieButton = null;
    private ImageButton jumpButton = null;
    private TextView jumpCountText = null;
    private ViewGroup timerPanel = null;
    TextView timerText = null;
    private ImageView wrongPrizeImage = null;
    private TextView wrongPrizeValue = null;
    private TextView wrongPrizeAction = null;
    private ImageView stopPrizeImage = null;
    private TextView stopPrizeValue = null;
    private TextView stopPrizeAction = null;
    private ImageView correctPrizeImage = null;
    private TextView correctPrizeValue = null;
    private TextView correctPrizeAction = null;
    private ViewGroup coinsGroup = null;
    private TextView coinsText = null;
    private TextView guruCoinsText = null;
    private TextView genieCoinsText = null;

    /**
     * Created in onActivityCreated on the main thread, so runnables posted to it run on the UI
     * thread; left null when no game is in progress.
     */
    Handler handler = null;

    // listeners for click events
    View.OnClickListener purchaseClickListener = new PurchaseClickListener(this);
    /**
     * Both shared listeners are built at field initialisation and hold a reference to this
     * fragment from construction on.
     */
    View.OnClickListener spendBalanceClickListener = new SpendBalanceClickListener(this);

    // set while a help or answer feedback sound is being played
    boolean answering = false;

    // background task started on resume and cancelled on pause
    private AsyncTask<Void, Void, Void> annoyingSfxTask = null;

    // countdown shown for questions worth a million or more
    private AsyncTask<Void, Void, Void> countdownTask = null;

    // set once all game interaction has been disabled
    boolean busy = false;

    /**
     * Starts true, is cleared in onPause and set again in onResume; canShowDialogs reads it so no
     * dialog is opened between pause and resume.
     */
    private boolean resumed = true;
    /**
     * Set by a wrong answer and cleared by onCorrectAnswer and onWrongAnswer; if it is still true
     * when onStop runs, the saved game is cleared and the activity finishes.
     */
    private boolean pendingExit = false;

    // achievements from each category (to unlock them properly)
    private static final HashMap<Category2, Integer> categoryAchievements =
            new HashMap<Category2, Integer>(8);

    static {
        // fill the achievements map for the category progression achievements
        categoryAchievements.put(Category2.CULTURAL_KNOWLEDGE,
                R.string.achievement_mestre_em_variedades);
        // The map holds eight category-to-achievement entries; saveScore reads it when exactly one
        // category was answered and at least 1,000,000 was won.
        categoryAchievements.put(Category2.ENGLISH,
                R.string.achievement_mestre_em_ingls);
        categoryAchievements.put(Category2.GEOGRAPH,
                R.string.achievement_mestre_em_geografia);
        categoryAchievements.put(Category2.HISTORY,
                R.string.achievement_mestre_em_histria);
        categoryAchievements.put(Category2.MATEMATICS,
                R.string.achievement_mestre_em_matemtica);
        categoryAchievements.put(Category2.PORTUGUESE,
                R.string.achievement_mestre_em_portugus);
        categoryAchievements.put(Category2.SCIENCE,
                R.string.achievement_mestre_em_cincias);
        categoryAchievements.put(Category2.SPANISH,
                R.string.achievement_mestre_em_espanhol);
    }

    /**
     * Handles specific action when correct answer is selected
     */
    final void onCorrectAnswer() {
        // Cleared first so that a later onStop does not treat this round as a pending exit.
        pendingExit = false;

        // The controller state is saved before finishGame; on a continuing game, finishGame passes
        // control to the activity.
        gameController.saveState();

        // An ended game becomes GAME_FINISHED, which leads to the further-mode dialog in
        // finishGame; otherwise CORRECT_ANSWER leads to the milestone coin award. For example, a
        // current prize of 100000 on a game that has not ended adds 10 coins. Calling stopPrize()
        // may also unlock an achievement.
        finishGame(stopPrize(), gameController.getState().hasEnded() ? EndReason.GAME_FINISHED : EndReason.CORRECT_ANSWER);
    }

    /**
     * Handles specific action when wrong answer is selected
     */
    final void onWrongAnswer() {
        // Cleared so that onStop does not finish the activity; finishGame now owns how the round
        // ends.
        pendingExit = false;

        // Ends with the safe prize; finishGame counts WRONG_ANSWER as a finished game, so it saves
        // the score.
        finishGame(wrongPrize(), EndReason.WRONG_ANSWER);
    }

    /**
     * Selects one of the "certeza" clips and plays it
     */
    final void playCertezaSound() {
        int[] sounds = new int[]{
                SoundPlayer.SOUND_CERTEZA_01, SoundPlayer.SOUND_CERTEZA_02,
                SoundPlayer.SOUND_CERTEZA_03
        };
        // nextInt(3) yields 0, 1 or 2, so any index is valid; each of the three clips has the same
        // chance.
        int index = new Random().nextInt(sounds.length);
        soundPlayer.play(sounds[index]);
    }

    /**
     * Needs getView() to be non-null, so it must run after onCreateView; onActivityCreated calls
     * it before any other bind method, because those methods read these fields.
     */
    private void bindViews() {
        questionPanel = (ViewGroup) getView().findViewById(R.id.panelQuestion);
        questionText = (TextView) getView().findViewById(R.id.txtviewQuestion);
        // Lets long question text scroll inside its own TextView rather than being cut off.
        questionText.setMovementMethod(new ScrollingMovementMethod());
        questionText.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.question_animation));
        reportImage = (ImageView) getView().findViewById(R.id.imgQuestionReport);
        reportImage.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.question_animation));
        // The int overload of ImageView.setAlpha takes 0 to 255, so 230 leaves the report icon
        // about 90% opaque.
        reportImage.setAlpha(230);
        answerButton1 = (Button) getView().findViewById(R.id.btnAnswer1);
        answerButton2 = (Button) getView().findViewById(R.id.btnAnswer2);
        answerButton3 = (Button) getView().findViewById(R.id.btnAnswer3);
        answerButton4 = (Button) getView().findViewById(R.id.btnAnswer4);
        answerGroup1 = (ViewGroup) getView().findViewById(R.id.groupAnswer1);
        answerGroup2 = (ViewGroup) getView().findViewById(R.id.groupAnswer2);
        answerGroup3 = (ViewGroup) getView().findViewById(R.id.groupAnswer3);
        answerGroup4 = (ViewGroup) getView().findViewById(R.id.groupAnswer4);
        stopButton = (Button) getView().findViewById(R.id.btnStop);
        helpTitleText = (TextView) getView().findViewById(R.id.txtviewHelpTitle);
        helpPanel = (ViewGroup) getView().findViewById(R.id.panelHelp);
        cardsButton = (ImageButton) getView().findViewById(R.id.btnCards);
        audienceButton = (ImageButton) getView().findViewById(R.id.btnAudience);
        guestsButton = (ImageButton) getView().findViewById(R.id.btnGuests);
        guruButton = (ImageButton) getView().findViewById(R.id.btnGuru);
        genieButton = (ImageButton) getView().findViewById(R.id.btnGenie);
        jumpButton = (ImageButton) getView().findViewById(R.id.btnJump);
        jumpCountText = (TextView) getView().findViewById(R.id.txtviewJumpCount);
        timerPanel = (ViewGroup) getView().findViewById(R.id.panelTimer);
        timerText = (TextView) getView().findViewById(R.id.txtviewTimer);

        wrongPrizeImage = (ImageView) getView().findViewById(R.id.imgPrizeValueWrong);
        wrongPrizeValue = (TextView) getView().findViewById(R.id.txtviewPrizeValueWrong);
        wrongPrizeAction = (TextView) getView().findViewById(R.id.txtviewPrizeActionWrong);
        stopPrizeImage = (ImageView) getView().findViewById(R.id.imgPrizeValueStop);
        stopPrizeValue = (TextView) getView().findViewById(R.id.txtviewPrizeValueStop);
        stopPrizeAction = (TextView) getView().findViewById(R.id.txtviewPrizeActionStop);
        correctPrizeImage = (ImageView) getView().findViewById(R.id.imgPrizeValueCorrect);
        correctPrizeValue = (TextView) getView().findViewById(R.id.txtviewPrizeValueCorrect);
        correctPrizeAction = (TextView) getView().findViewById(R.id.txtviewPrizeActionCorrect);

        coinsGroup = (ViewGroup) getView().findViewById(R.id.groupCoins);
        coinsText = (TextView) getView().findViewById(R.id.txtviewCoins);
        guruCoinsText = (TextView) getView().findViewById(R.id.txtviewGuruCoins);
        genieCoinsText = (TextView) getView().findViewById(R.id.txtviewGenieCoins);

        // custom fonts
        ViewUtils.applyVitaminFont(getActivity(), new TextView[]{
                stopButton, helpTitleText,
        });

        // The timer digits get a font of their own, apart from the stop button and help title.
        ViewUtils.applyDigitalFont(getActivity(), new TextView[]{
                timerText
        });
    }

    private void placeholder() {
    }

    /**
     * Shows the current question on screen
     */
    @SuppressLint("DefaultLocale")
    private void showQuestion() {
        // The same Question object is also passed to the activity, so both show one shared current
        // question.
        Question question = gameController.getState().getCurrentQuestion();
        ((GameplayCallbacks) getActivity()).setQuestion(question);

        // toUpperCase() with no argument follows the device's default locale.
        questionText.setText(question.getText().toUpperCase());

        // A null option hides its whole group; INVISIBLE keeps its layout space, so the remaining
        // buttons do not move.
        if (question.getOption(AnswerOption.A) == null) {
            answerGroup1.setVisibility(View.INVISIBLE);
        } else {
            answerButton1.setText(question.getOption(AnswerOption.A).toUpperCase());
        }

        if (question.getOption(AnswerOption.B) == null) {
            answerGroup2.setVisibility(View.INVISIBLE);
        } else {
            answerButton2.setText(question.getOption(AnswerOption.B).toUpperCase());
        }

        if (question.getOption(AnswerOption.C) == null) {
            answerGroup3.setVisibility(View.INVISIBLE);
        } else {
            answerButton3.setText(question.getOption(AnswerOption.C).toUpperCase());
        }

        if (question.getOption(AnswerOption.D) == null) {
            answerGroup4.setVisibility(View.INVISIBLE);
        } else {
            answerButton4.setText(question.getOption(AnswerOption.D).toUpperCase());
        }
    }

    /**
     * Returns the amount of money guaranteed by stopping
     *
     * @return The new stop prize
     */
    final long stopPrize() {
        // Though it reads like a getter, every call may unlock an achievement. The test is
        // strictly greater than 10000, so a prize of exactly 10000 unlocks nothing here, while
        // saveScore unlocks the same achievement at 10000 or more. showPrizes calls this twice
        // each time it runs.
        if (googleApiClient.isConnected()) {
            if (gameController.getState().getCurrentPrize() > 10000) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_na_estrada_do_milho));
            }
        }

        return gameController.getState().getCurrentPrize();
    }

    /**
     * The value reached by answering correctly; showPrizes shows it as the correct-answer prize.
     */
    final long correctPrize() {
        return gameController.getState().getNextPrize();
    }

    /**
     * The value kept after a wrong answer; showPrizes hides the wrong-prize row when it is
     * negative.
     */
    final long wrongPrize() {
        return gameController.getState().getSafePrize();
    }

    /**
     * Read from the game state, while updateJumps and setupCoins read
     * gameController.getJumpsLeft(); this count drives the jump button.
     */
    private int jumpsLeft() {
        return gameController.getState().getJumpsLeft();
    }

    /**
     * Does nothing once the fragment is detached. If useJump throws IllegalStateException, only a
     * warning is logged and the activity is not notified. A database error sends the user back to
     * the main screen.
     */
    final void onJump() {
        if (getActivity() != null) {
            try {
                // use a jump and let the activity handle it
                gameController.useJump();
                ((GameplayCallbacks) getActivity()).onPurchaseCompleted();
            } catch (IllegalStateException e) {
                Log.w("GamePlayFragment", "Tried to perform illegal jump. Nothing was done.");
            } catch (SQLiteException e) {
                reportDatabaseError(e);
            }
        }
    }

    /**
     * bindCardsButton uses this to show the crossed-out card icon once the help is spent;
     * canUseGuests and canUseAudience do the same for their buttons.
     */
    private boolean canUseCards() {
        return gameController.getState().isEliminateAvailable();
    }

    private boolean canUseGuests() {
        return gameController.getState().isCallAvailable();
    }

    /**
     * The hints are compared with the correct option's ordinal, so they are option indexes from 0
     * to 3.
     */
    private int[] guestHints() {
        int[] hints = gameController.getCallFriendHints();

        int count = 0;
        for (int hint : hints) {
            if (gameController.getState().getCurrentQuestion().getCorrectOption().ordinal() == hint) {
                ++count;
            }
        }
        // Exactly three matches are needed. For example, hints {2,2,2} with option C correct
        // (ordinal 2) give a count of 3 and unlock the achievement; {2,2,1} gives 2 and unlocks
        // nothing.
        if (count == 3) {
            // graduado
            if (googleApiClient.isConnected()) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_graduado));
            }
        }

        return hints;
    }

    final int[] halfHints() {
        // The state is saved before the hint is drawn from the controller.
        gameController.saveState();

        int[] hints = gameController.getHalfHint();

        // unlock achievement
        if (googleApiClient.isConnected()) {
            // Each guru hint adds one step to an incremental achievement, so repeated use builds
            // progress.
            Games.Achievements.increment(googleApiClient,
                    getString(R.string.achievement_amigo_do_guru), 1);
        }

        return hints;
    }

    final Powerup drawBonus() {
        Powerup bonus = gameController.drawBonus();

        // unlock achievement
        if (googleApiClient.isConnected()) {
            // Likewise, each bonus drawn adds one step to an incremental achievement.
            Games.Achievements.increment(googleApiClient,
                    getString(R.string.achievement_aladdin), 1);
        }

        return bonus;
    }

    private boolean canUseAudience() {
        return gameController.getState().isAudienceAvailable();
    }

    private int[] audienceVotes() {
        int[] votes = gameController.getAudienceVotes();

        // index follows the position in votes, so votes[i] belongs to the option whose ordinal is
        // i.
        int index = 0;
        for (int vote : votes) {
            // For example, votes {5,92,2,1} with B correct (ordinal 1) give 92 > 90 and unlock the
            // achievement; a vote of exactly 90 does not.
            if (gameController.getState().getCurrentQuestion().getCorrectOption().ordinal() == index) {
                // the audience almost sure on the correct option?
                if (vote > 90 && googleApiClient.isConnected()) {
                    Games.Achievements.unlock(googleApiClient,
                            getString(R.string.achievement_90__quase_100));
                }
            }
            ++index;
        }

        return votes;
    }

    final boolean isGameFinished() {
        return gameController.getState().hasEnded();
    }

    /**
     * Moves the state forward directly, with no saveState call in this method.
     */
    final void advanceLevel() {
        gameController.getState().advanceLevel();
    }

    private void setupCoins() {
        if (getActivity() != null) {
            // Touching the coin counter runs BackClickListener.
            coinsGroup.setOnClickListener(new BackClickListener(this));

            // show number of coins
            updateJumps(gameController.getJumpsLeft(), false);

            // guru and genie counters
            guruCoinsText.setText(String.
                    valueOf(gameController.getState().getGuruCoins()));
            // updateJumps above is called with autosave false, so it only refreshes the coin text
            // and does not write to storage.
            genieCoinsText.setText(String.
                    valueOf(gameController.getState().getGenieCoins()));
        }
    }

    /**
     * Checks run in this order: network, then store readiness from the activity as InAppStoreHost,
     * then the dialog. Each failure shows a long toast and opens nothing.
     */
    final void openInAppStore() {
        if (getActivity() != null && canShowDialogs()) {
            // check first if we have a connection
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                // show warning
                Toast.makeText(getActivity(),
                        R.string.inapp_store_no_connection,
                        Toast.LENGTH_LONG).show();
            } else if (!((InAppStoreHost) getActivity()).isStoreReady()) {
                // nop, try again later
                Toast.makeText(getActivity(),
                        R.string.inapp_store_not_initialized,
                        Toast.LENGTH_LONG).show();
            } else {
                // show store
                InAppStoreDialog dialog = InAppStoreDialog.newInstance(null);

                // set callback to buy actually the coins
                dialog.setListener(new CoinPurchaseListener(this, dialog));

                // show dialog
                if (canShowDialogs()) {
                    // canShowDialogs is tested again just before the transaction, as it was at the
                    // top of the method.
                    dialog.show(getFragmentManager(), "inapp_store_dialog");
                }
            }
        }
    }

    /**
     * With autosave false the coins argument is not used and the text is refreshed from the
     * controller. With autosave true the count is stored and a cloud save starts in the
     * background. For example, onCoinsAwarded(5) with 20 left calls updateJumps(25, true).
     */
    void updateJumps(int coins, boolean autosave) {
        if (autosave) {
            gameController.saveJumps(coins);
            new CloudSaveManager(getActivity(), googleApiClient).saveInBackground();
        }

        // The displayed value is always read back from the controller, not taken from the
        // argument.
        coinsText.setText(String.valueOf(gameController.getJumpsLeft()));
    }

    /**
     * The saved game is cleared whatever the amount; an amount of zero or less stores no score and
     * reports nothing to Play Games.
     */
    final void saveScore(long amount, long timeSpent, EndReason endReason) {
        // clear saved game
        gameController.clearSavedState();

        // repository to save a score
        ScoreRepository repository = new ScoreRepository(getActivity());

        // and save the score record
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The player name comes from the default shared preferences key current_player_name, or
        // the no-name string if that key is missing.
        if (amount > 0) {
            repository.insertScore(
                    preferences.getString("current_player_name", getString(R.string.gameplay_noname_player)),
                    amount, timeSpent);

            if (googleApiClient.isConnected()) {
                // ranking do bilho
                // update according to answered categories % multiplied by prize value
                Category2[] answeredCategories = gameController.getState().getOptions();
                if (answeredCategories != null) {
                    // The leaderboard value scales the prize by the share of categories answered.
                    // For example, with 2 answered out of 8 Category2 values and an amount of
                    // 1,000,000, the result is 0.25 × 1,000,000 = 250,000. The float division
                    // rules out integer truncation to zero.
                    long adjustedValue =
                            (long) (answeredCategories.length / (float) (Category2.values().length)
                                    * amount);
                    Games.Leaderboards.submitScore(googleApiClient,
                            getString(R.string.leaderboard_ranking_do_bilho), adjustedValue);

                    // mestre de categoria
                    if (answeredCategories.length == 1 && amount >= 1000000) {
                        Games.Achievements.unlock(googleApiClient,
                                getString(categoryAchievements.get(answeredCategories[0])));
                    }

                    // master em todos os conhecimentos
                    if (answeredCategories.length >= 8 && amount >= 1000000) {
                        Games.Achievements.unlock(googleApiClient,
                                getString(R.string.achievement_mestre_do_conhecimento));
                    }
                }

                // na estrada do milho
                if (amount >= 10000) {
                    Games.Achievements.unlock(googleApiClient,
                            getString(R.string.achievement_na_estrada_do_milho));
                }

                // rico
                if (amount >= 1000000) {
                    Games.Achievements.unlock(googleApiClient,
                            getString(R.string.achievement_milionrio));
                }

                // bilionrio
                if (amount >= 1000000000) {
                    Games.Achievements.unlock(googleApiClient,
                            getString(R.string.achievement_bilionrio));
                }

                // prudente
                if (endReason == EndReason.USER_STOPED) {
                    Games.Achievements.unlock(googleApiClient,
                            getString(R.string.achievement_prudente));
                }
            }
        }
    }

    /**
     * Disables all game interaction and ends the round
     *
     * @param correctPrize The prize value for this result
     */
    void finishGame(long correctPrize, EndReason reason) {
        // When the fragment is not visible nothing happens, not even disabling the controls.
        if (isVisible()) {
            // disable all game interaction
            disableAll();

            // These four reasons end the game; any other reason, such as CORRECT_ANSWER, takes the
            // coin-award branch and continues.
            boolean gameFinished =
                    reason == EndReason.USER_STOPED ||
                            reason == EndReason.WRONG_ANSWER ||
                            reason == EndReason.GAME_FINISHED ||
                            reason == EndReason.TIME_OUT;
            if (gameFinished) {
                // offer the insane mode when the game was finished
                if (reason == EndReason.GAME_FINISHED) {
                    ExitClickListener exitListener = new ExitClickListener(this);
                    FinishClickListener finishListener =
                            new FinishClickListener(this, reason, correctPrize);

                    // A dialog that survived recreation is found by tag and gets fresh listeners
                    // bound to this instance; it is shown only when not already added.
                    ConfirmActionDialog dialog =
                            (ConfirmActionDialog) getFragmentManager().
                                    findFragmentByTag("confirm_insane_mode_dialog");
                    if (dialog == null) {
                        dialog = ConfirmActionDialog.newInstance(
                                getString(R.string.gameplay_insane_mode_confirm),
                                getString(R.string.gameplay_insane_mode_conditions),
                                exitListener, finishListener);
                    } else {
                        dialog.setYesListener(exitListener);
                        dialog.setNoListener(finishListener);
                    }

                    if (!dialog.isAdded() && canShowDialogs()) {
                        dialog.show(getFragmentManager(), "confirm_insane_mode_dialog");
                    }
                } else {
                    // tell activity to show results
                    setEndReason(reason);
                    // The score is saved with the state's elapsed time before the activity is told
                    // to move on.
                    saveScore(correctPrize,
                            gameController.getState().getElapsedTime(), reason);
                    ((GameplayCallbacks) getActivity()).onAudienceHelpUsed();
                }
            } else {
                // how many coins to give depending on value won
                int coins = 0;
                // Only exact milestone values give coins: 10000 gives 5, 100000 gives 10, 500000
                // gives 15 and 1000000 gives 20. Any other value, such as 250000, gives none and
                // shows no toast.
                if (correctPrize == 10000) {
                    coins = 5;
                } else if (correctPrize == 100000) {
                    coins = 10;
                } else if (correctPrize == 500000) {
                    coins = 15;
                } else if (correctPrize == 1000000) {
                    coins = 20;
                }
                if (coins > 0) {
                    // save 'em
                    updateJumps(gameController.getJumpsLeft() + coins, true);

                    // notify user
                    ViewUtils
                            .makeToastWithDuration(getActivity(),
                                    R.drawable.ic_gold_coin,
                                    getString(R.string.inapp_won_free_coins, coins),
                                    Gravity.TOP, 0)
                            .show();
                }

                // tell activity to handle this and go next
                ((GameplayCallbacks) getActivity()).onAudienceHelpUsed();
            }
        }
    }

    private void reportDatabaseError(SQLiteException e) {
        // log the error
        Log.e("SDM", "Problem reading database: " + e.getMessage());

        // we cannot do much to recover from database error, so go back to the main screen
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, closes the
        // activities above it and delivers this intent to it instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |

                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The db_error extra is set to true.
        intent.putExtra("db_error", true);
        startActivity(intent);
    }

    void setEndReason(EndReason reason) {
        gameController.getState().setEndReason(reason);
    }

    /**
     * Simulates the animation and sound clip to notify the player of a right answer
     *
     * @param tag The view tag to animate
     */
    private void showCorrectAnswer(String tag) {
        // find the button element by tag and animate it
        Button button = (Button) questionPanel.findViewWithTag(tag);
        // Buttons are looked up by tag, and answerSelected treats tags as AnswerOption constant
        // names. The blink runs on the parent group, and the button, even when null, is still
        // given to the sound listener.
        if (getActivity() != null && button != null && button.getParent() != null) {
            ((ViewGroup) button.getParent()).startAnimation(AnimationUtils.loadAnimation(
                    getActivity(), R.anim.blink_animation));
        }

        // select automatically the correct answer sound clip
        int[] sounds = new int[]{
                SoundPlayer.SOUND_CERTA_01, SoundPlayer.SOUND_CERTA_02,
                SoundPlayer.SOUND_CERTA_03
        };
        int index = new Random().nextInt(sounds.length);

        // and play it, the listener continues when it finishes
        answering = true;
        // answering stays true until the listener takes over after the clip; the outcome path
        // continues only from that callback.
        soundPlayer.playWithCallback(sounds[index], new ResultSoundListener(this, button));
    }

    /**
     * Simulates the animation and sound clip to notify the player of a wrong answer
     *
     * @param selectedTag The view tag of the selected answer
     * @param correctTag  The view to blink its animation and announce the correct answer
     */
    @SuppressLint("NewApi")
    private void showWrongAnswer(String selectedTag, String correctTag) {
        // find the button element by tag and animate it
        Button correctButton = (Button) questionPanel.findViewWithTag(correctTag);
        // The correct answer's group blinks, not the player's choice; selectedTag is not read in
        // this method.
        if (getActivity() != null &&
                correctButton != null && correctButton.getParent() != null) {
            ((ViewGroup) correctButton.getParent()).startAnimation(AnimationUtils.loadAnimation(
                    getActivity(), R.anim.blink_animation));

            // announceForAccessibility exists only from API 16 (Jelly Bean), so older devices skip
            // the spoken correct answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // TalkBack!
                correctButton.announceForAccessibility(
                        getString(R.string.access_desc_gameplay_correct_answer) +
                                " " + correctButton.getText());
            }
        }

        // set answering to true while we handle this
        answering = true;

        // choose one of the wrong audio clips
        int[] sounds = new int[]{
                SoundPlayer.SOUND_ERROU_01, SoundPlayer.SOUND_ERROU_02,
        };
        int index = new Random().nextInt(sounds.length);

        // how much costs the one more chance?
        int one_more_chance_cost = getOneMoreChancePrice();

        // prepare the one more chance modal dialog (the user can refuse to spend coins)
        final ConfirmActionDialog confirmDialog = ConfirmActionDialog.newInstance(
                getString(R.string.inapp_one_more_chance, one_more_chance_cost), null);

        // listener for yes actions: spend some coins on one more chance
        OneMoreChanceClickListener yesListener =
                new OneMoreChanceClickListener(this, one_more_chance_cost, confirmDialog);

        // The refusal path goes to RetryClickListener, which gets only this fragment.
        RetryClickListener noListener = new RetryClickListener(this);

        confirmDialog.setYesListener(yesListener);
        confirmDialog.setNoListener(noListener);
        // Yes does not dismiss the dialog, so the yes listener, which holds the dialog, controls
        // when it closes. Making it non-cancelable stops back or an outside touch from skipping
        // both choices.
        confirmDialog.setYesDismisses(false);
        confirmDialog.setCancelable(false);

        // and play, the listener continues when it finishes
        soundPlayer.playWithCallback(sounds[index],
                new OneMoreChanceSoundListener(this, correctButton, confirmDialog));
    }

    /**
     * The dialog is built only when the activity reports a balance; it has a positive listener and
     * no negative one.
     */
    private void offerRewardedVideo() {
        if (((GameplayCallbacks) getActivity()).hasBalance()) {
            InfoClickListener positiveListener = new InfoClickListener(this);
            final ConfirmActionDialog dialog = ConfirmActionDialog.newInstance(
                    getString(R.string.ads_rewarded_video_ask_title),
                    getString(R.string.ads_rewarded_video_ask_desc),
                    positiveListener, null);

            if (canShowDialogs()) {
                dialog.show(getFragmentManager(), "confirm_rewarded_video_dialog");
            }
        }
    }

    /**
     * Someone selected an answer, check it out
     *
     * @param answerValue The view tag corresponding to the button pressed
     */
    void answerSelected(String answerValue) {
        // valueOf throws IllegalArgumentException for any tag that is not an AnswerOption constant
        // name, so the button tags must match those names exactly.
        AnswerOption answer = AnswerOption.valueOf(answerValue);
        // Read before submitAnswer runs, so it names the correct option of the question the player
        // just answered.
        String correctAnwserTag =
                gameController.getState().getCurrentQuestion().getCorrectOption().name();

        try {
            // Each correct answer adds one step to each of three incremental achievements.
            if (gameController.submitAnswer(answer)) {
                // right answer
                if (googleApiClient.isConnected()) {
                    // always count achievements using increments
                    Games.Achievements.increment(googleApiClient,
                            getString(R.string.achievement_estudante), 1);
                    Games.Achievements.increment(googleApiClient,
                            getString(R.string.achievement_universitrio), 1);
                    Games.Achievements.increment(googleApiClient,
                            getString(R.string.achievement_crnio), 1);
                }

                showCorrectAnswer(answerValue);
            } else {
                // The saved game is cleared as soon as the answer is wrong, before any feedback
                // plays, and pendingExit makes onStop finish the activity unless the outcome is
                // settled first.
                pendingExit = true;
                gameController.clearSavedState();

                // wrong answer
                showWrongAnswer(answerValue, correctAnwserTag);
            }
        } catch (SQLiteException e) {
            // Any database failure during the check sends the user to the main screen through
            // reportDatabaseError.
            reportDatabaseError(e);
        }
    }

    /**
     * The showcase targets the coin counter; this fragment is its event listener, so
     * onShowcaseViewDidHide removes the view afterwards.
     */
    private void showCoinShowcase() {
        if (getActivity() != null && isVisible()) {
            // highlight the coins counter
            ViewTarget target = new ViewTarget(R.id.txtviewCoins, getActivity());

            ShowcaseView.Builder presenter = new ShowcaseView.Builder(getActivity(), true);
            presenter.setTarget(target).
                    setContentTitle(R.string.inapp_showcase_title).
                    setContentText(R.string.inapp_showcase_description).
                    singleShot((long) showcaseDelay).
                    setShowcaseEventListener(this).build();
        }
    }

    /**
     * When the genie grants a level jump
     */
    private void onGenieJump(int levels) {
        // Skipped entirely unless dialogs can be shown, so a level jump granted while paused
        // changes neither state nor UI.
        if (getActivity() != null && isVisible() && canShowDialogs()) {
            String correctAnswerTag =
                    gameController.getState().getCurrentQuestion().getCorrectOption().name();
            Button correctButton = (Button) questionPanel.findViewWithTag(correctAnswerTag);

            // find the button element by tag and animate it
            if (correctButton != null && correctButton.getParent() != null) {
                ((ViewGroup) correctButton.getParent()).startAnimation(
                        AnimationUtils.loadAnimation(getActivity(), R.anim.blink_animation));
            }

            // level up
            if (gameController.skipLevels(levels)) {
                Toast.makeText(getActivity(),
                        R.string.gameplay_help_genie_wish_jump_entered_insane,
                        Toast.LENGTH_LONG).show();
            }

            answering = true;

            // The correct button, possibly null, is given to the sound listener, which continues
            // once the clip ends.
            soundPlayer.playWithCallback(SoundPlayer.SOUND_GATO_MIAU,
                    new ButtonSoundListener(this, correctButton));
        }
    }

    /**
     * All four conditions must hold: an attached activity, no pause since the last resume, the
     * fragment added, and the fragment visible.
     */
    final boolean canShowDialogs() {
        return getActivity() != null && resumed && this.isAdded() && this.isVisible();
    }

    private int[] eliminateWrong(int answerIndex) {
        // Choosing the card at index 3 unlocks an achievement before the wrong answers are
        // removed.
        if (answerIndex == 3) {
            // sortudo achievement
            if (googleApiClient.isConnected()) {
                Games.Achievements.unlock(googleApiClient,
                        getString(R.string.achievement_sortudo));
            }
        }

        // The controller returns the wrong option indexes to hide, which onCardChosen maps onto
        // groups 0 to 3.
        return gameController.eliminateWrongAnswers(answerIndex);
    }

    private void startCountdown() {
        // Any running countdown is cancelled first, so at most one countdown task is active.
        if (countdownTask != null) {
            countdownTask.cancel(true);
        }

        // Only questions worth 1,000,000 or more get a timer. For example, at a next prize of
        // 500,000 the help panel stays and no task starts.
        if (gameController.getState().getNextPrize() >= 1000000) {
            helpPanel.setVisibility(View.INVISIBLE);
            timerPanel.setVisibility(View.VISIBLE);
            helpTitleText.setText(R.string.gameplay_timer_text);

            // The display starts at 35 before the task runs.
            timerText.setText(String.valueOf(35));

            // countdown task
            Animation blinkAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.blink_animation_slow);

            countdownTask = new CountdownTask(this, blinkAnim);
            // execute() uses AsyncTask's default executor, which is serial from Honeycomb on.
            countdownTask.execute();
        }
    }

    private void bindReportButton() {
        // report button
        ReportQuestionClickListener reportListener = new ReportQuestionClickListener(this);
        reportImage.setOnClickListener(reportListener);
    }

    private void bindStopButton() {
        GameActionClickListener stopClickListener = new GameActionClickListener(this);
        stopButton.setOnClickListener(stopClickListener);
    }

    /**
     * The confirm dialog appears only when dialogs can be shown, but a stop clip plays either way.
     */
    final void onStopClicked() {
        StopClickListener stopListener = new StopClickListener(this);
        if (canShowDialogs()) {
            ConfirmActionDialog dialog = ConfirmActionDialog.newInstance(
                    getString(R.string.gameplay_stop_confirm), stopListener);
            dialog.show(getFragmentManager(), "confirm_stop_dialog");
        }

        int[] sounds = new int[]{
                SoundPlayer.SOUND_VAI_PARAR_01,
                SoundPlayer.SOUND_VAI_PARAR_02
        };
        int index = new Random().nextInt(sounds.length);
        soundPlayer.play(sounds[index]);
    }

    private void bindAudienceButton() {
        // The listener is attached even when the button is disabled; disabled views do not get
        // click events, so it only matters after restoreHelp enables the button again.
        if (!canUseAudience()) {
            // already used this help
            audienceButton.setEnabled(false);
            audienceButton.setImageResource(R.drawable.ic_audience_x);
        }
        AudienceHelpClickListener audienceClickListener = new AudienceHelpClickListener(this);
        audienceButton.setOnClickListener(audienceClickListener);
    }

    final void onAudienceHelp() {
        // The votes, and their possible achievement unlock, are computed even if the dialog cannot
        // be shown.
        answering = true;
        soundPlayer.play(SoundPlayer.SOUND_COLEGAS);

        // show dialog with response
        HelpAudienceDialog dialog = HelpAudienceDialog.newInstance(audienceVotes());
        if (canShowDialogs()) {
            dialog.show(getFragmentManager(), "audience_help_dialog");
        }
    }

    private void bindGuestsButton() {
        if (!canUseGuests()) {
            // already used
            guestsButton.setEnabled(false);
            guestsButton.setImageResource(R.drawable.ic_people_x);
        }
        GuestsHelpClickListener guestClickListener = new GuestsHelpClickListener(this);
        guestsButton.setOnClickListener(guestClickListener);
    }

    final void onGuestsHelp() {
        // As with the audience help, the hints and the achievement check run even if the dialog is
        // not shown.
        answering = true;
        soundPlayer.play(SoundPlayer.SOUND_CONVIDADOS);

        // show guest hints dialog
        GuestHelpDialog dialog = GuestHelpDialog.newInstance(guestHints());
        if (canShowDialogs()) {
            dialog.show(getFragmentManager(), "guests_help_dialog");
        }
    }

    private void bindGuruButton() {
        GuruConfirmClickListener guruClickListener = new GuruConfirmClickListener(this);
        guruButton.setOnClickListener(guruClickListener);
    }

    /**
     * When the guru is called
     */
    final void onGuruCall() {
        // The state is updated first, so the counter text below shows the new guru coin count.
        gameController.getState().useGuru();

        guruCoinsText.setText(String.valueOf(gameController.getState().getGuruCoins()));

        if (canShowDialogs()) {
            ViewUtils.makeToast(getActivity(), R.drawable.ic_phone_hand,
                    getString(R.string.gameplay_help_guru_calling),
                    Gravity.BOTTOM)
                    .show();
        }

        // answering is set before the clip; the guru flow goes on from GuruHelpSoundListener once
        // playback ends.
        answering = true;
        soundPlayer.playWithCallback(SoundPlayer.SOUND_PHONE_TOCA_ATENDE,
                new GuruHelpSoundListener(this));
    }

    private void bindGenieButton() {
        GenieConfirmClickListener genieClickListener = new GenieConfirmClickListener(this);
        genieButton.setOnClickListener(genieClickListener);

        // is genie dialog open?
        GenieDialog dialog = (GenieDialog)
                getFragmentManager().findFragmentByTag("genie_help_dialog");
        if (dialog != null) {
            dialog.setCallback(this);
        }
    }

    /**
     * When the genie is called
     */
    final void onGenieCall() {
        // As with the guru, the state update comes first so the genie counter text is current.
        gameController.getState().useGenie();

        genieCoinsText.setText(String.valueOf(gameController.getState().getGenieCoins()));

        if (canShowDialogs()) {
            ViewUtils.makeToast(getActivity(), R.drawable.ic_lamp_small,
                    getString(R.string.gameplay_help_genie_calling),
                    Gravity.BOTTOM)
                    .show();
        }

        answering = true;
        soundPlayer.playWithCallback(SoundPlayer.SOUND_ESFREGA_MAGICA,
                new GenieHelpSoundListener(this));
    }

    /**
     * When the genie restores the helps
     */
    private void restoreHelp() {
        // The state is reset before the buttons are re-enabled, so jumpsLeft() below reads the
        // value after the reset.
        gameController.getState().reset();

        // re-enable jumps
        int jumps = jumpsLeft();
        jumpButton.setEnabled(true);
        jumpCountText.setText(String.valueOf(jumps));
        jumpCountText.setVisibility(View.VISIBLE);
        jumpButton.setImageResource(R.drawable.ic_next_green);
        jumpButton.setContentDescription(getString(R.string.access_desc_gameplay_jumps_left, jumps));

        // re-enable used helps
        cardsButton.setEnabled(true);
        cardsButton.setImageResource(R.drawable.ic_cards);
        audienceButton.setEnabled(true);
        audienceButton.setImageResource(R.drawable.ic_audience);
        guestsButton.setEnabled(true);
        guestsButton.setImageResource(R.drawable.ic_people);
    }

    /**
     * Hides all wrong answers to the user
     */
    private void hideOtherAnswers() {
        // The ordinal picks which group stays: 0 keeps group 1 and so on up to 3, and the other
        // three fade out. One animation instance is shared by all of them.
        int correctIndex = gameController.getState().getCurrentQuestion().getCorrectOption().ordinal();
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(
                getActivity(), android.R.anim.fade_out);

        if (correctIndex != 0) {
            answerGroup1.startAnimation(fadeOutAnimation);
            answerGroup1.setVisibility(View.INVISIBLE);
        }
        if (correctIndex != 1) {
            answerGroup2.startAnimation(fadeOutAnimation);
            answerGroup2.setVisibility(View.INVISIBLE);
        }
        if (correctIndex != 2) {
            answerGroup3.startAnimation(fadeOutAnimation);
            answerGroup3.setVisibility(View.INVISIBLE);
        }
        if (correctIndex != 3) {
            answerGroup4.startAnimation(fadeOutAnimation);
            answerGroup4.setVisibility(View.INVISIBLE);
        }
    }

    private void bindCardsButton() {
        // As with the audience button, a spent help only shows the crossed-out icon and is
        // disabled.
        if (!canUseCards()) {
            // already used
            cardsButton.setEnabled(false);
            cardsButton.setImageResource(R.drawable.ic_cards_x);
        }
        CardsConfirmClickListener cardClickListener = new CardsConfirmClickListener(this);
        cardsButton.setOnClickListener(cardClickListener);

        // is card dialog open?
        CardHelpDialog dialog = (CardHelpDialog)
                getFragmentManager().findFragmentByTag("cards_help_dialog");
        // Reattaches a card dialog that survived recreation so onCardChosen reaches this instance.
        if (dialog != null) {
            dialog.setListener(this);
        }
    }

    final void onCardsHelp() {
        answering = true;
        soundPlayer.play(SoundPlayer.SOUND_CARTAS);

        // show card dialog
        CardHelpDialog dialog = CardHelpDialog.newInstance(this);
        if (canShowDialogs()) {
            dialog.show(getFragmentManager(), "cards_help_dialog");
        }
    }

    private void bindJumpButton() {
        int jumps = jumpsLeft();

        // number of jumps left
        jumpCountText.setText(String.valueOf(jumps));

        // talkback description
        jumpButton.setContentDescription(
                getString(R.string.access_desc_gameplay_jumps_left, jumps));

        // Zero or fewer jumps hides the count, shows the crossed icon and disables the button; 1
        // gives red, 2 gives yellow, and 3 or more keeps the layout's icon. For example, 2 jumps
        // gives yellow.
        if (jumps < 1) {
            // no more jumps...
            jumpCountText.setVisibility(View.INVISIBLE);
            jumpButton.setImageResource(R.drawable.ic_next_x);
            jumpButton.setEnabled(false);
        } else if (jumps < 2) {
            // only 1 left
            jumpButton.setImageResource(R.drawable.ic_next_red);
        } else if (jumps < 3) {
            // only 2 left
            jumpButton.setImageResource(R.drawable.ic_next_yellow);
        }

        JumpClickListener jumpClickListener = new JumpClickListener(this);
        jumpButton.setOnClickListener(jumpClickListener);
    }

    private void bindAnswerButtons() {
        // One listener instance serves all four buttons.
        AnswerClickListener answerClickListener = new AnswerClickListener(this);
        answerButton1.setOnClickListener(answerClickListener);
        answerButton2.setOnClickListener(answerClickListener);
        answerButton3.setOnClickListener(answerClickListener);
        answerButton4.setOnClickListener(answerClickListener);
    }

    /**
     * Disables all game interaction
     */
    final void disableAll() {
        // stop the countdown
        if (countdownTask != null) {
            // cancel(true) may interrupt the countdown task's thread.
            countdownTask.cancel(true);
        }

        // disable all answers
        answerButton1.setEnabled(false);
        answerButton2.setEnabled(false);
        answerButton3.setEnabled(false);
        answerButton4.setEnabled(false);

        // disable each help still available
        cardsButton.setEnabled(false);
        audienceButton.setEnabled(false);
        guestsButton.setEnabled(false);
        guruButton.setEnabled(false);
        genieButton.setEnabled(false);
        jumpButton.setEnabled(false);
        stopButton.setEnabled(false);

        // busy makes execute() ignore later stop requests; onActivityCreated sets it back to
        // false.
        busy = true;
    }

    /**
     * Shows current correct, stop and wrong answer prize for the question
     */
    private void showPrizes() {
        // A negative safe prize hides the whole wrong-answer row.
        if (wrongPrize() < 0) {
            wrongPrizeImage.setVisibility(View.INVISIBLE);
            wrongPrizeValue.setVisibility(View.INVISIBLE);
            wrongPrizeAction.setVisibility(View.INVISIBLE);
        } else {
            // The prize, cast to int, is the lookup key into TransitionFragment.prizeLevels, whose
            // x field is used as a string resource id.
            wrongPrizeValue.setText(getString(
                    TransitionFragment.prizeLevels.get((int) wrongPrize()).x));

            // set prize images and prize labels
            wrongPrizeImage.setVisibility(View.VISIBLE);
            wrongPrizeValue.setVisibility(View.VISIBLE);
            wrongPrizeAction.setVisibility(View.VISIBLE);
        }

        // This call and the one below each go through stopPrize(), so both may request the
        // achievement unlock.
        if (stopPrize() < 0) {
            stopPrizeImage.setVisibility(View.INVISIBLE);
            stopPrizeValue.setVisibility(View.INVISIBLE);
            stopPrizeAction.setVisibility(View.INVISIBLE);
        } else {
            if (gameController.getState().isStopped()) {
                // if the amount is higher than 1000 millions, display billions
                int millions = (int) (gameController.getState().getCurrentPrize() / 1000000);
                String format;
                if (millions < 1000) {
                    format = getResources().
                            getQuantityString(
                                    R.plurals.gameplay_answer_prize_value_insane_million,
                                    millions, millions);
                } else {
                    millions /= 1000;
                    format = getResources().
                            getQuantityString(
                                    R.plurals.gameplay_answer_prize_value_insane_billion,
                                    millions, millions);
                }
                stopPrizeValue.setText(format);
            } else {
                stopPrizeValue.setText(getString(
                        TransitionFragment.prizeLevels.get((int) stopPrize()).x));
            }

            stopPrizeImage.setVisibility(View.VISIBLE);
            stopPrizeValue.setVisibility(View.VISIBLE);
            stopPrizeAction.setVisibility(View.VISIBLE);
        }

        // correct prize
        if (gameController.getState().isStopped()) {
            // if the amount is higher than 1000 millions, display billions
            int millions = (int) (gameController.getState().getNextPrize() / 1000000);
            String format;
            if (millions < 1000) {
                format = getResources().
                        getQuantityString(R.plurals.gameplay_answer_prize_value_insane_million,
                                millions, millions);
            } else {
                millions /= 1000;
                format = getResources().
                        getQuantityString(R.plurals.gameplay_answer_prize_value_insane_billion,
                                millions, millions);
            }
            correctPrizeValue.setText(format);
        } else {
            correctPrizeValue.setText(getString(
                    TransitionFragment.prizeLevels.get((int) correctPrize()).x));
        }

        correctPrizeImage.setVisibility(View.VISIBLE);
        correctPrizeValue.setVisibility(View.VISIBLE);
        correctPrizeAction.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the sfx task
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startSfxTask() {
        // Any earlier task is cancelled and dropped, so at most one sound-effect task runs.
        if (annoyingSfxTask != null) {
            annoyingSfxTask.cancel(true);
            annoyingSfxTask = null;
        }

        // just create a new brand instance and run it
        annoyingSfxTask = new AnnoyingSfxTask(this);
        // From Honeycomb on, execute() runs tasks one at a time; the thread pool lets this task
        // run alongside the countdown task instead of waiting behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // if possible we run on a separate thread pool
            annoyingSfxTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            annoyingSfxTask.execute();
        }
    }

    /**
     * The price follows the difficulty tier: 0 costs 125, 1 costs 250, 2 costs 500, and any other
     * tier costs 1000.
     */
    private int getOneMoreChancePrice() {
        int chance_cost = 1000;
        switch (gameController.getState().getDifficultyTier()) {
            case 0:
                chance_cost = 125;
                break;
            case 1:
                chance_cost = 250;
                break;
            case 2:
                chance_cost = 500;
                break;
            default:
                break;
        }
        return chance_cost;
    }

    @Override
    public void execute() {
        // Ignored once disableAll has run, so a finished round cannot be stopped again.
        if (!busy) {
            onStopClicked();
        }
    }

    @Override
    public void onCoinsAwarded(int coins) {
        // Called through the reward listener registered in onAttach. For example, 3 coins with 10
        // left stores 13, and the toast appears only if dialogs can be shown.
        updateJumps(gameController.getJumpsLeft() + coins, true);

        // and kindly notify him
        if (canShowDialogs()) {
            ViewUtils.makeToastWithDuration(getActivity(),
                    R.drawable.ic_gold_coin,
                    getString(R.string.inapp_won_free_coins,
                            coins),
                    Gravity.TOP, 0)
                    .show();
        }
    }

    /**
     * Called after the genie has been summoned
     *
     * @param reward The selected reward
     */
    @Override
    public void onRoundSelected(Powerup reward) {
        if (getActivity() != null) {
            // reward must not be null
            if (reward == null) {
                // Throws only while attached; with no activity, even a null reward is ignored.
                throw new IllegalArgumentException("Genie reward must not be null. " +
                        "Please check genie workflow.");
            }

            // Each reward type calls one UI path; a type not listed here does nothing.
            switch (reward.type) {
                case CORRECT_ANSWER:
                    // hide wrong answers
                    hideOtherAnswers();
                    break;
                case HELP_RESTORE:
                    // all help become available again
                    restoreHelp();
                    break;
                case LEVEL_JUMP:
                    // perform level jump
                    onGenieJump(reward.value);
                    break;
            }
        }
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView p) {
    }

    @Override
    public void onCardChosen(int index) {
        // Cleared before elimination so the card flow no longer counts as playing feedback.
        answering = false;

        int[] wrongAnswers = eliminateWrong(index);

        // A null result hides nothing; values other than 0 to 3 are ignored by the checks below.
        if (wrongAnswers != null) {
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(
                    getActivity(), android.R.anim.fade_out);

            for (int wrong : wrongAnswers) {
                if (wrong == 0) {
                    answerGroup1.startAnimation(fadeOutAnimation);
                    answerGroup1.setVisibility(View.INVISIBLE);
                }
                if (wrong == 1) {
                    answerGroup2.startAnimation(fadeOutAnimation);
                    answerGroup2.setVisibility(View.INVISIBLE);
                }
                if (wrong == 2) {
                    answerGroup3.startAnimation(fadeOutAnimation);
                    answerGroup3.setVisibility(View.INVISIBLE);
                }
                if (wrong == 3) {
                    answerGroup4.startAnimation(fadeOutAnimation);
                    answerGroup4.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView p) {
        // Removes the dismissed showcase from its parent so it no longer stays in the view tree.
        if (p.getParent() != null) {
            ((ViewGroup) p.getParent()).removeView(p);
        }
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView p) {
    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent event) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        gameController = GameController.getInstance(getActivity());
        // With no game state, or with the activity finishing, all set-up is skipped and the view
        // fields, sound player and client stay null.
        if (gameController.getState() == null || getActivity().isFinishing()) {
            // no game in progress, nothing to set up
        } else {
            // and now for the typical initialization code...
            handler = new Handler();
            soundPlayer = ((GameServicesProvider) getActivity()).getSoundPlayer();
            googleApiClient = ((GameServicesProvider) getActivity()).getApiClient();

            // bindViews must come first because every bind and show call after it uses the fields
            // it sets.
            bindViews();
            bindReportButton();
            bindStopButton();
            bindAnswerButtons();
            bindCardsButton();
            bindAudienceButton();
            bindGuestsButton();
            bindGuruButton();
            bindGenieButton();
            bindJumpButton();

            showPrizes();
            startCountdown();

            placeholder();

            // and some more stuff
            setupCoins();
            showQuestion();
            showCoinShowcase();

            // check if we can show rewarded video ASAP
            offerRewardedVideo();

            // Re-enables stop requests through execute() for the new round.
            busy = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both interface checks fail fast at attach, so later casts of getActivity() to these
        // interfaces hold.
        if (!(activity instanceof GameplayCallbacks)) {
            throw new ClassCastException(activity.toString()
                    + "must implement IGamePlayContract");
        }

        if (!(activity instanceof GameServicesProvider)) {
            throw new ClassCastException(activity.toString()
                    + "must implement IGameContainer");
        }
        // Registers this fragment as the receiver of coin rewards from NoAdsManager.
        NoAdsManager.getInstance(activity).setRewardListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_gameplay,
                container, false);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop the sfx task while paused
        if (annoyingSfxTask != null) {
            // The task object stays referenced after cancelling; startSfxTask replaces it on the
            // next resume.
            annoyingSfxTask.cancel(true);
        }

        // prevention to avoid showing dialogs when on pause
        resumed = false;
    }

    @Override
    public void onResume() {
        // The sound-effect task restarts on every resume, including the first one after creation.
        super.onResume();

        // restart annoying task
        startSfxTask();

        // prevention to avoid showing dialogs when on pause
        resumed = true;
    }

    @Override
    public void onStop() {
        // A wrong answer whose outcome was not settled before the fragment stopped clears the
        // saved game and closes the activity, so the round cannot be resumed.
        super.onStop();

        // pending exit when wrong answers occurs
        if (pendingExit) {
            // clear saved game
            gameController.clearSavedState();

            // finish activity after a wrong answer
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
