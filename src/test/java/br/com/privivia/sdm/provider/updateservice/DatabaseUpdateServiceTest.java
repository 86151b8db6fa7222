/*
 * Runs the daily question update from boot to notification. The boot receiver schedules a daily
 * alarm, the alarm receiver starts DatabaseUpdateService, and the service applies the server's
 * groups above live version 6. Before and after each test the parser singleton is cleared by
 * reflection, since it keeps parsed groups across runs in the same process.
 */
package br.com.privivia.sdm.provider.updateservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import br.com.privivia.sdm.f.TestGameServer;
import br.com.privivia.sdm.provider.contract.QuestionsContract;
import br.com.privivia.sdm.provider.crypto.TextCipher;
import br.com.privivia.sdm.provider.updateservice.model.DbUpdateXmlParser;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The question's text and difficulty, or null when it is not in the database. */
    private String[] question(long id) {
        Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(QuestionsContract.CONTENT_URI, id),
                new String[] { "question_text", "difficulty" }, null, null, null);
        // Column 0 is the encrypted question_text blob and column 1 the difficulty read as a
        // string; no row gives null.
        String[] row = c.moveToFirst() ? new String[] { TextCipher.decrypt(c.getBlob(0)), c.getString(1) } : null;
        c.close();
        return row;
    }

    /** As in a new process: the parser singleton keeps the groups of every run before. */
    @Before
    @After
    public void dropTheParsedGroups() throws Exception {
        Field parser = DbUpdateXmlParser.class.getDeclaredField("instance");
        parser.setAccessible(true);
        // A static field, so the target object passed to set is null.
        parser.set(null, null);
    }

    @Test
    public void appliesTheServersUpdatesAboveTheLiveVersion() throws Exception {
        TestGameServer.get();
        assertNotNull(question(3)); // the provider imports the bootup database, version 6
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(6, prefs.getInt("pref_live_db_version", 0));

        // the boot sets the daily alarm, whose receiver starts the service
        new DatabaseUpdateBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Passes the alarm's saved intent to the alarm receiver by hand, as the alarm firing
        // would; the receiver must start the update service.
        new DatabaseUpdateAlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DatabaseUpdateService.class.getName(), started.getComponent().getClassName());
        // Built through Robolectric and handled synchronously on the test thread by calling
        // onHandleIntent directly.
        DatabaseUpdateService service = Robolectric.buildIntentService(DatabaseUpdateService.class, started).create().get();
        service.onHandleIntent(started);

        // The live version moves from 6 to 8 and the last-check time is set. The asserts below
        // show question 97 present with the new text, changed text for 2, difficulty 1 for 57 and
        // question 3 removed.
        assertEquals(8, prefs.getInt("pref_live_db_version", 0));
        assertTrue(prefs.getLong("pref_last_update_check", 0) > 0);
        assertEquals("Qual é a capital do Canadá?", question(97)[0]);
        assertEquals("Na divisão tradicional, quantas cores tem o arco-íris?", question(2)[0]);
        assertEquals("1", question(57)[1]);
        assertNull(question(3));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("5 "));
    }
}
