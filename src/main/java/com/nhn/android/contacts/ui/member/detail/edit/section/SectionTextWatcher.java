package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

/**
 * Keeps a blank input row at the end of a section: once the focused last element gets text, an
 * empty element is added after it (an emptied non-last element is removed on focus loss by the
 * section manager).
 */
public class SectionTextWatcher implements TextWatcher {

    private final Section<?> section;

    public SectionTextWatcher(Section<?> section) {
        this.section = section;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit in any element this watcher is attached to. It adds a blank element
     * only when the focused element is the last one and now holds text, so edits to earlier rows
     * add nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // With no focused element nothing is added.
        ViewGroup element = section.getElementFocused();
        if (element != null && section.isLastElement(element) && !section.isEmptyElement(element)) {
            section.addEmptyElementWithAnimation();
        }
    }
}
