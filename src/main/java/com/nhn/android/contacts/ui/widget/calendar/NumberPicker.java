/*
 * Provides a numeric field with increment and decrement buttons whose value, current, is meant to
 * stay within [min, max]. A click steps the value by one, wrapping at the ends, and a long press
 * starts repeatRunnable, which repeats the step every repeatDelay ms until the NumberPickerButton
 * calls stopIncrementing or stopDecrementing. Typed text is committed when focus leaves the field
 * or a button is clicked; parseValue reads it as a prefix of a displayedValues entry or as an
 * integer. Two input filters restrict typing: one to prefixes of the displayed values, the other
 * to digits whose value is at most max. Each accepted change reports previous and current to the
 * OnValueChangeListener.
 */
package com.nhn.android.contacts.ui.widget.calendar;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.addressbookbackup.R;

import java.util.Formatter;

public class NumberPicker extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener, View.OnKeyListener, TextWatcher {

    public interface ValueFormatter {

        String toString(int value);
    }

    /**
     * Pads to two digits, so 5 becomes "05". One builder is shared by every user of this constant
     * and is cleared on each call, so results do not pile up.
     */
    public static final ValueFormatter TWO_DIGIT_FORMATTER = new ValueFormatter() {
        final StringBuilder mBuilder = new StringBuilder();
        final Formatter mFmt = new Formatter(mBuilder);
        final Object[] mArgs = new Object[1];

        public String toString(int value) {
            mArgs[0] = value;
            mBuilder.delete(0, mBuilder.length());
            mFmt.format("%02d", mArgs);
            return mFmt.toString();
        }
    };

    private final Handler handler;
    
    private final InputFilter inputFilter;

    private String[] displayedValues;
    protected int current;
    protected int previous;
    protected int min;
    protected int max;
    private OnValueChangeListener onChangeListener;
    private ValueFormatter formatter;

    private final NumberPickerButton incrementButton;
    private final NumberPickerButton decrementButton;

    private final EditText editText;
    private TextWatcher textWatcher;
    private boolean incrementing;
    private boolean decrementing;
    /**
     * Milliseconds between repeated steps while a button is held. setSpeed changes it.
     */
    private long repeatDelay = 300;

    private static final int DEFAULT_MIN = 0;
    private static final int DEFAULT_MAX = 200;
    private static final char[] DIGIT_CHARACTERS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    public NumberPicker(final Context context) {
        this(context, null);
    }

    public NumberPicker(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pdp_number_picker, this, true);
        handler = new Handler();

        // editText gets this filter. When displayedValues is null, it hands each edit to the
        // MaxValueKeyListener stored in the inputFilter field.
        final InputFilter inputFilter = new DisplayedValuesFilter();
        this.inputFilter = new MaxValueKeyListener();

        incrementButton = (NumberPickerButton)findViewById(R.id.increment);
        incrementButton.setOnClickListener(this);
        incrementButton.setOnLongClickListener(this);
        incrementButton.setNumberPicker(this);

        decrementButton = (NumberPickerButton)findViewById(R.id.decrement);
        decrementButton.setOnClickListener(this);
        decrementButton.setOnLongClickListener(this);
        decrementButton.setNumberPicker(this);

        editText = (EditText)findViewById(R.id.timepicker_input);
        editText.setOnFocusChangeListener(this);
        editText.setFilters(new InputFilter[] { inputFilter });
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setOnKeyListener(this);
        editText.addTextChangedListener(this);

        // Passes a disabled state from the XML down to the buttons and the field.
        if (!isEnabled()) {
            setEnabled(false);
        }

        min = DEFAULT_MIN;
        max = DEFAULT_MAX;
    }

    public void afterTextChanged(final Editable s) {
    }

    private String formatValue(final int value) {
        return (formatter != null) ? formatter.toString(value) : String.valueOf(value);
    }

    public int getCurrent() {
        return current;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Commits any typed text first, so the step starts from the value the user typed.
     */
    public void onClick(final View v) {
        commitEditText(editText);
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        if (R.id.increment == v.getId()) {
            changeValueBy(current + 1);
        }
        else if (R.id.decrement == v.getId()) {
            changeValueBy(current - 1);
        }
    }

    /**
     * An empty field is not parsed; the current value is shown again instead.
     */
    private void commitEditText(final View v) {
        final String str = String.valueOf(((TextView)v).getText());
        if ("".equals(str)) {
            updateEditText();
        }
        else {
            commitText(str);
        }
    }

    private void commitText(final CharSequence str) {
        setValueFromText(str);
        updateEditText();
    }

    public void onFocusChange(final View v, final boolean focused) {
        if (!focused) {
            commitEditText(v);
        }
    }

    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Enter in the field hides the soft keyboard. Returning false lets the key continue to
        // normal handling.
        if (EditText.class.isInstance(v) && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            final InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    public boolean onLongClick(final View v) {
        // Clearing focus fires onFocusChange, which commits typed text before the repeat starts.
        // Returning true consumes the long press.
        editText.clearFocus();
        if (R.id.increment == v.getId()) {
            incrementing = true;
            handler.post(repeatRunnable);
        }
        else if (R.id.decrement == v.getId()) {
            decrementing = true;
            handler.post(repeatRunnable);
        }
        return true;
    }

    private final Runnable repeatRunnable = new Runnable() {

        // Reposts itself until both flags are cleared by the stop methods.
        public void run() {
            if (incrementing) {
                changeValueBy(current + 1);
                handler.postDelayed(this, repeatDelay);
            }
            else if (decrementing) {
                changeValueBy(current - 1);
                handler.postDelayed(this, repeatDelay);
            }
        }
    };

    /**
     * With displayedValues, the first entry that starts with the text, ignoring case, wins and
     * maps to min + i. For entries {"Jan","Feb"} and min 1, "f" gives 2. Text that matches nothing
     * and is not an integer yields min.
     */
    private int parseValue(String text) {
        if (displayedValues != null) {
            for (int i = 0; i < displayedValues.length; i++) {
                text = text.toLowerCase();
                if (displayedValues[i].toLowerCase().startsWith(text)) {
                    return min + i;
                }
            }

            try {
                return Integer.parseInt(text);
            }
            catch (final NumberFormatException e) {
            }
        }
        else {
            try {
                return Integer.parseInt(text);
            }
            catch (final NumberFormatException e) {
            }
        }
        return min;
    }

    public void setValueFromText(final CharSequence str) {
        final int value = parseValue(str.toString());
        // Values outside the range, or equal to current, are ignored without notifying. The
        // updateEditText call in commitText then restores the field's text.
        if ((value >= min) && (value <= max) && (current != value)) {
            previous = current;
            current = value;
            notifyChange();
        }
    }

    protected void notifyChange() {
        if (onChangeListener != null) {
            onChangeListener.onValueChange(this, previous, current);
        }
    }

    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Resets current to start. displayedValues is left as it is.
     */
    public void setRange(final int start, final int end) {
        min = start;
        max = end;
        current = start;
        updateEditText();
    }

    /**
     * displayedValues needs at least end - start + 1 entries, because updateEditText indexes it by
     * current - min.
     */
    public void setRangeWithValues(final int start, final int end, final String[] displayedValues) {
        this.displayedValues = displayedValues;
        min = start;
        max = end;
        current = start;
        updateEditText();
    }

    protected void updateEditText() {
        if (displayedValues == null) {
            editText.setText(formatValue(current));
        }
        else {
            // Entry 0 shows min.
            editText.setText(displayedValues[current - min]);
        }
        editText.setSelectAllOnFocus(true);
        // Puts the cursor at the end of the new text.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Sets the value without a range check or a listener call. Callers must keep it in [min, max]
     * when displayed values are in use.
     */
    public void setCurrent(final int current) {
        this.current = current;
        updateEditText();
    }

    public void setEditable(final boolean editable) {
        editText.setFocusable(false);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public void setFormatter(final ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setOnChangeListener(final OnValueChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setSpeed(final long speed) {
        repeatDelay = speed;
    }

    public void setTextWatcherListener(final TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void stopDecrementing() {
        decrementing = false;
    }

    public void stopIncrementing() {
        incrementing = false;
    }

    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private class DisplayedValuesFilter implements InputFilter {

        @Override
        public CharSequence filter(final CharSequence source, final int sstart, final int send, final Spanned dest, final int dstart, final int dend) {

            // Without displayed values, the numeric digit and max rules apply.
            if (displayedValues == null) {
                return inputFilter.filter(source, sstart, send, dest, dstart, dend);
            }

            final String filtered = String.valueOf(source.subSequence(sstart, send));
            // Builds the text as it would read after the edit. The edit is kept only if that text
            // is a case-insensitive prefix of some entry; otherwise "" rejects it.
            final String result = "" + dest.subSequence(0, dstart) + filtered + dest.subSequence(dend, dest.length());
            final String str = String.valueOf(result).toLowerCase();

            for (final String val : displayedValues) {
                final String valLowerCase = val.toLowerCase();
                if (valLowerCase.startsWith(str)) {
                    return filtered;
                }
            }

            return "";
        }
    }

    private class MaxValueKeyListener extends NumberKeyListener {

        @Override
        public CharSequence filter(final CharSequence source, final int sstart, final int send, final Spanned dest, final int dstart, final int dend) {
            // The superclass drops characters not in DIGIT_CHARACTERS and returns null when it
            // keeps the source unchanged, so null means the original slice is used.
            CharSequence filtered = super.filter(source, sstart, send, dest, dstart, dend);
            if (filtered == null) {
                filtered = source.subSequence(sstart, send);
            }

            final String result = "" + dest.subSequence(0, dstart) + filtered + dest.subSequence(dend, dest.length());

            // Clearing the field is allowed, so the user can type a new number.
            if ("".equals(result)) {
                return result;
            }

            final int value = parseValue(result);
            // Rejects edits that would exceed max. With max 200, typing 5 after "20" gives 205,
            // and the keystroke is dropped.
            if (value > max) {
                return "";
            }
            else {
                return filtered;
            }
        }

        @Override
        protected char[] getAcceptedChars() {
            return DIGIT_CHARACTERS;
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_NUMBER;
        }
    }

    /**
     * The argument is the target value, not a delta; callers pass current ± 1. It wraps, so with
     * range 0–200, 201 becomes 0 and -1 becomes 200. The listener is notified even if the result
     * equals current.
     */
    protected void changeValueBy(final int value) {
        int result = value;
        if (result > max) {
            result = min;
        }
        else if (result < min) {
            result = max;
        }

        previous = current;
        current = result;
        notifyChange();
        updateEditText();
    }
}
