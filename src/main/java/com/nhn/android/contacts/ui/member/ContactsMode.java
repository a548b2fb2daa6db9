/*
 * Keeps one current contacts mode for the whole process in a static field that starts as NORMAL.
 * The predicates read that field: NORMAL and WORKS are exitable, only EDIT is editable and
 * selectable, and EDIT or NORMAL allow dragging, while WORKS does not.
 */
package com.nhn.android.contacts.ui.member;

import com.nhn.android.contacts.support.log.NLog;

public enum ContactsMode {
	NORMAL,
	EDIT,
	WORKS;

	private static ContactsMode currentMode = NORMAL;

	public static void setCurrentMode(ContactsMode mode) {
		NLog.debug("ContactsListMode", "current mode to : " + mode);
		currentMode = mode;
	}

	public static ContactsMode getCurrentMode() {
		return currentMode;
	}

	public static boolean isExitableMode() {
		return NORMAL == currentMode || WORKS == currentMode;
	}

	public static boolean isNotExitableMode() {
		return !isExitableMode();
	}

	public static boolean isEditableMode() {
		return EDIT == currentMode;
	}

	public static boolean isDragableMode() {
		return isEditableMode() || NORMAL == currentMode;
	}

	public static boolean isSelectableMode() {
		return isEditableMode();
	}
}
