/*
 * Maps each representative-setting type to a fixed label string returned by getCode.
 */
package com.nhn.android.contacts.ui.member.detail;

public enum RepresentTypeCode {

	PHONE("전화 설정"),
	PHONE_PRIMARY("대표 전화 설정"), 
	EMAIL("메일 설정"),
	EMAIL_PRIMARY("대표 메일 설정"),
	OTHERS("기타");
	
	private String code;
	
	public String getCode() {
		return code;
	}
	
	private RepresentTypeCode(String code) {
		this.code = code;
	}
	
}
