/*
 * Saves a remote image as a timestamped PNG in the pictures directory through an asynchronous
 * chain. fetchImage requests the bitmap, saveBitmap writes it, and scanMedia has the file scanned.
 * Only a successful scan leads to the notification and onSuccess. Every failure is posted to the
 * main thread as onError. The callback may be null at every step, and each step checks for that
 * before calling it.
 */
package com.nornera.android.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.nornera.android.R;
import com.nornera.android.resources.exception.NorneRaException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Downloads an image, stores it in the shared pictures folder, has it scanned
 * by the media scanner and shows a notification for the stored image. The
 * result is reported to a {@link SaveCallback} on the main thread.
 */
public class ImageSaver
{
	
	/**
	 * Also used as the notification tag, together with the bitmap's generation id.
	 */
	private static final String TAG = LogTags.forClass(ImageSaver.class);
	
	/**
	 * PNG is used both as the compression format and, through its enum name, as the file
	 * extension.
	 */
	private static final Bitmap.CompressFormat IMAGE_FORMAT = Bitmap.CompressFormat.PNG;
	/**
	 * Quoted parts are literal, so a save at 14:03:07 yields a name such as
	 * IMG_yyyyMMdd_140307.PNG with the date filled in; names are unique only to the second.
	 */
	private static final SimpleDateFormat FILE_NAME_FORMAT = new SimpleDateFormat(
			"'IMG'_yyyyMMdd_HHmmss.'" + IMAGE_FORMAT.toString() + "'",
			Locale.getDefault()
	);

	public static void saveImage(Context context, String url, SaveCallback callback)
	{
		// Returns at once; the result arrives later through the callback.
		fetchImage(context, url, callback);
	}

	public static boolean isStorageAvailable(Context context)
	{
		return BitmapStorage.isStorageAvailable(context);
	}

	private static void saveBitmap(
			final Context context,
			final Bitmap bitmap,
			final SaveCallback callback)
	{
		BitmapStorage.save(
				bitmap,
				Environment.DIRECTORY_PICTURES,
				FILE_NAME_FORMAT.format(new Date()),
				IMAGE_FORMAT,
				new BitmapSaveCallback()
				{

					@Override
					public void onError(final NorneRaException e)
					{
						// Errors are posted so that callbacks always run on the main thread,
						// whatever thread storage reports on.
						MainThreadExecutor.post(new Runnable() {

							@Override
							public void run()
							{
								if(null != callback)
								{
									callback.onError(e);
								}
							}
						});
					}

					@Override
					public void onSaved(String filePath)
					{
						// Success is not reported here; the chain continues with the media scan,
						// which produces the final result.
						scanMedia(context, bitmap, filePath, callback);
					}
				});
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private static void notifyImageSaved(Context context, Bitmap bitmap, String filePath)
	{
		// Below API 12 no notification is shown, but onSuccess still follows.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			Intent viewIntent = IntentFactory.imageViewIntent(context, Uri.fromFile(new File(filePath)));
			// Both the notification body and its action open the image viewer for the saved file.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, viewIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setContentIntent(resultPendingIntent);
			notificationBuilder.setContentTitle(context.getString(R.string.ilm_store_image_notification_title));
			notificationBuilder.setSmallIcon(android.R.drawable.ic_menu_gallery);
			notificationBuilder.setLargeIcon(bitmap);
			notificationBuilder.addAction(android.R.drawable.ic_menu_gallery,
					context.getString(R.string.ilm_store_image_notification_action), resultPendingIntent);

			NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle(notificationBuilder);
			notificationStyle.bigPicture(bitmap);
			notificationStyle.bigLargeIcon(BitmapFactory.decodeResource(context.getResources(),
					android.R.drawable.ic_menu_gallery));
			notificationStyle.setSummaryText(context.getString(R.string.ilm_store_image_notification_summary));

			Notification n = notificationBuilder.build();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id comes from the bitmap's generation id, so a later notify for the same bitmap
			// replaces this notification instead of adding another.
			notificationManager.notify(TAG, bitmap.getGenerationId(), n);
		}
	}

	static void scanMedia(
			final Context context,
			final Bitmap bitmap,
			String filePath,
			final SaveCallback callback)
	{
		MediaScanner scanner = new MediaScanner(context, filePath);
		scanner.scan(new MediaScanCallback()
		{
			@Override
			public void onScanFailed()
			{
				MainThreadExecutor.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(null != callback)
						{
							callback.onError(
									new NorneRaException(
											"The media scanning has failed.")
							);
						}
					}
				});
			}

			@Override
			public void onScanSucceeded(final String filePath)
			{
				// The notification is posted before onSuccess, and both run on the main thread.
				MainThreadExecutor.post(new Runnable()
				{

					@Override
					public void run()
					{
						notifyImageSaved(context, bitmap, filePath);

						if(null != callback)
						{
							callback.onSuccess(filePath);
						}
					}
				});
			}
		});
	}

	private static void fetchImage(
			final Context context,
			String url,
			final SaveCallback callback)
	{
		ImageRequestFactory.requestImage(context, url, new RequestCallback<Bitmap>()
		{
			@Override
			public void onSuccess(Bitmap bitmap)
			{
				// This step is not posted to the main thread; saving starts on whichever thread
				// the request callback uses.
				saveBitmap(context, bitmap, callback);
			}

			@Override
			public void onError(final NorneRaException e)
			{
				MainThreadExecutor.post(new Runnable()
				{

					@Override
					public void run()
					{
						if(null != callback)
						{
							callback.onError(e);
						}
					}
				});
			}
		}, url, null);
	}

}
