/*
 * Converts a Calendar to and from its epoch milliseconds written as a decimal string; a null input
 * in either direction yields a Calendar set to the current time.
 */
package com.galvivel.lib.awt.app.u;

import java.util.Calendar;

public class CalendarUtils {

    public static String toString(final Calendar calendar) {
        final Calendar c =
                (calendar == null)
                        ? Calendar.getInstance()
                        : calendar;
        return String.valueOf(c.getTimeInMillis());
    }

    public static Calendar toCalendar(final String calendarAsString) {
        Calendar cal;
        if (calendarAsString == null) {
            cal = Calendar.getInstance();
        } else {
            // Long.valueOf throws NumberFormatException for text that is not a decimal long.
            final long timeInMill = Long.valueOf(calendarAsString);
            cal = Calendar.getInstance();
            cal.setTimeInMillis(timeInMill);
        }
        return cal;
    }

}
