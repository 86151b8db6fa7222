package br.com.privivia.sdm.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import br.com.privivia.sdm.model.AnswerOption;
import br.com.privivia.sdm.model.Category2;
import br.com.privivia.sdm.model.Question;
import br.com.privivia.sdm.provider.contract.QuestionsContract;
import br.com.privivia.sdm.provider.crypto.TextCipher;

/**
 * Reads and updates question rows through the content provider. Text columns are stored as blobs
 * and decoded with TextCipher.
 */
public class QuestionRepository {

    private Context context;

    public final static String[] PROJECTION = new String[] {
            "_id",
            "question_text",
            "option_a",
            "option_b",
            "option_c",
            "option_d",
            "correct_option",
            "category",
            "read_status" };

    public QuestionRepository(Context c) {
        context = c;
    }

    /**
     * Writes the in-memory read_status plus one, so a stale Question overwrites a newer count.
     * Returns the rows updated, 0 or 1 for a single id.
     */
    public long markAsRead(Question q) {

        ContentValues cv = new ContentValues();
        Uri uri = ContentUris.withAppendedId(QuestionsContract.CONTENT_URI, q.getId());
        cv.put("read_status", q.getReadStatus() + 1);
        final int rowsUpdated = context.getContentResolver().update(uri, cv, null, null);
        return rowsUpdated;
    }

    /**
     * Find a random question of the given difficulty, optionally with
     * restriction of category.
     *
     * @param difficulty Difficulty level of the question.
     * @param categories An optional parameter filtering on the category of the
     *                   question.
     * @return the selected question, or <code>null</code> if none was found
     */
    public Question findRandomQuestion(int difficulty, Category2... categories) {
    	/*
    	 * We want to spread out the questions as much as possible. The database
    	 * keeps track of the number of times each question has been played (i.e.
    	 * presented to the user) and a random order helps us pick among them.
    	 *
    	 * The actual randomization is implemented like this:
    	 *
    	 * 1) Query the database for the requested category restriction and
    	 *     difficulty level and sort the result by the "read_status" column,
    	 *     then randomly.
    	 * 2) Take the first entry in the resulting set. Since it is sorted by
    	 *     read_status, this is among the ones that have been presented
    	 *     the fewest number of times.
    	 */
    	StringBuilder categoryBuilder = new StringBuilder();
    	// Category ordinals are joined with commas. For example, ordinals 0 and 3 give "0,3".
    	if (categories != null && categories.length > 0) {
    		for (int i = 0; i < categories.length; i++) {
    			categoryBuilder.append(categories[i].ordinal());
    			if (i < categories.length - 1) {
    				categoryBuilder.append(",");
    			}
    		}
    	}

    	// Only difficulty is a bound argument; the ordinals are spliced into the SQL. The sort
    	// puts the least-read rows first with random tie-breaking, and LIMIT 1 rides in the sort
    	// order.
    	Cursor cursor = context.getContentResolver().query(
    			QuestionsContract.CONTENT_URI, PROJECTION,
    			"difficulty=?" + (categoryBuilder.length() > 0
    				? " and category in (" + categoryBuilder.toString() + ")"
    				: ""),
    				new String[] { String.valueOf(difficulty) },
    				"read_status, RANDOM() LIMIT 1");

    	// The fallback runs only on a null cursor. An empty result is not null and leads to a null
    	// Question.
    	if (cursor == null) {
    		/*
    		 * The category-restricted query gave no cursor, so try again
    		 * with the difficulty level only.
    		 */
    		cursor = context.getContentResolver().query(QuestionsContract.CONTENT_URI, PROJECTION, "difficulty=?", new String[] { String.valueOf(difficulty) }, "read_status, RANDOM() LIMIT 1");
    	}

    	if (cursor != null) {
    		// Returns false on an empty cursor. cursorToQuestion checks getCount, so no row is
    		// read in that case.
    		cursor.moveToFirst();
    	} else {
    		throw new SQLiteException("No question in database.");
    	}
		Question q = cursorToQuestion(cursor);
		cursor.close();
		return q;
	}

	/**
	 * Reads the row the cursor is positioned on, so the caller must move it first. Returns null
	 * for a null or empty cursor.
	 */
	public Question cursorToQuestion(Cursor c) {
		
		Question q = null;
		if (c != null && c.getCount() > 0) {
			
			q = new Question();
			q.setId(c.getLong(c.getColumnIndex("_id")));
			
			q.setQuestionText(TextCipher.decrypt(c.getBlob(c.getColumnIndex("question_text"))));
			q.setOption(AnswerOption.A, TextCipher.decrypt(c.getBlob(c.getColumnIndex("option_a"))));
			q.setOption(AnswerOption.B, TextCipher.decrypt(c.getBlob(c.getColumnIndex("option_b"))));
			q.setOption(AnswerOption.C, TextCipher.decrypt(c.getBlob(c.getColumnIndex("option_c"))));
			q.setOption(AnswerOption.D, TextCipher.decrypt(c.getBlob(c.getColumnIndex("option_d"))));
			
			// Stored options are 1-based
			q.setCorrectOption(AnswerOption.values()[c.getInt(c.getColumnIndex("correct_option")) - 1]);
			// Category is stored as a 0-based ordinal, matching the IN filter above. Reordering
			// the Category enum remaps stored rows.
			q.setCategory(Category2.values()[c.getInt(c.getColumnIndex("category"))]);
			
			q.setReadStatus(c.getInt(c.getColumnIndex("read_status")));
		}
		return q;
	}
}
