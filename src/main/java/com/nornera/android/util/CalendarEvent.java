/*
 * Holds a calendar event whose fields are set only by fromMap, which copies an untyped map into
 * typed fields. Text values go through ValueParser.parseString, start and end through
 * ValueParser.parseDate with the default date format, and the recurrence through
 * RecurrenceRule2.fromMap. The getters return the values unchanged.
 */
package com.nornera.android.util;

import java.util.Date;
import java.util.Map;

/**
 * A calendar event that an ad asks to create: "summary" (its title), "description", "location", "start",
 * "end", "status", "transparency" and "recurrence" (a map, see {@link RecurrenceRule2#fromMap}).
 */
public class CalendarEvent
{
	private String title;
	private String description;
	private String location;
	private String status;
	private String transparency;
	private Date startDate;
	private Date endDate;
	private RecurrenceRule2 recurrence;

	/**
	 * The suppression covers the cast of the recurrence value. The instanceof check proves only
	 * that it is a Map, not that its keys are strings.
	 */
	@SuppressWarnings("unchecked")
	public static CalendarEvent fromMap(Map<String, Object> map)
	{
		CalendarEvent event = new CalendarEvent();
		event.title = ValueParser.parseString(map.get("summary"));
		event.description = ValueParser.parseString(map.get("description"));
		event.location = ValueParser.parseString(map.get("location"));
		event.status = ValueParser.parseString(map.get("status"));
		event.transparency = ValueParser.parseString(map.get("transparency"));
		event.startDate = ValueParser.parseDate(map.get("start"), DateFormats.getDefault());
		event.endDate = ValueParser.parseDate(map.get("end"), DateFormats.getDefault());
		Object recurrence = map.get("recurrence");
		// A recurrence that is absent or not a Map gives a null rule rather than an error.
		event.recurrence = recurrence instanceof Map ? RecurrenceRule2.fromMap((Map<String, Object>) recurrence) : null;
		return event;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public String getLocation()
	{
		return location;
	}

	public String getStatus()
	{
		return status;
	}

	public String getTransparency()
	{
		return transparency;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	public RecurrenceRule2 getRecurrence()
	{
		return recurrence;
	}
}
