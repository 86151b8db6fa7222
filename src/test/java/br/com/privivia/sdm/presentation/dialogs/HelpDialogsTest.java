/*
 * Shows each help dialog of the game inside DialogHost and follows it from its given data to the
 * text it shows and what it hands back. Looper time is advanced by set steps, so delays such as
 * the card reveal can be checked before and after their callbacks. The guru test starts a real
 * game through GameController and checks the dialog against that game's question and hint. The
 * closed helper checks that the fragment under DialogHost's tag has gone after the looper runs.
 */
package br.com.privivia.sdm.presentation.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.model.AnswerOption;
import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.model.Question;

@RunWith(RobolectricTestRunner.class)
public class HelpDialogsTest {
    private DialogHost host;

    @Before
    public void setUp() {
        host = Robolectric.setupActivity(DialogHost.class);
    }

    private static View view(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private boolean closed() {
        ShadowLooper.idleMainLooper();
        // DialogHost.show adds every dialog under the tag "dialog", so null means that it was
        // dismissed.
        return host.getSupportFragmentManager().findFragmentByTag("dialog") == null;
    }

    @Test
    public void cardsTellHowManyWrongAnswersGo() {
        // -1 marks that the callback has not run yet.
        final int[] chosen = { -1 };
        CardHelpDialog dialog = DialogHost.show(host, CardHelpDialog.newInstance(n -> chosen[0] = n));
        View card = view(dialog, R.id.btnCard3);
        card.performClick();
        // After one second the chosen card shows its number, stored in its tag, and the other
        // cards are disabled, but the callback has not run yet.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int drawn = (Integer) card.getTag();
        assertEquals(host.getResources().getQuantityString(R.plurals.gameplay_help_cards_chosen_number, drawn, drawn), text(dialog, R.id.txtviewCards));
        assertFalse(view(dialog, R.id.btnCard1).isEnabled());
        assertEquals(-1, chosen[0]);
        // Two more seconds pass the delay, so the drawn number reaches the callback and the dialog
        // closes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(drawn, chosen[0]);
        assertTrue(closed());
    }

    @Test
    public void audienceShowsItsVotesPerLetter() {
        // Percentages for A to D, shown without DialogHost.show so the looper is not idled first.
        HelpAudienceDialog dialog = HelpAudienceDialog.newInstance(new int[] { 40, 30, 20, 10 });
        dialog.show(host.getSupportFragmentManager(), "dialog");
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("A: 40%", text(dialog, R.id.txtviewSummaryA));
        assertEquals("D: 10%", text(dialog, R.id.txtviewSummaryD));
        GridView grid = (GridView) view(dialog, R.id.gridAudience);
        String votes = "";
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            votes += ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txtviewAudienceAnswer)).getText();
        }
        // Twelve votes are expected, with 5 A, 4 B and 1 D, which leaves 2 for C; for example 40
        // percent of 12 is 4.8, and 5 A are expected.
        assertEquals(12, votes.length());
        assertEquals(5, votes.replaceAll("[^A]", "").length());
        assertEquals(4, votes.replaceAll("[^B]", "").length());
        assertEquals(1, votes.replaceAll("[^D]", "").length());
    }

    @Test
    public void guestsGiveTheirThreeAnswers() {
        // Robolectric plays finite view animations to their end at once
        GuestHelpDialog dialog = DialogHost.show(host, GuestHelpDialog.newInstance(new int[] { 2, 1, 0 }));
        assertEquals(View.VISIBLE, view(dialog, R.id.txtviewGuest3).getVisibility());
        assertEquals("Resposta C", text(dialog, R.id.txtviewGuest1));
        assertEquals("Resposta B", text(dialog, R.id.txtviewGuest2));
        assertEquals("Resposta A", text(dialog, R.id.txtviewGuest3));
        // Clicking any guest closes the dialog.
        view(dialog, R.id.imgGuest2).performClick();
        assertTrue(closed());
    }

    @Test
    public void guruTalksAndGivesHisAnswer() throws Exception {
        GameController game = GameController.getInstance(host);
        // A game with geography only, so the guru's name is taken at that category's ordinal.
        game.startNewGame(new Category2[] { Category2.GEOGRAPH });
        Question question = game.getState().getCurrentQuestion();
        // hint[0] indexes AnswerOption and hint[1] is the certainty; below 100 the doubtful
        // wording is expected.
        int[] hint = game.getHalfHint();
        GuruHelpDialog dialog = DialogHost.show(host, GuruHelpDialog.newInstance(hint));
        String name = host.getResources().getStringArray(R.array.gameplay_help_guru_names_short)[Category2.GEOGRAPH.ordinal()];
        assertEquals(name, text(dialog, R.id.txtviewGuruName1));
        AnswerOption option = AnswerOption.values()[hint[0]];
        String answer = host.getString(hint[1] < 100 ? R.string.gameplay_help_guru_answer_doubt : R.string.gameplay_help_guru_answer_sure,
                option.name(), question.getOption(option));
        View panel = view(dialog, R.id.panelGuruTalk);
        // Each try advances 20 ms and steps every running animation by hand, until the talk panel
        // becomes clickable when the talk ends.
        assertTrue(DialogHost.await(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // a device draws every frame; Robolectric stops driving an endless animation after one run
            for (int id : new int[] { R.id.groupGuru1, R.id.groupPlayer1, R.id.groupGuru2, R.id.groupPlayer2 }) {
                Animation running = view(dialog, id).getAnimation();
                if (running != null) {
                    running.getTransformation(SystemClock.uptimeMillis(), new Transformation());
                }
            }
            return panel.isClickable();
        }));
        assertEquals(answer, text(dialog, R.id.txtviewGuruTalkAnswer));
        assertEquals(View.VISIBLE, view(dialog, R.id.txtviewPlayerThanks).getVisibility());
        // Clicking the panel once it can be clicked closes the dialog.
        panel.performClick();
        assertTrue(closed());
    }
}
