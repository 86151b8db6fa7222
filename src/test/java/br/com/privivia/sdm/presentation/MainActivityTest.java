/*
 * Drives the home screen and the screens it starts as a player would, by clicking views and typing
 * text under Robolectric. Each test then checks preferences, game state, started intents, toasts
 * or the reports on a test game server. The GameController singleton and the default
 * SharedPreferences come from the same application the screens use, so a test seeds a game or a
 * setting through them before it opens the home screen. The helpers click and idle the main
 * looper, find dialogs by tag, and open the next started screen from its intent. Several tests
 * recreate the activity while a dialog is open, to prove that the dialog restores its own texts
 * and data.
 */
package br.com.privivia.sdm.presentation;

import static br.com.privivia.sdm.presentation.dialogs.DialogHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.data.ScoreRepository;
import br.com.privivia.sdm.f.TestGameServer;
import br.com.privivia.sdm.game.EndReason;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.game.GameState;
import br.com.privivia.sdm.game.ui.SoundPlayer;
import br.com.privivia.sdm.game.ui.TestSounds;
import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.model.Question;
import br.com.privivia.sdm.presentation.dialogs.DialogsTest;
import br.com.privivia.sdm.provider.DatabaseHelper;
import br.com.privivia.sdm.provider.contract.QuestionsContract;
import br.com.privivia.sdm.stubs.GameServer;

import com.android.vending.billing.BillingServiceHost;

/** The jobs of the home screen, each as the player does it: click, type. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * The same instance the screens use, so startNewGame here is the game that the home screen
     * sees.
     */
    private final GameController game = GameController.getInstance(app);
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        TestSounds.register(app);
        BillingServiceHost.install(app);
    }

    private void openHome() {
        // setup takes the activity through create, start and resume, so its views can be clicked
        // at once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Clicks often show dialogs by fragment transactions or post work, which only runs when
        // the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T dialog(FragmentActivity screen, String tag) {
        // Returns null when no fragment has that tag, and the unchecked cast trusts the caller's
        // type.
        return (T) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View in(DialogFragment dialog, int id) {
        // getDialog is only set once the fragment has been shown and its transaction has run, so
        // call this after click or idle.
        return dialog.getDialog().findViewById(id);
    }

    /** The screen that the given one started, opened. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next screen that was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same intent hands the started screen the extras that the sender put
        // in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void newGameTakesTheNameAndTheTopicsToTheFirstQuestion() {
        openHome();
        click(home, R.id.btnGamePlay);
        DialogFragment name = dialog(home, "player_name_dialog");
        ((EditText) in(name, R.id.txteditPlayerName)).setText("   ");
        // The name was only spaces, so the stored name is expected to be the anonymous text.
        in(name, R.id.btnInsertName).performClick();
        assertEquals(app.getString(R.string.anonymous), prefs.getString("current_player_name", null));

        GamePlayTopicsActivity topics = next(home, GamePlayTopicsActivity.class);
        // Clicking an enabled topic turns it off, and the button's content description shows that.
        click(topics, R.id.btnTopicScience);
        assertEquals(app.getString(R.string.access_desc_topics_6_disabled), topics.findViewById(R.id.btnTopicScience).getContentDescription());
        click(topics, R.id.btnGamePlay);
        // the first time, the voice comes first
        in(dialog(topics, "voice_settings_dialog"), R.id.btnVoiceSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GamePlayContainerActivity container = next(topics, GamePlayContainerActivity.class);
        // Ten seconds of looper time let the delayed steps before the first question run.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Question question = game.getState().getCurrentQuestion();
        // Science was turned off, so the question must come from another category.
        assertNotEquals(Category2.SCIENCE, question.getCategory());
        // The question view shows the question text in upper case.
        assertEquals(question.getText().toUpperCase(), ((TextView) container.findViewById(R.id.txtviewQuestion)).getText().toString());

        // A new topics screen reads the choice back from preferences, which proves that it was
        // stored.
        topics = Robolectric.setupActivity(GamePlayTopicsActivity.class);
        assertEquals(app.getString(R.string.access_desc_topics_6_disabled), topics.findViewById(R.id.btnTopicScience).getContentDescription());
        assertFalse(prefs.getBoolean("pref_saved_category_SCIENCE", true));
    }

    @Test
    public void resumeOpensTheSavedGame() {
        // A saved game must exist before the home screen opens, or the resume group is not shown.
        game.startNewGame(Category2.values());
        GameState saved = game.getState();
        openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.groupGameResume).getVisibility());
        click(home, R.id.btnGameResume);
        next(home, GamePlayContainerActivity.class);
        // A different object with the same question id shows that the game was loaded from storage
        // rather than kept in memory.
        assertNotSame(saved, game.getState()); // read back from storage
        assertEquals(saved.getCurrentQuestion().getId(), game.getState().getCurrentQuestion().getId());
    }

    @Test
    public void localBoardShowsTheTopTen() {
        ScoreRepository scores = new ScoreRepository(app);
        // Scores of 1000 to 11000 for P1 to P11, so P11 leads and P1 falls off a top ten.
        for (int i = 1; i <= 11; i++) {
            scores.insertScore("P" + i, i * 1000L, 60000L);
        }
        openHome();
        click(home, R.id.btnBoardLocal);
        ListView list = (ListView) in(dialog(home, "score_dialog"), R.id.score_list);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("P11", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.score_player_name_txt)).getText().toString());
    }

    @Test
    public void signInOpensTheOnlineBoardsAndSignOutAsksFirst() {
        openHome();
        ShadowActivity shadow = shadowOf(home);
        // Signed out, the first click shows a toast and signs in; the second then opens
        // achievements with request code 100.
        click(home, R.id.btnAchievements);
        assertEquals(app.getString(R.string.no_play_games), ShadowToast.getTextOfLatestToast());
        // the message comes with the sign-in
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnSignOut).getVisibility());
        click(home, R.id.btnAchievements);
        assertEquals(100, shadow.getNextStartedActivityForResult().requestCode);
        click(home, R.id.btnBoardOnline);
        ShadowActivity.IntentForResult board = shadow.getNextStartedActivityForResult();
        // The online board opens with request code 1001, and its leaderboard id comes from a
        // string resource.
        assertEquals(1001, board.requestCode);
        assertEquals(app.getString(R.string.leaderboard_ranking_do_bilho), board.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));

        // Starts a game so the check below can show that signing out deletes the saved state.
        game.startNewGame(Category2.values());
        click(home, R.id.btnSignOut);
        // Nothing happens until the confirmation dialog's Yes is clicked.
        in(dialog(home, "confirm_signout_dialog"), R.id.btnYes).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnSignIn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnSignOut).getVisibility());
        assertFalse(game.hasSavedState());
        click(home, R.id.btnSignIn);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnSignOut).getVisibility());
    }

    @Test
    public void soundSwitchesAndTheVoiceIsChosen() {
        openHome();
        SoundPlayer sound = SoundPlayer.getInstance(app);
        click(home, R.id.btnSoundOnOff);
        assertFalse(sound.isSoundFxEnabled());
        // The button's image follows the state; the speaker with an X means off.
        assertEquals(R.drawable.ic_speaker_x, shadowOf(((ImageButton) home.findViewById(R.id.btnSoundOnOff)).getDrawable()).getCreatedFromResId());
        click(home, R.id.btnSoundOnOff);
        assertTrue(sound.isSoundFxEnabled());

        click(home, R.id.btnVoiceSettings);
        DialogFragment voice = dialog(home, "voice_settings_dialog");
        // The Cid choice stores voice set 1, and saving closes the dialog.
        in(voice, R.id.rdbCid).performClick();
        in(voice, R.id.btnVoiceSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("pref_sfx_set", -1));
        assertFalse(voice.isAdded());
    }

    @Test
    public void aWrongAnswersQuestionIsReported() throws Exception {
        // Counted first, so the new report is found at index before, whatever the server already
        // holds.
        GameServer server = TestGameServer.get();
        int before = server.getReports().size();
        game.startNewGame(Category2.values());
        // A wrong-answer end is what lets the home screen offer the report on its question.
        game.getState().setEndReason(EndReason.WRONG_ANSWER);
        openHome();
        click(home, R.id.groupWrongAnswer);
        DialogFragment report = dialog(home, "question_report_dialog");
        in(report, R.id.btnReportSend).performClick();
        // Sending with empty details only shows a toast and sends nothing.
        assertEquals(app.getString(R.string.report_question_empty_details), ShadowToast.getTextOfLatestToast());
        ((EditText) in(report, R.id.txteditReportDetails)).setText("A resposta certa é outra");
        in(report, R.id.btnReportSend).performClick();
        // The report is sent on a background thread; await polls up to 3000 times, 10 ms apart,
        // idling the looper each time.
        assertTrue(await(() -> server.getReports().size() > before));
        GameServer.Report sent = server.getReports().get(before);
        assertEquals(game.getState().getCurrentQuestion().getId(), sent.questionId);
        assertEquals("A resposta certa é outra", sent.description);
    }

    @Test
    public void aReportOpenWhenTheScreenTurnsKeepsItsQuestion() throws Exception {
        GameServer server = TestGameServer.get();
        int before = server.getReports().size();
        game.startNewGame(Category2.values());
        game.getState().setEndReason(EndReason.WRONG_ANSWER);
        openHome();
        click(home, R.id.groupWrongAnswer);
        // recreate destroys and rebuilds the activity as a screen turn does, so home must point to
        // the new instance, and the fragment manager restores the open dialog.
        home = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment report = dialog(home, "question_report_dialog");
        ((EditText) in(report, R.id.txteditReportDetails)).setText("A resposta certa é outra");
        in(report, R.id.btnReportSend).performClick();
        assertTrue(await(() -> server.getReports().size() > before));
        // The restored dialog still reports the question of the current game.
        assertEquals(game.getState().getCurrentQuestion().getId(), server.getReports().get(before).questionId);
    }

    @Test
    public void theFinalResultIsShared() {
        openHome();
        DialogsTest.installFacebook(home);
        // A new intent with a final result of 25000 makes the home screen offer the result for
        // sharing.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("extra_final_result", 25000L));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = dialog(home, "facebook_dialog");
        in(share, R.id.shareButton).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", sent.intent.getPackage());
        Bundle extras = sent.intent.getExtras();
        extras.size(); // unparcels, so that the nested arguments print
        // The expected text formats 25000 with the default locale's currency format.
        String description = app.getString(R.string.facebook_share_description, NumberFormat.getCurrencyInstance().format(25000L));
        assertTrue(String.valueOf(extras), String.valueOf(extras).contains(description));
        // Facebook answers: the share is done
        shadowOf(home).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtras(sent.intent));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isAdded());
    }

    @Test
    public void aShareOpenWhenTheScreenTurnsSharesTheSameResult() {
        openHome();
        DialogsTest.installFacebook(home);
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("extra_final_result", 25000L));
        shadowOf(Looper.getMainLooper()).idle();
        home = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        in(dialog(home, "facebook_dialog"), R.id.shareButton).performClick();
        Bundle extras = shadowOf(home).getNextStartedActivityForResult().intent.getExtras();
        extras.size(); // unparcels, so that the nested arguments print
        String description = app.getString(R.string.facebook_share_description, NumberFormat.getCurrencyInstance().format(25000L));
        assertTrue(String.valueOf(extras), String.valueOf(extras).contains(description));
        // No toast means no error was shown after the screen turned.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aConfirmationOpenWhenTheScreenTurnsKeepsItsTexts() {
        openHome();
        click(home, R.id.btnAchievements); // signs in
        click(home, R.id.btnSignOut);
        home = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = dialog(home, "confirm_signout_dialog");
        // Both texts must come back after the rebuild, not only the dialog.
        assertEquals(app.getString(R.string.sign_out_confirm), ((TextView) in(confirm, R.id.txtviewConfirmAction)).getText().toString());
        assertEquals(app.getString(R.string.sign_out_confirm_conditions), ((TextView) in(confirm, R.id.txtviewActionDescription)).getText().toString());
    }

    @Test
    public void aDatabaseErrorImportsTheBootupDatabaseAgain() {
        openHome();
        ContentResolver resolver = app.getContentResolver();
        // The provider imports its questions on first use, so this query makes sure the table
        // exists before it is dropped.
        resolver.query(QuestionsContract.CONTENT_URI, null, null, null, null).close(); // imported on first use
        // With the table gone, the next question query in the topics screen fails.
        new DatabaseHelper(app).getWritableDatabase().execSQL("DROP TABLE questions");
        GamePlayTopicsActivity topics = Robolectric.setupActivity(GamePlayTopicsActivity.class);
        click(topics, R.id.btnGamePlay);
        Intent back = shadowOf(topics).getNextStartedActivity();
        // The topics screen sends the player back home with db_error set instead of starting a
        // game.
        assertTrue(back.getBooleanExtra("db_error", false));
        // Delivering that intent to the home screen shows the alert and imports the questions
        // again, so the count is above zero.
        controller.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment alert = dialog(home, "db_error_dialog");
        assertEquals(app.getString(R.string.db_error_title), ((TextView) in(alert, R.id.txtviewAlertTittle)).getText().toString());
        Cursor questions = resolver.query(QuestionsContract.CONTENT_URI, null, null, null, null);
        assertTrue(questions.getCount() > 0);
        questions.close();
    }
}
