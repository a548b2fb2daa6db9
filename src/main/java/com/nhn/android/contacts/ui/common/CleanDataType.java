/*
 * Two kinds of contact cleanup, each with a string code.
 */
package com.nhn.android.contacts.ui.common;

public enum CleanDataType {
	NO_PHONE_NUMBER("NO_PHONE_NUMBER"), NO_NAME("NO_NAME");

	private String code;

	public String getCode() {
		return code;
	}

	CleanDataType(String code) {
		this.code = code;
	}
	
	/**
	 * Case-insensitive match; any other value, null included, falls back to NO_PHONE_NUMBER.
	 */
	public static CleanDataType find(String code) {
		if(NO_PHONE_NUMBER.code.equalsIgnoreCase(code))
			return NO_PHONE_NUMBER;
		
		if(NO_NAME.code.equalsIgnoreCase(code))
			return NO_NAME;
		
		// failsafe
		return NO_PHONE_NUMBER;
	}
}
