/*
 * Lets callers ask whether a screen is in a state where UI work should be skipped.
 */
package com.nhn.android.contacts.ui.common;

public interface BaseDisplay {

    boolean cannotHandleUi();

}
