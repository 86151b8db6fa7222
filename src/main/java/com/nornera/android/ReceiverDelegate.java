package com.nornera.android;

import android.content.Context;
import android.content.Intent;

import com.nornera.android.log.LogUtils;
import com.nornera.android.util.Feature;
import com.nornera.android.util.MainThreadExecutor;
import com.nornera.android.util.Preconditions;
import com.nornera.android.util.SdkInitializer;

/**
 * @hide
 */
public class ReceiverDelegate
{

	static final String TAG = LogUtils.createTag(NorneRaReceiver.class);

	/**
	 * getInstance always returns this one shared instance; the protected constructor leaves
	 * further instances to subclasses.
	 */
	private static Default instance = new Default();

	protected ReceiverDelegate() { }

	public static Default getInstance()
	{
		return instance;
	}

	public void onReceive(final Context context, final Intent intent)
	{
		// The work is handed to MainThreadExecutor as a task holding this delegate, the context
		// and the intent, rather than run inline.
		MainThreadExecutor.execute(new ReceiveTask(this, context, intent));
	}

	/**
	 * Creates the delegate that NorneRaReceiver hands its broadcasts to.
	 */
	public static class Default
	{
		public ReceiverDelegate create()
		{
			return new ReceiverDelegate();
		}
	}

	/**
	 * Handles one broadcast of NorneRaReceiver on the main thread: when the system has started the app's process
	 * without the app (after a boot, or after the app was updated), it starts the SDK again with the options the app
	 * saved, which brings back its service, its uploads and its configuration. With no keys saved (the app has not
	 * started the SDK yet) it leaves the start to the app. Other broadcasts are ignored.
	 */
	static class ReceiveTask implements Runnable
	{
		private final Context context;
		private final Intent intent;

		/**
		 * @param delegate the delegate that posted this task
		 */
		ReceiveTask(ReceiverDelegate delegate, Context context, Intent intent)
		{
			this.context = context;
			this.intent = intent;
		}

		@Override
		public void run()
		{
			String action = intent.getAction();
			NorneRaOptions options = NorneRaOptions.getInstance(context);
			if((Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action))
					&& (!Preconditions.isEmpty(options.getMapsKey()) || !Preconditions.isEmpty(options.getAdsKey())))
			{
				SdkInitializer.initialize(context, options, Feature.SDK);
			}
		}
	}
}
