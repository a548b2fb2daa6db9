/*
 * Shows a month calendar grid for picking a date, using per-day records from a SQLite DAO that
 * carry solar and lunar fields and a Korean weekday name. The starting month comes from the
 * incoming "PWEDateInfo" extra, or from today's date when there are no extras. Every navigation
 * path runs the same steps in the same order: buildDayList, choose pickDay from cdayList,
 * resetViewHeight, setDayInfo, then push sdayList and the selection to the month view. These
 * methods share the mutable fields pickDay and the four day lists, and they assume the lists were
 * last built for pickDay's month. OK returns the selection, and the direct button hands off to the
 * simple dialog.
 */
package com.nhn.pwe.android.pwedatepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.pwe.android.pwedatepicker.R;
import com.nhn.pwe.android.pwedatepicker.functional.PWEDateInfo;
import com.nhn.pwe.android.pwedatepicker.functional.PWEDatePickerSQLiteDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads optional extras "PWEDateInfo" and "isSolar", and on OK returns the same two keys, so the
 * caller reads back what it sent.
 */
public class PWEDatePickerCalendarDialog extends Activity implements View.OnClickListener {

    // db
    private PWEDatePickerSQLiteDAO datasource;

    // ui
    private PWEDatePickerMonthView mMonthView;
    private TextView mMonthInfo;
    /**
     * Serves both as the solar/lunar toggle and as the label that shows the selected day's summary
     * text.
     */
    private CheckBox mSolarInfo;

    // properties
    private PWEDateInfo pickDay;
    /**
     * cdayList holds the shown month, pdayList the month before it, ndayList the month after it,
     * and sdayList the cells actually handed to the grid.
     */
    private List<PWEDateInfo> cdayList;
    private List<PWEDateInfo> pdayList;
    private List<PWEDateInfo> ndayList;
    private List<PWEDateInfo> sdayList;

    /**
     * Pixel size of the dp dimension resource, used to scale the fixed grid heights in
     * resetViewHeight.
     */
    private float dp = 0.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀 없애는 코드

        dp = getResources().getDimension(R.dimen.dp);

        datasource = PWEDatePickerSQLiteDAO.getInstatnce(this);
        // Must exist before buildDayList, which clears this list and refills it.
        sdayList = new ArrayList<PWEDateInfo>();

        int syear = 0;
        int smonth = 0;
        int sday = 0;
        boolean isSolar = true;

        // triger by intent
        Intent receivedIntent = getIntent();
        Bundle extra = receivedIntent.getExtras();
        if (extra != null) {
            // Only the year and month of the received day are used to load the lists; the received
            // object itself stays as the selection.
            pickDay = (PWEDateInfo) extra.getSerializable("PWEDateInfo");
            isSolar = extra.getBoolean("isSolar", true);            
            syear = pickDay.get_syear();
            smonth = pickDay.get_smonth();

            buildDayList(syear, smonth);
        } else{
            Calendar cal = Calendar.getInstance();
            syear = cal.get(Calendar.YEAR);
            smonth = cal.get(Calendar.MONTH) + 1; // zero base
            sday = cal.get(Calendar.DAY_OF_MONTH);
            
            buildDayList(syear, smonth);
            // Indexes cdayList by day minus one, so this relies on the DAO returning the month's
            // days in order starting from the 1st.
            pickDay = cdayList.get(sday - 1);
        }

        setContentView(R.layout.pdp_calendar_dialog);

        View mTemplate = findViewById(R.id.date_picker_grid_type_layer);
        mMonthView = (PWEDatePickerMonthView) findViewById(R.id.month_view_ondraw);
        Button btnToday = (Button) findViewById(R.id.today_btn);
        Button btnDirect = (Button) findViewById(R.id.btn_direct);
        View btnPrev = findViewById(R.id.prev_month_btn);
        View btnNext = findViewById(R.id.next_month_btn);
        View btnCancel = findViewById(R.id.btn_cancel);
        View btnOk = findViewById(R.id.btn_ok);
        mMonthInfo = (TextView) findViewById(R.id.date_picker_month_info);
        mSolarInfo = (CheckBox) findViewById(R.id.chkbtn_solar);

        mTemplate.setOnClickListener(this);

        mMonthView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGesture.onTouchEvent(event);
                // Returning false lets the month view still handle the touch after the gesture
                // detector has seen it.
                return false;
            }
        });

        btnToday.setOnClickListener(this);
        btnDirect.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        mSolarInfo.setOnClickListener(this);
        
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // Set before setDayInfo, which picks its label layout from the checkbox state.
        mSolarInfo.setChecked(isSolar);             

        // Runs after the views are looked up because it resizes mMonthView, and after buildDayList
        // because it counts sdayList.
        resetViewHeight();        

        setDayInfo();

        mMonthView.setDays(sdayList);
        mMonthView.setSelectedDate(pickDay);
    }

    private void setDayInfo(){
        // Header shows the year padded to four digits, a dot, then the month without padding.
        String massage = String.format("%04d.%d", pickDay.get_syear(), pickDay.get_smonth());                
        mMonthInfo.setText(massage);
        
        StringBuilder sb = new StringBuilder();
        // Checked puts the solar date in bold first and the lunar month/day after a bar; unchecked
        // reverses the order and bolds the lunar part. Html.fromHtml renders the <b> tags, and any
        // non-zero leap value adds the "(윤)" suffix.
        if (mSolarInfo.isChecked()) {
            massage = String.format("<b>양력 %04d.%02d.%02d (%s)</b>",
                    pickDay.get_syear(), pickDay.get_smonth(), pickDay.get_sday(), pickDay.get_kweek());
            
            String lunarMassage = null;
            if (pickDay.get_leap() == 0) {
                lunarMassage = String.format("-%02d.%02d", pickDay.get_lmonth(), pickDay.get_lday());                
            }else {
                lunarMassage = String.format("-%02d.%02d(윤)", pickDay.get_lmonth(), pickDay.get_lday());   
            }
                    
            sb.append(massage);
            sb.append(" | ");
            sb.append(lunarMassage);
            
            mSolarInfo.setText(Html.fromHtml(sb.toString()));
        } else {
            massage = String.format("+%02d.%02d(%s)", pickDay.get_smonth(), pickDay.get_sday(),
                    pickDay.get_kweek());
            String lunarMassage = "";
            if (pickDay.get_leap() == 0) {                
                lunarMassage = String.format("<b>음력 %02d.%02d</b>", pickDay.get_lmonth(), pickDay.get_lday());
            }else {
                lunarMassage = String.format("<b>음력 %02d.%02d(윤)</b>", pickDay.get_lmonth(), pickDay.get_lday());                
            }
            sb.append(lunarMassage);
            sb.append(" | ");
            sb.append(massage);
            
            mSolarInfo.setText(Html.fromHtml(sb.toString()));            
        }
    }

    /**
     * Builds the grid cells so the first row starts on Sunday ("일") and the last row ends on
     * Saturday ("토"), then reloads all three month lists from the DAO.
     */
    private void buildDayList(int syear, int smonth) {
        sdayList.clear();

        cdayList = datasource.getSDateList(syear, smonth);
        if (smonth == 1) {
            pdayList = datasource.getSDateList(syear - 1, 12);
        } else {
            pdayList = datasource.getSDateList(syear, smonth - 1);
        }
        if (smonth == 12) {
            ndayList = datasource.getSDateList(syear + 1, 1);
        } else {
            ndayList = datasource.getSDateList(syear, smonth + 1);
        }

        PWEDateInfo d = cdayList.get(0);

        // build last month day filter
        if (!d.get_kweek().equalsIgnoreCase("일")) {
            // For example, if the month starts on a Wednesday ("수") and the previous month ends
            // Sun, Mon, Tue, the loop prepends Tue, then Mon, then Sun, and stops at the Sunday,
            // giving three leading cells.
            if (pdayList.size() > 0) {
                // Walks backward from the previous month's last day, inserting each at the front
                // so the prepended days keep calendar order.
                for (int k = pdayList.size() - 1; k > 0; k--) {
                    PWEDateInfo day = pdayList.get(k);
                    sdayList.add(0, day);
                    if (day.get_kweek().equalsIgnoreCase("일")) {
                        break;
                    }
                }
            } else {
                // When the previous month has no records, blank PWEDateInfo cells pad the first
                // row instead, one per weekday before the 1st (Monday 1 through Saturday 6).
                String week = d.get_kweek();
                int nDummy = 0;
                if (week.equalsIgnoreCase("월")) {
                    nDummy = 1;
                } else if (week.equalsIgnoreCase("화")) {
                    nDummy = 2;
                } else if (week.equalsIgnoreCase("수")) {
                    nDummy = 3;
                } else if (week.equalsIgnoreCase("목")) {
                    nDummy = 4;
                } else if (week.equalsIgnoreCase("금")) {
                    nDummy = 5;
                } else if (week.equalsIgnoreCase("토")) {
                    nDummy = 6;
                }
                for (int k = 0; k < nDummy; k++) {
                    PWEDateInfo day = new PWEDateInfo();
                    sdayList.add(0, day);
                }
            }
        }

        // add current month all day
        for (int k = 0; k < cdayList.size(); k++) {
            // Every day of the shown month is appended after the leading cells.
            PWEDateInfo day = cdayList.get(k);
            sdayList.add(day);
        }

        // build next month day filter
        PWEDateInfo lastDay = cdayList.get(cdayList.size() - 1);
        // Appends days from the start of the next month until a Saturday is reached, which is at
        // most six days; the loop bound of 7 and the size check cover a short or empty next-month
        // list.
        if (!lastDay.get_kweek().equalsIgnoreCase("토")) {
            for (int k = 0; k < 7; k++) {
                if (k < ndayList.size()) {
                    PWEDateInfo day = ndayList.get(k);
                    sdayList.add(day);
                    if (day.get_kweek().equalsIgnoreCase("토")) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the checkbox only re-renders the label text, because the selected
        // date itself does not change.
        int id = v.getId();
        if (id == R.id.today_btn) {
            goToday();
        } else if (id == R.id.btn_direct) {
            goSimpleDialog();
        } else if (id == R.id.prev_month_btn) {
            goPrev();
        } else if (id == R.id.next_month_btn) {
            goNext();
        } else if (id == R.id.chkbtn_solar) {
            setDayInfo();
        } else if (id == R.id.btn_cancel) {
            // Cancel and the outside-grid tap both close the dialog; the tap sets no result, so
            // the caller gets the Activity default of RESULT_CANCELED.
            setResult(RESULT_CANCELED, new Intent());        
            finish();
        } else if (id == R.id.btn_ok) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PWEDateInfo", pickDay);
            bundle.putBoolean("isSolar", mSolarInfo.isChecked());
                        
            // Reuses the launching intent and overwrites its extras with the current selection and
            // solar flag.
            Intent intent = getIntent();
            intent.putExtras(bundle);
            
            setResult(RESULT_OK, intent);                   
            finish();
        } else if (id == R.id.date_picker_grid_type_layer) {
            finish();
        }
    }

    /**
     * Selection happens in onShowPress, which GestureDetector fires once a finger rests on the
     * view without moving; consuming scrolls keeps drags from becoming selections.
     */
    GestureDetector mGesture = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        public boolean onDown(MotionEvent ev) {
            return false;
        }      

        @Override
        public void onShowPress(MotionEvent ev) {

            // Saved so the code can tell whether the tapped cell belongs to an adjacent month and
            // the grid must be rebuilt.
            int beforeMonth = pickDay.get_smonth();

            float x = ev.getX();
            float y = ev.getY();

            PWEDateInfo day = mMonthView.positionToDate(x, y);

            // Ignores cells whose year is outside the 1900–2043 range that the navigation buttons
            // enforce.
            if (day.get_syear() >= 1900 && day.get_syear() <= 2043) {

                pickDay = mMonthView.positionToDate(x, y);

                // A tapped leading or trailing cell belongs to the previous or next month, so the
                // lists and grid height are rebuilt around that month before the cell is selected.
                if (pickDay.get_smonth() != beforeMonth) {
                    buildDayList(pickDay.get_syear(), pickDay.get_smonth());
                    resetViewHeight();
                    mMonthView.setDays(sdayList);
                }
                mMonthView.setSelectedDate(pickDay);
                mMonthView.refresh(true);

                setDayInfo();
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            return true;
        }

    });



    /**
     * Jumps to the current device date, rebuilding the grid with the same steps onCreate uses when
     * there are no extras.
     */
    private void goToday() {
        int syear = 0;
        int smonth = 0;
        int sday = 0;

        Calendar cal = Calendar.getInstance();
        syear = cal.get(Calendar.YEAR);
        smonth = cal.get(Calendar.MONTH) + 1; // zero base
        sday = cal.get(Calendar.DAY_OF_MONTH);

        buildDayList(syear, smonth);
        pickDay = cdayList.get(sday - 1);

        resetViewHeight();
        
        setDayInfo();

        mMonthView.setDays(sdayList);
        mMonthView.setSelectedDate(pickDay);
        mMonthView.refresh(true);
    }

    private void goPrev() {
        // Allowed unless the shown month is January 1900, the lower edge of the supported range.
        if (pickDay.get_syear() > 1900 || (pickDay.get_syear() == 1900 && pickDay.get_smonth() > 1)) {          
            PWEDateInfo day = null;
            // Keeps the same day number in the previous month, clamped to its last day. For
            // example, the 31st of March maps to index 30, and February's 28 entries fail the size
            // check, so it picks February 28.
            if ((pickDay.get_sday() - 1) < pdayList.size()) {
                day = pdayList.get(pickDay.get_sday() - 1);
            } else {
                day = pdayList.get(pdayList.size() - 1);
            }  
                  
            int syear = day.get_syear();
            int smonth = day.get_smonth();        
            int sday = day.get_sday();            
            
            buildDayList(syear, smonth);
            // cdayList was just rebuilt for the target month, so sday minus one indexes the chosen
            // day.
            pickDay = cdayList.get(sday - 1);
            
            resetViewHeight();
            
            setDayInfo();

            mMonthView.setDays(sdayList);
            mMonthView.setSelectedDate(pickDay);
            mMonthView.refresh(true);
        } else {
            showValidationMsg();            
        }
    }

    private void goNext() {

        // Mirrors goPrev: allowed unless the shown month is December 2043; the same day number is
        // kept in the next month, clamped to its last day.
        if (pickDay.get_syear() < 2043 || (pickDay.get_syear() == 2043 && pickDay.get_smonth() < 12)) {            
            PWEDateInfo day = null;
            if ((pickDay.get_sday() - 1) < ndayList.size()) {
                day = ndayList.get(pickDay.get_sday() - 1);
            } else {
                day = ndayList.get(ndayList.size() - 1);
            }   
            
            int syear = day.get_syear();
            int smonth = day.get_smonth();                        
            int sday = day.get_sday();
            
            buildDayList(syear, smonth);
            
            pickDay = cdayList.get(sday - 1);
            
            resetViewHeight();
            
            setDayInfo();

            mMonthView.setDays(sdayList);
            mMonthView.setSelectedDate(pickDay);
            mMonthView.refresh(true);
        } else {
            showValidationMsg();
        }
    }

    /**
     * Passes the current selection under the same keys, then closes this activity so the simple
     * dialog replaces it and its result goes to the original caller.
     */
    private void goSimpleDialog() {
        Intent it = new Intent(this, PWEDatePickerSimpleDialog.class);

        it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); // activity stack
                                                      // 없앤다. 다른곳으로
        // 가면, dialog 안보임
        it.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT); // 결과를 호출한
                                                          // Activity로 전달

        Bundle bundle = new Bundle();
        bundle.putSerializable("PWEDateInfo", pickDay);
        bundle.putBoolean("isSolar", mSolarInfo.isChecked());
        it.putExtras(bundle);

        startActivity(it);
        finish();
    }

    /**
     * The range in the message matches the year bounds checked in goPrev, goNext and onShowPress.
     */
    private void showValidationMsg() {
        int minYear = 1900;
        int maxYear = 2043;

        String massage = String.format("%d년부터 %d년까지의\n날짜를 입력할 수 있습니다.", minYear, maxYear);
        Toast.makeText(PWEDatePickerCalendarDialog.this, massage, Toast.LENGTH_SHORT).show();
    }

    private void eventDateSet(int intentResultCode) {
        Intent it = getIntent();
        setResult(intentResultCode, it);
        finish();
    }

    private void resetViewHeight() {
        ViewGroup.LayoutParams lp = mMonthView.getLayoutParams();
        // The cell count sets the row count: under 29 cells is four rows, under 36 is five rows,
        // otherwise six, and each extra row adds 39 dp. For example, a 31-day month starting
        // Friday has 5 leading, 31 and 6 trailing cells, 42 in all, giving 252.5 dp.
        if (sdayList.size() < 29) {
            lp.height = (int) (174.5 * dp);
        } else if (sdayList.size() < 36) {
            lp.height = (int) (213.5 * dp);
        } else {
            lp.height = (int) (252.5 * dp);
        }
        mMonthView.setLayoutParams(lp);
    }

    private void hideKeyboard() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mMonthInfo.getWindowToken(), 0);
            }
        }, 100);
    }
}
