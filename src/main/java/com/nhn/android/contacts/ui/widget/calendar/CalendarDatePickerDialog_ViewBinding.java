/*
 * Connects CalendarDatePickerDialog to its layout: fills the dialog's title, picker and check box
 * fields by id, and attaches a debounced click listener to each of seven views that calls the
 * matching handler. The solar and leap check boxes are both fields and click targets, found once
 * and used for both. Each clicked view is also kept here so unbind can detach its listener. unbind
 * clears the dialog's fields and these references, and a second call throws.
 */
package com.nhn.android.contacts.ui.widget.calendar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class CalendarDatePickerDialog_ViewBinding implements Unbinder {
  private CalendarDatePickerDialog target;

  private View viewToday;

  private View viewCancel;

  private View viewOk;

  private View viewSolar;

  private View viewLeap;

  private View viewMonth;

  private View viewBackground;

  @UiThread
  public CalendarDatePickerDialog_ViewBinding(CalendarDatePickerDialog target) {
    // Searches from the window's decor view, so the whole layout of the dialog is in reach.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarDatePickerDialog_ViewBinding(final CalendarDatePickerDialog target,
      View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.date_picker_month_info, "field 'titleText'", TextView.class);
    // The three pickers must be this package's NumberPicker; a missing view or another type fails
    // here with an exception.
    target.yearPicker = Utils.findRequiredViewAsType(source, R.id.year, "field 'yearPicker'", NumberPicker.class);
    target.monthPicker = Utils.findRequiredViewAsType(source, R.id.month, "field 'monthPicker'", NumberPicker.class);
    target.dayPicker = Utils.findRequiredViewAsType(source, R.id.day, "field 'dayPicker'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.chkbtn_solar, "field 'solarCheck' and method 'onSolarClicked'");
    // castView checks that the view found above is a CheckBox before it is stored in the field.
    target.solarCheck = Utils.castView(view, R.id.chkbtn_solar, "field 'solarCheck'", CheckBox.class);
    viewSolar = view;
    // The listener only forwards the click; by then the check box has already toggled, and
    // onSolarClicked reads that new state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chkbtn_leap, "field 'leapMonthCheck' and method 'onLeapMonthClicked'");
    target.leapMonthCheck = Utils.castView(view, R.id.chkbtn_leap, "field 'leapMonthCheck'", CheckBox.class);
    viewLeap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeapMonthClicked();
      }
    });
    // From here on, views get listeners only: today, month view, OK, cancel and the background
    // layer have no field in the dialog.
    view = Utils.findRequiredView(source, R.id.today_btn, "method 'onTodayClicked'");
    viewToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTodayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.month_view, "method 'onMonthViewClicked'");
    viewMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonthViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOKClicked'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOKClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_picker_grid_type_layer, "method 'onBackgroundClicked'");
    viewBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarDatePickerDialog target = this.target;
    // Guards against a second unbind, which would otherwise reach view references that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields drops its references to the views; the listeners are removed
    // below so the views no longer call back into it.
    target.titleText = null;
    target.yearPicker = null;
    target.monthPicker = null;
    target.dayPicker = null;
    target.solarCheck = null;
    target.leapMonthCheck = null;

    viewSolar.setOnClickListener(null);
    viewSolar = null;
    viewLeap.setOnClickListener(null);
    viewLeap = null;
    viewToday.setOnClickListener(null);
    viewToday = null;
    viewMonth.setOnClickListener(null);
    viewMonth = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewBackground.setOnClickListener(null);
    viewBackground = null;
  }
}
