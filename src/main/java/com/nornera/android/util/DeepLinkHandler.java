/*
 * Turns an ad's link into an action. getActionType reads the action from the host of a link in the
 * SDK's scheme, and canHandle gates on it. open then starts the video view, stores the picture or
 * opens the calendar insert screen, using the link's query parameters.
 */
package com.nornera.android.util;

import android.content.Context;
import android.net.Uri;

import com.nornera.android.ads.AdActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the SDK's own deep links that ads carry, nornera://{action}?{parameters}, one per {@link ActionType}:
 * playVideo?url=, storePicture?url= and createCalendarEvent?summary=&start=&... (see {@link CalendarEvent}).
 */
public final class DeepLinkHandler
{
	private static final String SCHEME = "nornera";

	private DeepLinkHandler()
	{
	}

	public static ActionType getActionType(String url)
	{
		Uri uri = Uri.parse(url);
		// Any other scheme, or a link with no host such as "nornera:playVideo", is UNDEFINED
		// without calling fromString.
		return SCHEME.equals(uri.getScheme()) && uri.getHost() != null ? ActionType.fromString(uri.getHost()) : ActionType.UNDEFINED;
	}

	public static boolean canHandle(Context context, String url)
	{
		// The context is not used, and null is checked before getActionType parses the link.
		return url != null && getActionType(url) != ActionType.UNDEFINED;
	}

	public static void open(Context context, String url)
	{
		Uri uri = Uri.parse(url);
		switch(getActionType(url))
		{
			case PLAY_VIDEO:
				context.startActivity(IntentFactory.videoViewIntent(context, uri.getQueryParameter("url")));
				break;
			case STORE_PICTURE:
				AdActivity.startActivityToStorePicture(context, uri.getQueryParameter("url"));
				break;
			case CREATE_CALENDAR_EVENT:
				Map<String, Object> parameters = new HashMap<String, Object>();
				// Only the first value of a repeated parameter is kept, because getQueryParameter
				// returns the first.
				for(String name : uri.getQueryParameterNames())
				{
					parameters.put(name, uri.getQueryParameter(name));
				}
				context.startActivity(IntentFactory.calendarInsertIntent(CalendarEvent.fromMap(parameters)));
				break;
			default:
				break;
		}
	}
}
