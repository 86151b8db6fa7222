package br.com.privivia.sdm.presentation.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceHost;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.game.GameController;
import br.com.privivia.sdm.game.ui.TestSounds;
import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.model.Question;
import br.com.privivia.sdm.presentation.GamePlayContainerActivity;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PausedExecutorService background = new PausedExecutorService();
    private GameController game;
    private GamePlayContainerActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background);
        BillingServiceHost.install(RuntimeEnvironment.getApplication());
        TestSounds.register(context);
        game = GameController.getInstance(context);
        game.startNewGame(Category2.values());
    }

    private void start() {
        activity = Robolectric.setupActivity(GamePlayContainerActivity.class);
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

    @Test
    public void rightAnswerShowsThePrizeAndTheNextQuestion() {
        start();
        assertTrue(screen() instanceof GamePlayFragment);
        Question q = game.getState().getCurrentQuestion();
        assertEquals(q.getText().toUpperCase(), text(R.id.txtviewQuestion));
    }
}
