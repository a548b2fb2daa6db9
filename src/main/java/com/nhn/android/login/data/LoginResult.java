/*
 * Turns a login server exchange into a result and acts on it. setResponseData takes a
 * ResponseData: a transport failure becomes the result type directly, otherwise the XML body fills
 * LoginResultInfo and AccountInfo, and a parse problem becomes XML_PARSING_FAIL. The processAfter
 * methods then use those fields and the kept ResponseData's cookies to update the cookie store and
 * LoginPreferenceManager. Both inner classes round-trip through JSON for storage, and each result
 * type carries the LoginErrorCode shown to the user.
 */
package com.nhn.android.login.data;

import android.content.Context;
import android.text.TextUtils;

import com.naver.login.core.cookie.NidCookieManager;
import com.nhn.android.login.data.ResponseData.ResponseDataStat;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.LoginPreferenceManager;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 로그인 요청 결과. 서버 응답 XML의 result(code, text, title, inapp_view_url, token, token_secret)와
 * account(id, naver_full_id, confident_id)를 읽는다.
 */
public class LoginResult {

	/**
	 * Each type pairs the code string matched in server answers and stored JSON with the error
	 * message shown for it; the code for APP_INTERANL_ERROR is spelled APP_INTERNAL_ERROR.
	 */
	public enum LoginResultType {
		SUCCESS("SUCCESS", LoginErrorCode.NONE),
		FAIL("FAIL", LoginErrorCode.COMMON_SIGNIN_FAIL),
		CANCEL("CANCEL", LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR),
		XML_PARSING_FAIL("XML_PARSING_FAIL", LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR),
		OAUTH_FAULT("OAUTH_FAULT", LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR),
		CONNECTION_FAIL("CONNECTION_FAIL", LoginErrorCode.COMMON_SIGNIN_CONNECTION_FAIL),
		CONNECTION_TIMEOUT("CONNECTION_TIMEOUT", LoginErrorCode.COMMON_SIGNIN_CONNECTION_TIMEOUT),
		NO_PEER_CERTIFICATE("NO_PEER_CERTIFICATE", LoginErrorCode.COMMON_NO_PEER_CERTIFICATE_ERROR),
		APP_INTERANL_ERROR("APP_INTERNAL_ERROR", LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR);

		private final String code;
		private final LoginErrorCode errorCode;

		LoginResultType(String code, LoginErrorCode errorCode) {
			this.code = code;
			this.errorCode = errorCode;
		}

		public LoginErrorCode getErrorCode() {
			return errorCode;
		}

		/** 모르는 코드는 서버가 거절한 것으로 본다(FAIL). */
		public static LoginResultType fromString(String code) {
			for (LoginResultType type : values()) {
				// Matching ignores case, so "success" maps to SUCCESS; a null code matches
				// nothing, because equalsIgnoreCase(null) is false, and ends as FAIL.
				if (type.code.equalsIgnoreCase(code)) {
					return type;
				}
			}
			return FAIL;
		}

		public boolean isLoginSuccess() {
			return this == SUCCESS;
		}

		/** 통신/앱 내부 오류(서버의 판정이 아닌 실패) */
		public boolean isInternalErrorOccured() {
			return this == XML_PARSING_FAIL || this == CONNECTION_FAIL || this == CONNECTION_TIMEOUT
					|| this == NO_PEER_CERTIFICATE || this == APP_INTERANL_ERROR;
		}
	}

	/**
	 * Inner, non-static class, so instances need an enclosing LoginResult; before any parse the
	 * type is APP_INTERANL_ERROR while the message code is NONE.
	 */
	public class LoginResultInfo {
		public LoginResultType mResultCode = LoginResultType.APP_INTERANL_ERROR;
		public String mResultText;
		public String mResultTitle;
		public LoginErrorCode mErrorMsgCode = LoginErrorCode.NONE;
		public String mInAppViewUrl;
		public String mResultToken;
		public String mResultTokenSecret;

		public LoginResultInfo() {
		}

		/** toStringForSerialization()의 값으로 만든다. */
		public LoginResultInfo(String serialized) {
			try {
				JSONObject json = new JSONObject(serialized);
				mResultCode = LoginResultType.fromString(json.optString("code"));
				// The message code is not in the JSON; it is derived again from the type. On
				// malformed JSON the fields keep their defaults, and a missing code gives "" which
				// maps to FAIL.
				mErrorMsgCode = mResultCode.getErrorCode();
				mResultText = json.optString("text", null);
				mResultTitle = json.optString("title", null);
				mInAppViewUrl = json.optString("inAppViewUrl", null);
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}

		public boolean isLoginSuccess() {
			return mResultCode.isLoginSuccess();
		}

		public boolean isInternalErrorOccured() {
			return mResultCode.isInternalErrorOccured();
		}

		/** 성공이 아니면서 서버가 보여줄 페이지를 준 경우 */
		public boolean isNeedShowWebView() {
			// Example: FAIL with inapp_view_url set shows the page; SUCCESS with a URL does not.
			return !TextUtils.isEmpty(mInAppViewUrl) && !isLoginSuccess();
		}

		/** 토큰은 저장하지 않는다(AccountManager가 가진다). */
		public String toStringForSerialization() {
			JSONObject json = new JSONObject();
			try {
				// Writes the code string, not the enum name, so fromString reads it back; putOpt
				// skips null fields, which the constructor then reads back as null.
				json.put("code", mResultCode.code);
				json.putOpt("text", mResultText);
				json.putOpt("title", mResultTitle);
				json.putOpt("inAppViewUrl", mInAppViewUrl);
			} catch (JSONException e) {
				Logger.logException(e);
			}
			return json.toString();
		}

		@Override
		public String toString() {
			return "code:" + mResultCode + ", err:" + mErrorMsgCode + ", title:" + mResultTitle + ", text:" + mResultText;
		}
	}

	public class AccountInfo {
		public String mEffectiveId;
		public String mNaverFullId;
		public String mConfidentId;

		public AccountInfo() {
		}

		/** toStringForSerialization()의 값으로 만든다. */
		public AccountInfo(String serialized) {
			try {
				JSONObject json = new JSONObject(serialized);
				mEffectiveId = json.optString("effectiveId", null);
				mNaverFullId = json.optString("naverFullId", null);
				mConfidentId = json.optString("confidentId", null);
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}

		public String toStringForSerialization() {
			JSONObject json = new JSONObject();
			try {
				json.putOpt("effectiveId", mEffectiveId);
				json.putOpt("naverFullId", mNaverFullId);
				json.putOpt("confidentId", mConfidentId);
			} catch (JSONException e) {
				Logger.logException(e);
			}
			return json.toString();
		}

		@Override
		public String toString() {
			return "id:" + mEffectiveId + ", fullId:" + mNaverFullId;
		}
	}

	public AccountInfo mAccountInfo = new AccountInfo();
	public LoginResultInfo mLoginResultInfo = new LoginResultInfo();
	public String mContent;
	/**
	 * Kept by setResponseData; its cookie list is what the processAfter methods store, and it
	 * stays null when the result came only from setResultCode.
	 */
	private ResponseData responseData;

	public boolean isLoginSuccess() {
		return mLoginResultInfo.isLoginSuccess();
	}

	/** 서버가 로그인을 거절함(아이디/비밀번호 오류 등) */
	public boolean isLoginFail() {
		// True only for FAIL, CANCEL and OAUTH_FAULT; every other non-success type counts as an
		// internal error.
		return !mLoginResultInfo.isLoginSuccess() && !mLoginResultInfo.isInternalErrorOccured();
	}

	public void setResultCode(ResponseDataStat stat, String detail) {
		// detail is only logged. A SUCCESS stat has no related type and is taken as login success
		// without any body being read.
		LoginResultType type = stat.getRelatedLoginResultType();
		setResultType(type == null ? LoginResultType.SUCCESS : type);
		Logger.debug("LoginResult", "setResultCode " + stat + " : " + detail);
	}

	private void setResultType(LoginResultType type) {
		mLoginResultInfo.mResultCode = type;
		mLoginResultInfo.mErrorMsgCode = type.getErrorCode();
	}

	/** 응답을 읽어 결과를 채운다. 통신이 실패했으면 그 결과가 된다. */
	public void setResponseData(ResponseData data) {
		responseData = data;
		mContent = data.mContent;
		// A non-SUCCESS stat, such as an HTTP status other than 200, decides the result alone and
		// the body is not parsed, though mContent is still kept.
		LoginResultType related = data.mStat.getRelatedLoginResultType();
		if (related != null) {
			setResultType(related);
			return;
		}
		try {
			// Body bytes are encoded with the response charset so the parser decodes them the same
			// way; a null body or unknown charset throws here and ends in XML_PARSING_FAIL.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(data.mContent.getBytes(data.mXmlEncoding))).getDocumentElement();
			Element result = first(root, "result");
			// With no result element, first and text return null and the type becomes FAIL.
			setResultType(LoginResultType.fromString(text(result, "code")));
			mLoginResultInfo.mResultText = text(result, "text");
			mLoginResultInfo.mResultTitle = text(result, "title");
			mLoginResultInfo.mInAppViewUrl = text(result, "inapp_view_url");
			mLoginResultInfo.mResultToken = text(result, "token");
			mLoginResultInfo.mResultTokenSecret = text(result, "token_secret");
			// Account fields are read even when the code is not SUCCESS; a missing account element
			// leaves them null.
			Element account = first(root, "account");
			mAccountInfo.mEffectiveId = text(account, "id");
			mAccountInfo.mNaverFullId = text(account, "naver_full_id");
			mAccountInfo.mConfidentId = text(account, "confident_id");
		} catch (Exception e) {
			Logger.logException(e);
			// Fields already set before the failure are kept; only the type and message code are
			// replaced.
			setResultType(LoginResultType.XML_PARSING_FAIL);
		}
	}

	private static Element first(Element parent, String name) {
		NodeList list = parent == null ? null : parent.getElementsByTagName(name);
		return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
	}

	private static String text(Element parent, String name) {
		Element element = first(parent, name);
		// An absent element gives null, but an empty one such as <text/> gives "", since it has no
		// child node.
		if (element == null) {
			return null;
		}
		Node child = element.getFirstChild();
		return child == null ? "" : child.getNodeValue();
	}

	/**
	 * 로그인 응답 뒤처리: 성공이면 쿠키를 쿠키 저장소에 넣고 로그인 정보를 저장한다.
	 * 받은 토큰은 SimpleIdData.handleLoginResult가 계정에 넣는다.
	 *
	 * @param saveResult 로그인 정보(마지막 로그인, 결과)를 저장할지
	 * @param notIssuingCookies true이면 받은 쿠키를 저장하지 않는다
	 */
	public void processAfterLogin(Context context, boolean saveResult, boolean notIssuingCookies, String loginId, LoginType loginType) {
		LoginPreferenceManager session = new LoginPreferenceManager(context);
		// Fallback chain: an empty parsed id takes loginId, then an empty full id takes the
		// effective id; with no account element and loginId "user1", both become "user1".
		if (TextUtils.isEmpty(mAccountInfo.mEffectiveId)) {
			mAccountInfo.mEffectiveId = loginId;
		}
		if (TextUtils.isEmpty(mAccountInfo.mNaverFullId)) {
			mAccountInfo.mNaverFullId = mAccountInfo.mEffectiveId;
		}
		if (isLoginSuccess()) {
			// Cookies go to the store only when all four hold: login succeeded, saveResult,
			// cookies are issued, and a cookie list was received.
			if (saveResult && !notIssuingCookies && responseData != null && responseData.mCookieList != null) {
				NidCookieManager.getInstance().setCookie(NidCookieManager.URI_HTTPS_NID_NAVER, responseData.mCookieList);
				NidCookieManager.getInstance().flush();
			}
		}
		// Last login and the result are saved even after a failed login; only success also stores
		// the success id and a timestamp in seconds.
		if (saveResult) {
			session.setLastLogin(mAccountInfo.mEffectiveId, loginType);
			session.saveLoginResult(this);
			if (isLoginSuccess()) {
				session.setLastLoginSuccessId(mAccountInfo.mEffectiveId);
				session.setLastLoginSuccessTimestamp(System.currentTimeMillis() / 1000);
			}
		}
	}

	/**
	 * 로그아웃 응답 뒤처리: 로그인 결과를 지우고, deleteCookie이면 로그인 쿠키를 지운다.
	 */
	public void processAfterLogout(Context context, boolean saveResult, boolean deleteCookie, String loginId, LoginType loginType) {
		// Cookie removal and result reset are independent; the saved result becomes a fresh
		// LoginResult with default fields.
		if (deleteCookie) {
			NidCookieManager.getInstance().removeNidCookie();
		}
		if (saveResult) {
			new LoginPreferenceManager(context).saveLoginResult(new LoginResult());
		}
	}

	/** 쿠키 갱신 응답 뒤처리: 새로 받은 쿠키를 저장한다. */
	public void prcessAfterRefreshCookie(Context context) {
		// Unlike processAfterLogin, no saveResult flag gates this; success and a received cookie
		// list are enough.
		if (isLoginSuccess() && responseData != null && responseData.mCookieList != null) {
			NidCookieManager.getInstance().setCookie(NidCookieManager.URI_HTTPS_NID_NAVER, responseData.mCookieList);
			NidCookieManager.getInstance().flush();
		}
	}

	@Override
	public String toString() {
		return mLoginResultInfo + ", " + mAccountInfo;
	}
}
