/*
 * Saves jumps and the no-ads deadline to the cloud for a signed-in player, clears them locally,
 * then loads them back for the same account name. AsyncTasks run on a paused executor, so the test
 * decides when the background work happens.
 */
package br.com.privivia.sdm.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import br.com.privivia.sdm.ads.NoAdsManager;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds submitted background tasks until runAll is called.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    private GoogleApiClient signIn(String player) {
        GoogleApiClient client = new GoogleApiClient.Builder(context).setAccountName(player).build();
        client.connect();
        return client;
    }

    private void runTasks() {
        background.runAll();
        // Idling the main looper after the background tasks lets the work they post back to the
        // main thread, such as AsyncTask completion callbacks, finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coinsAndTheNoAdsPeriodComeBackFromTheCloud() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The L makes the product long: 90 days is 7,776,000,000 ms, which is beyond the int
        // range.
        long noAdsUntil = System.currentTimeMillis() + 90L * 24 * 3600 * 1000;
        GameController game = GameController.getInstance(context);
        NoAdsManager noAds = NoAdsManager.getInstance(context);
        game.saveJumps(777);
        noAds.setNoAdsUntil(noAdsUntil);
        new CloudSaveManager(context, signIn("ana")).saveInBackground();
        runTasks();

        // signing out clears the local coins and period; signing in again loads them
        game.resetGame();
        CloudSaveManager.resetPendingSave(context);
        assertEquals(0, game.getJumpsLeft());
        assertEquals(0L, noAds.getNoAdTime());
        new CloudSaveManager(context, signIn("ana")).loadInBackground();
        runTasks();
        assertEquals(777, game.getJumpsLeft());
        assertEquals(noAdsUntil, noAds.getNoAdTime());
    }
}
