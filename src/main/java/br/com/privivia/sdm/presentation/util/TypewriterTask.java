/*
 * Reveals a TextView's text one character at a time. onPreExecute blanks and shows the view,
 * doInBackground raises index once per character with a pause after each, onProgressUpdate shows
 * the prefix of that length, and onPostExecute posts the completion callback to the view.
 */
package br.com.privivia.sdm.presentation.util;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

final class TypewriterTask extends AsyncTask<Void, Integer, Void>
{
	final TextView view;
	final String text;
	final boolean fast;
	final Runnable onComplete;
	/**
	 * Count of characters shown so far, from 0 up to text.length().
	 */
	int index = 0;

	TypewriterTask(TextView view, String text, boolean isFast, Runnable onComplete)
	{
		this.view = view;
		this.text = text;
		this.fast = isFast;
		this.onComplete = onComplete;
	}

	@Override
	protected void onPreExecute()
	{
		view.setText("");
		view.setVisibility(View.VISIBLE);

		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		while (index < text.length())
		{
			publishProgress(++index);

			try
			{
				// The pause is 40 ms in fast mode and 80 ms otherwise, so a 10-character text
				// takes about 0.4 s or 0.8 s.
				Thread.sleep(fast ? 40 : 80);
			}
			catch (InterruptedException e)
			{
				// do nothing
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		if (onComplete != null)
		{
			view.post(onComplete);
		}

		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		// Uses the index field rather than the published value.
		view.setText(text.substring(0, index));
	}
}
