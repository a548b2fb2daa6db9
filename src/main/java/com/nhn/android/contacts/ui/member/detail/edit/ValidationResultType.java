/*
 * Outcome of a field check: valid, or failed on format or on length.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

public enum ValidationResultType {
	VALID, INVALID_FORMAT, INVALID_LENGTH
}
