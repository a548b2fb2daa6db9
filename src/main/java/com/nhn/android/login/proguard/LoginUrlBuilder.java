/*
 * Builds the request URLs for the login flow: an app environment lookup, an encrypted credential
 * login, a logout and a lookup for a list of ids. Each builder fills a map of query parameters,
 * skips optional ones that are null or empty, and turns the map into a query string with the
 * inherited buildQueryString. The login builder first encrypts the id and password with the given
 * RsaKey, and returns null when that fails.
 */
package com.nhn.android.login.proguard;

import com.nhn.android.login.connection.gen.CommonLoginQuery;
import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.login.logger.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoginUrlBuilder extends CommonLoginQuery {
    private final String appEnvUrl = "https://nid.naver.com/login/api/appenv.nhn";
    private final String secretIdListUrl = "https://nid.naver.com/login/ext/getSecretIDList.nhn";
    /**
     * Needed to build an RsaKeyManager when encryption fails and to read the current network state
     * for the login URL.
     */
    private final Context context;

    public LoginUrlBuilder(Context context) {
        this.context = context;
    }

    public String buildAppEnvUrl(long lastRequestTimestamp, long nowTimestamp, String refreshReason, String deviceId) {
        // LinkedHashMap keeps insertion order, unlike the HashMap used by the other builders. For
        // example, a null refreshReason and a deviceId of d1 give the keys level, svc,
        // last_req_timestamp, now_timestamp and device_id, in that order.
        Map<String, String> map = new LinkedHashMap();
        map.put("level", "1");
        map.put("svc", FidoConfig.serviceName);
        map.put("last_req_timestamp", String.valueOf(lastRequestTimestamp));
        map.put("now_timestamp", String.valueOf(nowTimestamp));
        if (!TextUtils.isEmpty(refreshReason)) {
            map.put("refresh_reason", refreshReason);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("device_id", deviceId);
        }
        return appEnvUrl + "?" + buildQueryString(map);
    }

    public String buildLoginUrl(RsaKey key, String loginUrl, String id, String pwd, boolean nvlong, String ca, String cs, String svcType, String svc, String otp, String appId, String deviceId, String locale) {
        // Delegates with a fixed loopback address as the ip argument.
        return buildEncryptedLoginUrl(key, loginUrl, id, pwd, nvlong, ca, cs, svcType, "127.0.0.1", svc, otp, appId, deviceId, locale);
    }

    public String buildEncryptedLoginUrl(RsaKey key, String loginUrl, String id, String pw, boolean nvlong, String ca, String cs, String svcType, String ip, String svc, String otp, String appId, String deviceId, String locale) {
        String str = "";
        Map<String, String> map = new HashMap();
        if (FidoConfig.debugMode) {
            Logger.debug("SSLLoginQuery", "get otpValue : " + (TextUtils.isEmpty(otp) ? otp : "****"));
        }
        // The key must not be null, and its modulus is lower-cased before encryption.
        LoginEncryptor.EncryptResult r = new LoginEncryptor().encryptCredentials(id, pw, key.getOauthNonce(), key.getModulus().toLowerCase(), key.getExponent());
        if (r.status != LoginEncryptor.EncryptStatus.ENCRYPT_SUCCESS) {
            // On failure the stored key is deleted and null is returned, so callers must check for
            // a null URL.
            new RsaKeyManager(context).deleteKey();
            return null;
        } else if (r.status == LoginEncryptor.EncryptStatus.ENCRYPT_SUCCESS) {
            map.put("encpw", r.value);
            map.put("encnm", key.getKeyName());
            map.put("enctp", "2");
            map.put("svctype", svcType);
            map.put("smart_LEVEL", "-1");
            map.put("requireinfo", "url");
            if (ca != null && ca.length() > 0) {
                map.put("ca", ca);
            }
            if (cs != null && cs.length() > 0) {
                map.put("cs", cs);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                map.put("device_id", deviceId);
            }
            if (svc != null && svc.length() > 0) {
                map.put("svc", svc);
            }
            if (otp != null && otp.length() > 0) {
                map.put("otp", otp);
            }
            map.put("version", "2.3");
            if (nvlong) {
                map.put("nvlong", "on");
            }
            // locale must not be null. Values starting with ko, such as ko_KR, are left out, while
            // en_US is sent.
            if (!locale.startsWith("ko")) {
                map.put("locale", locale);
            }
            if (appId != null && appId.length() > 0) {
                map.put("app_id", appId);
            }
            map.put("network", NetworkState.getNetworkState(context));
            // The query string is appended with no separator, so loginUrl must already end where a
            // query can begin, for example with a question mark.
            loginUrl = String.format("%s%s", new Object[]{loginUrl, buildQueryString(map)});
            if (!FidoConfig.debugMode) {
                return loginUrl;
            }
            // mask credential parameters before logging
            Logger.debug("SSLLoginQuery", "uri => " + loginUrl.replaceAll("(encpw|otp)=[^&]*", "$1=****"));
            return loginUrl;
        } else {
            return str;
        }
    }

    public String buildLogoutUrl(String svcType, SsoLoginMode mode) {
        Map<String, String> map = new HashMap();
        map.put("svctype", svcType);
        if (!(mode == null || TextUtils.isEmpty(mode.getCommand()))) {
            map.put("statistics", mode.getCommand());
        }
        // The statistics parameter is added only when mode is non-null and its command is
        // non-empty.
        return String.format("%s%s", new Object[]{"https://nid.naver.com/nidlogin.logout?", buildQueryString(map)});
    }

    public String buildSecretIdListUrl(List<String> idlist) {
        Map<String, String> map = new HashMap();
        // Ids are joined with commas, so [a, b] gives the value a,b. An empty list gives an empty
        // value.
        map.put("idlist", TextUtils.join(",", idlist));
        return secretIdListUrl + "?" + buildQueryString(map);
    }
}
