/*
 * Makes cookie and id-list requests to the NID server: a request-token URL refreshes the NID
 * cookie, an app-environment URL refreshes cookies, and a list of ids is checked. Each method
 * builds its URL with SSLLoginQuery or OauthLoginQuery and sends it inline or through
 * requestAsync. refreshCookie and checkConfidentIds store their request time in
 * LoginPreferenceManager before sending. Errors come back as an EXCEPTION_FAIL ResponseData.
 */
package com.nhn.android.login.connection;

import android.content.Context;
import android.text.TextUtils;

import com.naver.login.core.util.DeviceUtil;
import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import com.nhn.android.login.connection.gen.OauthLoginQuery;
import com.nhn.android.login.connection.gen.SSLLoginQuery;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.ResponseData;

import java.util.List;

public class NaverNidConnection extends CommonConnection {
    private static final String TAG = "NaverNidConnection";

    /**
     * Sends the request-token URL synchronously and returns its response, or a fresh
     * EXCEPTION_FAIL response if building or sending throws.
     */
    public static ResponseData refreshNidCookie(final Context context, int flags, boolean async, CommonConnectionCallBack callBack) {
        ResponseData responseData = new ResponseData();
        try {
            OauthLoginQuery query = new OauthLoginQuery(context);
            String version = DeviceUtil.getAppVersion(context);

            String url = query.buildRequestTokenUrl(8, version);
            responseData = request(context, url, null, null);
        } catch (Exception e) {
            responseData.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
        }
        return responseData;
    }

    /**
     * refreshCookie fills type from deviceAdvertisingInfo and enabled from its async argument, and
     * sets deviceAdInfo to the pending key-sending value when it is used.
     */
    static class RefreshCookieDeviceAdInfoData {
        String type;
        boolean enabled;
        String deviceAdInfo = null;

        public RefreshCookieDeviceAdInfoData(String attributedDeviceAdvertisingType, boolean isAttributedTrackingEnabled) {
            type = attributedDeviceAdvertisingType;
            enabled = isAttributedTrackingEnabled;
        }
    }

    /**
     * Sends an app-environment URL built from the previous and current request times in seconds,
     * the device name, deviceAdvertisingInfo and, in one case, a pending key-sending value. With
     * async false it hands the URL to requestAsync and returns null; there, a second callback runs
     * prcessAfterRefreshCookie. With async true it sends inline, post-processes and returns the
     * response.
     */
    public static ResponseData refreshCookie(final Context context, String sessionId, boolean async,
                                             String deviceAdvertisingInfo, CommonConnectionCallBack callBack, int flags) {
        ResponseData responseData = new ResponseData();
        new LoginPreferenceManager(context);
        try {
            SSLLoginQuery query = new SSLLoginQuery(context);
            long getLastReqRefreshTime = LoginPreferenceManager.getLastReqRefreshTime();
            long now = System.currentTimeMillis() / 1000;
            String deviceName = DeviceUtil.getDeviceName(context);

            boolean addKeySending = false;
            RefreshCookieDeviceAdInfoData data = new RefreshCookieDeviceAdInfoData(deviceAdvertisingInfo, async);
            // Key sending needs type "sso" in any case and the async flag true, so it can only
            // happen on the inline branch below; an empty stored value skips it.
            if ("sso".equalsIgnoreCase(data.type) && true == data.enabled) {
                String nowSendingValue = LoginPreferenceManager.getKeySendingNow();
                if (!TextUtils.isEmpty(nowSendingValue)) {
                    data.deviceAdInfo = nowSendingValue;
                    addKeySending = true;
                }
            }

            // now is saved as the last refresh time right after this URL is built and before
            // anything is sent, so it advances even when the request fails.
            String url = query.buildAppEnvUrl(getLastReqRefreshTime, now, deviceAdvertisingInfo, deviceName, addKeySending ? data.deviceAdInfo : null);

            // save last request time
            LoginPreferenceManager.setLastReqRefreshTime(now);

            if (false == async) {
                requestAsync(context, url, null, null, callBack, new CommonConnectionCallBack() {
                    @Override
                    public void onResult(ResponseData rd) {
                        super.onResult(rd);
                        LoginResult result = new LoginResult();
                        result.setResponseData(rd);
                        result.prcessAfterRefreshCookie(context);
                    }
                }, true, flags);
                return null;
            } else {
                responseData = request(context, url,
                        null, null,
                        null,
                        null, null,
                        true, flags,
                        "GET");

                LoginResult result = new LoginResult();
                result.setResponseData(responseData);
                result.prcessAfterRefreshCookie(context);

                // The pending value is marked done and cleared only after a successful login
                // result, so a failed send keeps it for the next inline refresh.
                if (addKeySending && result.isLoginSuccess()) {
                    LoginPreferenceManager.setKeySendingDone(data.deviceAdInfo);
                    LoginPreferenceManager.setKeySendingNow(null);
                }
            }
        } catch (Exception e) {
            // callBack is told only on the requestAsync path; inline callers see the failure in
            // the returned response.
            if (false == async)
                callBack.onException(e);
            responseData.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
        }
        return responseData;
    }

    /**
     * Passes useCookie false and async false every time, so the call is throttled and, when it
     * does run, goes through requestAsync and returns null.
     */
    public final ResponseData checkConfidentIdsAsync(Context context, List<String> ids, boolean async, CheckConfidentIdCallback callback) {
        return checkConfidentIds(context, false, ids, false, callback);
    }

    /**
     * Without useCookie, a call within 600 seconds of the last check returns null at once. For
     * example, a last check at 1000 with now at 1500 gives 1600 > 1500, so nothing is sent; at now
     * 1600 the check goes ahead. Each id is set to "n" in callback.resultMap before the request,
     * the check time is stored, and the URL is then sent.
     */
    public static ResponseData checkConfidentIds(Context context, boolean useCookie, List<String> ids, boolean async, CheckConfidentIdCallback callback) {
        ResponseData responseData = new ResponseData();
        new LoginPreferenceManager(context);
        final long now = System.currentTimeMillis() / 1000;
        final long lastReqCheckInterval = LoginPreferenceManager.getLastReqCheckConfidentId();
        if (useCookie == false && (lastReqCheckInterval + 60 * 10) > now) {
            // we don't need to request
            return null;
        }

        for (String id : ids) {
            callback.resultMap.put(id, "n");
        }

        try {
            SSLLoginQuery query = new SSLLoginQuery(context);
            String url = query.buildSecretIdListUrl(ids);

            // save last reqeust time
            LoginPreferenceManager.setLastReqCheckConfidentId(now);

            // As in refreshCookie, async false uses requestAsync with callback and returns null,
            // while async true sends inline and returns the response.
            if (false == async) {
                requestAsync(context, url, null, null, callback, true);
                return null;
            } else {
                responseData = request(context, url, null, null, true);
            }
        } catch (Exception e) {
            if (false == async)
                callback.onException(e);
            responseData.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
        }
        return responseData;
    }
}
