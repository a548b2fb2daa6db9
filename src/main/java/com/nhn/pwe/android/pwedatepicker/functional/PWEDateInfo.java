package com.nhn.pwe.android.pwedatepicker.functional;

import java.io.Serializable;

/**
 * One day in both calendars: the solar date, the lunar date with its leap-month flag (1 for a
 * leap month), the Korean weekday name ("일" to "토") and the holiday flag (1 for a public
 * holiday). An empty instance, all zero, fills blank calendar cells.
 */
public class PWEDateInfo implements Serializable {
    /**
     * Fixed, so stored instances stay readable when fields are added; changing a field's type
     * still breaks them.
     */
    private static final long serialVersionUID = 1L;

    private int _syear;
    private int _smonth;
    private int _sday;
    private int _lyear;
    private int _lmonth;
    private int _lday;
    private int _leap;
    /**
     * "" rather than null, so an empty instance's weekday can be shown without a check.
     */
    private String _kweek = "";
    private int _holiday;

    public PWEDateInfo() {
    }

    /**
     * Months are 1-based, and lyear is the lunar year in Gregorian numbering, as the date table
     * gives it.
     */
    public PWEDateInfo(int syear, int smonth, int sday, int lyear, int lmonth, int lday, int leap, String kweek, int holiday) {
        _syear = syear;
        _smonth = smonth;
        _sday = sday;
        _lyear = lyear;
        _lmonth = lmonth;
        _lday = lday;
        _leap = leap;
        _kweek = kweek;
        _holiday = holiday;
    }

    public int get_syear() {
        return _syear;
    }

    public int get_smonth() {
        return _smonth;
    }

    public int get_sday() {
        return _sday;
    }

    public int get_lyear() {
        return _lyear;
    }

    public int get_lmonth() {
        return _lmonth;
    }

    public int get_lday() {
        return _lday;
    }

    public int get_leap() {
        return _leap;
    }

    public String get_kweek() {
        return _kweek;
    }

    public int get_holiday() {
        return _holiday;
    }
}
