/*
 * A dialog-style activity for picking a date with three number pickers (year, month, day), a
 * checkbox that switches between solar and lunar display, and a leap-month checkbox. goDay loads
 * the records for one month from the SQLite data access object into dayList, sets the pickers and
 * then calls changeTitle to rewrite the labels. Picker changes rebuild dayList through
 * DateOnChangedListener. Each later read takes dayList at index day minus one, so dayList must
 * always match the month on screen. OK returns the chosen record and calendar flag as extras, and
 * the grid button passes the same extras on to the calendar dialog.
 */
package com.nhn.pwe.android.pwedatepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nhn.pwe.android.pwedatepicker.R;
import com.nhn.pwe.android.pwedatepicker.functional.PWEDateInfo;
import com.nhn.pwe.android.pwedatepicker.functional.PWEDatePickerSQLiteDAO;

import java.util.Calendar;
import java.util.List;

public class PWEDatePickerSimpleDialog extends Activity implements View.OnClickListener {
	private PWEDatePickerSQLiteDAO datasource;
	/**
	 * One record per day of the month shown, at index day minus one; it is replaced whenever goDay
	 * runs or the year or month picker changes.
	 */
	List<PWEDateInfo> dayList;
	private Button mTodayBtn;
	private ImageButton mGridBtn;
	private TextView mTitleView;
	private CheckBox mSolarInfo;
	private CheckBox mLeapInfo;
	private NumberPicker mYear;
	private NumberPicker mMonth;
	private NumberPicker mDay;
	
	private Button mOk;
	private Button mCancel;
	
	/**
	 * While true, the text watchers do nothing; changeTitle clears it at the end of the first
	 * goDay, so typed input is only acted on after the first render.
	 */
	private boolean mLoading = true;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		datasource = PWEDatePickerSQLiteDAO.getInstatnce(this);
		
		setContentView(R.layout.pdp_simple_dialog);

		mTodayBtn = (Button)findViewById(R.id.today_btn);
		mGridBtn = (ImageButton)findViewById(R.id.btn_grid);
		mTitleView = (TextView) findViewById(R.id.date_picker_month_info);
		
		mYear = (NumberPicker) findViewById(R.id.year);
		mMonth = (NumberPicker) findViewById(R.id.month);
		mDay = (NumberPicker) findViewById(R.id.day);
		
		mSolarInfo = (CheckBox) findViewById(R.id.chkbtn_solar);
		mLeapInfo = (CheckBox) findViewById(R.id.chkbtn_leap);
		mOk = (Button)findViewById(R.id.btn_ok);
		mCancel = (Button)findViewById(R.id.btn_cancel);
		
		mTodayBtn.setOnClickListener(this);
		mGridBtn.setOnClickListener(this);
		
		mYear.setOnChangeListener(new DateOnChangedListener());
		mYear.setTextWatcherListener(new YearTextWatcherListener());
		mMonth.setOnChangeListener(new DateOnChangedListener());
		mMonth.setTextWatcherListener(new MonthTextWatcherListener());
		mDay.setOnChangeListener(new DateOnChangedListener());
		mDay.setTextWatcherListener(new DayTextWatcherListener());
		
		mSolarInfo.setOnClickListener(this);
		mLeapInfo.setOnClickListener(this);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		
		View bgView = findViewById(R.id.date_picker_grid_type_layer);
		bgView.setOnClickListener(this);
		
		// The day range of 1 to 31 is only a starting value; goDay narrows it to the size of
		// dayList.
		mYear.setRange(1900, 2043);
		mMonth.setRange(1, 12);
		mDay.setRange(1, 31);
		
		boolean isSolar = true;
		PWEDateInfo pickDay = null;
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// With no extras, pickDay stays null and isSolar stays true, so goDay shows today's date
		// in solar form.
		if (extras != null) {
			pickDay = (PWEDateInfo) extras.getSerializable("PWEDateInfo");
			isSolar = extras.getBoolean("isSolar", true);
		}
		
		goDay(pickDay, isSolar);
	}	
	
	public void onClick(View view) {
		int viewId = view.getId();
		
		if(viewId == R.id.today_btn){
			// Passing null makes goDay look up today's solar record, which is then shown in
			// whichever calendar the checkbox currently selects.
			goDay(null, mSolarInfo.isChecked());
		}else if(viewId == R.id.btn_grid){
			goCalendar();
		}else if(viewId == R.id.chkbtn_solar){
			//양력버튼 
			int day = mDay.getCurrent();
			// The click has already toggled the checkbox, so the same day record is shown again in
			// the newly chosen calendar. For example, unchecking it loads the lunar month that
			// contains this day.
			PWEDateInfo pickDay = dayList.get(day -1);
			
			goDay(pickDay, mSolarInfo.isChecked());
			
		}else if(viewId == R.id.chkbtn_leap){
			//윤달버튼 
			int day = mDay.getCurrent();
			PWEDateInfo pickDay = dayList.get(day -1);
			
			if(mLeapInfo.isChecked()){
				// The last argument selects the leap version (1) or the normal version (0) of the
				// same lunar month and day, and goDay then shows that record in lunar mode.
				pickDay = datasource.getLDate(pickDay.get_lyear(), pickDay.get_lmonth(), pickDay.get_lday(), 1);
			}else{
				pickDay = datasource.getLDate(pickDay.get_lyear(), pickDay.get_lmonth(), pickDay.get_lday(), 0);
			}
			
			goDay(pickDay, false);
		}else if(viewId == R.id.btn_ok){
			int day = mDay.getCurrent();
			PWEDateInfo dateInfo = dayList.get(day -1);
			
			Bundle extras = new Bundle();
			extras.putSerializable("PWEDateInfo", dateInfo);
			extras.putBoolean("isSolar", mSolarInfo.isChecked());
			
			// Reusing the launching intent keeps the caller's extras, with these two values
			// written over any older ones.
			Intent intent = getIntent();
			intent.putExtras(extras);
			
			setResult(Activity.RESULT_OK, intent);
			PWEDatePickerSimpleDialog.this.finish();
			
		}else if(viewId == R.id.btn_cancel){
			setResult(Activity.RESULT_CANCELED, new Intent());
			PWEDatePickerSimpleDialog.this.finish();
		}else if(viewId == R.id.date_picker_grid_type_layer){
			// Tapping the background finishes the activity without calling setResult, unlike the
			// cancel button.
			finish();
		}
	}

	private void goCalendar(){
		Intent intent = new Intent(PWEDatePickerSimpleDialog.this, PWEDatePickerCalendarDialog.class);
		// With NO_HISTORY and FORWARD_RESULT, the calendar dialog takes this one's place and sends
		// its result to the activity that started this one; this activity finishes right after
		// starting it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		
		int day = mDay.getCurrent();
		PWEDateInfo pickDay = dayList.get(day -1);
		
		Bundle extras = new Bundle();
		extras.putSerializable("PWEDateInfo", pickDay);
		extras.putBoolean("isSolar", mSolarInfo.isChecked());
		
		intent.putExtras(extras);
		PWEDatePickerSimpleDialog.this.startActivity(intent);
		PWEDatePickerSimpleDialog.this.finish();
	}
	
	private void goDay(PWEDateInfo date, boolean isSolar){
		
		PWEDateInfo pickDay;
		
		if(date == null){
			Calendar calendar = Calendar.getInstance();
			pickDay = datasource.getSDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		}else{
			pickDay = date;
		}
		if(isSolar){
			dayList = datasource.getSDateList(pickDay.get_syear(), pickDay.get_smonth());
			// The day range is narrowed before setCurrent, so the day comes from a range that
			// matches the month's length.
			mDay.setRange(1, dayList.size());
			
			mYear.setCurrent(pickDay.get_syear());
			mMonth.setCurrent(pickDay.get_smonth());
			mDay.setCurrent(pickDay.get_sday());
			
			mSolarInfo.setChecked(true);
			mLeapInfo.setVisibility(View.GONE);
		}else{
			dayList = datasource.getLDateList(pickDay.get_lyear(), pickDay.get_lmonth(), pickDay.get_leap());
			mDay.setRange(1, dayList.size());
			
			mYear.setCurrent(pickDay.get_lyear());
			mMonth.setCurrent(pickDay.get_lmonth());
			mDay.setCurrent(pickDay.get_lday());
			
			mSolarInfo.setChecked(false);
			
			// The leap checkbox appears only when checkLeap reports a leap variant for this lunar
			// year and month, and it is checked when the record's leap flag is nonzero.
			if(datasource.checkLeap(pickDay.get_lyear(), pickDay.get_lmonth())){
				mLeapInfo.setVisibility(View.VISIBLE);
				if(pickDay.get_leap() == 0){
					mLeapInfo.setChecked(false);
				}else{
					mLeapInfo.setChecked(true);
				}
			}else{
				mLeapInfo.setVisibility(View.GONE);
			}
		}
		
		changeTitle(pickDay);
	}
	
	/**
	 * Builds the checkbox label as HTML, with the selected calendar's date in bold followed by a
	 * bar and the other calendar's month and day. For example, a solar record with lunar month 2
	 * and day 11 ends in "-02.11", and "(윤)" is added when the leap flag is set. It then sets the
	 * title from the title label and the calendar suffix.
	 */
	private void changeTitle(PWEDateInfo pickDay){
		StringBuilder sb = new StringBuilder();
		String leap = "";
		
		String suffixStr = "";
		
		if(mSolarInfo.isChecked()){
			suffixStr = getResources().getString(R.string.pdp_solar_label);
			
			String startStr = String.format("<b>양력 %04d.%02d.%02d (%s)</b>", pickDay.get_syear(), pickDay.get_smonth(), pickDay.get_sday(), pickDay.get_kweek());
			
			if(pickDay.get_leap() == 0){
				leap = String.format("-%02d.%02d", pickDay.get_lmonth(), pickDay.get_lday());
			}else{
				leap = String.format("-%02d.%02d(윤)", pickDay.get_lmonth(), pickDay.get_lday());
			}
			
			sb.append(startStr);
			sb.append(" | ");
			sb.append(leap);
			mSolarInfo.setText(Html.fromHtml(sb.toString()));
			
		}else{
			suffixStr = getResources().getString(R.string.pdp_lunar_label);
			
			leap = String.format("+%02d.%02d(%s)", pickDay.get_smonth(), pickDay.get_sday(), pickDay.get_kweek());
			
			String startStr;
			
			if(pickDay.get_leap() == 0){
				startStr = String.format("<b>음력 %02d.%02d</b>", pickDay.get_lmonth(), pickDay.get_lday());
			}else{
				startStr = String.format("<b>음력 %02d.%02d(윤)</b>", pickDay.get_lmonth(), pickDay.get_lday());
			}
			
			sb.append(startStr); 
			sb.append(" | ");
			sb.append(leap);
			
			mSolarInfo.setText(Html.fromHtml(sb.toString()));
		}
		
		String titleStr = String.format("%s(%s)", getResources().getString(R.string.pdp_title_label), suffixStr);
		mTitleView.setText(titleStr);
		mLoading = false;
	}
	
	public class DateOnChangedListener implements NumberPicker.OnChangedListener{
		public void onChanged(NumberPicker picker, int oldVal, int newVal) {
			int year = mYear.getCurrent();
			int month = mMonth.getCurrent();
			int day = mDay.getCurrent();
			
			// Only a year or month change rebuilds dayList, and the lunar lookup always asks for
			// the non-leap month (0). The day is clamped: day 31 followed by a switch to a month
			// with 30 records becomes 30.
			if(picker.getId() != R.id.day){
				if(mSolarInfo.isChecked()){
					dayList = datasource.getSDateList(year, month);
				}else{
					dayList = datasource.getLDateList(year, month, 0);
				}
				int maxDay = dayList.size();
				mDay.setRange(1, maxDay);
				
				if(day > maxDay){
					mDay.setCurrent(maxDay);
					day = maxDay;
				}else{
					mDay.setCurrent(day);
				}
			}
			
			// A change to the day picker alone reuses the current dayList.
			PWEDateInfo pickDay = dayList.get(day - 1);
			
			if(!mSolarInfo.isChecked()){
				if(datasource.checkLeap(pickDay.get_lyear(), pickDay.get_lmonth())){
					mLeapInfo.setVisibility(View.VISIBLE);
					if(pickDay.get_leap() == 0){
						mLeapInfo.setChecked(false);
					}else{
						mLeapInfo.setChecked(true);
					}
				}else{
					mLeapInfo.setVisibility(View.GONE);
				}
			}
			
			changeTitle(pickDay);
		}
	}
	
	public class YearTextWatcherListener implements TextWatcher{
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Once four year digits are typed, focus moves to the month picker unless the day
			// picker already holds focus.
			if(s.length() == 4 && !mLoading){
				if(!mDay.hasFocus()){
					mMonth.requestFocus();
				}
			}
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		public void afterTextChanged(Editable s) {}
	}
	
	public class MonthTextWatcherListener implements TextWatcher{
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!mLoading){
				
				if(s.length() == 2){
					if(!mYear.hasFocus()){
						mDay.requestFocus();
					}
					
				}else if((s.toString() != null) && (s.toString().length() > 0)){
					// a single digit from 2 to 9 can't start a two-digit month, so move on to the day
					int month = Integer.parseInt(s.toString());
					if((month < 10) && (month > 1)){
						if(!mYear.hasFocus()){
							mDay.requestFocus();
						}
					}else{
						// A lone 0 or 1 may still be the first digit of a two-digit month, so the
						// text is passed to the picker and focus stays on the month.
						mMonth.changeCurrentData(s.toString());
					}
				}
				
			}
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

		public void afterTextChanged(Editable s) {}
	}
	
	public class DayTextWatcherListener implements TextWatcher{
		
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!mLoading){
				// Day text is passed straight to the picker; unlike year and month, it never moves
				// focus.
				mDay.changeCurrentData(s.toString());
			}
		}

		public void afterTextChanged(Editable s) {}
	}
	
	
}
