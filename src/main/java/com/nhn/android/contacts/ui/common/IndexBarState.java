/*
 * Four states of an index bar: hidden, showing, shown and hiding.
 */
package com.nhn.android.contacts.ui.common;

/**
 * index 상태
 * 
 */
public enum IndexBarState {
	STATE_HIDDEN, STATE_SHOWING, STATE_SHOWN, STATE_HIDING
}
