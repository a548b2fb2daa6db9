/*
 * Fixed int result codes this library passes to setResult; RESULT_OK (-1) and RESULT_CANCELED (0)
 * match Android's own Activity result values.
 */
package com.naver.android.fido;

public enum NaverFidoActivityResultCode {
	RESULT_OK(-1),
	RESULT_CANCELED(0),
	RESULT_NEED_LOGIN(110),
	RESULT_INVALID_SESSION_KEY(220),
	RESULT_NOT_FOUND_KEY(250),
	RESULT_CONNECTION_ERROR(330), // FIDO 서버 접속 실패
	RESULT_FIDO_CLIENT_ERROR(440), 
	RESULT_FIDO_ERROR(990); // FIDO 서버와의 통신 중 에러

	private int value;

	private NaverFidoActivityResultCode(int value) {
		this.value = value;
	}

	/**
	 * Compares a raw result int, e.g. equals(250) holds only for RESULT_NOT_FOUND_KEY.
	 */
	public boolean equals(int value) {
		return value == getValue();
	}

	public int getValue() {
		return value;
	}
}
