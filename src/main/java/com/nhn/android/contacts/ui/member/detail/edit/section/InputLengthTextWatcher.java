/*
 * Trims an edit field back to its field type's maximum length and then shows a toast naming the
 * field. beforeTextChanged records where the edit starts and whether the new length could pass the
 * limit. afterTextChanged relies on those two values, so it depends on the TextWatcher call order.
 * Any exception while building or showing the toast is logged, not thrown.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.ncscontacts.R;

public class InputLengthTextWatcher implements TextWatcher {
    private int start;
    private final int maxLength;
    private boolean needToChange;
    private final Activity activity;
    private final FieldType fieldType;


    public InputLengthTextWatcher(Activity activity, FieldType fieldType) {
        this.activity = activity;
        this.fieldType = fieldType;
        maxLength = fieldType.getMaxLength();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int stringStart, int count, int after) {
        start = stringStart;
        // The sum does not subtract the characters being replaced, so it can flag an edit that
        // ends within the limit; afterTextChanged checks the real length again before deleting
        // anything.
        int sizeOfInput = s.length() + after;
        needToChange = sizeOfInput > maxLength;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (needToChange && text.length() > maxLength) {
            final int sizeOfOverflow = text.length() - maxLength;
            int end;
            // An overflow above one is treated as a paste and the tail is cut: with max 10 and a
            // new length of 13, characters 10 to 13 go. An overflow of one removes the single
            // character at the recorded edit start.
            if (isCopied(sizeOfOverflow)) {
                end = text.length();
                start = end - sizeOfOverflow;
            } else {
                end = start + sizeOfOverflow;
            }
            text.delete(start, end);

            try {
                String fieldName = getString(fieldType.getNameResId());
                String msg = getString(R.string.toast_input_over_length, fieldName, maxLength);
                ToastUtils.showToastPopup(activity, msg);
            } catch (Exception ignore) {
                NLog.printStackTrace(getClass().getSimpleName(), ignore);
            }
        }
    }

    private boolean isCopied(int sizeOfOverflow) {
        return sizeOfOverflow > 1;
    }

    private String getString(int resId, Object... formatArgs) {
        return ContactsResources.getInstance().getString(resId, formatArgs);
    }
}
