/*
 * Singleton facade over a CookieManagerAdapter that reads, writes and expires login cookies for
 * the portal domains. init must run before any method that reaches the adapter. It picks the
 * reflection-based XwhaleCookieManager when given a browser cookie-manager object, otherwise the
 * platform WebkitCookieManager, and records the backing class name. Read helpers split the cookie
 * string on semicolons and select entries by name prefix, while removal helpers overwrite cookies
 * with an expiry date in the past. It also builds a 30-day NID_SAUTO cookie and requests a log
 * endpoint to obtain an NNB cookie.
 */
package com.naver.login.core.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.naver.login.core.cookie.adapter.CookieManagerAdapter;
import com.naver.login.core.util.DeviceUtil;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.connection.CommonConnection;
import com.nhn.android.login.connection.callback.CommonConnectionCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@Keep
public class NidCookieManager {

    @Deprecated
    public static final String URI_HTTPS_NID_NAVER = "https://id.portal.example";
    @Deprecated
    public static final String URI_NID_NAVER = "id.portal.example";
    public static final String URI_NAVER = ".portal.example";

    /**
     * Null until init runs; every delegating method dereferences it, so calling them earlier
     * throws NullPointerException.
     */
    private CookieManagerAdapter cookieManager;
    /**
     * Class name of the object backing the adapter, set by init; getCookieManagerName returns null
     * until then.
     */
    private String name;
    private final String TAG = "NidCookieManager";
    private static volatile NidCookieManager instance;

    private NidCookieManager() {
        name = null;
    }

    //  public static 메소드
    public static NidCookieManager getInstance() {
        // Creates the instance lazily; a new instance has no adapter until init is called on it.
        if (instance == null) {
            synchronized (NidCookieManager.class) {
                instance = new NidCookieManager();
            }
        }
        return instance;
    }

    public boolean acceptCookie() {
        return cookieManager.acceptCookie();
    }

    public boolean acceptThirdPartyCookies(WebView webView) {
        return cookieManager.acceptThirdPartyCookies(webView);
    }

    public boolean allowFileSchemeCookies() {
        return cookieManager.allowFileSchemeCookies();
    }

    /**
     * webkit 쪽 NID 쿠키를 만료시킨 뒤 현재 쿠키를 webkit 쿠키 저장소로 복사한다.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.M)
    public void copyNidCookiesFormXWhaleToWebkitInNaverSign() {
        // Writes go straight to the platform WebView store through a fresh WebkitCookieManager,
        // whatever adapter init chose, while the read below uses the chosen adapter.
        WebkitCookieManager cm = new WebkitCookieManager();
        List<String> clearCookies = new ArrayList<String>();
        // Each entry overwrites one named cookie with an expires date in 1999 so the store drops
        // it; the list is the same as the fallback list in removeNidCookie.
        clearCookies.add("isadult=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
        clearCookies.add("nid_inf=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
        clearCookies.add("NID_ID=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
        clearCookies.add("NID_AUT=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
        clearCookies.add("NID_SES=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
        clearCookies.add("NIPD=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
        clearCookies.add("NVMM=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
        clearCookies.add("NID_MATCH_M=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
        for(String cook : clearCookies) {
            cm.setCookie(URI_NAVER, cook);
        }

        String nowNidCookies = NidCookieManager.getInstance().getCookie(URI_NID_NAVER);
        // getCookie can return null when no cookie exists for the host; nothing is copied then.
        List<String> items = nowNidCookies == null ? new ArrayList<String>() : Arrays.asList(nowNidCookies.split(";\\s*"));
        for(String cook : items) {
            // Each item is a bare name=value pair, since getCookie returns no attributes, so the
            // copies are stored without expiry, path or domain.
            cm.setCookie(URI_NID_NAVER, cook);
        }
        cm.flush();
    }

    /**
     * Reads from the chosen adapter and writes each pair to the platform WebView store under
     * .portal.example; unlike the method above it neither expires old cookies first nor flushes.
     */
    public void copyNidCookiesFromXwalkToNative() {
        String nativeCookies = NidCookieManager.getInstance().getCookie("https://www.portal.example");
        if (nativeCookies == null)
            return;
        List<String> items = Arrays.asList(nativeCookies.split(";\\s*"));
        CookieManagerAdapter cookieManager = new WebkitCookieManager();
        for (String item : items) {
            cookieManager.setCookie(URI_NAVER, item);
        }
    }

    /**
     * Splits on ';' plus trailing whitespace, then on '='; the key match is exact and
     * case-sensitive. Example: "a=1; b=; c" with key "b" gives "", because split drops the
     * trailing empty part and leaves one element; key "d" gives null. A value containing '=' is
     * cut at its first '='.
     */
    public String findCookieValue(String cookieStr, String key) {
        String retValue = null;
        if (cookieStr != null && cookieStr.length() > 0) {
            String[] items = cookieStr.split(";\\s*");
            for (int i = 0; i < items.length; i++) {
                String[] keyValue = items[i].split("=");
                if (key.equals(keyValue[0])) {
                    if (keyValue.length >= 2)
                        retValue = keyValue[1];
                    else
                        retValue = "";
                    break;
                }
            }
        }
        return retValue;
    }

    public void flush() {
        // On API 21 and later the adapter flushes; earlier versions use CookieSyncManager.sync
        // instead, since WebkitCookieManager.flush requires API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.cookieManager.flush();
        } else {
            android.webkit.CookieSyncManager.getInstance().sync();
        }
    }

    @Deprecated
    public String getAllNidCookie() {
        // Expired cookies are purged first so they are not returned.
        removeExpiredCookie();
        return getCookie(URI_HTTPS_NID_NAVER);
    }

    public String getCookie(String url) {
        return cookieManager.getCookie(url);
    }

    public String getCookieExpired(String cookie) {
        String cookieExpired = "";

        if (cookie == null || cookie.length() <= 0) {
            return cookieExpired;
        }

        // Only "expires=" or, failing that, "Expires=" are found; the value runs to the next ';'
        // or the string end, and 8 is the length of "expires=". Example: "a=1; expires=Wed,
        // 02-Jun-1999 00:00:00 GMT; path=/" gives "Wed, 02-Jun-1999 00:00:00 GMT". A string
        // beginning with "expires=" yields "" because start must exceed 0.
        int start = cookie.indexOf("expires=");
        if (start == -1)
            start = cookie.indexOf("Expires=");
        if (start >= 0) {
            int end = cookie.indexOf(';', start);
            if (end < 0)
                end = cookie.length();
            if (start > 0) {
                cookieExpired = cookie.substring(start + 8, end);
            }
        }

        return cookieExpired;
    }

    /**
     * Collects every value of any header named Set-Cookie in any case, appending ';' when missing,
     * so "NID_AUT=x" becomes "NID_AUT=x;". Null keys are harmless because equalsIgnoreCase(null)
     * is false, but headers itself must not be null.
     */
    public List<String> getCookieFromHeader(Map<String, List<String>> headers) {
        List<String> cookieList = new ArrayList<String>();
        for (String key : headers.keySet()) {
            if ("Set-Cookie".equalsIgnoreCase(key)) {
                List<String> cookies = headers.get(key);
                for (String cookie : cookies) {
                    cookie = cookie.endsWith(";") ? cookie : cookie + ";";
                    cookieList.add(cookie);
                }
            }
        }
        return cookieList;
    }

    public String getCookieManagerName() {
        if (TextUtils.isEmpty(name))
            return null;
        else
            return name;
    }

    /**
     * Parses the expiry format in GMT with English names, e.g. "Wed, 02-Jun-1999 00:00:00 GMT".
     * Empty or unparseable text returns null; a null string throws NullPointerException.
     */
    public Date getDateFromCookieExpire(String strDate) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            if (strDate.length() > 0) {
                date = dateFormatter.parse(strDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public String getNaverCookie() {
        removeExpiredCookie();
        String strCookie = getCookie(URI_NAVER);
        return strCookie;
    }

    /**
     * Keeps entries whose names start with NID or nid (case-sensitive, so "Nid" is dropped), plus
     * NNB or NB when addNnbCookie is true, each followed by ';'. Example: "NID_AUT=a; NNB=b; x=c"
     * gives "NID_AUT=a;" or, with true, "NID_AUT=a;NNB=b;". The result is "" rather than null when
     * nothing matches.
     */
    public String getNidCookie(boolean addNnbCookie) {
        String cookieString = getAllNidCookie();
        StringBuilder nidCookies = new StringBuilder();

        if (cookieString != null && cookieString.length() > 0) {
            String[] items = cookieString.split(";\\s*");

            for (int i = 0; i < items.length; i++) {
                if (items[i].startsWith("NID") || items[i].startsWith("nid")) {
                    nidCookies.append(items[i]).append(";");
                } else if (addNnbCookie && (items[i].startsWith("NNB") || items[i].startsWith("NB"))) {
                    nidCookies.append(items[i]).append(";");
                }
            }
        }
        return nidCookies.toString();
    }

    /**
     * Returns the value of the first entry whose name begins with SAUTO and which splits into
     * exactly two parts on '='; an entry whose value contains '=' is passed over.
     */
    public String getSAutoCookie() {
        String cookie = getAllNidCookie();
        if (TextUtils.isEmpty(cookie))
            return null;

        String[] cookieSplit = cookie.split(";\\s*");
        for (int i = 0; i < cookieSplit.length; i++) {
            if (cookieSplit[i].startsWith("SAUTO")) {
                String[] temp = cookieSplit[i].split("=");
                if (temp.length == 2) {
                    return temp[1];
                }
            }
        }
        return null;
    }

    public boolean hasCookies() {
        return cookieManager.hasCookies();
    }

    public boolean hasNidCookie() {
        String nidStr = getNidCookie(false);
        // True when the filtered NID string contains NID_AUT or NID_SES; isExistNidCookie instead
        // needs both.
        if (TextUtils.isEmpty(nidStr) || (!nidStr.contains("NID_AUT") && !nidStr.contains("NID_SES")))
            return false;
        return true;
    }

    public void init() {
        init(null);

    }

    /**
     * Runs only once: later calls return early even with a different argument. With null,
     * webViewCookieManager is reassigned to the platform CookieManager only so that its class name
     * can be recorded.
     */
    public void init(Object webViewCookieManager) {
        if (cookieManager != null)
            return;

        if (webViewCookieManager != null) {
            cookieManager = new XwhaleCookieManager(webViewCookieManager);
        } else {
            cookieManager = new WebkitCookieManager();
            webViewCookieManager = CookieManager.getInstance();
        }
        name = webViewCookieManager.getClass().getName();
    }

    /**
     * NNB 쿠키가 존재하는지 여부를 판단한다.
     */
    public boolean isExistNNBCookie(){
        // Looks for "NNB=" anywhere in the string and, unlike getAllNidCookie, does not purge
        // expired cookies first.
        String cookie = getCookie(URI_HTTPS_NID_NAVER);

        if( !TextUtils.isEmpty(cookie) && cookie.contains("NNB=")) {
            return true;
        }
        return false;
    }

    public boolean isExistNidCookie()
    {
        String strCookie = getAllNidCookie();

        boolean hasNidAut = ! TextUtils.isEmpty( strCookie )
                        &&  strCookie.contains("NID_SES=" )
                        &&  strCookie.contains("NID_AUT=" );

        return hasNidAut;
    }

    public boolean isTokenExpired(String expiredDate) {
        Date date = getDateFromCookieExpire(expiredDate);
        // Returns false only when the date parses and is still in the future; a passed or
        // unparseable date counts as expired.
        if (date != null && !new Date().after(date)) {
            return false;
        } else
            return true;
    }

    public void removeAllCookie() {
        this.cookieManager.removeAllCookie();
    }


    public void removeAllCookies(@Nullable ValueCallback<Boolean> callback) {
        cookieManager.removeAllCookies(callback);
    }

    public void removeExpiredCookie() {
        this.cookieManager.removeExpiredCookie();
    }

    public void removeNNBCookie() {
        // Overwrites NNB with a 1999 expiry so the store discards it, then flushes so the removal
        // is persisted right away.
        String uri = URI_HTTPS_NID_NAVER;
        String nnbCookie = "NNB='';expires=Mon, 1 Oct 1999 00:00:00 UTC;";
        setCookie(uri, nnbCookie);
        flush();
    }
    /**
     * NID 쿠키를 만료시킨다. 만료시킬 쿠키를 찾지 못하면 기본 NID 쿠키 목록을 만료시킨다.
     */
    public void removeNidCookie() {
        // Builds an expiring copy of each NID or nid cookie now present, leaving NID_SAUTO in
        // place. Example: "NID_AUT=a;NID_SES=b;NID_SAUTO=c;" yields expiring entries for NID_AUT
        // and NID_SES only.
        String cookiesStr = getNidCookie(false);
        String[] cookies = cookiesStr.split(";\\s*");
        List<String> clearCookies = new ArrayList<String>();
        for(int i=0; i<cookies.length; i++) {
            String[] cookie = cookies[i].split("=");
            if("NID_SAUTO".equals(cookie[0]))
                continue;
            // With no NID cookies the input is "", which splits into one empty name; that name is
            // skipped, so the list stays empty and the fallback below applies.
            if(cookie[0].length() > 0) {
                clearCookies.add(cookie[0] + "=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
            }
        }
        if(clearCookies.size() <= 0) {
            clearCookies.clear();
            clearCookies.add("isadult=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
            clearCookies.add("nid_inf=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
            clearCookies.add("NID_ID=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
            clearCookies.add("NID_AUT=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
            clearCookies.add("NID_SES=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
            clearCookies.add("NIPD=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
            clearCookies.add("NVMM=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
            clearCookies.add("NID_MATCH_M=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.portal.example;");
        }
        // Writes through the list overload to the chosen adapter with no flush here;
        // XwhaleCookieManager flushes after each entry by itself.
        setCookie(".portal.example", clearCookies);
    }

    public void removeSessionCookie() {
        this.cookieManager.removeSessionCookie();
    }

    public void removeSessionCookies(@Nullable ValueCallback<Boolean> callback) {
        cookieManager.removeSessionCookies(callback);
    }

    public void setAcceptCookie(boolean accept) {
        this.cookieManager.setAcceptCookie(accept);
    }

    public void setAcceptFileSchemeCookies(boolean accept) {
        this.cookieManager.setAcceptFileSchemeCookies(accept);
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        cookieManager.setAcceptThirdPartyCookies(webView, accept);
    }

    public void setCookie(String url, String value) {
        cookieManager.setCookie(url, value);
    }

    public void setCookie(String url, String value, @Nullable ValueCallback<Boolean> callback) {
        cookieManager.setCookie(url, value, callback);
    }

    public void setCookie(String url, List<String> value) {
        for (String cookie : value)
            setCookie(url, cookie);
    }

    /**
     * B-cookie(NNB) 발급을 위해 lcs 요청을 보낸다.
     */
    public void setNNBCookie(Context context, String nnbSyncVal) {
        String client = "";
        String url = "";
        try {
            // Fills LoginDefine.COOKIE_NNB_CLIENT_NAME with nnbSyncVal and URL-encodes it as
            // EUC-KR; if that charset is not supported, the unencoded text is used instead.
            client = URLEncoder.encode(String.format(LoginDefine.COOKIE_NNB_CLIENT_NAME, nnbSyncVal), "EUC_KR");
        } catch (UnsupportedEncodingException e) {
            client = String.format(LoginDefine.COOKIE_NNB_CLIENT_NAME, nnbSyncVal);
        }

        url = String.format("https://log.portal.example/m?u=%s&EOU", client);
        StringBuffer stringBuilder = new StringBuffer(url);

        // Sends the request with the current NID cookies and the device user agent, and passes no
        // callback.
        CommonConnection.request(context, stringBuilder.toString(), getAllNidCookie(), DeviceUtil.getUserAgent(context), (CommonConnectionCallBack) null,
            true);
    }

    public void setSAutoCookie(String cookie) {
        Date nowDate = new Date();
        nowDate.setTime(nowDate.getTime() + (1000L * 60 * 60 * 24 * 30)); //30day뒤
        // The pattern uses the month name ("dd-MMM-yyyy"), like the format that
        // getDateFromCookieExpire parses.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.US);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Example: cookie "abc" gives "NID_SAUTO=abc; expires=<date 30 days ahead>; path=/;
        // domain=.id.portal.example;".
        String autoStr = "NID_SAUTO" + "=" + cookie + "; expires=" + dateFormatter.format(nowDate)
            + "; path=/; domain=.id.portal.example;";

        /* 마지막 '+' 부터 뒤를 잘라낸다 */
        int findIndex = autoStr.lastIndexOf("+");
        // If the last '+' comes before the expires attribute (i.e. inside the value) or there is
        // none (-1), nothing is cut. A '+' after that point cuts the string from there, which also
        // drops the path and domain parts that follow.
        if (findIndex < autoStr.lastIndexOf("; expires="))
            findIndex = autoStr.length();

        autoStr = autoStr.substring(0, findIndex);

        List<String> autoCookie = new ArrayList<String>();
        autoCookie.add(autoStr);

        // Stored under the bare host string id.portal.example through the chosen adapter.
        setCookie(URI_NID_NAVER, autoCookie);
    }

}
