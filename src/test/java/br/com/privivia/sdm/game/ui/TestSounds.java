package br.com.privivia.sdm.game.ui;

import android.content.Context;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import br.com.privivia.jdb2.R;

/** The host's part for SoundPlayer: a device knows each bundled sound's length (the placeholders last 100 ms). */
public final class TestSounds {

    public static DataSource raw(Context context, int resId) {
        return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resId);
    }

    public static void register(Context context) throws Exception {
        for (Field f : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(raw(context, f.getInt(null)), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }
}
