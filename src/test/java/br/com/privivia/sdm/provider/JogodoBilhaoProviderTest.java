/*
 * Checks the content provider in a fresh app. The first question query imports the bundled
 * questions and records the import in default preferences. An id-appended URI updates and reads
 * one question, whose text decrypts with TextCipher. ScoreRepository keeps only the ten highest
 * scores.
 */
package br.com.privivia.sdm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.privivia.sdm.data.ScoreRepository;
import br.com.privivia.sdm.provider.contract.QuestionsContract;
import br.com.privivia.sdm.provider.contract.ScoreContract;
import br.com.privivia.sdm.provider.crypto.TextCipher;

@RunWith(RobolectricTestRunner.class)
public class JogodoBilhaoProviderTest {

    @Test
    public void servesTheImportedQuestionsAndKeepsTheTopTenScores() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();

        Cursor all = resolver.query(QuestionsContract.CONTENT_URI, null, null, null, "_id");
        // At least 64 rows plus the is_database_imported flag show that the first query triggered
        // the import.
        assertTrue(all.getCount() >= 64);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_database_imported", false));
        all.moveToFirst();
        long id = all.getLong(all.getColumnIndex("_id"));
        all.close();

        Uri one = ContentUris.withAppendedId(QuestionsContract.CONTENT_URI, id);
        ContentValues read = new ContentValues();
        read.put("read_status", 4);
        // An _id-appended URI targets exactly one row, so update reports 1.
        assertEquals(1, resolver.update(one, read, null, null));
        Cursor c = resolver.query(one, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(4, c.getInt(c.getColumnIndex("read_status")));
        assertTrue(TextCipher.decrypt(c.getBlob(c.getColumnIndex("question_text"))).length() > 0);
        c.close();

        ScoreRepository scores = new ScoreRepository(context);
        Uri last = null;
        // Inserts twelve scores from 1000 to 12000. The two lowest (1000, 2000) are dropped,
        // leaving 12000 first and 3000 last, both through the repository and through the raw URI.
        for (int i = 1; i <= 12; i++) {
            last = scores.insertScore("player" + i, i * 1000, 5000 - i);
        }
        Cursor top = scores.queryTopScores();
        assertEquals(10, top.getCount());
        top.moveToFirst();
        assertEquals(12000, top.getLong(top.getColumnIndex("points")));
        top.moveToLast();
        assertEquals(3000, top.getLong(top.getColumnIndex("points")));
        top.close();
        Cursor stored = resolver.query(ScoreContract.CONTENT_URI, null, null, null, null);
        assertEquals(10, stored.getCount());
        stored.close();

        // insertScore returns the new row's URI; that highest score is kept, so it reads back and
        // deletes as one row.
        Cursor single = resolver.query(last, null, null, null, null);
        single.moveToFirst();
        assertEquals("player12", single.getString(single.getColumnIndex("player_name")));
        single.close();
        assertEquals(1, resolver.delete(last, null, null));
    }
}
