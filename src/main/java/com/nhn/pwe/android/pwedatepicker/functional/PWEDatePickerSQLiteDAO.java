/*
 * Computes every date on the fly with ICU calendars in the Seoul time zone; no database is opened.
 * solar and lunar build a calendar from the given fields and return it only when reading the
 * fields back yields the same values, which is how dates that do not exist are rejected.
 * toDateInfo maps one instant to both calendars, the weekday name and a holiday flag, and the list
 * methods call the single-day lookups for each day of the month. One shared instance is handed
 * out.
 */
package com.nhn.pwe.android.pwedatepicker.functional;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;

import java.util.ArrayList;
import java.util.List;

/**
 * The date table of the pickers: solar and lunar dates of the same days, the lunar side reckoned
 * by the platform's Chinese lunisolar calendar. Months are 1-based; a date that does not exist
 * gives null and a month that does not exist an empty list.
 */
public class PWEDatePickerSQLiteDAO {
    /**
     * Indexed by DAY_OF_WEEK - 1, since ICU numbers Sunday as 1.
     */
    private static final String[] KOREAN_WEEKDAYS = {"일", "월", "화", "수", "목", "금", "토"};
    /** The Chinese calendar's extended year of the lunar year that starts in Gregorian year 0. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;
    /** Solar holidays as month * 100 + day. */
    private static final int[] SOLAR_HOLIDAYS = {101, 301, 505, 606, 815, 1003, 1009, 1225};
    /** Lunar holidays (not in leap months) as month * 100 + day; the eve of the new year is added apart. */
    private static final int[] LUNAR_HOLIDAYS = {101, 102, 408, 814, 815, 816};

    private static PWEDatePickerSQLiteDAO instance;

    private final TimeZone zone = TimeZone.getTimeZone("Asia/Seoul");

    /**
     * The context is not used; the class lock makes two first callers get the same instance.
     */
    public static synchronized PWEDatePickerSQLiteDAO getInstatnce(Context context) {
        if (instance == null) {
            instance = new PWEDatePickerSQLiteDAO();
        }
        return instance;
    }

    public PWEDateInfo getSDate(int year, int month, int day) {
        GregorianCalendar solar = solar(year, month, day);
        return solar == null ? null : toDateInfo(solar);
    }

    public List<PWEDateInfo> getSDateList(int year, int month) {
        List<PWEDateInfo> days = new ArrayList<PWEDateInfo>();
        GregorianCalendar solar = solar(year, month, 1);
        if (solar != null) {
            // Month length from the calendar: 29 for February 2024, 28 for February 2023.
            int last = solar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
            for (int day = 1; day <= last; day++) {
                // Each day is rebuilt through getSDate, so every element carries its lunar side
                // and holiday flag.
                days.add(getSDate(year, month, day));
            }
        }
        return days;
    }

    public PWEDateInfo getLDate(int year, int month, int day, int leap) {
        ChineseCalendar lunar = lunar(year, month, day, leap);
        if (lunar == null) {
            return null;
        }
        GregorianCalendar solar = new GregorianCalendar(zone);
        solar.setTimeInMillis(lunar.getTimeInMillis());
        return toDateInfo(solar);
    }

    public List<PWEDateInfo> getLDateList(int year, int month, int leap) {
        List<PWEDateInfo> days = new ArrayList<PWEDateInfo>();
        ChineseCalendar lunar = lunar(year, month, 1, leap);
        if (lunar != null) {
            // Lunar months have 29 or 30 days; the calendar tells which.
            int last = lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
            for (int day = 1; day <= last; day++) {
                days.add(getLDate(year, month, day, leap));
            }
        }
        return days;
    }

    /**
     * True when the lunar year has a leap month after the given month.
     */
    public boolean checkLeap(int year, int month) {
        // Builds day 1 of the leap month with this number, which exists only when a leap month
        // follows that regular month; with a leap 4th month, checkLeap(year, 4) is true.
        return lunar(year, month, 1, 1) != null;
    }

    private GregorianCalendar solar(int year, int month, int day) {
        GregorianCalendar solar = new GregorianCalendar(zone);
        solar.clear();
        // Noon keeps the instant well inside the day, away from midnight edges when another
        // calendar reads it.
        solar.set(year, month - 1, day, 12, 0, 0);
        // Forces the fields to be computed; the lenient calendar rolls an invalid date over, so
        // 2023-02-30 becomes 2023-03-02 and the check below gives null.
        solar.getTimeInMillis();
        boolean exists = solar.get(GregorianCalendar.YEAR) == year && solar.get(GregorianCalendar.MONTH) == month - 1
                && solar.get(GregorianCalendar.DAY_OF_MONTH) == day;
        return exists ? solar : null;
    }

    private ChineseCalendar lunar(int year, int month, int day, int leap) {
        ChineseCalendar lunar = new ChineseCalendar(zone);
        lunar.clear();
        // The plain year plus the offset gives ICU's extended year: 2024 is set as 4661.
        lunar.set(ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
        lunar.set(ChineseCalendar.MONTH, month - 1);
        // Any nonzero leap value asks for a leap month.
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, leap == 0 ? 0 : 1);
        lunar.set(ChineseCalendar.DAY_OF_MONTH, day);
        lunar.set(ChineseCalendar.HOUR_OF_DAY, 12);
        lunar.getTimeInMillis();
        // A leap month that does not exist, or day 30 of a 29-day month, rolls into other fields
        // and fails this check.
        boolean exists = lunar.get(ChineseCalendar.EXTENDED_YEAR) == year + EXTENDED_YEAR_OFFSET
                && lunar.get(ChineseCalendar.MONTH) == month - 1
                && lunar.get(ChineseCalendar.IS_LEAP_MONTH) == (leap == 0 ? 0 : 1)
                && lunar.get(ChineseCalendar.DAY_OF_MONTH) == day;
        return exists ? lunar : null;
    }

    private PWEDateInfo toDateInfo(GregorianCalendar solar) {
        ChineseCalendar lunar = new ChineseCalendar(zone);
        // The same instant read in the lunar calendar gives the lunar fields of that day.
        lunar.setTimeInMillis(solar.getTimeInMillis());
        int smonth = solar.get(GregorianCalendar.MONTH) + 1;
        int sday = solar.get(GregorianCalendar.DAY_OF_MONTH);
        int lmonth = lunar.get(ChineseCalendar.MONTH) + 1;
        int lday = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        int leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH);

        // October 3 gives 1003. Lunar holidays count only outside leap months, so the 15th of a
        // leap 8th month is not one.
        boolean holiday = contains(SOLAR_HOLIDAYS, smonth * 100 + sday)
                || (leap == 0 && contains(LUNAR_HOLIDAYS, lmonth * 100 + lday))
                || isNewYearsEve(lunar);
        // The lunar year is turned back into a plain year by subtracting the offset that lunar()
        // added.
        return new PWEDateInfo(solar.get(GregorianCalendar.YEAR), smonth, sday,
                lunar.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET, lmonth, lday, leap,
                KOREAN_WEEKDAYS[solar.get(GregorianCalendar.DAY_OF_WEEK) - 1], holiday ? 1 : 0);
    }

    private static boolean isNewYearsEve(ChineseCalendar lunar) {
        ChineseCalendar next = (ChineseCalendar) lunar.clone();
        // Tomorrow being lunar 1/1 outside a leap month means today is the last day of the 12th
        // month, whether that month has 29 or 30 days.
        next.add(ChineseCalendar.DAY_OF_MONTH, 1);
        return next.get(ChineseCalendar.MONTH) == 0 && next.get(ChineseCalendar.DAY_OF_MONTH) == 1
                && next.get(ChineseCalendar.IS_LEAP_MONTH) == 0;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
