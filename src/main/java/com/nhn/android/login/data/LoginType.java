package com.nhn.android.login.data;

/**
 * 로그인 요청 종류. 값(value)은 preference에 저장되고 fromString으로 되읽는다.
 */
public enum LoginType {
	/**
	 * Columns are the stored value, isSimpleLogin and isSaveResult. A stored value must not
	 * change, or fromString reads old preferences back as NONE.
	 */
	NONE("NONE", false, true),
	NORMAL("NORMAL", false, true),
	AUTO("AUTO", false, true),
	TOKEN("TOKEN", true, true),
	GET_TOKEN("GET_TOKEN", true, true),
	/** 간편로그인 아이디만 추가하고 쿠키와 로그인 결과는 저장하지 않는다. */
	GET_TOKEN_NOCOOKIE("GET_TOKEN_NOCOOKIE", true, false),
	SNS_LOGIN("SNS_LOGIN", false, true);

	private final String value;
	private final boolean simpleLogin;
	private final boolean saveResult;

	LoginType(String value, boolean simpleLogin, boolean saveResult) {
		this.value = value;
		this.simpleLogin = simpleLogin;
		this.saveResult = saveResult;
	}

	public String getValue() {
		return value;
	}

	/** 토큰(간편로그인 아이디)으로 하는 로그인인지 */
	public boolean isSimpleLogin() {
		return simpleLogin;
	}

	/** 결과(쿠키, 로그인 정보)를 저장하는 로그인인지 */
	public boolean isSaveResult() {
		return saveResult;
	}

	/** 응답으로 받은 간편로그인 토큰을 계정에 저장하는 로그인인지(토큰을 발급받는 로그인) */
	public boolean isSaveSimpleToken() {
		return this == GET_TOKEN || this == GET_TOKEN_NOCOOKIE || this == SNS_LOGIN;
	}

	/** 인증에 실패하면 쓴 토큰을 무효로 하는 로그인인지(토큰으로 하는 로그인) */
	public boolean isMakeTokenInvalidWhenAuthFail() {
		return this == TOKEN;
	}

	/** 모르는 값이나 null은 NONE */
	public static LoginType fromString(String value) {
		for (LoginType type : values()) {
			// The match is case-sensitive, unlike LoginResultType.fromString. A null value gives
			// NONE because equals(null) is false.
			if (type.value.equals(value)) {
				return type;
			}
		}
		return NONE;
	}
}
