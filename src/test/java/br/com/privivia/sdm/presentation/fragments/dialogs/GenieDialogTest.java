/*
 * Drives the genie dialog under Robolectric. A new game supplies a bonus, and DialogHost shows the
 * dialog with a callback that records the powerup it hands back. The test then checks three
 * things: the wish animation, the result text for the drawn reward, and that the callback fires
 * only when the panel is tapped. The reward's type decides which string resource the result line
 * must match.
 */
package br.com.privivia.sdm.presentation.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.game.Powerup;
import br.com.privivia.sdm.game.PowerupType;
import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.presentation.dialogs.DialogHost;

@RunWith(RobolectricTestRunner.class)
public class GenieDialogTest {

    @Test
    public void genieGrantsOneOfThreeWishes() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        GameController game = GameController.getInstance(host);
        game.startNewGame(new Category2[] { Category2.HISTORY });
        // One-element array so the lambda can store the granted powerup; it stays null until the
        // dialog reports a choice.
        final Powerup[] granted = { null };
        GenieDialog dialog = DialogHost.show(host, GenieDialog.newInstance(game.drawBonus(), p -> granted[0] = p));
        View panel = dialog.getDialog().findViewById(R.id.panelGenie);
        View wish = dialog.getDialog().findViewById(R.id.imgGenieWish2);
        // Runs four seconds of queued main-looper work so the wish images appear. Until then the
        // panel must not take clicks, so an early tap cannot close the dialog.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.imgGenieWish3).getVisibility());
        assertFalse(panel.isClickable());

        wish.performClick();
        // Polls, advancing the looper 20 ms each round, until the panel turns clickable, which
        // marks the wish result being on screen; the await result must be true.
        assertTrue(DialogHost.await(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return panel.isClickable();
        }));
        Powerup reward = dialog.reward;
        // 0 means neither CORRECT_ANSWER nor HELP_RESTORE, the case whose jump-level text takes
        // reward.value as a format argument.
        int text = reward.type == PowerupType.CORRECT_ANSWER ? R.string.gameplay_help_genie_wish_correct_answer
                : reward.type == PowerupType.HELP_RESTORE ? R.string.gameplay_help_genie_wish_restore_help : 0;
        String shown = ((TextView) dialog.getDialog().findViewById(R.id.txtviewWishResult)).getText().toString();
        assertEquals(text != 0 ? host.getString(text) : host.getString(R.string.gameplay_help_genie_wish_jump_level, reward.value), shown);
        // Showing the result does not grant it; only the panel click below passes the very same
        // Powerup object to the callback.
        assertNull(granted[0]);
        panel.performClick();
        assertSame(reward, granted[0]);
    }
}
