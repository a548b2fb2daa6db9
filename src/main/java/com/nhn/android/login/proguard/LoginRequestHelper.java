/*
 * Builds the URL for each kind of Naver login, token, OAuth and logout request and sends it one of
 * two ways. Synchronously, syncRequest runs on the calling thread and the filled LoginResult is
 * returned. Asynchronously, LoginTask sends it in the background, the caller gets null, and the
 * NaverLoginConnectionCallBack receives onRequestStart and onResult. Most public methods strip the
 * domain from the id, build the query and branch on isSynch. On an exception they set
 * EXCEPTION_FAIL and also pass the exception to the callback when asynchronous. In the async path,
 * isLogin and dontSaveResult pick the post-processing the sync branch runs directly.
 */
package com.nhn.android.login.proguard;

import com.nhn.android.login.connection.callback.NaverLoginConnectionCallBack;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.data.ResponseData.ResponseDataStat;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.CookieUtil;
import com.nhn.android.login.util.DeviceAppInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import junit.framework.Assert;

/**
 * 
 * 로그인의 각종 매개변수를 기반으로 네이버로 로그인 요청을 보낸다.<br>
 * 
 */
public class LoginRequestHelper extends BackgroundTask {

	/**
	 * Passed as the cookie flag to LoginTask or processAfterLogin by the login paths;
	 * requestLoginToken replaces it with false when noCookie is set.
	 */
	private static boolean skipFlag = false;

	/**
	 * 주어진 로그인 타입으로 로그인을 처리한다.
	 * 비동기 요청이면 null을 반환하고 결과는 callback으로 전달된다.
	 */
	public static LoginResult loginByType(Context context, String requestType, String savedId, LoginType loginType, boolean isSynch, NaverLoginConnectionCallBack callback) {
		LoginResult loginResult = new LoginResult();
		ResponseData data;
		// Inverse of the type's save setting: the async path passes it as dontSaveResult, so
		// LoginTask saves exactly when isSaveResult() is true, and the sync path passes
		// !skipCookie for the same effect.
		boolean skipCookie = !loginType.isSaveResult();
		String loginId = LoginIdUtils.stripDomain(savedId);
		try {
			// Here requestType itself is the request URL, and the stripped id becomes the task's
			// user id.
			if (!isSynch)
				executeRequest(context, requestType, null, null, loginId, loginType, true, skipCookie, skipFlag, callback);
			else {
				data = syncRequest(context, requestType, null, null);
				loginResult.setResponseData(data);
				loginResult.processAfterLogin(context, !skipCookie, skipFlag, loginId, loginType);
				return loginResult;
			}
		} catch (Exception e) {
			// The callback hears of the exception only in async mode and only when it is non-null;
			// either way the caller gets a non-null EXCEPTION_FAIL result, the only non-null
			// return in async mode.
			if (!isSynch && callback != null)
				callback.onException(e);
			loginResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
			return loginResult;
		}
		// Reached only after an async dispatch; the real result arrives through the callback.
		loginResult = null;
		return loginResult;
	}

	/**
	 * RSA 기반의 아이디 / 비밀번호 조합으로 로그인을 요청한다.<br>
	 * 
	 * {@link LoginResult}를 반환한다. 비동기 요청이면 null을 반환한다.
	 * 
	 * 요청 중 오류가 나면 EXCEPTION_FAIL 결과를 반환한다.
	 * 
	 * @param savedId 사용자 네이버 아이디
	 * @param savedPw 사용자 비번
	 * @param otpKey OTP 코드
	 */
	public static LoginResult loginWithCredentials(Context context, String nextPageRequestUrl, String savedId, String savedPw, String otpKey, String autoLoginStr, boolean skipCookie, boolean isSynch, NaverLoginConnectionCallBack callback) {

		LoginResult loginResult = new LoginResult();
		LoginType loginType;
		// skipCookie true marks the request as an auto login (AUTO), false as NORMAL; the same
		// flag also goes into the login URL.
		if (skipCookie)
			loginType = LoginType.AUTO;
		else
			loginType = LoginType.NORMAL;

		String loginId = LoginIdUtils.stripDomain(savedId);
		// For example ab￦1 becomes ab\1. A null savedPw throws here, before the try, so it reaches
		// the caller instead of becoming EXCEPTION_FAIL.
		savedPw = savedPw.replace('￦', '\\').replace('₩', '\\');// 원화 기호를 백슬래시로 치환한다.
		try {
			// A new RsaKeyManager supplies the key on each call; the key, locale, unique app id
			// and OTP number all feed buildLoginUrl.
			RsaKey rsaKey = new RsaKeyManager(context).getKey();
			String localeStr = DeviceAppInfo.getLocaleString(context);
			String uniqueId = DeviceAppInfo.getUniqueAppId("YOUR_CONSUMER_KEY", DeviceAppInfo.getUniqueDeviceId(context));
			LoginUrlBuilder urlMaker = new LoginUrlBuilder(context);

			String url = urlMaker.buildLoginUrl(rsaKey, "https://nid.naver.com/nidlogin.login?", loginId, savedPw, skipCookie, otpKey,
					autoLoginStr, "131072", nextPageRequestUrl, FidoConfig.serviceName,
					getOtpNumber(context), uniqueId, localeStr);
			if (!isSynch) {
				// dontSaveResult is false, so LoginTask saves the result, matching the true passed
				// to processAfterLogin in the sync branch.
				executeRequest(context, url, null, null, loginId, loginType, true, false, skipFlag, callback);
				loginResult = null;
			} else {
				loginResult.setResponseData(syncRequest(context, url, null, null));
				loginResult.processAfterLogin(context, true, skipFlag, loginId, loginType);
			}
		} catch (Exception e) {
			if (!isSynch && callback != null)
				callback.onException(e);
			// If executeRequest throws, loginResult has not yet been set to null, so the async
			// caller also gets this failure result.
			loginResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
		}

		return loginResult;
	}

	/**
	 * 아이디 / 비밀번호로 로그인하여 토큰을 요청한다.
	 * {@link LoginResult}를 반환한다. 비동기 요청이면 null을 반환한다.
	 * 
	 * @param noCookie true이면 쿠키 없이 토큰만 요청한다.
	 */
	public static LoginResult requestLoginToken(Context context, String savedId, String savedPw, String otpKey, String autoLoginStr, boolean noCookie, boolean isAutoLogin, boolean isSynch, NaverLoginConnectionCallBack callback, SsoLoginMode ssoLoginMode) {
		LoginResult loginResult = new LoginResult();
		savedPw = savedPw.replace('￦', '\\').replace('₩', '\\');// 원화 기호를 백슬래시로 치환한다.
		String loginId = LoginIdUtils.stripDomain(savedId);
		try {
			RsaKey rsaKey = new RsaKeyManager(context).getKey();
			String localeStr = DeviceAppInfo.getLocaleString(context);
			String uniqueId = DeviceAppInfo.getUniqueAppId("YOUR_CONSUMER_KEY", DeviceAppInfo.getUniqueDeviceId(context));
			String uniqueDeviceIdAceClient = DeviceAppInfo.getUniqueDeviceIdAceClient(context);
			// uniqueDeviceIdAceClient and the corrected timestamp are used by the token queries
			// but not by the password login URL.
			String url = new OauthLoginQuery(context).buildCredentialTokenQuery(rsaKey, loginId, savedPw, otpKey, autoLoginStr, "YOUR_CONSUMER_KEY",
					"YOUR_CONSUMER_SECRET", FidoConfig.serviceName, noCookie, isAutoLogin, getOtpNumber(context), uniqueId,
					uniqueDeviceIdAceClient, localeStr, DeviceAppInfo.getCorrectedTimestamp(context), ssoLoginMode);
			LoginType loginType;
			if (noCookie)
				loginType = LoginType.GET_TOKEN_NOCOOKIE;
			else
				loginType = LoginType.GET_TOKEN;

			if (!isSynch) {
				// With noCookie true the task gets dontSaveResult true (saveResult false) and a
				// cookie flag of false whatever skipFlag holds; with noCookie false the result is
				// saved and skipFlag is passed. The sync branch applies the same pair.
				executeRequest(context, url, null, null, loginId, loginType, true, noCookie, noCookie ? false : skipFlag, callback);
				loginResult = null;
			} else {
				loginResult.setResponseData(syncRequest(context, url, null, null));
				loginResult.processAfterLogin(context, !noCookie, noCookie ? false : skipFlag, loginId, loginType);
			}
		} catch (Exception e) {
			if (!isSynch && callback != null)
				callback.onException(e);
			loginResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
		}

		return loginResult;
	}

	/**
	 * 기존 OAuth 토큰으로 요청을 보낸다.
	 * {@link LoginResult}를 반환한다. 비동기 요청이면 null을 반환한다.
	 * 
	 * 요청 중 오류가 나면 EXCEPTION_FAIL 결과를 반환한다.
	 * 
	 * @param token 기존 토큰 재사용
	 */
	public static LoginResult loginWithOAuthToken(Context context, String nextPageRequestUrl, String token, String tokenSecret, boolean isSynch, NaverLoginConnectionCallBack callback) {
		LoginResult loginResult = new LoginResult();
		// The stripped nextPageRequestUrl, not a user id, becomes the task's user id and the id
		// given to processAfterLogout.
		String faceId = LoginIdUtils.stripDomain(nextPageRequestUrl);
		try {
			String uniqueId = DeviceAppInfo.getUniqueAppId("YOUR_CONSUMER_KEY", DeviceAppInfo.getUniqueDeviceId(context));
			String uniqueDeviceIdAceClient = DeviceAppInfo.getUniqueDeviceIdAceClient(context);
			String url = new OauthLoginQuery(context).buildOAuthTokenQuery("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", token, tokenSecret,
					FidoConfig.serviceName, uniqueId, uniqueDeviceIdAceClient, DeviceAppInfo.getCorrectedTimestamp(context));
			// Debug logs print only "****" or null, never the token, secret or query text.
			if (FidoConfig.debugMode) {
				Logger.debug("NaverLoginConnection", "token : " + (token == null ? null : "****"));
				Logger.debug("NaverLoginConnection", "tokenSecret : " + (tokenSecret == null ? null : "****"));
				Logger.debug("NaverLoginConnection", "query : " + (url == null ? null : "****"));
			}

			if (!isSynch) {
				// isLogin false makes LoginTask run processAfterLogout instead of
				// processAfterLogin, with saveResult false, cookie flag false, useogIdScheme true
				// and a null login type; the sync branch below passes the same values directly.
				executeRequestInternal(context, url, null, null, faceId, null, false, true, false, true, callback);
				loginResult = null;
			} else {
				loginResult.setResponseData(syncRequest(context, url, (String) null, (String) null, (String) null, true));
				loginResult.processAfterLogout(context, false, false, faceId, null);
			}
		} catch (Exception e) {
			if (!isSynch && callback != null)
				callback.onException(e);
			loginResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
		}

		return loginResult;
	}

	/**
	 * OAuth 토큰으로 로그인을 요청한다.
	 * {@link LoginResult}를 반환한다. 비동기 요청이면 null을 반환한다.
	 * 
	 * 요청 중 오류가 나면 EXCEPTION_FAIL 결과를 반환한다.
	 * 
	 * @param token 기존 토큰 재사용
	 */
	public static LoginResult loginWithTokenType(Context context, String savedId, String token, String tokenSecret, boolean isSynch, NaverLoginConnectionCallBack callback, SsoLoginMode ssoLoginMode) {
		LoginResult loginResult = new LoginResult();
		String loginId = LoginIdUtils.stripDomain(savedId);
		try {
			String localeStr = DeviceAppInfo.getLocaleString(context);
			String uniqueId = DeviceAppInfo.getUniqueAppId("YOUR_CONSUMER_KEY", DeviceAppInfo.getUniqueDeviceId(context));
			String uniqueDeviceIdAceClient = DeviceAppInfo.getUniqueDeviceIdAceClient(context);
			String url = new OauthLoginQuery(context).buildTokenLoginQuery("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", token, tokenSecret,
					FidoConfig.serviceName, uniqueId, uniqueDeviceIdAceClient, localeStr, DeviceAppInfo.getCorrectedTimestamp(context), ssoLoginMode);
			// Both branches save the result (dontSaveResult false when async, true passed when
			// sync) and pass skipFlag as the cookie flag.
			LoginType loginType = LoginType.TOKEN;
			if (FidoConfig.debugMode) {
				Logger.debug("NaverLoginConnection", "token : " + (token == null ? null : "****"));
				Logger.debug("NaverLoginConnection", "tokenSecret : " + (tokenSecret == null ? null : "****"));
				Logger.debug("NaverLoginConnection", "query : " + (url == null ? null : "****"));
			}

			if (!isSynch) {
				executeRequest(context, url, null, null, loginId, loginType, true, false, skipFlag, callback);
				loginResult = null;
			} else {
				loginResult.setResponseData(syncRequest(context, url, null, null));
				loginResult.processAfterLogin(context, true, skipFlag, loginId, loginType);
			}
		} catch (Exception e) {
			if (!isSynch && callback != null)
				callback.onException(e);
			loginResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
		}

		return loginResult;
	}

	/**
	 * 로그아웃을 요청한다.<br>
	 * 로컬에 저장된 쿠키/자동로그인 정보 등을 로그아웃 처리한다.<br>
	 * {@link LoginResult}를 반환한다. 비동기 요청이면 null을 반환한다.
	 * 
	 * @param accessToken 로그아웃하려는 계정의 엑세스 토큰
	 * @param deleteCookie true시 로그아웃 시작을 브로드캐스트로 알린다.
	 */
	public static LoginResult logoutRequest(Context context, String accessToken, String requestType, boolean isSynch, boolean deleteCookie, NaverLoginConnectionCallBack callback, SsoLoginMode ssoLoginMode) {
		LoginResult loginResult = new LoginResult();
		ResponseData data;

		// The broadcast is sent before removeNaverLoginCookie runs, so the NID cookie attached to
		// it is the one still stored.
		if (deleteCookie) {
			try {
				Intent intent = new Intent("com.nhn.android.nid.logout.started");
				// In this method requestType holds the account id: the broadcast carries its
				// prefix and its domain-stripped form.
				intent.putExtra("id", LoginIdUtils.getIdPrefix(requestType));
				intent.putExtra("fid", LoginIdUtils.stripDomain(requestType));
				intent.putExtra("cookie", CookieUtil.getNidCookie(FidoConfig.useFingerprint));
				intent.setPackage(context.getPackageName());

				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		// Cookies and the saved last login are cleared before the request is built, so they are
		// gone even if building or sending the logout request fails.
		CookieUtil.removeNaverLoginCookie();
		String faceId = LoginIdUtils.stripDomain(requestType);

		// 자동로그인 해제 작업을 세팅한다.
		new LoginPreferenceManager(context).setLastLogin("", LoginType.NONE);
		try {
			String url = new LoginUrlBuilder(context).buildLogoutUrl("131072", ssoLoginMode);

			if (!isSynch) {
				// Runs as a logout (processAfterLogout) with the access token, saveResult true,
				// deleteCookie as the cookie flag and useogIdScheme true; the sync branch passes
				// the same values.
				executeRequestInternal(context, url, accessToken, null, faceId, null, false, false, deleteCookie, true, callback);
				loginResult = null;
			} else {
				data = syncRequest(context, url, accessToken, (String) null, (String) null, true);
				loginResult.setResponseData(data);
				loginResult.processAfterLogout(context, true, deleteCookie, faceId, null);
			}
		} catch (Exception e) {
			// callback is called here without a null check, so async callers must supply one.
			if (!isSynch) {
				callback.onException(e);
			}
			loginResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
		}
		return loginResult;
	}

	/**
	 * 마지막 로그인 타입이 자동로그인이면 자동로그인, 아니면 정상로그인으로 요청한다.<br>
	 * 저장된 비밀번호로 {@link #loginWithCredentials} 를 호출한다.<br>
	 */
	public static LoginResult loginAutomatically(Context context, String redirectUrl, String savedId, boolean isSynch, NaverLoginConnectionCallBack callback) {
		LoginPreferenceManager manager = new LoginPreferenceManager(context);

		// isAutoLogin is true only when the stored last login type equals AUTO; it is passed as
		// skipCookie, so loginWithCredentials picks LoginType.AUTO, otherwise NORMAL.
		boolean isAutoLogin = LoginType.AUTO.equals(manager.getLastLoginType());
		String loginId = LoginIdUtils.stripDomain(savedId);
		String pw = manager.getLastLoginEncPw(loginId);

		if (FidoConfig.debugMode) {
			// In debug mode a last login type other than AUTO fails this assertion and throws.
			Assert.assertTrue(isAutoLogin);
		}

		String encode = null;
		// No OTP key and no auto-login string are sent; the stored password goes in as savedPw,
		// and a null one throws in loginWithCredentials before its try.
		return loginWithCredentials(context, redirectUrl, loginId, pw, encode, null, isAutoLogin, isSynch, callback);
	}

	/**
	 * 설치된 OTP 모듈에서 기기의 OTP 번호를 reflection으로 가져온다.
	 * OTP 파일이 없으면 빈 문자열을, 오류가 나면 null을 반환한다.
	 */
	private static String getOtpNumber(Context ctx) {
		String otpNumber = null;
		try {
			// Loading the OTP class by name lets this run whether or not that module is present; a
			// missing class, like any other exception, ends in null.
			Class<?> otpStub = Class.forName("com.mobilians.naverotp.OTPStub");
			Constructor<?> constructor = otpStub.getDeclaredConstructor(Context.class);
			Object obj = constructor.newInstance(ctx);
			// Three outcomes: the module's OTP number when its file exists, an empty string when
			// it does not, and null on any exception, including a null Boolean being unboxed.
			Boolean isExistOtpFile = (Boolean) otpStub.getMethod("isExistOtpFile").invoke(obj);
			if (isExistOtpFile) {
				String deviceName = String.format("%s", Build.DEVICE);
				Method getOtpNumber = otpStub.getMethod("getOtpNumber", String.class);
				if (null != getOtpNumber) {
					otpNumber = (String) getOtpNumber.invoke(obj, deviceName);
				} else {
					otpNumber = "";
				}
			} else {
				otpNumber = "";
			}

			if (FidoConfig.debugMode) {
				Logger.debug("OTP", "[OTP] getOtpNumber : " + (otpNumber == null ? null : "****"));
			}

		} catch (Exception e) {
			otpNumber = null;
		}

		return otpNumber;
	}

	/**
	 * Login-path entry into executeRequestInternal with useogIdScheme false; callers pass the user
	 * id as requestType.
	 */
	private static void executeRequest(final Context context, final String url, final String accessToken, final String encodedSessionKey,
			final String requestType, final LoginType loginType, final boolean isLogin, final boolean dontSaveResult, final boolean isNotIssuingCookies,
			final NaverLoginConnectionCallBack callback) {
		executeRequestInternal(context, url, accessToken, encodedSessionKey, requestType, loginType, isLogin, dontSaveResult, isNotIssuingCookies, false, callback);
	}

	private static void executeRequestInternal(final Context context, final String url, final String accessToken, final String encodedSessionKey,
			final String requestType, final LoginType loginType, final boolean isLogin, final boolean dontSaveResult, final boolean isNotIssuingCookies, final boolean useogIdScheme,
			final NaverLoginConnectionCallBack callback) {
		// The id is stripped again, so the task's user id has no domain part whatever the caller
		// passed.
		String _requestType = LoginIdUtils.stripDomain(requestType);

		// The Callable defers syncRequest until LoginTask calls it in doInBackground, keeping the
		// network work off the calling thread.
		Callable<ResponseData> requestCallable = new Callable<ResponseData>() {
			@Override
			public ResponseData call() throws Exception {
				return syncRequest(context, url, accessToken, encodedSessionKey, null, useogIdScheme);
			}
		};
		LoginTask task = new LoginTask();

		// All setters must run before execute, because onPreExecute reads listener, loginType and
		// userId; dontSaveResult is inverted into saveResult here.
		task.setParams(isLogin, !dontSaveResult, isNotIssuingCookies, _requestType, loginType).setListener(callback).setRequest(requestCallable, context);
		// From Honeycomb on, the executor from GlobalStatus is used when one is set; otherwise
		// AsyncTask's default execute is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Executor executor = GlobalStatus.getExecutor();
			if (null != executor)
				task.executeOnExecutor(executor, new Void[0]);
			else
				task.execute(new Void[0]);
		} else
			task.execute(new Void[0]);
	}

	/**
	 * Raw AsyncTask: onPreExecute announces the start on the calling thread, doInBackground sends
	 * and post-processes, and onPostExecute reports the result and drops references.
	 */
	static class LoginTask extends AsyncTask {

		private String userId;
		private LoginType loginType;
		private Context context;
		private NaverLoginConnectionCallBack listener;
		private Callable<ResponseData> request;
		private boolean isLogin;
		private boolean saveResult;
		private boolean skipCookie;

		private LoginTask() {
		}

		private void notifyListener(LoginResult loginResult) {
			if (null != listener)
				listener.onResult(loginType, userId, loginResult);
		}

		protected LoginResult performRequest(Void... unused) {
			// data starts as an empty ResponseData so that a throwing request still leaves an
			// object to mark EXCEPTION_FAIL on.
			ResponseData data = new ResponseData();
			LoginResult loginResult = new LoginResult();
			try {
				data = request.call();
			} catch (Exception e) {
				data.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
				Logger.logException(e);
			}
			// A failure while copying the response is recorded on loginResult itself, and
			// post-processing below still runs.
			try {
				loginResult.setResponseData(data);
			} catch (Exception e) {
				loginResult.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
				Logger.logException(e);
			}
			// Post-processing runs on the background thread before onPostExecute, so stored login
			// state is updated before the listener hears the result.
			if (isLogin)
				loginResult.processAfterLogin(context, saveResult, skipCookie, userId, loginType);
			else
				loginResult.processAfterLogout(context, saveResult, skipCookie, userId, loginType);
			return loginResult;
		}

		public LoginTask setListener(NaverLoginConnectionCallBack listener2) {
			listener = listener2;
			return this;
		}

		public LoginTask setRequest(Callable<ResponseData> request2, Context context2) {
			request = request2;
			context = context2;
			return this;
		}

		public LoginTask setParams(boolean isLogin2, boolean saveResult2, boolean skipCookie2, String userId2, LoginType loginType2) {
			isLogin = isLogin2;
			saveResult = saveResult2;
			skipCookie = skipCookie2;
			userId = userId2;
			loginType = loginType2;
			return this;
		}

		protected void finish(LoginResult result) {
			try {
				notifyListener(result);
			} catch (Exception e) {
				Logger.logException(e);
			}
			// References are cleared after notification so the finished task no longer holds the
			// listener, request or context.
			listener = null;
			request = null;
			context = null;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// Callers pass new Void[0], so the cast to Void[] holds.
			return performRequest((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			finish((LoginResult) result);
		}

		@Override
		protected void onPreExecute()
		{
			// A listener exception is logged so the request still proceeds.
			try {
				if (null != listener)
					listener.onRequestStart(loginType, userId);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

	}
}
