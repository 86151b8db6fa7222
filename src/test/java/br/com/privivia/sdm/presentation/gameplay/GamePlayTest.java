/*
 * Plays the game screen end to end under Robolectric. Before each test, setUp routes AsyncTask
 * work into a paused executor, registers billing and test sounds, and starts a game over every
 * category. Tests then shape the game (skipLevels, saveJumps) before start() launches the
 * activity. Helpers run the main looper until a given fragment fills the content frame, press
 * buttons, confirm dialogs by tag and read private fields by reflection. finalResult waits for the
 * transition and the MainActivity intent that carries the result.
 */
package br.com.privivia.sdm.presentation.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceHost;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.ads.NoAdsManager;
import br.com.privivia.sdm.data.ScoreRepository;
import br.com.privivia.sdm.game.EndReason;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.game.ui.SoundPlayer;
import br.com.privivia.sdm.game.ui.TestSounds;
import br.com.privivia.sdm.model.AnswerOption;
import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.model.Question;
import br.com.privivia.sdm.presentation.GamePlayContainerActivity;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the AsyncTask work the screen queues until runBackground runs it, so countdown and
     * billing steps happen only when a test asks.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private GameController game;
    private GamePlayContainerActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must happen before the activity starts, otherwise its tasks would go to the default
        // executor outside the test's control.
        ShadowPausedAsyncTask.overrideExecutor(background);
        BillingServiceHost.install(RuntimeEnvironment.getApplication());
        TestSounds.register(context);
        game = GameController.getInstance(context);
        // The game exists before start(), so a test can alter it (skip levels, add coins) before
        // the screen reads it.
        game.startNewGame(Category2.values());
    }

    private void start() {
        activity = Robolectric.setupActivity(GamePlayContainerActivity.class);
        // Ten seconds of main-looper time let the opening animations and dialogs settle before a
        // test inspects the screen.
        idle(10);
    }

    private void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void until(Class<?> kind) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs one main-looper task at a time until the frame holds the wanted fragment. It stops
        // after 1000 tasks or when the next scheduled task time is zero or less. The assertion
        // then fails if the fragment never came.
        for (int i = 0; i < 1000 && !kind.isInstance(screen()) && main.getNextScheduledTaskTime().toMillis() > 0; i++) {
            main.runOneTask();
        }
        assertTrue(kind.isInstance(screen()));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(1);
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void yes(String tag) {
        dialog(tag).getDialog().findViewById(R.id.btnYes).performClick();
    }

    private void answer(AnswerOption option) {
        // Answer buttons are found by a tag equal to the option's enum name; the pick takes effect
        // only once the confirmation dialog's yes is pressed.
        activity.getWindow().getDecorView().findViewWithTag(option.name()).performClick();
        idle(1);
        yes("confirm_answer_dialog");
    }

    private AnswerOption wrong(Question q) {
        // Picks the option after the correct one, wrapping around: with the correct option at
        // ordinal 3, (3 + 1) % 4 = 0 gives the first. This relies on exactly four options.
        return AnswerOption.values()[(q.getCorrectOption().ordinal() + 1) % 4];
    }

    private long finalResult() {
        until(TransitionFragment.class);
        // Seven seconds for the transition to end and start MainActivity; the long extra reads -1
        // if it is absent.
        idle(7);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("br.com.privivia.sdm.presentation.MainActivity", main.getComponent().getClassName());
        return main.getLongExtra("extra_final_result", -1);
    }

    private Object field(String name) throws Exception {
        // Reads a private field of the GamePlayFragment now in the frame; screen() must be that
        // fragment, or f.get throws.
        Field f = GamePlayFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen());
    }

    /** Runs the background tasks (billing, countdown) but the endless "did you understand?" nag. */
    private void runBackground() throws Exception {
        ((AsyncTask<?, ?, ?>) field("annoyingSfxTask")).cancel(true);
        // runAll executes every queued task; the one-second idle then delivers the results they
        // posted to the main looper.
        background.runAll();
        idle(1);
    }

    @Test
    public void rightAnswerShowsThePrizeAndTheNextQuestion() {
        start();
        Question q = game.getState().getCurrentQuestion();
        assertEquals(q.getText().toUpperCase(), text(R.id.txtviewQuestion));
        for (AnswerOption o : AnswerOption.values()) {
            assertEquals(q.getOption(o).toUpperCase(), ((Button) activity.getWindow().getDecorView().findViewWithTag(o.name())).getText().toString());
        }
        answer(q.getCorrectOption());
        until(TransitionFragment.class);
        // A right answer at level 0 shows the first prize step, the 2K string, on the transition
        // screen.
        assertEquals(activity.getString(R.string.gameplay_transition_value, activity.getString(R.string.gameplay_answer_prize_value_2K)),
                text(R.id.txtviewTransitionValue));
        until(GamePlayFragment.class);
        // The level counter moves from 0 to 1, and a different question is drawn.
        assertEquals(1, game.getState().getLevel());
        assertNotEquals(q.getId(), game.getState().getCurrentQuestion().getId());
        assertEquals(game.getState().getCurrentQuestion().getText().toUpperCase(), text(R.id.txtviewQuestion));
    }

    @Test
    public void wrongAnswerOffersOneMoreChanceForCoinsThenEndsAndSavesTheScore() {
        // Starts at level 2 with 125 coins, all of which the one-more-chance offer spends, leaving
        // 0.
        game.skipLevels(2);
        game.saveJumps(125);
        start();
        Question q = game.getState().getCurrentQuestion();
        answer(wrong(q));
        // Two seconds for the wrong-answer reveal before the one-more-chance dialog can be
        // confirmed.
        idle(2);
        yes("confirm_one_more_chance_dialog");
        assertEquals(0, game.getJumpsLeft());
        until(TransitionFragment.class);
        until(GamePlayFragment.class);
        // The second chance repeats the same question, so the same wrong option can be given
        // again.
        assertEquals(q.getId(), game.getState().getCurrentQuestion().getId());

        answer(wrong(q));
        idle(2);
        dialog("confirm_one_more_chance_dialog").getDialog().findViewById(R.id.btnNo).performClick();
        assertEquals(EndReason.WRONG_ANSWER, game.getState().getEndReason());
        // Declining ends the game on the wrong answer with 1000 as the final result, and the same
        // figure is the top stored score.
        assertEquals(1000, finalResult());
        Cursor scores = new ScoreRepository(context).queryTopScores();
        assertTrue(scores.moveToFirst());
        assertEquals(1000, scores.getLong(scores.getColumnIndex("points")));
        scores.close();
    }

    @Test
    public void jumpSkipsTheQuestionAndStopKeepsTheCurrentPrize() {
        // Starts at level 3; after the jump the counter shows 2, and stopping then yields 3000 as
        // the result.
        game.skipLevels(3);
        start();
        Question q = game.getState().getCurrentQuestion();
        click(R.id.btnJump);
        yes("confirm_jump_dialog");
        until(GamePlayFragment.class);
        idle(1);
        assertNotEquals(q.getId(), game.getState().getCurrentQuestion().getId());
        assertEquals(2, game.getState().getJumpsLeft());
        assertEquals("2", text(R.id.txtviewJumpCount));

        click(R.id.btnStop);
        yes("confirm_stop_dialog");
        idle(1);
        assertEquals(EndReason.USER_STOPED, game.getState().getEndReason());
        assertEquals(3000, finalResult());
    }

    @Test
    public void eachHelpIsUsedOnceAndGuruAndGenieCostCoins() {
        game.saveJumps(200);
        start();
        // Each first entry is the stem of the confirm_<stem>_dialog tag; the second names the
        // dialog the help then opens.
        String[][] helps = { { "cards", "cards_help_dialog" }, { "audience", "audience_help_dialog" }, { "guests", "guests_help_dialog" } };
        int[] buttons = { R.id.btnCards, R.id.btnAudience, R.id.btnGuests };
        for (int i = 0; i < 3; i++) {
            click(buttons[i]);
            yes("confirm_" + helps[i][0] + "_dialog");
            // Runs the pending fragment transaction so the help dialog is added before isAdded is
            // checked.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertTrue(dialog(helps[i][1]).isAdded());
            assertFalse(activity.findViewById(buttons[i]).isEnabled());
            idle(1);
            // The audience help (index 1) needs two more seconds before all 12 voters show their
            // answers.
            if (i == 1) {
                idle(2);
                GridView people = (GridView) dialog(helps[i][1]).getDialog().findViewById(R.id.gridAudience);
                assertEquals(12, people.getChildCount());
                for (int p = 0; p < 12; p++) {
                    assertEquals(View.VISIBLE, people.getChildAt(p).findViewById(R.id.txtviewAudienceAnswer).getVisibility());
                }
            }
        }
        // Coins go 200 to 150 after the guru, whose price reads 50 and then 60, and to 75 after
        // the genie, which costs 75.
        assertEquals("50", text(R.id.txtviewGuruCoins));
        click(R.id.btnGuru);
        yes("confirm_guru_dialog");
        idle(3);
        assertTrue(dialog("guru_help_dialog").isAdded());
        assertEquals(150, game.getJumpsLeft());
        assertEquals("60", text(R.id.txtviewGuruCoins));
        click(R.id.btnGenie);
        yes("confirm_genie_dialog");
        idle(3);
        assertTrue(dialog("genie_help_dialog").isAdded());
        assertEquals(75, game.getJumpsLeft());
        assertEquals("75", text(R.id.txtviewCoins));
    }

    @Test
    public void noToTheFreeCoinsOnlyClosesTheOfferAndEachQuestionIsTheAdsKeyword() throws Exception {
        game.saveJumps(125);
        NoAdsManager ads = NoAdsManager.getInstance(context);
        // resetAds makes the rewarded-video offer appear on start; declining it must leave the 125
        // coins untouched.
        ads.resetAds();
        start();
        dialog("confirm_rewarded_video_dialog").getDialog().findViewById(R.id.btnNo).performClick();
        idle(1);
        assertEquals(125, game.getJumpsLeft());
        answer(game.getState().getCurrentQuestion().getCorrectOption());
        until(TransitionFragment.class);
        until(GamePlayFragment.class);
        idle(1);
        // Reads NoAdsManager's private keyword, which after the next question must equal that
        // question's category name.
        Field keyword = NoAdsManager.class.getDeclaredField("keyword");
        keyword.setAccessible(true);
        assertEquals(game.getState().getCurrentQuestion().getCategory().name(), keyword.get(ads));
        // Accepting the offer adds 25 coins: 125 becomes 150.
        yes("confirm_rewarded_video_dialog");
        assertEquals(150, game.getJumpsLeft());
    }

    @Test
    public void winningTheMillionOffersInsaneModeThatGoesOnPastIt() {
        // A right answer at level 15 brings the insane-mode offer, which is polled for up to 20
        // seconds.
        game.skipLevels(15);
        start();
        answer(game.getState().getCurrentQuestion().getCorrectOption());
        for (int i = 0; i < 20 && dialog("confirm_insane_mode_dialog") == null; i++) {
            idle(1);
        }
        yes("confirm_insane_mode_dialog");
        // Accepting leaves the state stopped but not ended, and play goes on to another question
        // screen.
        assertTrue(game.getState().isStopped());
        assertFalse(game.getState().hasEnded());
        until(TransitionFragment.class);
        until(GamePlayFragment.class);
    }

    @Test
    public void theBillionQuestionIsAnnouncedAsTheBillion() throws Exception {
        // Level 25 is where the next prize is 1000000000.
        game.skipLevels(25);
        // the voice still plays when the screen is up
        ShadowMediaPlayer.addMediaInfo(TestSounds.raw(context, R.raw.s1bilhao), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Avoids start(), whose ten-second idle would outrun the 3000 ms clip; a single idle keeps
        // the clip current.
        activity = Robolectric.setupActivity(GamePlayContainerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000000000L, game.getState().getNextPrize());
        // Reads SoundPlayer's private effectPlayer and checks that its data source is the billion
        // clip.
        Field channelA = SoundPlayer.class.getDeclaredField("effectPlayer");
        channelA.setAccessible(true);
        MediaPlayer voice = (MediaPlayer) channelA.get(SoundPlayer.getInstance(context));
        assertEquals(TestSounds.raw(context, R.raw.s1bilhao), shadowOf(voice).getDataSource());
    }

    @Test
    public void countdownOfTheMillionQuestionEndsTheGameWithTimeOut() throws Exception {
        game.skipLevels(15);
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panelTimer).getVisibility());
        // The timer shows 35 at the level 15 question.
        assertEquals("35", text(R.id.txtviewTimer));
        ((CountdownTask) field("countdownTask")).secondsLeft = 1;
        // With secondsLeft forced to 1 just above, the queued countdown reaches zero, ending the
        // game on TIME_OUT with a final result of 0.
        runBackground();
        assertEquals(EndReason.TIME_OUT, game.getState().getEndReason());
        assertEquals(0, finalResult());
    }

    @Test
    public void storeOpensFromTheCoinsAndRefusesAnUnpaidPurchase() throws Exception {
        // Marks the player as signed in through the basegameutils preferences; runBackground then
        // completes billing setup so the store shows prices.
        context.getSharedPreferences("basegameutils", Context.MODE_PRIVATE).edit().putBoolean("signed_in", true).commit();
        game.saveJumps(125);
        start();
        runBackground();
        click(R.id.groupCoins);
        Dialog store = dialog("inapp_store_dialog").getDialog();
        assertEquals("R$ 6,99", ((TextView) store.findViewById(R.id.btnInAppItem2Price)).getText().toString());
        store.findViewById(R.id.btnInAppItem2Price).performClick();
        idle(1);
        // The purchase is refused: the last SDM log line reports the billing error, and the coins
        // stay at 125.
        assertEquals("Error purchasing: BillingResult: Unable to buy item currency_2000. (response: 6)",
                ShadowLog.getLogsForTag("SDM").get(ShadowLog.getLogsForTag("SDM").size() - 1).msg);
        assertEquals(125, game.getJumpsLeft());
    }
}
