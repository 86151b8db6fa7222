/*
 * Builds ACTION_VIEW intents for images, web URLs and videos, plus an ACTION_INSERT intent that
 * pre-fills a calendar event. The view intents derive a MIME type from the URL's file extension
 * through fillMimeType. They add FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which
 * Android requires for starting an activity from such a context.
 */
package com.nornera.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public final class IntentFactory
{
    public static Intent imageViewIntent(Context context, Uri uri)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, fillMimeType("image/*", MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent viewUrlIntent(Context context, String url)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity))
        {
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return browserIntent;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static Intent calendarInsertIntent(CalendarEvent event)
    {
        Intent calendarIntent = new Intent(Intent.ACTION_INSERT).setData(Events.CONTENT_URI);
        // setFlags replaces any earlier flags; NO_HISTORY keeps the calendar screen out of the
        // back stack once the user leaves it.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK;
        calendarIntent.setFlags(flags);
        // A null event yields an empty insert form.
        if (event != null)
        {
            // A start date is required, since a null getStartDate throws here. The remaining
            // fields are optional and are added only when non-null.
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartDate().getTime());
            if (event.getEndDate() != null)
            {
                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEndDate().getTime());
            }
            if (event.getTitle() != null)
            {
                calendarIntent.putExtra(Events.TITLE, event.getTitle());
            }
            if (event.getDescription() != null)
            {
                calendarIntent.putExtra(Events.DESCRIPTION, event.getDescription());
            }
            if (event.getLocation() != null)
            {
                calendarIntent.putExtra(Events.EVENT_LOCATION, event.getLocation());
            }
            if (event.getStatus() != null)
            {
                calendarIntent.putExtra(Events.STATUS, event.getStatus());
            }
            if (event.getTransparency() != null)
            {
                // Only the exact lowercase "opaque" maps to busy; any other value, such as
                // "transparent", marks the time as free.
                calendarIntent.putExtra(Events.AVAILABILITY, event.getTransparency().equals("opaque") ?
                        Events.AVAILABILITY_BUSY :
                        Events.AVAILABILITY_FREE);
            }
            if (event.getRecurrence() != null)
            {
                // The recurrence supplies both the RRULE and its exception dates, produced by
                // RecurrenceRule and ExdateFormatter.
                calendarIntent.putExtra(Events.RRULE, RecurrenceRule.toRRule(event.getRecurrence()));
                calendarIntent.putExtra(Events.EXDATE, ExdateFormatter.formatExceptionDates(event.getRecurrence()));
            }
        }
        return calendarIntent;
    }

    private static String fillMimeType(String mimeType, String mimeTypeHint)
    {
        // An empty or null hint, as when the URL has no extension, leaves the wildcard type
        // unchanged.
        if (!TextUtils.isEmpty(mimeTypeHint))
        {
            return mimeType.replace("*", mimeTypeHint).toLowerCase();
        }
        else
        {
            return mimeType;
        }
    }

    public static Intent videoViewIntent(Context context, String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mimeType = fillMimeType("video/*", MimeTypeMap.getFileExtensionFromUrl(url));
        intent.setDataAndType(Uri.parse(url), mimeType);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
