package com.nhn.android.naverlogin.connection;

/**
 * An answer of the login server to a request of the OAuth sign-in screens.
 */
public class ResponseData extends com.nhn.android.login.data.ResponseData {

	/**
	 * Takes over every field of the library's answer, so callers of this package read the same
	 * values.
	 */
	ResponseData(com.nhn.android.login.data.ResponseData response) {
		mStat = response.mStat;
		mStatusCode = response.mStatusCode;
		mContent = response.mContent;
		mCookieList = response.mCookieList;
		mErrorDetail = response.mErrorDetail;
		mXmlEncoding = response.mXmlEncoding;
	}
}
