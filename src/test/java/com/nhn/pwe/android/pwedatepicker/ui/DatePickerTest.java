/*
 * Checks two date picker screens that take a PWEDateInfo and an isSolar flag as extras and return
 * the chosen day the same way. Days are looked up through PWEDatePickerSQLiteDAO, so each one
 * carries both solar and lunar fields. The simple picker is switched from solar to lunar and must
 * return the same day marked lunar; the calendar picker is stepped one month forward from the 31st
 * and must keep the day inside the shorter month.
 */
package com.nhn.pwe.android.pwedatepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.nhn.pwe.android.pwedatepicker.R;
import com.nhn.pwe.android.pwedatepicker.functional.PWEDateInfo;
import com.nhn.pwe.android.pwedatepicker.functional.PWEDatePickerSQLiteDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatePickerTest {

    /**
     * The screens read the day under PWEDateInfo and the calendar under isSolar.
     */
    private static Intent pick(Class<? extends Activity> picker, PWEDateInfo day, boolean isSolar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), picker);
        intent.putExtra("PWEDateInfo", day);
        intent.putExtra("isSolar", isSolar);
        return intent;
    }

    @Test
    public void simplePickerSwitchesASolarDayToItsLunarDateAndReturnsIt() {
        // 2024-02-10 is the first day of the lunar year.
        PWEDateInfo newYear = PWEDatePickerSQLiteDAO.getInstatnce(RuntimeEnvironment.getApplication()).getSDate(2024, 2, 10);
        Activity picker = Robolectric.buildActivity(PWEDatePickerSimpleDialog.class,
                pick(PWEDatePickerSimpleDialog.class, newYear, true)).setup().get();
        CheckBox solar = picker.findViewById(R.id.chkbtn_solar);
        // The checkbox label shows the solar date, a weekday label and, after the bar, the lunar
        // month and day "01.01".
        assertTrue(solar.getText().toString(), solar.getText().toString().contains("2024.02.10 (토) | -01.01"));

        // Clicking the checkbox switches to the lunar calendar, so the wheels show lunar year,
        // month and day: 2024, 1, 1.
        solar.performClick();
        assertEquals(2024, ((NumberPicker) picker.findViewById(R.id.year)).getCurrent());
        assertEquals(1, ((NumberPicker) picker.findViewById(R.id.month)).getCurrent());
        assertEquals(1, ((NumberPicker) picker.findViewById(R.id.day)).getCurrent());

        picker.findViewById(R.id.btn_ok).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // isSolar comes back false because the choice was made in the lunar calendar.
        assertFalse(result.getBooleanExtra("isSolar", true));
        PWEDateInfo picked = (PWEDateInfo) result.getSerializableExtra("PWEDateInfo");
        // The returned day holds both calendars: solar day 10 and lunar day 1.
        assertEquals(10, picked.get_sday());
        assertEquals(1, picked.get_lday());
        assertEquals(1, picked.get_holiday());
    }

    @Test
    public void calendarPickerStepsToTheNextMonthKeepingTheDayWithinIt() {
        // getSDate looks a day up by solar year, month and day.
        PWEDateInfo day = PWEDatePickerSQLiteDAO.getInstatnce(RuntimeEnvironment.getApplication()).getSDate(2024, 1, 31);
        Activity picker = Robolectric.buildActivity(PWEDatePickerCalendarDialog.class,
                pick(PWEDatePickerCalendarDialog.class, day, true)).setup().get();

        // Stepping from the 31st of the first month: the next month has no 31st, so the day is
        // held to that month's last day.
        picker.findViewById(R.id.next_month_btn).performClick();
        picker.findViewById(R.id.btn_ok).performClick();
        PWEDateInfo picked = (PWEDateInfo) shadowOf(picker).getResultIntent().getSerializableExtra("PWEDateInfo");
        assertEquals(2, picked.get_smonth());
        // 2024 is a leap year, so that last day is the 29th, not the 28th.
        assertEquals(29, picked.get_sday());
        // The weekday label is refreshed for the new day as well.
        assertEquals("목", picked.get_kweek());
    }
}
