/*
 * Checks SoundPlayer through Robolectric's media player shadow, where each bundled sound
 * registered by TestSounds in setUp lasts 100 ms of main-looper time. Tests pick sounds through
 * the player's public calls, read the data source and state of its effectPlayer field, and count
 * how often a completion callback fires as virtual time advances.
 */
package br.com.privivia.sdm.game.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import br.com.privivia.jdb2.R;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private DataSource raw(int resId) {
        return TestSounds.raw(context, resId);
    }

    @Before
    public void setUp() throws Exception {
        TestSounds.register(context);
    }

    @Test
    public void playsTheChosenVoiceAndCallsBackWhenDone() {
        // Voice set 2 is written before getInstance, so the rob_ recordings are expected.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_sfx_set", 2).commit();
        SoundPlayer player = SoundPlayer.getInstance(context);
        final int[] done = new int[1];
        MediaPlayer.OnCompletionListener callback = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                done[0]++;
            }
        };

        player.playWithCallback(SoundPlayer.SOUND_CERTA_01, callback);
        // The data source is the android.resource URI that TestSounds.raw builds for the raw
        // resource.
        assertEquals(raw(R.raw.rob_certa01), shadowOf(player.effectPlayer).getDataSource());
        // 200 ms is past the 100 ms length that TestSounds registers, so the completion has fired
        // exactly once.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, done[0]);

        // a sound with one voice only plays it for every voice set
        player.play(SoundPlayer.SOUND_TEMA);
        assertEquals(raw(R.raw.tema), shadowOf(player.effectPlayer).getDataSource());

        // with effects off the callback still comes, after 2.5 s
        player.setSoundFxEnabled(false);
        player.playWithCallback(SoundPlayer.SOUND_ERROU_01, callback);
        // With effects off, nothing plays: at 2400 ms the callback has not run yet, and the next
        // 200 ms takes the clock past 2.5 s.
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertEquals(1, done[0]);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(2, done[0]);
    }

    @Test
    public void aNewSoundReleasesTheLastOneAndASoundThatCannotPlayStillCallsBack() {
        SoundPlayer player = SoundPlayer.getInstance(context);
        player.play(SoundPlayer.SOUND_TEMA);
        MediaPlayer first = player.effectPlayer;
        player.play(SoundPlayer.SOUND_APLAUSOS);
        // Releasing the first player moves its shadow to END before the new sound's player takes
        // its place in effectPlayer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // From here on, setting errou01 as a data source throws IOException, so the sound cannot
        // start.
        ShadowMediaPlayer.addException(raw(R.raw.errou01), new IOException("unreadable"));
        final int[] done = new int[1];
        player.playWithCallback(SoundPlayer.SOUND_ERROU_01, mp -> done[0]++);
        // Idling runs any posted work, and the callback must already have run once despite the
        // failure.
        ShadowLooper.idleMainLooper();
        assertEquals(1, done[0]);
    }
}
