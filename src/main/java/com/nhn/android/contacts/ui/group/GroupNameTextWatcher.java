/*
 * Shows a live "typed/limit" counter under a group-name input dialog and turns off the dialog's
 * right button while the text runs past 25 characters.
 */
package com.nhn.android.contacts.ui.group;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;

import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEInputDialog;

public class GroupNameTextWatcher implements TextWatcher {

    private final PWEInputDialog inputDialog;

    private static final int MAX_LENGTH = 25;

    public GroupNameTextWatcher(PWEInputDialog inputDialog) {
        this.inputDialog = inputDialog;
        // Shows "0/25" before the user types anything.
        setMessage(0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setTextLength(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setMessage(int sourceLength) {
        final String message = String.format("%d/%d", sourceLength, MAX_LENGTH);
        inputDialog.setSubMessage(message);
    }

    /**
     * Counts raw characters, spaces included, whereas GroupValidator trims before measuring.
     * Typing 26 characters shows "26/25" in the over-length colour and disables the right button,
     * and deleting one brings back the normal colour and re-enables it.
     */
    private void setTextLength(CharSequence source) {
        int sourceLength = source.length();
        boolean overTextSize = (sourceLength > MAX_LENGTH);
        Resources resources = inputDialog.getContext().getResources();
        if (overTextSize) {
            inputDialog.setSensitiveRightButton(false);
            inputDialog.setSubMessageColor(resources.getColor(R.color.group_name_text_length_over_color));
        } else {
            inputDialog.setSensitiveRightButton(true);
            inputDialog.setSubMessageColor(resources.getColor(R.color.group_name_text_length_color));
        }
        setMessage(sourceLength);
    }
}
