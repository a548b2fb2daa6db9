package com.nhn.webkit;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Tells sign-in, sign-out and phone URLs apart and reads a sign-in page's target page.
 */
public class UrlHelper {
    private static final String LOGIN_PATH = "/nidlogin.login";
    private static final String LOGOUT_PATH = "/nidlogin.logout";
    private static final String LOGIN_GATE_PATH = "/login/";
    private static final String TARGET_PARAM = "url";

    public static boolean isNaverLogin(String url) {
        return hasPath(url, LOGIN_PATH);
    }

    public static boolean isNaverLogout(String url) {
        return hasPath(url, LOGOUT_PATH);
    }

    /**
     * A page of the sign-in host that asks for sign-in before it shows.
     */
    public static boolean isLoginRequiredNaverService(String url) {
        String path = Uri.parse(url).getPath();
        // getPath is null for opaque URIs such as "tel:123", so the null check is needed before
        // startsWith.
        return path != null && path.startsWith(LOGIN_GATE_PATH) && isWeb(url);
    }

    /**
     * The "url" query parameter, or null.
     */
    public static String getNaverLoginTargetPage(String url) {
        try {
            // getQueryParameter throws UnsupportedOperationException on non-hierarchical URIs,
            // such as "tel:123".
            return Uri.parse(url).getQueryParameter(TARGET_PARAM);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /**
     * Everything after "url=", decoded: for targets whose own '&' were not encoded.
     */
    public static String getNaverLoginTargetPage2(String url) {
        int start = url.indexOf(TARGET_PARAM + "=");
        if (start < 0) {
            return null;
        }
        try {
            // URLDecoder also turns '+' into a space, and it throws IllegalArgumentException on
            // broken % escapes.
            return URLDecoder.decode(url.substring(start + TARGET_PARAM.length() + 1), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean isPhoneRelatedUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        // Schemes are lower-cased because they are case-insensitive. matches compares the whole
        // scheme, so "telx" is refused.
        return scheme != null && scheme.toLowerCase().matches("tel|sms|smsto|mms|mmsto");
    }

    private static boolean isWeb(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private static boolean hasPath(String url, String path) {
        // Only an exact path counts: "/nidlogin.login/" does not match, and the query is ignored.
        return url != null && isWeb(url) && path.equals(Uri.parse(url).getPath());
    }
}
