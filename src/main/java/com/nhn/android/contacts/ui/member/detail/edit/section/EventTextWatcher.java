/*
 * Clears an event date field and shows a toast when inserted text makes FieldType.EVENT validation
 * return INVALID_FORMAT. onTextChanged reaches the verdict and stores it in needToChange, and
 * afterTextChanged acts on it for the same edit.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.ValidationResultType;
import com.nhn.android.ncscontacts.R;

public class EventTextWatcher implements TextWatcher {

    /**
     * Written in onTextChanged and read in afterTextChanged.
     */
    private boolean needToChange;
    private final Activity activity;

    public EventTextWatcher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (needToChange) {
            editable.clear();
            ToastUtils.showToastPopup(activity, R.string.toast_invalid_event);
        }
    }

    private String getString(int resId, Object... objects) {
        return ContactsResources.getInstance().getString(resId, objects);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String newFieldValue = charSequence.toString();
        // Edits that insert nothing, such as deletions or the clear() in afterTextChanged, skip
        // validation and reset the flag, so clearing does not clear again.
        if (count == 0) {
            needToChange = false;
        } else {
            ValidationResultType validationResultType = FieldType.EVENT.validate(newFieldValue);
            needToChange = (ValidationResultType.INVALID_FORMAT == validationResultType);
        }
    }
}
