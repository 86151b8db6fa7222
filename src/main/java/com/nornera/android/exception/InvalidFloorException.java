package com.nornera.android.exception;

/**
 * A retail has no floor of the asked name.
 */
public class InvalidFloorException extends NorneRaAPIException
{
	public InvalidFloorException(String message)
	{
		super(message);
	}
}
