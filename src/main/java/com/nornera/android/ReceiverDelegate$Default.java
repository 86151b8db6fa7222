package com.nornera.android;

/**
 * Creates the delegate that NorneRaReceiver hands its broadcasts to.
 */
public class ReceiverDelegate$Default
{
	public ReceiverDelegate create()
	{
		return new ReceiverDelegate();
	}
}
