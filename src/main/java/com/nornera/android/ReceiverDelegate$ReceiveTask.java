package com.nornera.android;

import android.content.Context;
import android.content.Intent;

import com.nornera.android.util.Feature;
import com.nornera.android.util.Preconditions;
import com.nornera.android.util.SdkInitializer;

/**
 * Handles one broadcast of NorneRaReceiver on the main thread: when the system has started the app's process
 * without the app (after a boot, or after the app was updated), it starts the SDK again with the options the app
 * saved, which brings back its service, its uploads and its configuration. With no keys saved (the app has not
 * started the SDK yet) it leaves the start to the app. Other broadcasts are ignored.
 */
class ReceiverDelegate$ReceiveTask implements Runnable
{
	private final Context context;
	private final Intent intent;

	/**
	 * @param delegate the delegate that posted this task
	 */
	ReceiverDelegate$ReceiveTask(ReceiverDelegate delegate, Context context, Intent intent)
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
