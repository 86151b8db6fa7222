package com.nornera.android;

import android.content.Context;
import android.content.Intent;

import com.nornera.android.log.LogUtils;
import com.nornera.android.util.MainThreadExecutor;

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
	private static ReceiverDelegate$Default instance = new ReceiverDelegate$Default();

	protected ReceiverDelegate() { }

	public static ReceiverDelegate$Default getInstance()
	{
		return instance;
	}

	public void onReceive(final Context context, final Intent intent)
	{
		// The work is handed to MainThreadExecutor as a task holding this delegate, the context
		// and the intent, rather than run inline.
		MainThreadExecutor.execute(new ReceiverDelegate$ReceiveTask(this, context, intent));
	}

}
