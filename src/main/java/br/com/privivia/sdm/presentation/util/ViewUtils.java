/*
 * Static helpers for screen views. They convert dp to pixels and build a typewriter task from a
 * TextView's current text. They inflate a custom toast with an icon and message, and load a
 * bundled font asset to apply to TextViews. makeToast delegates to makeToastWithDuration, which
 * calls dpToPixels for the toast offset.
 */
package br.com.privivia.sdm.presentation.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.privivia.jdb2.R;

public final class ViewUtils
{
	// Converts the given number of dp units to pixels
	static public float dpToPixels(Context context, int unit)
	{
		// Uses the display density, so on a 2.0-density screen 20 dp gives 40.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unit, context.getResources()
				.getDisplayMetrics());
	}

	static public AsyncTask<Void, Integer, Void> createTypewriterTask(TextView view,
			boolean isFast, Runnable onComplete)
	{
		// The view's current text becomes the text to type, and onPreExecute clears the view. The
		// caller must execute the returned task.
		return new TypewriterTask(view, view.getText().toString(), isFast, onComplete);
	}

	static public Toast makeToast(Activity activity, int imageResourceId, String toastText,
			int gravity)
	{
		// Fixes the duration at Toast.LENGTH_LONG.
		return makeToastWithDuration(activity, imageResourceId, toastText, gravity, Toast.LENGTH_LONG);
	}

	static public Toast makeToastWithDuration(Activity activity, int imageResourceId,
			String toastText, int gravity, int duration)
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passes the activity's toast_layout_root view, found by id, as the inflation root.
		View layout = inflater.inflate(R.layout.toast_custom_layout,
				(ViewGroup) activity.findViewById(R.id.toast_layout_root));

		// The layout must contain toastText and toastImage; the casts assume a TextView and an
		// ImageView.
		TextView text = (TextView) layout.findViewById(R.id.toastText);
		text.setText(toastText);

		ImageView image = (ImageView) layout.findViewById(R.id.toastImage);
		image.setImageResource(imageResourceId);

		Toast toast = new Toast(activity);
		toast.setMargin(0, 0);
		// CENTER_HORIZONTAL is always added to the caller's gravity. The y offset is
		// dpToPixels(activity, 20), which yields 20dp in pixels.
		toast.setGravity(
				gravity | Gravity.CENTER_HORIZONTAL,
				0,
				(int) ViewUtils.dpToPixels(activity, 20));
		toast.setDuration(duration);
		// Replaces the default toast view with the inflated layout. The toast is returned unshown,
		// so the caller must call show().
		toast.setView(layout);

		return toast;
	}

	static public void applyVitaminFont(Context context, TextView... textViews)
	{
		// Every call builds a new Typeface from the asset.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/VITAMIN.TTF");

		for (TextView textView : textViews)
		{
			textView.setTypeface(font);
		}
	}

	/**
	 * Takes a plain array rather than varargs, unlike the other two font helpers.
	 */
	static public void applyDigitalFont(Context context, TextView[] textViews)
	{
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/DIGITAL.TTF");

		for (TextView textView : textViews)
		{
			textView.setTypeface(font);
		}
	}

	static public void applyComicFont(Context context, TextView... textViews)
	{
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/COMICABD.TTF");

		for (TextView textView : textViews)
		{
			textView.setTypeface(font);
		}
	}
}
