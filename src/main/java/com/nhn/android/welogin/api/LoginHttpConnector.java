/*
 * Performs one form-encoded POST per instance and stores the outcome in fields that callers read
 * afterwards: status code, body, redirect location and Set-Cookie values. connect must run before
 * the getters and status checks mean anything. Until then the code is Integer.MAX_VALUE, so
 * isSuccess and isRedirect are both false. An exception during the exchange is logged and leaves
 * the body empty and the location and cookies null. The static makeEncodingValue helper Base64
 * encodes and then URL encodes single values for callers.
 */
package com.nhn.android.welogin.api;

import com.nhn.android.welogin.util.WELog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;

public class LoginHttpConnector {
    private static final String TAG = LoginHttpConnector.class.getSimpleName();


    private static final String CHARSET_NAME = "UTF-8";
    private static final String HTTP_METHOD = "POST";

    private static final int READ_TIMEOUT = 30000;
    private static final int CONNECT_TIMEOUT = 5000;

    private final String serviceUrl;
    private int responseCode;
    private String response;
    private String location;
    private List<String> cookies;

    public LoginHttpConnector(String addr) {
        this.serviceUrl = addr;
        // Integer.MAX_VALUE marks that no response has arrived. It stays in place when connect
        // returns early on an empty URL or throws before the status is read.
        this.responseCode = Integer.MAX_VALUE;
    }

    public List<String> getCookies() {
        return cookies;
    }

    public String getResponse() {
        return response;
    }

    public String getLocation() {
        return location;
    }

    public boolean isSuccess() {
        // Every code below 400 counts as success, including the 301 and 302 redirects, which is
        // why connect checks isRedirect inside this branch.
        return responseCode < 400;
    }

    public boolean isRedirect() {
        return responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP;
    }

    public void connect(Map<String, Object> params, String cookie) {
        // An empty or null URL makes this call do nothing, leaving responseCode at
        // Integer.MAX_VALUE so the call reports failure.
        if (StringUtils.isEmpty(serviceUrl)) {
            return;
        }

        try {
            WELog.debug(TAG, "호출 서버 URL - " + serviceUrl);
            URL url = new URL(serviceUrl);
            HttpURLConnection conn = createConnectionFromUrl(url);

            if (StringUtils.isNotEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }

            if (params != null) {
                String parameter = makeSerializedParam(params);
                writeParameters(conn, parameter);
            }

            // getResponseCode sends the request, so the cookie header and the body must be set
            // before this line.
            responseCode = conn.getResponseCode();

            if (isSuccess()) {
                if (isRedirect()) {
                    // On a redirect only the Location header is kept. Cookies from the redirect
                    // response are dropped and the body is left empty.
                    location = conn.getHeaderField("Location");
                    WELog.debug(TAG, "Redirection Url : " + location);
                    cookies = null;
                    response = "";
                } else {
                    cookies = extractCookieFromHeader(conn.getHeaderFields());
                    if (cookies != null) {
                        WELog.debug("Cookie", "received cookie count : " + cookies.size());
                    }
                    response = inputStreamToString(conn.getInputStream());
                    WELog.debug(TAG, response);
                }
            } else {
                location = null;
                cookies = null;
                response = "";
            }
        } catch (Exception e) {
            WELog.debug(TAG, "WELoginHttpConnector Exception : " + e.toString());
            location = null;
            cookies = null;
            response = "";
        }
    }

    private HttpURLConnection createConnectionFromUrl(URL url) throws IOException, ProtocolException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setRequestMethod(HTTP_METHOD);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        // Output is enabled so writeParameters can send the body, and the form content type tells
        // the server to read it as key=value pairs.
        conn.setUseCaches(true);
        conn.setAllowUserInteraction(true);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
        return conn;
    }

    private String makeSerializedParam(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = params.keySet();

        for (String key : keys) {
            Object obj = params.get(key);

            // List values repeat the key once per element, so installedAppTypes [A, B] gives
            // installedAppTypes=A&installedAppTypes=B. An empty list sends the key with an empty
            // value. Pairs follow the map's iteration order.
            if (obj instanceof List<?>) {
                List<?> list = (List<?>) obj;

                if (list.size() > 0) {
                    Iterator<?> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Object value = iterator.next();
                        addParamToBuilder(sb, key, value);
                    }
                } else {
                    addParamToBuilder(sb, key, "");
                }
            } else {
                addParamToBuilder(sb, key, obj);
            }
        }

        String parameter = sb.toString();
        WELog.debug(TAG, "parameter keys : " + keys);

        return parameter;
    }

    private void addParamToBuilder(StringBuilder sb, String key, Object value) {
        if (sb.length() > 0) {
            sb.append("&");
        }
        // Values are appended through toString with no encoding here, and a null value becomes the
        // text null.
        sb.append(key).append("=").append(value);
    }

    public static String makeEncodingValue(String s) {
        String retStr = "";
        try {
            // Takes bytes in the platform default charset, Base64 encodes them, then URL encodes
            // the result, so ab becomes YWI= and then YWI%3D. If UTF-8 were unsupported, the empty
            // string would be returned.
            retStr = URLEncoder.encode(new String(Base64.encodeBase64(s.getBytes()), CHARSET_NAME), CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
        }
        return retStr;
    }

    private void writeParameters(HttpURLConnection conn, String parameter) throws UnsupportedEncodingException, IOException {
        PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), CHARSET_NAME));
        out.write(parameter);
        out.flush();
        out.close();
    }

    private String inputStreamToString(InputStream is) throws UnsupportedEncodingException, IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is, CHARSET_NAME));
        StringBuilder buffer = new StringBuilder();
        String tempStr = "";
        while ((tempStr = br.readLine()) != null) {
            // readLine strips line endings, so each line gets one newline back and a non-empty
            // body always ends with a newline.
            buffer.append(tempStr + "\n");
        }
        br.close();

        return buffer.toString();
    }

    private List<String> extractCookieFromHeader(Map<String, List<String>> headerFields) {
        // Looks up the exact key set-cookie. A null result means no cookies are recorded.
        return headerFields.get("set-cookie");
    }
}
