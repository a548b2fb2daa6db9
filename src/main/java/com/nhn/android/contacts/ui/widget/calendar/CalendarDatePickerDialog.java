/*
 * Activity shown as a dialog for picking a date in either the solar or the lunar calendar, with
 * number pickers for year, month and day. dayList holds the CalendarDay entries of the month on
 * screen, and the day picker's value is a 1-based index into it, so every action reads the
 * selection as dayList.get(day - 1). showDate loads a month and sets the pickers from one date.
 * PickerChangeListener reloads the month when year or month changes and keeps the day in range,
 * and showDateInfo writes the summary onto the solar check box and the title.
 */
package com.nhn.android.contacts.ui.widget.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.addressbookbackup.R;

import java.util.Calendar;
import java.util.List;

public class CalendarDatePickerDialog extends Activity {

	public static final int REQUEST_CODE = 405;

	/**
	 * Both keys are read from the launching intent in onCreate and written again for the result in
	 * onOKClicked and for the month view in onMonthViewClicked.
	 */
	public static final String EXTRA_DATE_INFO = "CalendarDateInfo";
	public static final String EXTRA_IS_SOLAR = "isSolar";

	@BindView ( R.id.date_picker_month_info ) TextView titleText;
	@BindView ( R.id.year ) NumberPicker yearPicker;
	@BindView ( R.id.month ) NumberPicker monthPicker;
	@BindView ( R.id.day ) NumberPicker dayPicker;
	@BindView ( R.id.chkbtn_solar ) CheckBox solarCheck;
	@BindView ( R.id.chkbtn_leap ) CheckBox leapMonthCheck;

	/**
	 * Replaced whenever the shown month or calendar changes; its size is the day picker's upper
	 * bound.
	 */
	List<CalendarDay> dayList;
	private CalendarDataProvider calendarConverter;

	// Text watchers ignore input until the first date has been shown.
	private boolean initializing = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requesting to turn off the title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.pdp_simple_dialog);
		ButterKnife.bind(this);

		calendarConverter = CalendarDataProvider.getInstance(this);
		yearPicker.setOnChangeListener(new PickerChangeListener());
		yearPicker.setTextWatcherListener(new YearTextWatcher());
		yearPicker.setRange(1900, 2043);

		monthPicker.setOnChangeListener(new PickerChangeListener());
		monthPicker.setTextWatcherListener(new MonthTextWatcher());
		monthPicker.setRange(1, 12);

		dayPicker.setOnChangeListener(new PickerChangeListener());
		dayPicker.setTextWatcherListener(new DayTextWatcher());
		// The 31 is only a starting bound; showDate and PickerChangeListener narrow it to
		// dayList's size.
		dayPicker.setRange(1, 31);

		CalendarDay dateInfo = null;
		// Without extras the dialog opens on today's date in solar mode, since showDate treats a
		// null date as today.
		boolean isSolar = true;

		Bundle extraBundle = getIntent().getExtras();
		if (extraBundle != null) {
			dateInfo = (CalendarDay)extraBundle.getSerializable(EXTRA_DATE_INFO);
			isSolar = extraBundle.getBoolean(EXTRA_IS_SOLAR, true);
		}

		showDate(dateInfo, isSolar);
	}

	@OnClick (R.id.chkbtn_solar)
	/* package */ void onSolarClicked() {
		int idx = dayPicker.getCurrent();
		// The selected CalendarDay carries both solar and lunar fields, so toggling the check box
		// redraws the same day in the other calendar; isChecked already reflects the new state.
		CalendarDay day = dayList.get(idx - 1);

		showDate(day, solarCheck.isChecked());
	}

	@OnClick (R.id.chkbtn_leap)
	/* package */ void onLeapMonthClicked() {
		int idx = dayPicker.getCurrent();
		CalendarDay day = dayList.get(idx - 1);

		CalendarDay nDay;
		if (leapMonthCheck.isChecked()) {
			// Looks up the same lunar year, month and day in the leap month (flag 1) or the
			// regular month (flag 0), matching the rule elsewhere that getLeapFlag() == 0 means a
			// regular month.
			nDay = calendarConverter.getLunarDate(day.getLunarYear(), day.getLunarMonth(), day.getLunarDay(), 1);
		} else {
			nDay = calendarConverter.getLunarDate(day.getLunarYear(), day.getLunarMonth(), day.getLunarDay(), 0);
		}

		// Stays in lunar mode: only the lunar branches ever make the leap check box visible.
		showDate(nDay, false);
	}

	@OnClick (R.id.today_btn)
	/* package */ void onTodayClicked() {
		showDate(null, solarCheck.isChecked());
	}

	@OnClick (R.id.month_view)
	/* package */ void onMonthViewClicked() {
		Intent intent = new Intent(this, CalendarMonthViewDialog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		// With FORWARD_RESULT the month view's result goes to this dialog's caller, so this dialog
		// can finish right after starting it; NO_HISTORY keeps the month view off the back stack
		// once it is left.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

		int idx = dayPicker.getCurrent();
		CalendarDay dateInfo = dayList.get(idx - 1);

		Bundle extra = new Bundle();
		extra.putSerializable(EXTRA_DATE_INFO, dateInfo);
		extra.putBoolean(EXTRA_IS_SOLAR, solarCheck.isChecked());
		intent.putExtras(extra);

		startActivity(intent);
		finish();
	}

	@OnClick (R.id.btn_ok)
	/* package */ void onOKClicked() {
		int idx = dayPicker.getCurrent();
		CalendarDay dateInfo = dayList.get(idx - 1);

		Bundle extra = new Bundle();
		extra.putSerializable(EXTRA_DATE_INFO, dateInfo);
		extra.putBoolean(EXTRA_IS_SOLAR, solarCheck.isChecked());

		// Reuses the launching intent, so extras the caller passed in come back along with the new
		// date.
		Intent intent = getIntent();
		intent.putExtras(extra);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@OnClick (R.id.btn_cancel)
	/* package */ void onCancelClicked() {
		// A background tap only finishes and leaves the result unset, while this sets
		// RESULT_CANCELED explicitly.
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	@OnClick (R.id.date_picker_grid_type_layer)
	/* package */ void onBackgroundClicked() {
		finish();
	}

	public class DayTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// While initializing, text set by the first showDate is not fed back into the picker.
			if (initializing == false) {
				dayPicker.setValueFromText(s.toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	public class MonthTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (initializing == false) {
				// Two characters complete a month, so focus moves to the day picker unless the
				// year picker holds it; this branch returns without setValueFromText.
				if (s.length() == 2) {
					if (!yearPicker.hasFocus()) {
						dayPicker.requestFocus();
					}
					return;
				}
				// Empty text is ignored so Integer.parseInt never runs on an empty string.
				if (s.toString() == null || s.toString().length() <= 0) {
					return;
				}
				final int dayVal = Integer.parseInt(s.toString());
				// A single digit from 2 to 9 cannot start a two-digit month, so focus moves on
				// here too; only a lone 0 or 1, or text longer than two characters, reaches
				// setValueFromText.
				if (dayVal < 10 && dayVal > 1) {
					if (!yearPicker.hasFocus()) {
						dayPicker.requestFocus();
					}
					return;
				}
				monthPicker.setValueFromText(s.toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	public class YearTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Four digits complete a year; focus moves to the month picker unless the day picker
			// holds it, and the value is not set from text here.
			if (s.length() == 4) {
				if (initializing == false && !dayPicker.hasFocus()) {
					monthPicker.requestFocus();
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	public class PickerChangeListener implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			final int year = yearPicker.getCurrent();
			final int month = monthPicker.getCurrent();
			int day = dayPicker.getCurrent();

			// Only a year or month change reloads dayList, and lunar months load with leap flag 0,
			// the regular month. If the old day exceeds the new month it is clamped: with day 31
			// and a 30-entry list, day becomes 30 and dayList.get(29) is read.
			if (picker.getId() != R.id.day) {
				if (solarCheck.isChecked()) {
					dayList = calendarConverter.getSolarMonthDays(year, month);
				} else {
					dayList = calendarConverter.getLunarMonthDays(year, month, 0);
				}
				int daysSize = dayList.size();
				dayPicker.setRange(1, daysSize);
				if (day > daysSize) {
					day = daysSize;
					dayPicker.setCurrent(day);
				} else {
					dayPicker.setCurrent(day);
				}
			}

			CalendarDay dateInfo = dayList.get(day - 1);
			if (solarCheck.isChecked() == false) {
				if (calendarConverter.hasLeapMonth(dateInfo.getLunarYear(), dateInfo.getLunarMonth())) {
					leapMonthCheck.setVisibility(View.VISIBLE);
					if (dateInfo.getLeapFlag() == 0) {
						leapMonthCheck.setChecked(false);
					} else {
						leapMonthCheck.setChecked(true);
					}
				} else {
					leapMonthCheck.setVisibility(View.GONE);
				}
			}
			showDateInfo(dateInfo);
		}
	}

	private void showDate(CalendarDay dateInfo, boolean hasSolar) {
		if (dateInfo == null) {
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so January becomes 1 to match the month picker's range
			// of 1 to 12.
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			dateInfo = calendarConverter.getSolarDate(year, month, day);
		}

		if (hasSolar) {
			dayList = calendarConverter.getSolarMonthDays(dateInfo.getSolarYear(), dateInfo.getSolarMonth());
			int daysSize = dayList.size();
			dayPicker.setRange(1, daysSize);

			yearPicker.setCurrent(dateInfo.getSolarYear());
			monthPicker.setCurrent(dateInfo.getSolarMonth());
			dayPicker.setCurrent(dateInfo.getSolarDay());
			solarCheck.setChecked(true);
			leapMonthCheck.setVisibility(View.GONE);
		} else {
			// Loads the month that matches the date's leap flag, so a date in a leap month shows
			// that month's days.
			dayList = calendarConverter.getLunarMonthDays(dateInfo.getLunarYear(), dateInfo.getLunarMonth(), dateInfo.getLeapFlag());
			int daysSize = dayList.size();
			dayPicker.setRange(1, daysSize);

			yearPicker.setCurrent(dateInfo.getLunarYear());
			monthPicker.setCurrent(dateInfo.getLunarMonth());
			dayPicker.setCurrent(dateInfo.getLunarDay());
			solarCheck.setChecked(false);

			if (calendarConverter.hasLeapMonth(dateInfo.getLunarYear(), dateInfo.getLunarMonth())) {
				leapMonthCheck.setVisibility(View.VISIBLE);
				if (dateInfo.getLeapFlag() == 0) {
					leapMonthCheck.setChecked(false);
				} else {
					leapMonthCheck.setChecked(true);
				}
			} else {
				leapMonthCheck.setVisibility(View.GONE);
			}
		}
		showDateInfo(dateInfo);
	}

	private void showDateInfo(CalendarDay dateInfo) {
		StringBuilder sb = new StringBuilder();
		String month;

		// The selected calendar's full date comes first in bold, followed by the other calendar's
		// month and day; a suffix is added when getLeapFlag() is non-zero.
		if (solarCheck.isChecked()) {
			month = getResources().getString(R.string.pdp_solar_label);
			String solar = String.format("<b>양력 %04d.%02d.%02d (%s)</b>", dateInfo.getSolarYear(), dateInfo.getSolarMonth(), dateInfo.getSolarDay(), dateInfo.getDayOfWeek());

			String lunar;
			if (dateInfo.getLeapFlag() == 0) {
				lunar = String.format("-%02d.%02d", dateInfo.getLunarMonth(), dateInfo.getLunarDay());
			} else {
				lunar = String.format("-%02d.%02d(윤)", dateInfo.getLunarMonth(), dateInfo.getLunarDay());
			}

			sb.append(solar).append(" | ").append(lunar);
			solarCheck.setText(Html.fromHtml(sb.toString()));

		} else {
			month = getResources().getString(R.string.pdp_lunar_label);
			String solar = String.format("+%02d.%02d(%s)", dateInfo.getSolarMonth(), dateInfo.getSolarDay(), dateInfo.getDayOfWeek());

			String lunar;
			if (dateInfo.getLeapFlag() == 0) {
				lunar = String.format("<b>음력 %02d.%02d</b>", dateInfo.getLunarMonth(), dateInfo.getLunarDay());
			} else {
				lunar = String.format("<b>음력 %02d.%02d(윤)</b>", dateInfo.getLunarMonth(), dateInfo.getLunarDay());
			}

			sb.append(lunar).append(" | ").append(solar);
			solarCheck.setText(Html.fromHtml(sb.toString()));
		}

		String pdptitle = getResources().getString(R.string.pdp_title_label);
		String text = String.format("%s(%s)", pdptitle, month);

		titleText.setText(text);

		// Cleared at the end of the first display, so the picker updates made by showDate during
		// onCreate are not acted on by the day and month watchers.
		initializing = false;
	}
}
