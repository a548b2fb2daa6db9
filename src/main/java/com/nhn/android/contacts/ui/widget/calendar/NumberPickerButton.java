/*
 * Ends a NumberPicker's long-press repeat when this button is released: on touch or trackball
 * ACTION_UP or ACTION_CANCEL, or on key-up of Enter or D-pad centre. Its view id decides whether
 * stopIncrementing or stopDecrementing is called. setNumberPicker must run before any release
 * event. Each handler still passes the event to ImageButton afterwards, so normal click and
 * long-click handling keeps working.
 */
package com.nhn.android.contacts.ui.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.nhn.android.addressbookbackup.R;

public class NumberPickerButton extends ImageButton {

    private NumberPicker numberPicker;

    public NumberPickerButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public NumberPickerButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerButton(final Context context) {
        super(context);
    }

    private void handleTouchRelease(final MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)) {
            releaseRepeat();
        }
    }

    private void releaseRepeat() {

        if (R.id.increment == getId()) {
            numberPicker.stopIncrementing();
        }
        else if (R.id.decrement == getId()) {
            numberPicker.stopDecrementing();
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            releaseRepeat();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        handleTouchRelease(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(final MotionEvent event) {
        handleTouchRelease(event);
        return super.onTrackballEvent(event);
    }

    public void setNumberPicker(final NumberPicker numberPicker) {
        this.numberPicker = numberPicker;
    }

}
