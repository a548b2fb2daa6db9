/*
 * Maps failure code strings to constants, matching case-insensitively, so "authfail" gives
 * AUTHFAIL. Null or unknown input falls back to NONE. isSilent is true only for NONE and INTERNAL.
 */
package com.nhn.android.login.proguard;

/**
 * 웹에서 받은 실패 에러 코드를
 * 실패 값 목록으로 Enum으로 변환함 
 */
public enum LoginFailureCode {
	NONE("NONE"),
	CANCEL("CANCEL"),
	INTERNAL("INTERNAL"),
	AUTHFAIL("AUTHFAIL");

	private String value;

	LoginFailureCode(String value) {
		this.value = value;
	}

	public static LoginFailureCode fromString(String v) {
		if(v != null) {
			for(LoginFailureCode failCode : LoginFailureCode.values()) {
				if(v.equalsIgnoreCase(failCode.value)) {
					return failCode;
				}
			}
		}
		return NONE;
	}
	
	public String getValue() {
		return value;
	}
	
	public boolean isSilent() {
		if(NONE.equals(this) || INTERNAL.equals(this)){
			return true;
		}
		return false;
	}
}
