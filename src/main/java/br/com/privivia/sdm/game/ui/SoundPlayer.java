package br.com.privivia.sdm.game.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import br.com.privivia.jdb2.R;

import java.util.HashMap;

/**
 * Singleton that plays game sounds on two MediaPlayer channels. Each sound key maps to an array of
 * resource variants, and the "pref_sfx_set" preference picks which variant plays. The SparseArray
 * lint warning is suppressed because the map is a HashMap with Integer keys.
 */
@SuppressLint("UseSparseArrays")
public class SoundPlayer {

    private Handler handler = null;

    private Context context;

    /**
     * There is one shared instance per process. Its context is replaced on every getInstance call.
     */
    private static SoundPlayer instance = null;

    /**
     * Keys are the SOUND_ constants (1 to 27) and prize amounts (1000 to 1000000). The two ranges
     * never collide.
     */
    private HashMap<Integer, int[]> soundMap = null;

    public static final int SOUND_BOA_SORTE = 1;
    public static final int SOUND_CARTAS = 2;
    public static final int SOUND_CERTA_01 = 3;
    public static final int SOUND_CERTA_02 = 4;
    public static final int SOUND_CERTA_03 = 5;
    public static final int SOUND_CERTEZA_01 = 6;
    public static final int SOUND_CERTEZA_02 = 7;
    public static final int SOUND_CERTEZA_03 = 8;
    public static final int SOUND_COLEGAS = 9;
    public static final int SOUND_CONVIDADOS = 10;
    public static final int SOUND_ENTENDEU_01 = 11;
    public static final int SOUND_ERROU_01 = 12;
    public static final int SOUND_ERROU_02 = 13;
    public static final int SOUND_GANHOU_MILHAO = 14;
    public static final int SOUND_GANHOU_BILHAO = 15;
    public static final int SOUND_TEMPO_01 = 16;
    public static final int SOUND_VAI_PULAR_01 = 17;
    public static final int SOUND_VAI_PARAR_01 = 18;
    public static final int SOUND_VAI_PARAR_02 = 19;
    public static final int SOUND_COMECAR = 20;
    public static final int SOUND_TEMA = 21;
    public static final int SOUND_APLAUSOS = 22;
    public static final int SOUND_COMPUTADOR = 23;
    public static final int SOUND_S1_BILHAO = 24;
    public static final int SOUND_PHONE_TOCA_ATENDE = 25;
    public static final int SOUND_ESFREGA_MAGICA = 26;
    public static final int SOUND_GATO_MIAU = 27;

    /**
     * Channel A. It is package-private so DelayedCompletion can hand it to listeners.
     */
    MediaPlayer effectPlayer = null;

    private MediaPlayer alternatePlayer = null;

    /**
     * This is read once in the constructor, so later changes to the accessibility setting are not
     * seen.
     */
    private boolean accessibilityEnabled = false;

    /**
     * Returns the shared instance, updating it to use the given context.
     *
     * @param context
     * @return the shared {@link SoundPlayer}
     */
    public static SoundPlayer getInstance(Context context) {
        // The instance is built on the first call only. Later calls just switch it to the newest
        // context.
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        instance.context = context;
        return instance;
    }

    private SoundPlayer(Context context) {
        this.context = context;
        // A Handler created without a Looper binds to the calling thread's looper. The first
        // getInstance call must therefore run on a looper thread, and delayed completions run on
        // that thread.
        handler = new Handler();
        loadSoundTable();

        //disponibilizando uma maneira de ver se o recurso de acessibilidade ja´ te sido ativado
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        accessibilityEnabled = manager.isEnabled();
    }

    /**
     * Mapeando os sons do jogo
     */
    private void loadSoundTable() {
        if (soundMap == null) {
            soundMap = new HashMap<Integer, int[]>(50);
        }

        // Each array is indexed by "pref_sfx_set": 0 is the default, 1 the cid_ variant and 2 the
        // rob_ variant. Single-entry arrays only have the default, so every set falls back to
        // index 0.
        soundMap.put(SOUND_TEMA, new int[] { R.raw.tema });
        soundMap.put(SOUND_COMECAR, new int[] { R.raw.comecar, R.raw.cid_comecar, R.raw.rob_comecar });
        soundMap.put(SOUND_BOA_SORTE, new int[] { R.raw.boasorte, R.raw.cid_boasorte, R.raw.rob_boasorte });
        soundMap.put(SOUND_CARTAS, new int[] { R.raw.cartas, R.raw.cid_cartas, R.raw.rob_cartas });
        soundMap.put(SOUND_CERTA_01, new int[] { R.raw.certa01, R.raw.cid_certa01, R.raw.rob_certa01 });
        soundMap.put(SOUND_CERTA_02, new int[] { R.raw.certa02, R.raw.cid_certa02, R.raw.rob_certa02 });
        soundMap.put(SOUND_CERTA_03, new int[] { R.raw.certa03, R.raw.cid_certa03, R.raw.rob_certa03 });
        soundMap.put(SOUND_CERTEZA_01, new int[] { R.raw.certeza01, R.raw.cid_certeza01, R.raw.rob_certeza01 });
        soundMap.put(SOUND_CERTEZA_02, new int[] { R.raw.certeza02, R.raw.cid_certeza02, R.raw.rob_certeza02 });
        soundMap.put(SOUND_CERTEZA_03, new int[] { R.raw.certeza03, R.raw.cid_certeza03, R.raw.rob_certeza03 });
        soundMap.put(SOUND_COLEGAS, new int[] { R.raw.colegas, R.raw.cid_colegas, R.raw.rob_colegas });
        soundMap.put(SOUND_CONVIDADOS, new int[] { R.raw.convidados, R.raw.cid_convidados, R.raw.rob_convidados });
        soundMap.put(SOUND_ENTENDEU_01, new int[] { R.raw.entendeu01, R.raw.cid_entendeu01, R.raw.rob_entendeu01 });
        soundMap.put(SOUND_ERROU_01, new int[] { R.raw.errou01, R.raw.cid_errou01, R.raw.rob_errou01 });
        soundMap.put(SOUND_ERROU_02, new int[] { R.raw.errou02, R.raw.cid_errou02, R.raw.rob_errou02 });
        soundMap.put(SOUND_TEMPO_01, new int[] { R.raw.tempo01, R.raw.cid_tempo01, R.raw.rob_tempo01 });
        soundMap.put(SOUND_VAI_PULAR_01, new int[] { R.raw.vaipular01, R.raw.cid_vaipular01, R.raw.rob_vaipular01 });
        soundMap.put(SOUND_VAI_PARAR_01, new int[] { R.raw.vaiparar01, R.raw.cid_vaiparar01, R.raw.rob_vaiparar01 });
        soundMap.put(SOUND_VAI_PARAR_02, new int[] { R.raw.vaiparar02, R.raw.cid_vaiparar02, R.raw.rob_vaiparar02 });
        soundMap.put(SOUND_GANHOU_MILHAO, new int[] { R.raw.ganhoumilhao, R.raw.cid_ganhoumilhao, R.raw.rob_ganhoumilhao });
        soundMap.put(SOUND_GANHOU_BILHAO, new int[] { R.raw.ganhoubilhao, R.raw.cid_ganhoubilhao, R.raw.rob_ganhoubilhao });
        soundMap.put(SOUND_S1_BILHAO, new int[] { R.raw.s1bilhao, R.raw.cid_s1bilhao, R.raw.rob_s1bilhao });
        soundMap.put(SOUND_APLAUSOS, new int[] { R.raw.aplausos });
        soundMap.put(SOUND_COMPUTADOR, new int[] { R.raw.computador });
        soundMap.put(SOUND_PHONE_TOCA_ATENDE, new int[] { R.raw.phone_toca_atende });
        soundMap.put(SOUND_ESFREGA_MAGICA, new int[] { R.raw.esfrega_magica });
        soundMap.put(SOUND_GATO_MIAU, new int[] { R.raw.gato_miau });

        /*
         * The following ones are keyed by the prize amount instead of a
         * sound ID constant.
         */

        soundMap.put(1000, new int[] { R.raw.s1000, R.raw.cid_s1000, R.raw.rob_s1000 });
        soundMap.put(2000, new int[] { R.raw.s2000, R.raw.cid_s2000, R.raw.rob_s2000 });
        soundMap.put(3000, new int[] { R.raw.s3000, R.raw.cid_s3000, R.raw.rob_s3000 });
        soundMap.put(4000, new int[] { R.raw.s4000, R.raw.cid_s4000, R.raw.rob_s4000 });
        soundMap.put(5000, new int[] { R.raw.s5000, R.raw.cid_s5000, R.raw.rob_s5000 });
        soundMap.put(10000, new int[] { R.raw.s10000, R.raw.cid_s10000, R.raw.rob_s10000 });
        soundMap.put(20000, new int[] { R.raw.s20000, R.raw.cid_s20000, R.raw.rob_s20000 });
        soundMap.put(30000, new int[] { R.raw.s30000, R.raw.cid_s30000, R.raw.rob_s30000 });
        soundMap.put(40000, new int[] { R.raw.s40000, R.raw.cid_s40000, R.raw.rob_s40000 });
        soundMap.put(50000, new int[] { R.raw.s50000, R.raw.cid_s50000, R.raw.rob_s50000 });
        soundMap.put(100000, new int[] { R.raw.s100000, R.raw.cid_s100000, R.raw.rob_s100000 });
        soundMap.put(200000, new int[] { R.raw.s200000, R.raw.cid_s200000, R.raw.rob_s200000 });
        soundMap.put(300000, new int[] { R.raw.s300000, R.raw.cid_s300000, R.raw.rob_s300000 });
        soundMap.put(400000, new int[] { R.raw.s400000, R.raw.cid_s400000, R.raw.rob_s400000 });
        soundMap.put(500000, new int[] { R.raw.s500000, R.raw.cid_s500000, R.raw.rob_s500000 });
        soundMap.put(1000000, new int[] { R.raw.s1000000, R.raw.cid_s1000000, R.raw.rob_s1000000 });
    }

    /**
     * Execute a sound based on the given sound ID. May be interrupted at any
     * time by another sound.
     *
     * @param soundId
     *            A constant from this class, representing the sound to be
     *            played.
     */
    public void play(int soundId) {
        // Plays on channel A without looping.
        playWithCallback(soundId, null);
    }

    /**
     * Like the other {@link #play(int)} method, but indicates a
     * callback-object for execution when the sound is completed.
     *
     * @param soundId
     *            A constant from this class, representing the sound to be
     *            played.
     * @param callback
     *            An object implementing {@link MediaPlayer.OnCompletionListener}
     *            and ready to be called.
     */
    public void playWithCallback(int soundId, MediaPlayer.OnCompletionListener callback) {
        playSound(soundId, true, false, callback);
    }

    /**
     * Like the other {@link #play(int)} method, but offers the option to play
     * on a different <i>channel</i>. This option will be worthwhile if you
     * intend to play two sound effects on top of each other.
     *
     * @param soundId
     *            A constant from this class, representing the sound to be
     *            played.
     * @param channelA
     *            Play on the first of the two available channels. If
     *            <code>false</code>, play on the second one.
     */
    public void playOnChannel(int soundId, boolean channelA) {
        playSound(soundId, channelA, false, null);
    }

    /**
     * Allow direct access to the functions of the other playSound() and
     * playOnChannel() methods. I.e. play on a specific channel with a callback
     * for execution when the sound is completed.
     *
     * @param soundId
     *            A constant from this class, representing the sound to be
     *            played.
     * @param channelA
     *            Play on the first of the two available channels. If
     *            <code>false</code>, play on the second one.
     * @param loop
     *            If <code>true</code>, the sound will be replayed in a loop
     *            until requested to stop or one of the play-methods is called
     *            over.
     * @param callback
     *            An object implementing {@link MediaPlayer.OnCompletionListener}
     *            and ready to be called.
     *
     */
    public void playSound(int soundId, boolean channelA, boolean loop, MediaPlayer.OnCompletionListener callback) {
        // With effects off, the callback still fires after 2500 ms, so flows waiting on completion
        // keep going.
        if (!isSoundFxEnabled()) {
            if (callback != null) {
                Long delay = Long.parseLong("2500");
                handler.postDelayed(new DelayedCompletion(this, callback), delay);
            }
            Log.i("SdmSoundPlayer", "Sound FX is disabled. Skipping sound " + soundId);
        } else {
            // This stays -1 for an unmapped id. In that case nothing plays and the callback is
            // never invoked.
            int resId = -1;

            final int[] sfxSets = (int[]) soundMap.get(soundId);
            if (sfxSets != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // Defaults to set 0 when the preference was never stored. For example, set 2
                // requested for SOUND_TEMA (length 1) falls back to index 0.
                int sfxSet = prefs.getInt("pref_sfx_set", 0);

                // Fall back to the default set when the chosen one has no variant of this sound
                if (sfxSets.length <= sfxSet) {
                    sfxSet = 0;
                }

                resId = sfxSets[sfxSet];
            }

            if (resId > 0) {
                MediaPlayer player = null;
                // Channel B requests go to channel A until effectPlayer exists, so the first sound
                // always lands on A.
                if (effectPlayer == null || channelA) {
                    if (effectPlayer != null) {
                        // A new sound on a channel cuts off whatever that channel was playing.
                        effectPlayer.release();
                    }
                    // MediaPlayer.create returns null when it cannot prepare the resource. The
                    // resulting exception below is logged, and the callback is posted directly.
                    effectPlayer = MediaPlayer.create(context, resId);
                    player = effectPlayer;
                } else {

                    if (alternatePlayer != null) {
                        alternatePlayer.release();
                    }
                    alternatePlayer = MediaPlayer.create(context, resId);
                    player = alternatePlayer;
                }

                try {
                    player.setLooping(loop);
                    player.start();
                    if(accessibilityEnabled)
                    {
                        // log(20)/log(100) ≈ 0.6505, so both sides play at about 0.349 of full
                        // volume. The volume is set after start().
                        final float maxVolumeLog = (float)(Math.log(20) / Math.log(100));
                        player.setVolume(1 - maxVolumeLog, 1 - maxVolumeLog);
                    }
                    if (callback != null) {
                        player.setOnCompletionListener(callback);
                    }
                } catch (Exception e) {
                    Log.w("SdmSoundPlayer", "Could not play sound: " + e.getMessage());
                    if (callback != null) {
                        handler.post(new DelayedCompletion(this, callback));
                    }
                }
            }
        }
    }

    /**
     * Setup whether sound FX are enabled. If not, the SoundPlayer class will
     * not execute any of the sound methods. Only supports a global setting for
     * the time being.
     *
     * @param fxEnabled
     *            Enable or disable all sound FX
     */
    public void setSoundFxEnabled(boolean fxEnabled) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the next isSoundFxEnabled call sees the value.
        prefs.edit().putBoolean("is_sound_fx_enabled", fxEnabled).commit();
    }

    /**
     * Indicate whether sound effects have been enabled by the user.
     *
     * @return <code>true</code> if sound effects have been enabled,
     *         <code>false</code> if they have been disabled.
     */
    public boolean isSoundFxEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Effects count as enabled until the user turns them off.
        return prefs.getBoolean("is_sound_fx_enabled", true);
    }

    /**
     * Stop all currently-running sounds.
     */
    public void stopAll() {
        // Only players that are currently playing are stopped. Stopped players get released on
        // their next use in playSound.
        if (effectPlayer != null && effectPlayer.isPlaying()) {
            effectPlayer.stop();
        }

        if (alternatePlayer != null && alternatePlayer.isPlaying()) {
            alternatePlayer.stop();
        }
    }

}
