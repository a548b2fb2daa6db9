/*
 * Builds form requests for the login server and turns their replies into LoginResult and
 * LoginResponse objects. Each public call fills a parameter map and goes through invoke. invoke
 * resolves the URL from the configured service and server type, posts through LoginHttpConnector,
 * follows 301 and 302 redirects, and parses the body only on an HTTP success. Cookies from the
 * final response are kept only when the parsed result reports success. App and service codes come
 * from matching this app's package name against the WELoginConstant enums.
 */
package com.nhn.android.welogin.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.nhn.android.welogin.WELoginConstant;
import com.nhn.android.welogin.model.LoginResponse;
import com.nhn.android.welogin.model.LoginResult;
import com.nhn.android.welogin.service.LoginContext;
import com.nhn.android.welogin.util.WELog;
import com.nhn.pwe.android.common.util.PWEDeviceUtils;
import com.nhn.pwe.android.common.util.PWEPackageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LoginApi {
    private static final String TAG = LoginApi.class.getSimpleName();

    private Context context;

    public LoginApi(Context context) {
        this.context = context;
    }

    private String getFullApiUrl(WELoginConstant.WELoginApiType apiType) {
        WELoginConstant.WELoginServerType serverType = LoginContext.getConfiguration().getServerType();
        WELoginConstant.WELoginServiceType serviceType = LoginContext.getConfiguration().getServiceType();
        String hostUrl = serviceType.getHostName(apiType, serverType);

        // An empty host gives an empty URL, which LoginHttpConnector.connect skips without sending
        // a request, so the call ends as a fail result.
        return StringUtils.isEmpty(hostUrl) ? "" : hostUrl + apiType.getApiUrl();
    }

    // 로그인
    public LoginResponse login(String userId, String password) {
        WELog.debug(TAG, "Login Request - userId : " + userId);
        Map<String, Object> params = new HashMap<>();
        // Email and password are Base64 encoded and then URL encoded before going into the form
        // body.
        params.put("email"    , LoginHttpConnector.makeEncodingValue(userId));
        params.put("password" , LoginHttpConnector.makeEncodingValue(password));
        // 인증 서비스별 처리
        params.put("serviceCode", getCurrentAuthServiceType());

        return invokeForLogin(params, WELoginConstant.WELoginApiType.LOGIN);
    }

    // 로그 아웃
    public LoginResponse logout(String userId, String cookie) {
        WELog.debug(TAG, "logout Request - userId : " + userId);
        Map<String, Object> params = new HashMap<>();
        params.put("email"    , LoginHttpConnector.makeEncodingValue(userId));
        // Unlike login, logout sends the session cookie header and no serviceCode.
        return invoke(params, WELoginConstant.WELoginApiType.LOGOUT, cookie);
    }

    private LoginResponse invokeForLogin(Map<String, Object> params, WELoginConstant.WELoginApiType apiType) {
        return invoke(params, apiType, null);
    }

    private LoginResponse invoke(Map<String, Object> params, WELoginConstant.WELoginApiType apiType, String cookie) {
        LoginHttpConnector connector = new LoginHttpConnector(getFullApiUrl(apiType));
        connector.connect(params, cookie);

        // Each redirect hop is a new POST to the Location header with no body and no cookie. The
        // loop stops at the first response that is not 301 or 302, and that includes a skipped or
        // failed connection.
        while (connector.isRedirect()) {
            connector = new LoginHttpConnector(connector.getLocation());
            connector.connect(null, null);
        }

        LoginResult result = null;
        if (connector.isSuccess()) {
            result = LoginResult.parse(connector.getResponse(), apiType);
        }
        // A non-success HTTP status and an unparseable body both become the API type's fail
        // message, so result is not null after this line.
        result = result == null ? LoginResult.makeFailMessage(apiType) : result;
        List<String> cookies = result.isSuccess() ? connector.getCookies() : null;

        LoginResponse loginResponse = new LoginResponse(result, cookies);

        return loginResponse;
    }

    // 모바일 정보 전송
    public LoginResult sendMobileInfo(String cookie) {
        // Without a context the device details cannot be read, so a STATS fail result is returned
        // and no request is sent.
        if (context == null) {
            return LoginResult.makeFailMessage(WELoginConstant.WELoginApiType.STATS);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("appType", getCurrentAppType());
        params.put("appVersion", PWEDeviceUtils.createAppVersion(context));
        params.put("machineId", PWEDeviceUtils.createDeviceUniqueId(context));
        params.put("modelName", Build.MODEL);
        params.put("os", "android");
        params.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        // Because this value is a List, LoginHttpConnector repeats the installedAppTypes key once
        // per installed app, or sends it once with an empty value when none are installed.
        params.put("installedAppTypes", getInstalledAppTypes());

        LoginResponse loginResponse = invoke(params, WELoginConstant.WELoginApiType.STATS, cookie);
        Log.d(TAG, "sendMobileInfo response = " + loginResponse.getResult().getResultType().getReturnCode() + " : " + loginResponse.getResult().getResultType().getReturnMessage());
        return loginResponse.getResult();
    }

    private List<String> getInstalledAppTypes() {
        List<String> installedAppTypeList = new ArrayList<>();
        for (WELoginConstant.WELoginAppType weAppType : WELoginConstant.WELoginAppType.values()) {
            if (PWEPackageUtil.isInstalled(context, weAppType.getPackageName())) {
                installedAppTypeList.add(weAppType.getAppCode());
            }
        }
        return installedAppTypeList;
    }

    public String getCurrentAppType() {
        String packageName = context.getPackageName();

        for (WELoginConstant.WELoginAppType weAppType : WELoginConstant.WELoginAppType.values()) {
            // Package names are compared ignoring case. The first match in enum order wins, and no
            // match gives an empty string.
            if (weAppType.getPackageName().equalsIgnoreCase(packageName)) {
                return weAppType.getAppCode();
            }
        }
        return "";
    }

    public String getCurrentAuthServiceType() {
        String packageName = context.getPackageName();

        for (WELoginConstant.WELoginAuthServiceType auth : WELoginConstant.WELoginAuthServiceType.values()) {
            if (auth.getPackageName().equalsIgnoreCase(packageName)) {
                return auth.getAuthServiceType();
            }
        }
        return "";
    }

    // 토큰 갱신.
    public List<String> renewaltoken(String cookie) {
        // Null params means no request body is written and only the cookie header is sent. A
        // failed result gives an empty list rather than null.
        LoginResponse loginResponse = invoke(null, WELoginConstant.WELoginApiType.RENEWAL_TOKEN, cookie);
        return loginResponse.getResult().isSuccess() ? loginResponse.getCookieHeaderValues() : Collections.<String>emptyList();
    }

}
