/*
 * Static date helpers over epoch milliseconds: a fixed-length month offset from now, a day-level
 * comparison of two instants, and weekend checks. All of them use Calendar in the device's default
 * time zone.
 */
package com.nhn.android.contacts.tfui.common.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 날짜와 관련된 비지니스 로직 구현 클래스
 */
public class DateCalculator {

    /**
     * Thirty days in milliseconds, 2,592,000,000; the 1000L factor makes the final product long,
     * because this value does not fit in an int.
     */
    private static final long ONE_MONTH = 30 * 24 * 60 * 60 * 1000L;

    /**
     * Subtracts whole 30-day blocks, not calendar months: month 2 gives now minus 5,184,000,000
     * ms, which is 60 days earlier.
     */
    public static long getMonthsBeforeDate(int month) {
        return System.currentTimeMillis() - (ONE_MONTH * month);
    }

    /**
     * Compares only year and day of year, ignoring the time of day. It returns TODAY when both
     * match, and YESTERDAY when the years match and compareDate falls on the day before
     * criterionDate. The remaining checks split everything else into FUTURE and PAST.
     */
    public static DAY_COMPARE compareDay(long criterionDate, long compareDate) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        calendar.setTime(new Date(criterionDate));
        calendar1.setTime(new Date(compareDate));

        if (calendar.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == calendar1.get(Calendar.DAY_OF_YEAR)) {
            return DAY_COMPARE.TODAY;
        } else if (calendar.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) - 1 == calendar1.get(Calendar.DAY_OF_YEAR)) {
            return DAY_COMPARE.YESTERDAY;
        } else if (calendar.get(Calendar.YEAR) <= calendar1.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) <= calendar1.get(Calendar.DAY_OF_YEAR)) {
            return DAY_COMPARE.FUTURE;
        } else
            return DAY_COMPARE.PAST;
    }

    public static boolean isDateWeekend(long longDate) {
        int week = getWeekOfDate(longDate);
        return isWeekend(week);
    }

    private static int getWeekOfDate(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);

        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * DAY_OF_WEEK constants are fixed values, so the result doesn't depend on the locale's first
     * day of the week.
     */
    private static boolean isWeekend(int week) {
        return week == Calendar.SATURDAY || week == Calendar.SUNDAY;
    }

    public static boolean isTodayWeekend() {
        return isWeekend(getWeekOfToday());
    }

    private static int getWeekOfToday() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }


    public static enum DAY_COMPARE {
        TODAY,
        YESTERDAY,
        PAST,
        FUTURE
    }
}
