/*
 * Home screen that wires the menu buttons, sign-in state, sound toggle, ads and dialogs, and
 * routes each choice to game play, the leaderboard, achievements or the local scores. onCreate
 * binds the views, fetches the shared SoundPlayer, GameController and ad manager, and installs
 * MainExceptionHandler as the process default; onDestroy puts the previous handler back only if
 * ours is still installed. onResume refreshes whatever depends on the saved game and sign-in
 * state. onNewIntent handles a finished game's score and a database error flag. Dialog fragments
 * are looked up by tag before being created, so a restored one is reused rather than shown twice.
 */
package br.com.privivia.sdm.presentation;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.game.CloudSaveManager;
import br.com.privivia.sdm.game.EndReason;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.game.ui.SoundPlayer;
import br.com.privivia.sdm.ads.NoAdsManager;
import br.com.privivia.sdm.presentation.dialogs.AlertDialogFragment;
import br.com.privivia.sdm.presentation.dialogs.ConfirmActionDialog;
import br.com.privivia.sdm.presentation.dialogs.PlayerNameDialog;
import br.com.privivia.sdm.presentation.dialogs.PlayerNameDialogListener;
import br.com.privivia.sdm.presentation.dialogs.ReportQuestionDialog;
import br.com.privivia.sdm.presentation.dialogs.LocalScoreDialog;
import br.com.privivia.sdm.presentation.dialogs.ShareDialog;
import br.com.privivia.sdm.presentation.dialogs.VoiceSelectedListener;
import br.com.privivia.sdm.presentation.dialogs.VoiceSettingsDialog;
import br.com.privivia.sdm.presentation.util.ViewUtils;
import br.com.privivia.sdm.provider.DatabaseHelper;

import com.facebook.UiLifecycleHelper;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.IOException;

public class MainActivity extends BaseGameActivity implements View.OnClickListener, PlayerNameDialogListener,
		VoiceSelectedListener, OnShowcaseEventListener {
	private ViewGroup groupGameResume = null;

	private ViewGroup groupBoardOnline = null;

	private ImageButton btnBoardOnline = null;

	private ImageButton btnBoardLocal = null;

	private TextView txtGamePlay = null;

	private TextView txtGameResume = null;

	private TextView txtBoardOnline = null;

	private TextView txtBoardLocal = null;

	private ImageButton btnSoundOnOff = null;

	/**
	 * Opens the question report when clicked; onResume makes it visible only after a game that
	 * ended on a wrong answer.
	 */
	private ViewGroup groupWrongAnswer = null;

	private View btnSignIn = null;

	private View btnSignOut = null;

	/**
	 * Created or restored in onCreate and reused afterwards. onPause dismisses it, and
	 * onPlayerNameEntered acts only while it is added.
	 */
	private PlayerNameDialog playerNameDialog = null;

	/**
	 * Package-visible so FacebookDialogCallback can look the dialog up again and replace this
	 * reference.
	 */
	ShareDialog facebookDialog = null;

	private SoundPlayer soundManager = null;

	/**
	 * Shared game state holder; onResume fetches it again before reading the saved-game and
	 * end-reason state.
	 */
	private GameController gameManager = null;

	private NoAdsManager adManager = null;

	private UiLifecycleHelper uiLifecycleHelper = null;

	/**
	 * The handler this activity set as the process default. onDestroy compares the current default
	 * against it before restoring previousCrashHandler.
	 */
	private Thread.UncaughtExceptionHandler installedCrashHandler = null;

	/**
	 * The default handler in place before installCrashHandler ran. It may be null and is restored
	 * as it is.
	 */
	private Thread.UncaughtExceptionHandler previousCrashHandler = null;

	/**
	 * Reuses a share dialog restored under the tag, otherwise creates one with this activity's
	 * lifecycle helper. The score is set in both cases so a reused dialog shows the latest result,
	 * and show runs only when the dialog is not yet added.
	 */
	private void showFacebookDialog(long finalScore) {
		facebookDialog = (ShareDialog) getSupportFragmentManager().findFragmentByTag("facebook_dialog");
		if (facebookDialog == null) {
			facebookDialog = ShareDialog.newInstance(finalScore, uiLifecycleHelper);
		}
		facebookDialog.setAmount(finalScore);
		if (!facebookDialog.isAdded()) {
			facebookDialog.show(getSupportFragmentManager(), "facebook_dialog");
		}
	}

	/**
	 * Ads are paused before leaving. A new game starts at topic selection; resuming goes straight
	 * to the container, and resumeGamePlay has already loaded the saved state before passing true.
	 */
	private void openGamePlay(boolean resuming) {
		adManager.pauseAds(this);
		if (!resuming) {
			startActivity(new Intent(this, GamePlayTopicsActivity.class));
		} else {
			startActivity(new Intent(this, GamePlayContainerActivity.class));
		}
	}

	/**
	 * Points a showcase at the sign-in button. singleShot with id 10 lets the library show it only
	 * once for that id, so repeated onResume calls do not keep showing it.
	 */
	private void showSignInPrompt() {
		ViewTarget target = new ViewTarget(R.id.btnSignIn, this);
		ShowcaseView.Builder sequence = new ShowcaseView.Builder(this, true);
		sequence.setTarget(target).setContentTitle(R.string.playgames_showcase_title).setContentText(R.string.playgames_showcase_description).singleShot(10l);
		sequence.setShowcaseEventListener(this).build();
	}

	/**
	 * When the installer matches the package compared here, the online board group is hidden but
	 * keeps its space, while the sign-in button is removed from the layout. It runs after every
	 * sign-in change because signOut and onSignInFailed make that button visible again.
	 */
	private void hideSignInForAmazonStore() {
		String installerPackage = getPackageManager().getInstallerPackageName(getPackageName());
		if ("com.amazon.venezia".equals(installerPackage)) {
			groupBoardOnline.setVisibility(View.INVISIBLE);
			btnSignIn.setVisibility(View.GONE);
		}
	}

	/**
	 * Called from onResume, after the voice dialog closes, and when sound is switched back on.
	 */
	private void playBackgroundMusic() {
		soundManager.playSound(SoundPlayer.SOUND_TEMA, true, true, null);
		soundManager.playSound(SoundPlayer.SOUND_COMECAR, false, false, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// the achievements screen asked for a reconnect: drop the client and show the signed-out state
		if (responseCode == 10001 && requestCode == 100) {
			getApiClient().disconnect();
			signOut();
		} else {
			// Every other result, including the leaderboard's request 1001, goes to the Facebook
			// lifecycle helper together with a FacebookDialogCallback for this activity.
			uiLifecycleHelper.onActivityResult(requestCode, responseCode, intent, new FacebookDialogCallback(this));
		}
	}

	/**
	 * With no connected client it shows a toast and starts a user-initiated sign-in; the
	 * leaderboard is not opened afterwards, so the player has to tap again.
	 */
	private void openLeaderboard() {
		if (getApiClient().isConnected()) {
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
					getString(R.string.leaderboard_ranking_do_bilho)), 1001);
		} else {
			Toast.makeText(this, R.string.no_play_games, Toast.LENGTH_LONG).show();
			beginUserInitiatedSignIn();
		}
	}

	private void showScoreDialog() {
		// The tag lookup returns a dialog restored with the activity, so rotating while it is open
		// does not add a second copy.
		LocalScoreDialog scoreDialog = (LocalScoreDialog) getSupportFragmentManager().findFragmentByTag("score_dialog");
		if (scoreDialog == null) {
			scoreDialog = LocalScoreDialog.newInstance();
		}
		if (!scoreDialog.isAdded()) {
			scoreDialog.show(getSupportFragmentManager(), "score_dialog");
		}
	}

	private void showQuestionReportDialog() {
		// The dialog is built with the current question's id. It is reachable only through
		// groupWrongAnswer, which onResume shows only when the state exists and ended with
		// WRONG_ANSWER. A restored dialog keeps the id it was created with.
		ReportQuestionDialog questionDialog = (ReportQuestionDialog) getSupportFragmentManager().findFragmentByTag("question_report_dialog");
		if (questionDialog == null) {
			questionDialog = ReportQuestionDialog.newInstance(gameManager.getState().getCurrentQuestion().getId(), getApiClient());
		}
		if (!questionDialog.isAdded()) {
			questionDialog.show(getSupportFragmentManager(), "question_report_dialog");
		}
	}

	/**
	 * Rebuilds the bundled database through DatabaseHelper. An IOException or SQLiteException is
	 * logged, and is_database_imported is set to false with a synchronous commit. After the
	 * attempt, the database error dialog is shown, reusing one restored under its tag.
	 */
	private void importDatabase() {
		DatabaseHelper db = new DatabaseHelper(MainActivity.this);
		try {
			db.importBootupDatabase();
		} catch (IOException e1) {
			Log.e("SDM", "Could not create database: " + e1.getMessage());
			PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
					.putBoolean("is_database_imported", false).commit();
		} catch (SQLiteException e2) {
			Log.e("SDM", "Could not db for writting database: " + e2.getMessage());
			PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
					.putBoolean("is_database_imported", false).commit();
		}
		AlertDialogFragment errorDialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag("db_error_dialog");
		if (errorDialog == null) {
			errorDialog = AlertDialogFragment.newInstance(getString(R.string.db_error_title),
					getString(R.string.db_error_message));
		}
		if (!errorDialog.isAdded()) {
			errorDialog.show(getSupportFragmentManager(), "db_error_dialog");
		}

	}

	/**
	 * A new confirmation dialog is created on each call. Choosing yes runs signOut(), which discards
	 * the pending cloud save and the saved game.
	 */
	private void confirmSignOut() {
		// The listener holds this activity and runs signOut when yes is chosen; no action is given
		// for no, so cancelling just closes the dialog.
		View.OnClickListener yesListener = new SignOutClickListener(this);
		ConfirmActionDialog confirmSignOutDialog = ConfirmActionDialog.newInstance(getString(R.string.sign_out_confirm),
				getString(R.string.sign_out_confirm_conditions), yesListener, null);
		confirmSignOutDialog.show(getSupportFragmentManager(), "confirm_signout_dialog");
	}

	/**
	 * Wraps whatever default handler is current so that crashes outside ad threads still reach it.
	 * Both references are kept so onDestroy can restore the earlier one.
	 */
	private void installCrashHandler() {
		Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		MainExceptionHandler handler = new MainExceptionHandler(this, previousHandler);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		previousCrashHandler = previousHandler;
		installedCrashHandler = handler;
	}

	/**
	 * Nothing to do when hiding starts; the view is detached in onShowcaseViewDidHide.
	 */
	@Override
	public void onShowcaseViewHide(ShowcaseView target) {

	}

	@Override
	public void onPlayerNameEntered(String playerName) {
		// Acts only while the name dialog is attached, so a late or repeated callback after
		// dismissal does nothing.
		if (playerNameDialog.isAdded()) {
			playerNameDialog.dismissAllowingStateLoss();
			if (playerName != null) {
				playerName = playerName.trim();
			}
			// A null or blank name becomes the anonymous label: "  x1  " is stored as "x1", while
			// "   " trims to empty and is replaced.
			if (TextUtils.isEmpty(playerName)) {
				playerName = getString(R.string.anonymous);
			}
			// The name is committed before the new game opens so that game play reads the current
			// value.
			PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
					.putString("current_player_name", playerName).commit();
			openGamePlay(false);
		}
	}

	@Override
	public void onShowcaseViewDidHide(ShowcaseView target) {
		// Removes the finished showcase from its parent so it no longer sits over the layout.
		if (target.getParent() != null) {
			((ViewGroup) target.getParent()).removeView(target);
		}
	}
	
	@Override
	protected void signOut() {
		// The base sign-out runs first. The buttons are then reset, and the installer check runs
		// after them so it can hide the sign-in button again.
		super.signOut();
		findViewById(R.id.btnSignIn).setVisibility(View.VISIBLE);
		findViewById(R.id.btnSignOut).setVisibility(View.GONE);
		hideSignInForAmazonStore();
		CloudSaveManager.resetPendingSave(this);
		// Needs the gameManager obtained in onCreate; the saved state is cleared before the game
		// is reset.
		gameManager.clearSavedState();
		gameManager.resetGame();
	}

	@Override
	public void onShowcaseViewShow(ShowcaseView target) {
	}

	@Override
	public void onShowcaseViewTouchBlocked(MotionEvent event) {
	}

	/**
	 * Shows the signed-out buttons but, unlike signOut(), keeps all game data.
	 */
	@Override
	public void onSignInFailed() {
		findViewById(R.id.btnSignIn).setVisibility(View.VISIBLE);
		findViewById(R.id.btnSignOut).setVisibility(View.GONE);
		hideSignInForAmazonStore();
	}

	@Override
	public void onSignInSucceeded() {
		// Once signed in, a CloudSaveManager bound to the connected client loads cloud data in the
		// background.
		findViewById(R.id.btnSignIn).setVisibility(View.GONE);
		findViewById(R.id.btnSignOut).setVisibility(View.VISIBLE);
		hideSignInForAmazonStore();
		new CloudSaveManager(this, getApiClient()).loadInBackground();
	}

	@Override
	public void onVoiceDialogDismissed() {
		playBackgroundMusic();
	}

	/**
	 * Request code 100 ties the achievements screen's result to the reconnect check in
	 * onActivityResult.
	 */
	public void onAchievements(View view) {
		if (getApiClient().isConnected()) {
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 100);
		} else {
			Toast.makeText(this, R.string.no_play_games, Toast.LENGTH_LONG).show();
			beginUserInitiatedSignIn();
		}
	}

	@Override
	public void onClick(View v) {
		// Shared handler for the views registered in onCreate; ids not listed fall to default and
		// are ignored.
		switch (v.getId()) {
		case R.id.btnSignIn:
			beginUserInitiatedSignIn();
			break;
		case R.id.btnSignOut:
			confirmSignOut();
			break;
		case R.id.groupWrongAnswer:
			showQuestionReportDialog();
			break;
		case R.id.btnBoardOnline:
			openLeaderboard();
			break;
		case R.id.btnBoardLocal:
			showScoreDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ad manager is a shared instance attached to this activity; the banner itself is
		// shown later, in onNewIntent.
		adManager = NoAdsManager.getInstance(this);
		adManager.attachToActivity(this);
		setContentView(R.layout.activity_main);
		groupGameResume = (ViewGroup) findViewById(R.id.groupGameResume);
		groupBoardOnline = (ViewGroup) findViewById(R.id.groupBoardOnline);
		btnBoardOnline = (ImageButton) findViewById(R.id.btnBoardOnline);
		btnBoardLocal = (ImageButton) findViewById(R.id.btnBoardLocal);
		txtGamePlay = (TextView) findViewById(R.id.txtGamePlay);
		txtGameResume = (TextView) findViewById(R.id.txtGameResume);
		txtBoardOnline = (TextView) findViewById(R.id.txtBoardOnline);
		txtBoardLocal = (TextView) findViewById(R.id.txtBoardLocal);
		btnSoundOnOff = (ImageButton) findViewById(R.id.btnSoundOnOff);
		btnSignIn = findViewById(R.id.btnSignIn);
		btnSignOut = findViewById(R.id.btnSignOut);
		groupWrongAnswer = (ViewGroup) findViewById(R.id.groupWrongAnswer);
		btnBoardOnline.setOnClickListener(this);
		btnBoardLocal.setOnClickListener(this);
		btnSignIn.setOnClickListener(this);
		btnSignOut.setOnClickListener(this);
		groupWrongAnswer.setOnClickListener(this);
		// Reusing a name dialog restored under its tag keeps onPlayerNameEntered checking the
		// instance the fragment manager actually holds.
		playerNameDialog = (PlayerNameDialog) getSupportFragmentManager().findFragmentByTag("player_name_dialog");
		if (playerNameDialog == null) {
			playerNameDialog = PlayerNameDialog.newInstance();
		}
		// Only the signed-in case is set here; otherwise the layout's own visibility stands until
		// a sign-in callback changes it.
		if (isSignedIn()) {
			findViewById(R.id.btnSignIn).setVisibility(View.GONE);
			findViewById(R.id.btnSignOut).setVisibility(View.VISIBLE);
		}
		TextView[] txtViews = { txtGamePlay, txtGameResume, txtBoardOnline, txtBoardLocal };
		ViewUtils.applyVitaminFont(this, txtViews);
		soundManager = SoundPlayer.getInstance(this);
		gameManager = GameController.getInstance(this);
		// No session callback is given; the lifecycle methods below each forward to this helper.
		uiLifecycleHelper = new UiLifecycleHelper(this, null);
		uiLifecycleHelper.onCreate(savedInstanceState);
		// A share dialog restored with the activity tracks its share with this activity's helper.
		facebookDialog = (ShareDialog) getSupportFragmentManager().findFragmentByTag("facebook_dialog");
		if (facebookDialog != null) {
			facebookDialog.setLifecycleHelper(uiLifecycleHelper);
		}
		hideSignInForAmazonStore();
		// Each onCreate wraps whatever default handler is current at that moment.
		installCrashHandler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (uiLifecycleHelper != null) {
			uiLifecycleHelper.onDestroy();
		}
		// The previous handler is restored only if ours is still the default. If something else
		// replaced it in the meantime, that handler is left in place.
		if (installedCrashHandler != null && Thread.getDefaultUncaughtExceptionHandler() == installedCrashHandler) {
			Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler);
		}
		installedCrashHandler = null;
		previousCrashHandler = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A positive extra_final_result opens the share dialog with that score; zero or a missing
		// extra skips it.
		long finalScore = intent.getLongExtra("extra_final_result", 0);
		if (finalScore > 0) {
			showFacebookDialog(finalScore);
		}
		// With the db_error flag, the import runs and the banner is left untouched; otherwise ads
		// are reset and the banner is shown in adView.
		if (intent.getBooleanExtra("db_error", false)) {
			importDatabase();
		} else {
			adManager.resetAds();
			View adView = findViewById(R.id.adView);
			adManager.showBanner(adView);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sound stops whenever the screen is left. Any exception from dismissing the name dialog
		// is swallowed so that pausing does not fail on it.
		uiLifecycleHelper.onPause();
		if (soundManager != null) {
			soundManager.stopAll();
		}
		if (playerNameDialog != null) {
			try {
				playerNameDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched again on every resume so the wrong-answer and resume groups reflect the current
		// shared state; the null check covers having no game state.
		gameManager = GameController.getInstance(MainActivity.this);
		if (gameManager.getState() != null && gameManager.getState().getEndReason() == EndReason.WRONG_ANSWER) {
			groupWrongAnswer.setVisibility(View.VISIBLE);
		} else {
			groupWrongAnswer.setVisibility(View.INVISIBLE);
		}
		uiLifecycleHelper.onResume();
		if (soundManager.isSoundFxEnabled()) {
			btnSoundOnOff.setImageResource(R.drawable.ic_speaker);
		} else {
			btnSoundOnOff.setImageResource(R.drawable.ic_speaker_x);
		}
		// GONE rather than INVISIBLE, so without a saved game the resume group takes no space.
		groupGameResume.setVisibility(gameManager.hasSavedState() ? View.VISIBLE : View.GONE);
		// The showcase is offered only when the player is not signed in and no connection attempt
		// is under way.
		if (!getApiClient().isConnecting() && !isSignedIn()) {
			showSignInPrompt();
		}
		if (adManager != null) {
			adManager.resumeAds(this);
		}
		playBackgroundMusic();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiLifecycleHelper.onSaveInstanceState(outState);
	}

	public void onSoundSwitched(View view) {
		// Turning sound off stops everything before disabling it. Turning it back on enables sound
		// first, so playBackgroundMusic then starts the music.
		if (soundManager.isSoundFxEnabled()) {
			soundManager.stopAll();
			soundManager.setSoundFxEnabled(false);
			btnSoundOnOff.setImageResource(R.drawable.ic_speaker_x);
		} else {
			soundManager.setSoundFxEnabled(true);
			btnSoundOnOff.setImageResource(R.drawable.ic_speaker);
			playBackgroundMusic();
		}
	}

	public void onVoiceSettings(View view) {
		VoiceSettingsDialog voiceSettings = (VoiceSettingsDialog) getSupportFragmentManager().findFragmentByTag("voice_settings_dialog");
		if (voiceSettings == null) {
			voiceSettings = VoiceSettingsDialog.newInstance();
		}
		// The isFinishing check keeps the dialog from being shown on an activity that is closing.
		if (!isFinishing() && !voiceSettings.isAdded()) {
			voiceSettings.show(getSupportFragmentManager(), "voice_settings_dialog");
		}
	}

	/**
	 * When the games client is connected, the player name comes from the games API and the name dialog is
	 * skipped. Otherwise the dialog is shown, and a failure to show it is only logged.
	 */
	public void prepareGamePlay(View view) {
		// When connected, the Play Games display name is stored as the player name and the name
		// dialog is skipped.
		if (getApiClient().isConnected()) {
			PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
					.putString("current_player_name", Games.Players.getCurrentPlayer(getApiClient()).getDisplayName()).commit();
			openGamePlay(false);
		} else {
			// Runs queued fragment transactions first so isAdded reflects a show or dismiss that
			// was only pending, preventing a second copy.
			getSupportFragmentManager().executePendingTransactions();
			if (!playerNameDialog.isAdded()) {
				try {
					playerNameDialog.show(getSupportFragmentManager(), "player_name_dialog");
				} catch (Exception e) {
					Log.w("SDM", e.getMessage());
				}
			}
		}
	}

	public void resumeGamePlay(View view) {
		// If loadState returns false, nothing could be loaded, and the new-game path runs instead.
		if (gameManager.loadState()) {
			openGamePlay(true);
		} else {
			prepareGamePlay(view);
		}
	}
}
