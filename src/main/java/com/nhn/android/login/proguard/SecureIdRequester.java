/*
 * Sends three kinds of request through the BackgroundTask helpers: an NID cookie refresh, a signed
 * OAuth token request, and a secure id expiry check for a list of ids. Each runs synchronously and
 * returns a ResponseData, or asynchronously, returning null and reporting through a callback. The
 * cookie refresh and the secure id check store the current time in seconds in
 * LoginPreferenceManager once their URL is built. The secure id check also reads its stored time
 * to skip requests made too soon. Refreshed cookies are applied through
 * LoginResult.prcessAfterRefreshCookie in both modes.
 */
package com.nhn.android.login.proguard;

import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.data.ResponseData.ResponseDataStat;
import com.nhn.android.login.util.DeviceAppInfo;

import java.util.List;

/**
 * secure Id 관련 요청을 처리한다.
 */
public class SecureIdRequester extends BackgroundTask {

	/**
	 * NID 쿠키 갱신을 요청한다.
	 * 
	 * 비동기 요청이면 null을 반환한다.
	 */
	public static ResponseData refreshNidCookie(final Context context, String nidCookieValue, boolean isSynch, String requestType, CommonConnectionCallBack callBack, int logType) {
		ResponseData responseData = new ResponseData();
		LoginPreferenceManager loginPreferenceManager = new LoginPreferenceManager(context);
		try {

			LoginUrlBuilder urlMaker = new LoginUrlBuilder(context);
			// The previous refresh time and the current time, both in seconds, go into the URL;
			// the new time is saved before the request is sent, so it advances even if the request
			// later fails.
			long lastRefreshTime = loginPreferenceManager.getLastRefreshTime();
			long curTime = System.currentTimeMillis() / 1000;

			String url = urlMaker.buildAppEnvUrl(lastRefreshTime, curTime, requestType, DeviceAppInfo.getUniqueDeviceIdAceClient(context));
			loginPreferenceManager.setLastRefreshTime(curTime);// 저장.

			if (!isSynch) {
				// The anonymous callback applies the refreshed cookie once the response arrives;
				// callBack is also handed to asyncRequest.
				asyncRequest(context, url, nidCookieValue, null, callBack, new CommonConnectionCallBack() {
					@Override
					public void onResult(ResponseData responseData) {
						super.onResult(responseData);
						// 갱신한 쿠키를 반영한다.
						LoginResult loginResult = new LoginResult();
						loginResult.setResponseData(responseData);
						loginResult.prcessAfterRefreshCookie(context);
					}
				}, true, logType);
				responseData = null;
			} else {
				// API 23 이상에서는 별도의 동기 요청을 사용한다.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
					responseData = syncRequest(context, url, nidCookieValue, (String) null, (String) null, true, logType);
				else
					responseData = syncRequestApi23(context, url, nidCookieValue, null, null, true, logType);
				// 갱신한 쿠키를 반영한다.
				LoginResult loginResult = new LoginResult();
				loginResult.setResponseData(responseData);
				loginResult.prcessAfterRefreshCookie(context);
			}

		} catch (Exception e) {
			// callBack is called without a null check, so async callers must supply one; the
			// caller still receives the EXCEPTION_FAIL response.
			if (!isSynch)
				callBack.onException(e);
			responseData.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());

		}

		return responseData;
	}

	/**
	 * OAuth 토큰 요청을 보낸다.
	 * 
	 * @param isSynch 동기/비동기 여부 결정
	 */
	public ResponseData requestSignedToken(Context context, int tokenTimeoutInMinutes, boolean isSynch, CommonConnectionCallBack callback) {

		// responseData stays null in async mode, so the caller gets null; defaultResponse is only
		// returned when an exception is caught.
		ResponseData responseData = null;
		ResponseData defaultResponse = new ResponseData();
		try {

			String url = new OauthLoginQuery(context).buildSignedTokenQuery(tokenTimeoutInMinutes, DeviceAppInfo.getCorrectedTimestamp(context));

			if (!isSynch) {
				asyncRequest(context, url, null, null, callback);
			} else {
				responseData = syncRequest(context, url, null, null);
			}
		} catch (Exception e) {
			if (!isSynch)
				callback.onException(e);
			defaultResponse.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
			responseData = defaultResponse;
		}

		return responseData;
	}

	/**
	 * SECURE ID 만료시점 파악 웹서버 요청을 보낸다.
	 * 마지막 확인 후 충분한 시간이 지나지 않았으면 요청하지 않고 null을 반환한다.
	 * 
	 * @param isSynch 동기/비동기 여부 결정
	 * @return secure ID 재인증 성공/실패에 따른 응답 결과
	 */
	public ResponseData refreshSecureId(Context context, List<String> idList, boolean isSynch, ConfidentIdResponseHandler confidentIdResponseHandler) {
		ResponseData data = new ResponseData();
		LoginPreferenceManager loginPreferenceManager = new LoginPreferenceManager(context);
		long currentTime = System.currentTimeMillis() / 1000;
		long lastCheckTime = loginPreferenceManager.getConfidentCheckTime();
		if (FidoConfig.debugMode) {
			// Debug mode skips when under 30 seconds have passed: last check 1000, now 1020 gives
			// 1030 > 1020, so null is returned.
			if (lastCheckTime + 30 > currentTime) {
				Toast.makeText(context, "secureid 갱신안함 " + (currentTime - lastCheckTime) + "초밖에 안되서 (운영30초, 리얼은 30분)", Toast.LENGTH_SHORT).show();
				return null;
			} else {
				Toast.makeText(context, "secureid 갱신!! " + (currentTime - lastCheckTime) + "초 지났음 (운영30초, 리얼은 30분)", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Outside debug the window is 1800 seconds: with the last check at 1000, a call at
			// 2500 is skipped, and from 2800 on a request goes out. A null return means skipped,
			// which is also what async success returns.
			if (lastCheckTime + 1800 * 1 > currentTime) {
				return null;
			}
		}

		// The ids are registered with the handler before the request is built or sent, so they are
		// added even if a later step throws.
		confidentIdResponseHandler.addUnconfirmedIds(idList);
		try {
			String url = new LoginUrlBuilder(context).buildSecretIdListUrl(idList);
			// Stored before sending, so a failed request still blocks another check for the whole
			// window.
			loginPreferenceManager.setLastConfidentCheckTime(currentTime);

			if (!isSynch) {
				asyncRequest(context, url, null, null, confidentIdResponseHandler, true);
				return null;// 콜백으로 처리되기 때문에 null이 적합하다.
			} else {
				data = syncRequest(context, url, null, null, true);
			}
		} catch (Exception e) {
			if (!isSynch) {
				confidentIdResponseHandler.onException(e);
			}
			data.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
		}

		return data;
	}

}
