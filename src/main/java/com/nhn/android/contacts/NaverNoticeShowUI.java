/*
 * Groups two int constants, DRAWER and SETTING, for callers to compare against.
 */
package com.nhn.android.contacts;

public class NaverNoticeShowUI {
	public static final int DRAWER = 2;
	public static final int SETTING = 3;
}
