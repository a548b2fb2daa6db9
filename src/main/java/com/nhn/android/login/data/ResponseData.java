/*
 * Carries one HTTP exchange's outcome from the request code to LoginResult: ResponseDataStat names
 * the transport outcome and maps each failure to a LoginResultType, while SUCCESS maps to null so
 * the caller parses the body instead. Fields are public and filled in place.
 */
package com.nhn.android.login.data;

import java.util.List;

/**
 * 로그인 서버 응답: 요청 결과(mStat), HTTP 상태, 본문(XML), 받은 Set-Cookie 값들.
 */
public class ResponseData {

	public enum ResponseDataStat {
		SUCCESS(LoginResult.LoginResultType.SUCCESS),
		CONNECTION_FAIL(LoginResult.LoginResultType.CONNECTION_FAIL),
		CONNECTION_TIMEOUT(LoginResult.LoginResultType.CONNECTION_TIMEOUT),
		NO_PEER_CERTIFICATE(LoginResult.LoginResultType.NO_PEER_CERTIFICATE),
		EXCEPTION_FAIL(LoginResult.LoginResultType.APP_INTERANL_ERROR);

		private final LoginResult.LoginResultType relatedLoginResultType;

		ResponseDataStat(LoginResult.LoginResultType relatedLoginResultType) {
			this.relatedLoginResultType = relatedLoginResultType;
		}

		/** 로그/오류 문구에 쓰는 이름 */
		public String getValue() {
			return name();
		}

		/** SUCCESS이면 null: 결과는 본문에서 읽는다. */
		public LoginResult.LoginResultType getRelatedLoginResultType() {
			return this == SUCCESS ? null : relatedLoginResultType;
		}
	}

	public ResponseDataStat mStat = ResponseDataStat.SUCCESS;
	public int mStatusCode;
	public String mContent;
	public List<String> mCookieList;
	public String mErrorDetail;
	/**
	 * Default charset for decoding the body and parsing it as XML; the request code replaces it
	 * with a charset= value from Content-Type.
	 */
	public String mXmlEncoding = "UTF-8";

	public void setResultCode(ResponseDataStat stat, String errorDetail) {
		mStat = stat;
		mErrorDetail = errorDetail;
	}

	@Override
	public String toString() {
		return "stat:" + mStat + ", status:" + mStatusCode + ", error:" + mErrorDetail + ", cookies:" + (mCookieList == null ? 0 : mCookieList.size());
	}
}
