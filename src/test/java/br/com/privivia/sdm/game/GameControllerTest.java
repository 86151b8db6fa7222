/*
 * Plays one game through GameController: an answer, a level skip, the lifelines and a bonus draw.
 * It then checks that a saved state is restored, ends the game on a wrong answer and checks that
 * saved jumps are stored encrypted. Question difficulty and read_status are read back from the
 * content provider through difficultyOf.
 */
package br.com.privivia.sdm.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.privivia.sdm.model.AnswerOption;
import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.model.Question;
import br.com.privivia.sdm.provider.contract.QuestionsContract;
import br.com.privivia.sdm.provider.crypto.TextCipher;

@RunWith(RobolectricTestRunner.class)
public class GameControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private int difficultyOf(Question q) {
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(QuestionsContract.CONTENT_URI, q.getId()),
                new String[] { "difficulty", "read_status" }, null, null, null);
        c.moveToFirst();
        // The stored read_status must be one more than the value the Question object holds.
        assertEquals(q.getReadStatus() + 1, c.getInt(1));
        int difficulty = c.getInt(0);
        c.close();
        return difficulty;
    }

    @Test
    public void playsAGameOnTheChosenTopics() {
        GameController game = GameController.getInstance(context);
        game.startNewGame(new Category2[] { Category2.HISTORY, Category2.SCIENCE });
        GameState state = game.getState();
        Question q = state.getCurrentQuestion();
        assertTrue(Arrays.asList(Category2.HISTORY, Category2.SCIENCE).contains(q.getCategory()));
        // The first question must have a difficulty of 1 or lower.
        assertTrue(difficultyOf(q) <= 1);

        assertTrue(game.submitAnswer(q.getCorrectOption()));
        // One correct answer from the start reaches level 1, with a current prize of 1000, a safe
        // prize of 500 and a next prize of 2000.
        assertEquals(1, state.getLevel());
        assertEquals(1000, state.getCurrentPrize());
        assertEquals(500, state.getSafePrize());
        assertEquals(2000, state.getNextPrize());

        // Skipping 4 levels from level 1 lands on level 5, while the call itself returns false.
        assertFalse(game.skipLevels(4));
        assertEquals(5, state.getLevel());
        game.useJump();
        assertEquals(2, state.getJumpsLeft());
        q = state.getCurrentQuestion();
        assertTrue(difficultyOf(q) == 1 || difficultyOf(q) == 2);

        int[] eliminated = game.eliminateWrongAnswers(2);
        // Two different options are eliminated, and exactly those two give null from getOption.
        assertNotEquals(eliminated[0], eliminated[1]);
        for (AnswerOption option : AnswerOption.values()) {
            boolean gone = option.ordinal() == eliminated[0] || option.ordinal() == eliminated[1];
            assertEquals(gone, q.getOption(option) == null);
        }
        assertFalse(q.isCorrect(AnswerOption.values()[eliminated[0]]));
        int[] votes = game.getAudienceVotes();
        // The four audience percentages may miss 100 by up to 2.
        assertTrue(Math.abs(votes[0] + votes[1] + votes[2] + votes[3] - 100) <= 2);
        for (int hint : game.getCallFriendHints()) {
            assertTrue(hint >= 0 && hint < 4);
        }
        int[] half = game.getHalfHint();
        // The half hint holds an option ordinal and a percentage: at 100 the option must be the
        // correct one, and otherwise the percentage must be 70.
        assertTrue(half[1] == 100 ? half[0] == q.getCorrectOption().ordinal() : half[1] == 70);
        // After one use each, none of the three lifelines is still available.
        assertFalse(state.isEliminateAvailable() || state.isAudienceAvailable() || state.isCallAvailable());
        Powerup bonus = game.drawBonus();
        // A LEVEL_JUMP bonus must carry a value of 2, and every other type 0.
        assertEquals(bonus.type == PowerupType.LEVEL_JUMP ? 2 : 0, bonus.value);

        // the saved game comes back as it was saved
        assertTrue(game.hasSavedState());
        // Changing the live state after the save shows that loadState brings back the saved copy,
        // including level 5 and the eliminated option.
        state.advanceLevel();
        assertTrue(game.loadState());
        assertEquals(5, game.getState().getLevel());
        assertEquals(q.getText(), game.getState().getCurrentQuestion().getText());
        assertNull(game.getState().getCurrentQuestion().getOption(AnswerOption.values()[eliminated[0]]));

        state = game.getState();
        // Adding 1 modulo 4 always picks an option other than the correct one; for example,
        // correct ordinal 3 gives 0.
        AnswerOption wrong = AnswerOption.values()[(state.getCurrentQuestion().getCorrectOption().ordinal() + 1) % 4];
        assertFalse(game.submitAnswer(wrong));
        state.setEndReason(EndReason.WRONG_ANSWER);
        assertTrue(state.hasEnded());
        // Ending with a wrong answer at this point must pay 2500.
        assertEquals(2500, state.getPrizeForEndReason());

        game.saveJumps(300);
        // The jumps are stored under this key as Base64 of TextCipher output, so the plain text
        // 300 must not appear in the stored value.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_inapp_snioc", "");
        assertNotNull(stored);
        assertFalse(stored.contains("300"));
        assertEquals("300", TextCipher.decrypt(Base64.decode(stored, Base64.DEFAULT)));
        assertEquals(300, game.getJumpsLeft());
    }
}
