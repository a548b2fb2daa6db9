/*
 * Date helpers built on the default Calendar. They subtract whole 30-day months from now, classify
 * one timestamp's calendar day against another's, and test whether a day is a Saturday or Sunday.
 */
package com.nhn.android.contacts.support.util;

import java.util.Calendar;
import java.util.Date;

public class DateCalculator {
    // 30 days in milliseconds
    private static final long ONE_MONTH = 1000*60*60*24L*30L;

    /**
     *
     * @param months
     * @return now - months (long type)
     */
    public static long getMonthsBeforeDate(int months) {
        // Example: months = 2 subtracts 2 × 2,592,000,000 = 5,184,000,000 ms. A negative count
        // moves the result into the future.
        return System.currentTimeMillis() - (ONE_MONTH * months);
    }

    public enum DAY_COMPARE {
        TODAY,
        YESTERDAY,
        PAST,
        FUTURE
    }

    /**
     * Compares calendar days in the default time zone. The same year and day-of-year give TODAY.
     * The same year with comparison one day earlier gives YESTERDAY (criterion day 100, comparison
     * day 99). An equal-or-later year with an equal-or-later day-of-year gives FUTURE; anything
     * else is PAST.
     */
    public static DAY_COMPARE compareDay(long criterion, long comparison) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(new Date(criterion));
        cal2.setTime(new Date(comparison));

        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
            return DAY_COMPARE.TODAY;
        } else if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) - 1 == cal2.get(Calendar.DAY_OF_YEAR)) {
            return DAY_COMPARE.YESTERDAY;
        } else if (cal1.get(Calendar.YEAR) <= cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) <= cal2.get(Calendar.DAY_OF_YEAR)) {
            return DAY_COMPARE.FUTURE;
        }
        return DAY_COMPARE.PAST;

    }
   
    public static boolean isDateWeekend(long timeInMillis) {
    	return isWeekend(getWeekOfDate(timeInMillis));
    }

    /**
     * Returns Calendar's day-of-week value, from SUNDAY (1) through SATURDAY (7), for the given
     * instant.
     */
    private static int getWeekOfDate(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    private static boolean isWeekend(int dayOfWeek) {
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }

    /**
     * Uses the device's current time and default zone rather than a passed-in instant.
     */
    public static boolean isTodayWeekend() {
        return isWeekend(getWeekOfToday());
    }

    private static int getWeekOfToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }
}
