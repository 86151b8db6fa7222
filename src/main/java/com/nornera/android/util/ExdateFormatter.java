/*
 * Joins a rule's exception dates into one string with a comma after every date, the last one
 * included. Returns null when the list is null or empty.
 */
package com.nornera.android.util;

import java.util.Date;

public class ExdateFormatter
{

    public static String formatExceptionDates(RecurrenceRule2 recurrenceRule)
    {
        if (recurrenceRule.getExceptionDates() != null && !recurrenceRule.getExceptionDates().isEmpty()) {
            StringBuilder exdateFormatted = new StringBuilder();
            for (Date date : recurrenceRule.getExceptionDates()) {
                exdateFormatted.append(DateFormatter.formatDate(date)).append(",");
            }
            return exdateFormatted.toString();
        }
        return null;
    }

}
