/*
 * Group and child position of one checked entry in a two-level list.
 */
package com.nhn.android.contacts.ui.common;

/**
 * 체크박스 체크별로 group, child 포지션
 *
 */
public class CheckedItem {

	public int groupPosition;
	public int childPosition;

	public CheckedItem(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

}
