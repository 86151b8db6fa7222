/*
 * Runs a quiz round through a single shared instance. It creates a GameState, draws each question
 * from QuestionRepository at the state's tier, sometimes raised by one, and applies answers,
 * skips, jumps and lifelines. After most changes it persists the state through StateStorage.
 * Lifeline results are random, weighted by per-tier percentage tables. A separate jump count,
 * exported as coins in SavedGame, is kept encrypted in the default shared preferences.
 * startNewGame or loadState must run before any method that reads gameState, or those methods meet
 * a null state.
 */
package br.com.privivia.sdm.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.Random;

import br.com.privivia.sdm.ads.NoAdsManager;
import br.com.privivia.sdm.data.QuestionRepository;
import br.com.privivia.sdm.model.AnswerOption;
import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.model.Question;
import br.com.privivia.sdm.d.StateStorage;
import br.com.privivia.sdm.provider.crypto.TextCipher;

public class GameController {
	private static GameController instance = null;
	private static Random random = null;
	
	private GameState gameState = null;
	private Context context = null;
	/**
	 * This is the persistent jump count from preferences, distinct from the per-game jumps held in
	 * GameState.
	 */
	private int jumpsLeft = 0;
	private NoAdsManager adService = null;
	
	// Difficulty progression attributes
	private static final int[] accuracyByLevel            = { 90,  80,  70,  40 };
	/**
	 * Each table has four entries, one per tier 0 to 3 from GameState.getDifficultyTier. Each
	 * entry is a percentage compared against nextInt(100).
	 */
	private static final int[] restoreAccuracyByLevel     = { 80,  70,  50,  40 };
	private static final int[] levelJumpChanceByLevel     = { 100, 90,  80,  70 };
	private static final int[] hintChanceByLevel          = { 80,  70,  60,  40 };
	
	private GameController (Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Context can't be null");
		}
		
		this.context = context;
		random = new Random();
		adService = NoAdsManager.getInstance(this.context);
		
		// With no stored value at all, the count starts at 125; a stored but unreadable value
		// yields 0 through loadJumpsFromPrefs.
		if (!PreferenceManager.getDefaultSharedPreferences(this.context).contains("pref_inapp_snioc")) {
			jumpsLeft = 125;
		}
		else {
			jumpsLeft = loadJumpsFromPrefs();
		}
	}
	
	/**
	 * Creates the instance on first call; later calls skip construction but replace its context
	 * with the caller's.
	 */
	public static GameController getInstance (Context context) {
		if (instance == null) {
			instance = new GameController(context);
		}
				
		GameController game = instance;
		game.context = context;		
		return game;
	}
	
	private boolean shouldIncreaseDifficulty() {
		// nextInt(99) gives 0 to 98, so 30 of 99 values, about 30%, raise the tier.
		int randInt = random.nextInt(99);
		return randInt < 30;
	}
	
	private Question createQuestion() {
		int difficultyTier = gameState.getDifficultyTier();
		QuestionRepository qRepo = new QuestionRepository(context);
		
		// The bump applies only to this question, is at most one step and stops at 3, the last
		// table index; the state's own tier is unchanged.
		if (shouldIncreaseDifficulty() && difficultyTier < 3) {
			difficultyTier += 1;
			Log.d("Game", "dificulty increased: " + difficultyTier);
		}
		
		Question question = qRepo.findRandomQuestion(difficultyTier, gameState.getOptions());
		// The question is marked read as soon as it is picked, even if a jump later replaces it.
		qRepo.markAsRead(question);
		return question;
	}
	
	private int loadJumpsFromPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int localJumps = 0;
		
		try {
			String encJumps = prefs.getString("pref_inapp_snioc", "");
			
			if (!TextUtils.isEmpty(encJumps)) {
				// The value is Base64 of TextCipher output; any decode, decrypt or parse failure
				// is swallowed and leaves 0.
				localJumps = Integer.parseInt(TextCipher.decrypt(Base64.decode(encJumps, Base64.DEFAULT)));
			}
		}
		catch (Exception ex) { }
		
		return localJumps;
	}
	
	/*******************************************************
	 * Public API
	 *******************************************************/

	public GameState getState() {
		return gameState;
	}
	
	public void startNewGame(Category2[] options) {
		gameState = new GameState();
		gameState.setOptions(options);
		gameState.setQuestion(instance.createQuestion());
		
		saveState();
	}
	
	/**
	 * A wrong answer leaves the state unchanged and unsaved; only a correct one advances and
	 * saves.
	 */
	public boolean submitAnswer(AnswerOption option) {
		Question question = gameState.getCurrentQuestion();
		boolean isCorrect = question.isCorrect(option); 
		
		if (isCorrect) {
			gameState.advanceLevel();
			gameState.setQuestion(createQuestion());
			saveState();
		}
		
		return isCorrect;
	}
	
	/**
	 * Advances the level levelsToSkip times and returns whether the state reported an end along
	 * the way. An end turns the state into a stopped bonus run. Example: at level 14, skipping 2
	 * gives level 15, then GAME_FINISHED, then markStopped clears ended and returns true;
	 * saveState then deletes the save because the state is stopped.
	 */
	public boolean skipLevels (int levelsToSkip) {
		boolean secureStop = false;
		
		for (int i = 0; i < levelsToSkip; i++) {
			gameState.advanceLevel();
			
			if (gameState.hasEnded()) {
				gameState.markStopped();
				secureStop = true;
			}
		}
		
		gameState.setQuestion(createQuestion());
		saveState();
		
		return secureStop;
	}
		
	/**
	 * Spends a per-game jump from GameState, not the persistent field; the local variable shadows
	 * it. The question is replaced without advancing the level.
	 */
	public void useJump() {
		int jumpsLeft = gameState.getJumpsLeft();
		
		if (jumpsLeft <= 0) {
			throw new IllegalStateException("Tried to jump with no jumps left");
		}
		
		gameState.setQuestion(createQuestion());
		gameState.setJumpsLeft(jumpsLeft - 1);
		saveState();
	}
	
	/**
	 * Returns the indices of howMany wrong options, or null for zero; the eliminate lifeline is
	 * used up in either case.
	 */
	public int[] eliminateWrongAnswers(int howMany) {
		if (howMany < 0 || howMany > 3) {
			throw new IllegalArgumentException("Invalid number of question to eliminate");
		}
		
		int[] eliminated = null;
		
		if (howMany != 0) {
			eliminated = new int[howMany];
			int correct = getState().getCurrentQuestion().getCorrectOption().ordinal();
			int elim = random.nextInt(3);
	
			// Each step takes elim unless it is the correct index, in which case it takes the next
			// one. Example: correct 1, elim 0, three eliminations give 0, then 2 (skipping 1),
			// then 3.
			for (int i = 0; i < howMany; i++) {
				if (elim != correct) {
					eliminated[i] = elim;
					elim = (elim + 1) % 4;
				}
				else {
					eliminated[i] = (elim + 1) % 4;
					elim = (elim + 2) % 4;
				}
				
				getState().getCurrentQuestion().eliminateOption(AnswerOption.values()[eliminated[i]], null);
			}
		}
		
		getState().setEliminateAvailable(false);
		 
		saveState();
		return eliminated;
	}

	public void saveState() {
		/* Delete saved state if the player has ended the game or
		 * if this is a new game yet to start
		 */
		if (gameState == null || gameState.isStopped() || gameState.getLevel() == 15) {
			// Reached for a null state, a stopped bonus run or level 15.
			clearSavedState();
		}
		else {
			StateStorage.save(context, "game_state", gameState);
		}
	}
	
	/**
	 * Overwrites both the in-memory count and the encrypted preference; commit writes
	 * synchronously and its result is ignored.
	 */
	public void saveJumps (int howMuch) {
		jumpsLeft = howMuch;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String encJumps = Base64.encodeToString(TextCipher.encrypt(String.valueOf(jumpsLeft)), Base64.DEFAULT);
		prefs.edit().putString("pref_inapp_snioc", encJumps).commit();
	}
	
	public void clearSavedState() {
		StateStorage.clear(context, "game_state");
	}
	
	/**
	 * The current state is replaced only when storage returns one; otherwise the previous
	 * gameState stays.
	 */
	public boolean loadState() {
		boolean success = false;
		GameState savedState = (GameState) StateStorage.load(context, "game_state");
		
		if (savedState != null) {
			gameState = savedState;
			success = true;
		}

		return success;
	}
	
	public boolean hasSavedState() {
		return StateStorage.exists(context, "game_state");
	}
	
	/**
	 * Returns three friend answers. Each one is the correct index with the tier's accuracyByLevel
	 * chance, otherwise one fixed wrong index; at tier 2 that is a 70% chance per hint.
	 */
	public int[] getCallFriendHints() {
		int[] hints = new int[3];
		// elim starts at 0 to 2 and moves one step if it hits the correct index, so it is never
		// correct.
		int elim = random.nextInt(3);
		int correct = getState().getCurrentQuestion().getCorrectOption().ordinal();
		
		if (elim == correct) {
			elim = (elim + 1) % 4;
		}
		
		for (int i = 0; i < 3; i++) {
			int randInt = random.nextInt(100);
			
			if (randInt < accuracyByLevel[getState().getDifficultyTier()]) {
				hints[i] = correct;
			}
			else {
				hints[i] = elim;
			}
		}
		
		getState().setCallAvailable(false);
		saveState();
		return hints;
	}
	
	/**
	 * Simulates 12 voters and returns each option's share as a rounded percentage. For example, 9
	 * correct votes give 75. Because each share is rounded separately, the shares can total 99 or
	 * 101.
	 */
	public int[] getAudienceVotes() {
		int poolSize = 12;
		int correct = getState().getCurrentQuestion().getCorrectOption().ordinal();
		int[] votes = new int[4];
		
		for (int i = 0; i < poolSize; i++) {
			int randInt = random.nextInt(100);
			
			if (randInt < restoreAccuracyByLevel[getState().getDifficultyTier()]) {
				votes[correct] += 1;
			}
			else {
				// Shifting off the correct index gives the option after it twice the weight of the
				// other two.
				int option = random.nextInt(4);
				
				if (option == correct) {
					option = (option + 1) % 4;
				}
				
				votes[option] += 1;
			}
		}
		
		for (int i = 0; i < votes.length; i++) {
			votes[i] = Math.round(((float) votes[i] / (float) 12) * 100.0f);
		}
		
		getState().setAudienceAvailable(false);
		saveState();
		return votes;
	}
	
	/**
	 * Returns the pair {option index, confidence percent}. With the tier's levelJumpChanceByLevel
	 * chance it gives the correct index at 100. Otherwise it picks correct or the fixed wrong
	 * index using hintChanceByLevel and reports that percentage. At tier 3, for example, the hint
	 * is certain 70% of the time and otherwise reports 40.
	 */
	public int[] getHalfHint() {
		int[] hint = new int[2];
		int elim = random.nextInt(3);
		int correct = getState().getCurrentQuestion().getCorrectOption().ordinal();
		
		if (elim == correct) {
			elim = (elim + 1) % 4;
		}
		
		int randInt = random.nextInt(100);
		
		if (randInt < levelJumpChanceByLevel[getState().getDifficultyTier()]) {
			hint[0] = correct;
			hint[1] = 100;
		}
		else {
			randInt = random.nextInt(100);
		
			if (randInt < hintChanceByLevel[getState().getDifficultyTier()]) {
				hint[0] = correct;
			}
			else {
				hint[0] = elim;
			}
			
			hint[1] = hintChanceByLevel[getState().getDifficultyTier()];
		}
		
		saveState();
		return hint;
	}
	
	/**
	 * A randInt of 0 to 32 gives CORRECT_ANSWER, 33 to 65 gives HELP_RESTORE, and 66 to 99 gives
	 * LEVEL_JUMP with value 2. The last branch always matches.
	 */
	public Powerup drawBonus() {
		Powerup powerup = new Powerup();
		int randInt = random.nextInt(100);
		
		if (randInt < 33) {
			powerup.type = PowerupType.CORRECT_ANSWER;
		}
		else if (randInt < 66) {
			powerup.type = PowerupType.HELP_RESTORE;
		}
		else if (randInt < 100) {
			powerup.type = PowerupType.LEVEL_JUMP;
			powerup.value = 2;
		}
		
		saveState();
		return powerup;
	}
	
	public int getJumpsLeft() {
		return jumpsLeft;
	}
	
	/**
	 * Zeroes the persistent jumps and the no-ad time; the current GameState is untouched.
	 */
	public void resetGame() {
		saveJumps(0);
		adService.setNoAdTime(0L, true);
	}
	
	/**
	 * Packs the persistent jump count as coins, plus the no-ad time, for SavedGame.toByteArray.
	 */
	public SavedGame toSavedGame() {
		SavedGame data = new SavedGame();
		data.coins = getJumpsLeft();
		data.noAdTime = adService.getNoAdTime();
		return data;
	}
}
