package br.com.privivia.sdm.presentation.dialogs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import java.util.concurrent.Callable;

/** Hosts the dialogs until the screens that open them are in the build; it records what the dialogs hand it. */
public class DialogHost extends FragmentActivity implements PlayerNameDialogListener, VoiceSelectedListener {
    String playerName;
    boolean voiceDismissed;

    public static <T extends DialogFragment> T show(FragmentActivity host, T dialog) {
        dialog.show(host.getSupportFragmentManager(), "dialog");
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Runs the main looper until the condition holds, for work that ends on a background thread. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.call();
    }

    @Override
    public void onPlayerNameEntered(String playerName) {
        this.playerName = playerName;
    }

    @Override
    public void onVoiceDialogDismissed() {
        voiceDismissed = true;
    }
}
