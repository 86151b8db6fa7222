/*
 * Holds a recurrence rule (frequency, interval, expiry, exception dates and selector lists) built
 * from a loosely typed map and checked by validating setters. fromMap always parses the interval,
 * expiry and exception dates. It then reads only the selector lists that belong to the parsed
 * frequency. An unknown frequency or an out-of-range or null selector entry throws
 * InvalidParameterException, which aborts fromMap. equals and hashCode cover all nine fields.
 */
package com.nornera.android.util;

import java.security.InvalidParameterException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RecurrenceRule2
{

	private Date expires;
	private String frequency;
	/**
	 * The default of 1 remains only while nothing sets it; setInterval accepts any value,
	 * including null or 0.
	 */
	private Integer interval = 1;
	private List<Date> exceptionDates;
	private List<Integer> daysInMonth;
	private List<Integer> daysInWeek;
	private List<Integer> daysInYear;
	private List<Integer> weeksInMonth;
	private List<Integer> monthsInYear;

	//--------------------------------
	// Constructors
	//--------------------------------

	public RecurrenceRule2()
	{
	}

	//--------------------------------
	// Public Methods
	//--------------------------------

	public static RecurrenceRule2 fromMap(Map<String, Object> map)
	{
		RecurrenceRule2 rule = new RecurrenceRule2();
		// Only an absent key keeps the default; a present key's parsed value replaces it, whatever
		// the parser returns.
		if(map.containsKey("interval"))
		{			
			rule.setInterval(ValueParser.parseInteger(map.get("interval")));
		}
		// Expiry and exception dates are set unconditionally; for an absent key the parser
		// receives null from map.get.
		rule.setExpires(ValueParser.parseDate(map.get("expires"), DateFormats.getDefault()));
		rule.setExceptionDates(ValueParser.parseDateList(map.get("exceptionDates"), DateFormats.getDefault()));
		String frequency = ValueParser.parseString(map.get("frequency"));
		// With no frequency, no selector list is read and all of them stay null.
		if(frequency != null)
		{
			// Validation runs before the switch, so an unknown string throws here, and the default
			// branch is reached only for "daily", which has no selector lists.
			rule.setFrequency(frequency);

			// Example: frequency "weekly" with daysInWeek [1,3] and daysInMonth [5] sets only
			// daysInWeek; the daysInMonth entry is ignored.
			switch (frequency)
			{
				case "weekly":
					rule.setDaysInWeek(ValueParser.parseIntegerList(map.get("daysInWeek")));
					break;
				case "monthly":
					rule.setDaysInMonth(ValueParser.parseIntegerList(map.get("daysInMonth")));
					rule.setWeeksInMonth(ValueParser.parseIntegerList(map.get("weeksInMonth")));
					break;
				case "yearly":
					rule.setDaysInYear(ValueParser.parseIntegerList(map.get("daysInYear")));
					rule.setMonthsInYear(ValueParser.parseIntegerList(map.get("monthsInYear")));
					break;
				default:
					break;
			}
		}
		return rule;
	}

	//--------------------------------
	// Mutators
	//--------------------------------

	public void setExpires(Date expires)
	{
		this.expires = expires;
	}

	/**
	 * Allowed values are: daily, weekly, monthly or yearly
	 * 
	 * @param frequency
	 */
	public void setFrequency(String frequency)
	{
		// Null is accepted and clears the frequency.
		if(frequency != null && 
				(!frequency.equals("daily") && !frequency.equals("weekly") && !frequency.equals("monthly") && !frequency.equals("yearly")))
		{
			throw new InvalidParameterException(
					"Invalid parameter: " + frequency + ". Expected values: 'daily', 'weekly', 'monthly' or 'yearly'.");
		}
		else
		{
			this.frequency = frequency;
		}
	}

	public void setInterval(Integer interval)
	{
		this.interval = interval;
	}

	public void setExceptionDates(List<Date> exceptionDates)
	{
		// The list is stored by reference, so later changes made by the caller show through the
		// getter.
		this.exceptionDates = exceptionDates;
	}

	public void setDaysInWeek(List<Integer> daysInWeek)
	{
		// A null list clears the field and an empty list is accepted; each entry is checked before
		// assignment, so a throw leaves the previous list in place.
		if(daysInWeek != null)
		{
			for(Integer day : daysInWeek)
			{
				if(day == null || day < 0 || day > 6)
				{
					throw new InvalidParameterException(
							"Invalid parameter for dayInWeek: " + day + ". The valid values are [0..6].");
				}
			}
		}
		this.daysInWeek = daysInWeek;
	}

	public void setDaysInMonth(List<Integer> daysInMonth)
	{
		if(daysInMonth != null)
		{
			for(Integer day : daysInMonth)
			{
				// The range is -30 to 31, and 0 passes the check.
				if(day == null || day < -30 || day > 31)
				{
					throw new InvalidParameterException(
							"Invalid parameter for dayInMonth: " + day + ". The valid values are [-30..31].");
				}
			}
		}

		this.daysInMonth = daysInMonth;
	}

	public void setDaysInYear(List<Integer> daysInYear)
	{
		if(daysInYear != null)
		{
			for(Integer day : daysInYear)
			{
				// The range is -364 to 365, and 0 passes the check.
				if(day == null || day < -364 || day > 365)
				{
					throw new InvalidParameterException(
							"Invalid parameter for dayInYear: " + day + ". The valid values are [-364..365].");
				}
			}
		}

		this.daysInYear = daysInYear;
	}

	public void setWeeksInMonth(List<Integer> weeksInMonth)
	{
		if(weeksInMonth != null)
		{
			for(Integer week : weeksInMonth)
			{
				// The range is -3 to 4, and 0 passes the check.
				if(week == null || week < -3 || week > 4)
				{
					throw new InvalidParameterException(
							"Invalid parameter for weeksInYear: " + week + ". The valid values are [-3..4].");
				}
			}
		}

		this.weeksInMonth = weeksInMonth;
	}

	public void setMonthsInYear(List<Integer> monthsInYear)
	{
		if(monthsInYear != null)
		{
			for(Integer month : monthsInYear)
			{
				// Months run from 1 to 12, so 0 is rejected here, unlike the other selectors.
				if(month == null || month < 1 || month > 12)
				{
					throw new InvalidParameterException(
							"Invalid parameter for monthInYear: " + month + ". The valid values are [1..12].");
				}
			}
		}

		this.monthsInYear = monthsInYear;
	}

	//--------------------------------
	// Getters
	//--------------------------------

	public String getFrequency()
	{
		return frequency;
	}

	public Integer getInterval()
	{
		return interval;
	}

	public Date getExpires()
	{
		return expires;
	}

	public List<Date> getExceptionDates()
	{
		return exceptionDates;
	}

	public List<Integer> getDaysInWeek()
	{
		return daysInWeek;
	}

	public List<Integer> getDaysInMonth()
	{
		return daysInMonth;
	}

	public List<Integer> getDaysInYear()
	{
		return daysInYear;
	}

	public List<Integer> getMonthsInYear()
	{
		return monthsInYear;
	}

	//--------------------------------
	// Overriding Methods
	//--------------------------------

	@Override
	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;

		RecurrenceRule2 that = (RecurrenceRule2) o;

		// Lists are compared with List.equals, so the same values in a different order make rules
		// unequal; hashCode uses the same fields.
		if(expires != null ? !expires.equals(that.expires) : that.expires != null) return false;
		if(frequency != null ? !frequency.equals(that.frequency) : that.frequency != null) return false;
		if(interval != null ? !interval.equals(that.interval) : that.interval != null) return false;
		if(exceptionDates != null ? !exceptionDates.equals(that.exceptionDates) : that.exceptionDates != null)
			return false;
		if(daysInWeek != null ? !daysInWeek.equals(that.daysInWeek) : that.daysInWeek != null) return false;
		if(daysInMonth != null ? !daysInMonth.equals(that.daysInMonth) : that.daysInMonth != null) return false;
		if(daysInYear != null ? !daysInYear.equals(that.daysInYear) : that.daysInYear != null) return false;
		if(weeksInMonth != null ? !weeksInMonth.equals(that.weeksInMonth) : that.weeksInMonth != null) return false;
		return !(monthsInYear != null ? !monthsInYear.equals(that.monthsInYear) : that.monthsInYear != null);

	}

	@Override
	public int hashCode()
	{
		int result = expires != null ? expires.hashCode() : 0;
		result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
		result = 31 * result + (interval != null ? interval.hashCode() : 0);
		result = 31 * result + (exceptionDates != null ? exceptionDates.hashCode() : 0);
		result = 31 * result + (daysInWeek != null ? daysInWeek.hashCode() : 0);
		result = 31 * result + (daysInMonth != null ? daysInMonth.hashCode() : 0);
		result = 31 * result + (daysInYear != null ? daysInYear.hashCode() : 0);
		result = 31 * result + (weeksInMonth != null ? weeksInMonth.hashCode() : 0);
		result = 31 * result + (monthsInYear != null ? monthsInYear.hashCode() : 0);
		return result;
	}
}
