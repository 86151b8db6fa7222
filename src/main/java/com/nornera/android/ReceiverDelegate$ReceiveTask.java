package com.nornera.android;

import android.content.Context;
import android.content.Intent;

/**
 * Handles one broadcast of NorneRaReceiver on the main thread (the handling comes with the receiver issue).
 */
class ReceiverDelegate$ReceiveTask implements Runnable
{
	ReceiverDelegate$ReceiveTask(ReceiverDelegate delegate, Context context, Intent intent)
	{
	}

	@Override
	public void run()
	{
	}
}
