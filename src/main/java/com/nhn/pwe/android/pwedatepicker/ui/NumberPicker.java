package com.nhn.pwe.android.pwedatepicker.ui;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A number field between an up and a down button, for a value within a range; the buttons wrap
 * around at the ends. The listener hears every change of the current value with the old and the
 * new one.
 */
public class NumberPicker extends LinearLayout {

    public interface OnChangedListener {
        void onChanged(NumberPicker picker, int oldVal, int newVal);
    }

    private final EditText text;
    private int start = 0;
    private int end = 0;
    private int current = 0;
    private OnChangedListener listener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        Button up = new Button(context);
        up.setText("+");
        text = new EditText(context);
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        text.setGravity(Gravity.CENTER);
        Button down = new Button(context);
        down.setText("-");
        addView(up, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(down, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The buttons wrap at the ends. With a range of 1 to 12, "+" at 12 gives 1 and "-" at 1
        // gives 12.
        up.setOnClickListener(v -> changeCurrent(current < end ? current + 1 : start));
        down.setOnClickListener(v -> changeCurrent(current > start ? current - 1 : end));
    }

    public void setOnChangeListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public void setTextWatcherListener(TextWatcher watcher) {
        text.addTextChangedListener(watcher);
    }

    /**
     * Sets the range and keeps the current value within it, without telling the listener.
     */
    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
        // Clamps the current value into the new range. For example, 0 with range 1 to 12 becomes
        // 1. Going through setCurrent means the listener is not told.
        setCurrent(Math.max(start, Math.min(end, current)));
    }

    public int getCurrent() {
        return current;
    }

    /**
     * Shows the value without telling the listener.
     */
    public void setCurrent(int value) {
        current = value;
        String shown = String.valueOf(value);
        // Equal text is not set again, so added text watchers never hear a change that is not one.
        if (!shown.equals(text.getText().toString())) {
            text.setText(shown);
        }
    }

    /**
     * Takes typed text as the current value when it is a number within the range, and tells the
     * listener; other text is left as typed.
     */
    public void changeCurrentData(String typed) {
        try {
            int value = Integer.parseInt(typed.trim());
            // Values that are out of range or equal to the current one are ignored. The typed text
            // stays as it is, so the field can differ from current until the next setCurrent.
            if (value >= start && value <= end && value != current) {
                int old = current;
                current = value;
                notifyChange(old);
            }
        } catch (NumberFormatException e) {
            // Not a number (yet): nothing changes.
        }
    }

    private void changeCurrent(int value) {
        int old = current;
        setCurrent(value);
        // Nothing is reported when the value does not move, for example when the range holds a
        // single value.
        if (old != value) {
            notifyChange(old);
        }
    }

    private void notifyChange(int old) {
        if (listener != null) {
            listener.onChanged(this, old, current);
        }
    }
}
