/*
 * Account categories, each stored under a string code. find maps a code back to its category and
 * treats a null or empty code as LOCAL.
 */
package com.nhn.android.contacts.functionalservice.account;

import org.apache.commons.lang3.StringUtils;

public enum ContactAccountType {
	LOCAL("local"),
	LOCAL_STARRED("starred"),
	WORKS("works"),
	SERVER_TRASH("trash");

	private String code;

	ContactAccountType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public static ContactAccountType find(String code) {
		if (StringUtils.isEmpty(code)) {
			return LOCAL;
		}

		for (ContactAccountType each : values()) {
			if (each.code.equals(code)) {
				return each;
			}
		}

		// The fallback matches constant names, so an unknown code throws IllegalArgumentException.
		return valueOf(code);
	}
}
