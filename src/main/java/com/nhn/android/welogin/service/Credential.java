/*
 * Immutable pair of a user ID and a password, both fixed at construction; neither is checked, so
 * either may be null.
 */
package com.nhn.android.welogin.service;

/**
 * 전용 아이디, 패스워드 정보
 */
public class Credential {
	private final String userId;
	private final String password;

	public Credential(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}
}
