/*
 * Maps action names to enum constants and back: fromString matches exact, case-sensitive names,
 * and toString returns the name a constant was built with.
 */
package com.nornera.android.util;

public enum ActionType
{
	PLAY_VIDEO("playVideo"),
	STORE_PICTURE("storePicture"),
	CREATE_CALENDAR_EVENT("createCalendarEvent"),
	UNDEFINED("");

	private String value;

	private ActionType(String value)
	{
		this.value = value;
	}

	public static ActionType fromString(String value)
	{
		ActionType actionType;
		switch(value)
		{
			case "playVideo":
				actionType = PLAY_VIDEO;
				break;
			case "storePicture":
				actionType = STORE_PICTURE;
				break;
			case "createCalendarEvent":
				actionType = CREATE_CALENDAR_EVENT;
				break;
			// Any name not matched above, such as "PlayVideo" with different casing or an empty
			// string, yields UNDEFINED.
			default:
				actionType = UNDEFINED;
		}

		return actionType;
	}

	@Override
	public String toString()
	{
		return value;
	}

}
