/*
 * Checks on the mode value itself: only EDIT is not exitable, NORMAL and EDIT count as local
 * account, WORKS as works.
 */
package com.nhn.android.contacts.ui.member;

public enum ContactsViewMode {
	NORMAL,
	EDIT,
	WORKS;

	public boolean isNotExitableMode() {return EDIT == this;}

	public boolean isLocalAccountMode() {
		return NORMAL == this || EDIT == this;
	}

	public boolean isWorksMode() {
		return WORKS == this;
	}
}
