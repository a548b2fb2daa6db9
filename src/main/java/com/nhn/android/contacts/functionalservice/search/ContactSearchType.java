package com.nhn.android.contacts.functionalservice.search;

/**
 * The field of a contact that a search matched. Numeric targets are compared on their digits only.
 */
public enum ContactSearchType {
	/**
	 * Only PHONE is compared on digits; the other types are lowercased without whitespace.
	 */
	NAME(false), PHONE(true), EMAIL(false), WORKS_ORGANIZATION(false);

	private final boolean numericSearchTarget;

	ContactSearchType(boolean numericSearchTarget) {
		this.numericSearchTarget = numericSearchTarget;
	}

	public boolean isNumericSearchTarget() {
		return numericSearchTarget;
	}
}
