package com.nornera.android;

/**
 * Creates the delegate that NorneRaReceiver hands its broadcasts to (its broadcasts come with the receiver
 * issue).
 */
public class ReceiverDelegate$Default
{
	public ReceiverDelegate create()
	{
		return new ReceiverDelegate();
	}
}
