/*
 * Loading and result states a list screen can display.
 */
package com.nhn.android.contacts.ui.common;

public enum RequestUiMode {
    FIRST_LOADING,
    LOAD_COMPLETE,
    MORE_LOADING,
    EMPTY_LIST,
    NETWORK_FAIL
}
