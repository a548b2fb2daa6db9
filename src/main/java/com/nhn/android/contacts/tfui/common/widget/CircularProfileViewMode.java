package com.nhn.android.contacts.tfui.common.widget;

/**
 * Display states that CircularProfileView.setDrawables switches between.
 */
public enum CircularProfileViewMode {
    DEFAULT,
    PRESSED,
    CHECKED,
    UNCHECKED,
    FAVORITE_SELECTED,
    DIMMED,
    TUTORIAL_CALL
}
