/*
 * Converts a RecurrenceRule2 into an iCalendar RRULE string of NAME=value; parts, in a fixed
 * order: FREQ, UNTIL, INTERVAL, BYDAY, BYMONTHYDAY, BYYEARDAY, BYMONTH. Each helper returns null
 * for absent or empty input and appendPart skips nulls, so only the parts that are present appear.
 * An unknown or null frequency makes the whole result null.
 */
package com.nornera.android.util;

import java.util.Date;
import java.util.List;

public final class RecurrenceRule {
	/**
	 * Maps 0 to SU through 6 to SA; any other number yields null, which StringBuilder appends as
	 * the text "null".
	 */
	private static String dayName(int day) {
		switch (day) {
			case 0:
				return "SU";
			case 1:
				return "MO";
			case 2:
				return "TU";
			case 3:
				return "WE";
			case 4:
				return "TH";
			case 5:
				return "FR";
			case 6:
				return "SA";
		}
		return null;
	}

	public static String toRRule(RecurrenceRule2 recurrenceRule) {
		String frequency = mapFrequency(recurrenceRule.getFrequency());

		if (frequency == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		appendPart(sb, "FREQ", frequency);
		appendPart(sb, "UNTIL", formatUntil(recurrenceRule.getExpires()));
		// Written through its string form and skipped only when the value is null.
		appendPart(sb, "INTERVAL", recurrenceRule.getInterval());
		appendPart(sb, "BYDAY", joinDays(recurrenceRule.getDaysInWeek()));
		appendPart(sb, "BYMONTHYDAY", joinMonthDays(recurrenceRule.getDaysInMonth()));
		appendPart(sb, "BYYEARDAY", joinYearDays(recurrenceRule.getDaysInYear()));
		appendPart(sb, "BYMONTH", joinMonths(recurrenceRule.getMonthsInYear()));

		return sb.toString();
	}

	/**
	 * Accepts only the four lowercase names exactly as spelled; a String switch is case-sensitive,
	 * so "Daily" gives null.
	 */
	private static String mapFrequency(String frequency) {
		if (frequency == null) {
			return null;
		}

		switch (frequency) {
			case "daily":
				return "DAILY";
			case "weekly":
				return "WEEKLY";
			case "monthly":
				return "MONTHLY";
			case "yearly":
				return "YEARLY";
			default:
				return null;
		}
	}

	private static String formatUntil(Date value) {
		if (value == null) {
			return null;
		}

		return DateFormatter.formatDate(value);
	}

	private static String joinDays(List<Integer> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}

		StringBuilder sb = new StringBuilder();

		for (int day : list) {
			sb.append(dayName(day)).append(",");
		}

		return sb.toString();
	}

	private static StringBuilder appendPart(StringBuilder sb, String name, Object value) {
		if (value == null) {
			return sb;
		}

		return sb.append(name).append("=").append(value).append(";");
	}

	/**
	 * Positive days pass through unchanged; zero and negatives drop by one, so -1 becomes -2 and 0
	 * becomes -1.
	 */
	private static int adjustMonthDay(int day) {
		// Negative days use a 1-index that we must adjust
		return day > 0 ? day : day - 1;
	}

	private static String joinMonthDays(List<Integer> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}

		StringBuilder sb = new StringBuilder();

		for (int day : list) {
			sb.append(adjustMonthDay(day)).append(",");
		}

		return sb.toString();
	}

	/**
	 * Shifts positive days from 60 upward by one, so 59 stays 59 and 60 becomes 61. Zero and
	 * negatives drop by one, or by two from -305 down, so -1 becomes -2 and -305 becomes -307.
	 */
	private static int adjustYearDay(int day) {
		int adjusted;

		if (day <= 0) {
			// Negative days use a 1-index that we must adjust
			adjusted = day - 1;

			// Non leap years lack the 60th day
			if (day <= -305) {
				adjusted--;
			}
		} else {
			adjusted = day;
			if (day >= 60) {
				// Non leap years lack the 60th day
				adjusted++;
			}
		}

		return adjusted;
	}

	private static String joinYearDays(List<Integer> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}

		StringBuilder sb = new StringBuilder();

		for (int day : list) {
			sb.append(adjustYearDay(day)).append(",");
		}

		return sb.toString();
	}

	private static String joinMonths(List<Integer> list) {
		if (list == null || list.isEmpty()) {
			return null;

		}
		StringBuilder sb = new StringBuilder();

		for (int month : list) {
			sb.append(month).append(",");
		}

		return sb.toString();
	}
}
