/*
 * Visual states of a CircularProfileView, applied through its setDrawables method.
 */
package com.nhn.android.contacts.ui.home.common.widget;

public enum CircularProfileViewMode {

    DEFAULT,
    PRESSED,
    CHECKED,
    UNCHECKED,
    FAVORITE_SELECTED,
    DIMMED,
    TUTORIAL_CALL,
}
