/*
 * Shows each dialog fragment inside DialogHost and checks its texts, its buttons and what it hands
 * back to the listeners or to the host's recorded fields. Each test gets a fresh host in setUp,
 * and show commits the dialog and idles the looper before the views are read. Also holds the
 * helper that installs a share app on the device, which MainActivityTest uses for its share tests.
 */
package br.com.privivia.sdm.presentation.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import br.com.privivia.jdb2.R;
import br.com.privivia.sdm.game.ui.TestSounds;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private DialogHost host;

    @Before
    public void setUp() {
        // The host must be resumed, or showing a dialog would commit a transaction on a stopped
        // activity.
        host = Robolectric.setupActivity(DialogHost.class);
    }

    private <T extends DialogFragment> T show(T dialog) {
        return DialogHost.show(host, dialog);
    }

    private static View view(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    @Test
    public void confirmHandsYesAndNoToTheirListeners() {
        final List<String> clicks = new ArrayList<String>();
        View.OnClickListener yes = v -> clicks.add("yes");
        View.OnClickListener no = v -> clicks.add("no");
        ConfirmActionDialog dialog = show(ConfirmActionDialog.newInstance("Parar?", "Leva o que ganhou", yes, no));
        assertEquals("Parar?", text(dialog, R.id.txtviewConfirmAction));
        // A description was given, so its view is visible.
        assertEquals(View.VISIBLE, view(dialog, R.id.txtviewActionDescription).getVisibility());
        view(dialog, R.id.btnYes).performClick();
        // After Yes the dialog is either removed or no longer showing; both count as closed.
        assertFalse(dialog.isAdded() && dialog.getDialog().isShowing());

        // A second dialog with no description; the list then proves each listener ran once, Yes
        // before No.
        dialog = show(ConfirmActionDialog.newInstance("Parar?", null, yes, no));
        view(dialog, R.id.btnNo).performClick();
        assertEquals(Arrays.asList("yes", "no"), clicks);
    }

    @Test
    public void alertShowsItsTextsUntilOk() {
        AlertDialogFragment dialog = show(AlertDialogFragment.newInstance("Erro", "Banco de dados"));
        assertEquals("Erro", text(dialog, R.id.txtviewAlertTittle));
        assertEquals("Banco de dados", text(dialog, R.id.txtviewAlertMessage));
        view(dialog, R.id.btnAlertOk).performClick();
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void playerNameStartsFromTheStoredOneAndGoesToTheHost() {
        // commit writes at once, so the dialog reads Ana when it is created.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("current_player_name", "Ana").commit();
        PlayerNameDialog dialog = show(PlayerNameDialog.newInstance());
        EditText name = (EditText) view(dialog, R.id.txteditPlayerName);
        assertEquals("Ana", name.getText().toString());
        name.setText("Bia");
        view(dialog, R.id.btnInsertName).performClick();
        assertEquals("Bia", host.playerName);
    }

    @Test
    public void voiceSetIsStoredAndTheHostToldOnSave() throws Exception {
        TestSounds.register(host);
        VoiceSettingsDialog dialog = show(VoiceSettingsDialog.newInstance());
        // With no voice stored, the Silvio choice is checked.
        assertTrue(((android.widget.RadioButton) view(dialog, R.id.rdbSilvio)).isChecked());
        view(dialog, R.id.rdbRob).performClick();
        // Choosing a voice stores it at once, before Save is clicked.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(host).getInt("pref_sfx_set", -1));
        view(dialog, R.id.btnVoiceSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Save tells the host through VoiceSelectedListener after the looper runs.
        assertTrue(host.voiceDismissed);
    }

    /** The device's part: a Facebook app that takes the platform's share intent (on an emulator its signature is not checked). */
    public static class FacebookVersions extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Any query gets one row with a single version column; the other operations do
            // nothing.
            MatrixCursor versions = new MatrixCursor(new String[] { "version" });
            versions.addRow(new Object[] { 20141218 });
            return versions;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /** Installs that Facebook app on the device of the given activity. */
    public static void installFacebook(android.app.Activity host) {
        // The generic brand and the debuggable flag make the device look like the emulator, where
        // the comment above says the signature is not checked.
        ShadowBuild.setBrand("generic");
        host.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Registers the provider under the authority that is queried for versions.
        Robolectric.setupContentProvider(FacebookVersions.class, "com.facebook.katana.provider.PlatformProvider");
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.ProxyActivity";
        Intent platform = new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage("com.facebook.katana").addCategory(Intent.CATEGORY_DEFAULT);
        // The package manager now resolves the platform action for that package to the proxy
        // activity, so the share finds an app to start.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(platform, facebook);
    }
}
