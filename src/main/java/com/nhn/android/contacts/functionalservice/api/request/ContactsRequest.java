/*
 * A Volley request created as a POST that delivers the reply body as a String. Its header and
 * parameter hooks add a user agent, gzip acceptance, the login cookie and four device fields to
 * every send. parseNetworkResponse inflates gzip bodies before decoding, and deliverResponse hands
 * the text to the caller's listener. Error replies with a status other than 200 are also reported
 * to ServerErrorDispatcher before Volley's normal error handling runs.
 */
package com.nhn.android.contacts.functionalservice.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.api.response.ServerErrorDispatcher;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.pwe.android.common.util.PWEDeviceUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class ContactsRequest extends Request<String> {
    private static final String TAG = "ContactsRequest";

    protected static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

    protected static final String HEADER_USER_AGENT = "User-Agent";

    private static final String HEADER_COOKIE = "Cookie";

    /**
     * Zero retries: under DefaultRetryPolicy, a timed-out or failed request is tried once and then
     * reported as an error.
     */
    private static final int DEFAULT_RETRY = 0;
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    private final Response.Listener<String> listener;

    protected String url;

    protected Map<String, String> params;

    /**
     * Has no caller parameters, so getParams later creates the map and fills in only the device
     * fields.
     */
    public ContactsRequest(String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        this(url, null, listener, errorListener);
    }

    public ContactsRequest(String url, Map<String, String> params,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);

        this.listener = listener;

        this.params = params;
        this.url = url;

        // Sets a 10,000 ms timeout, no retries and a backoff multiplier of 1.0, which has no
        // effect with zero retries. Caching is off, so every call goes to the server.
        setRetryPolicy(new DefaultRetryPolicy(10000, DEFAULT_RETRY, 1.0f));
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // Volley's base implementation returns an immutable empty map, so it is replaced with a
        // HashMap. Putting into the original map would throw UnsupportedOperationException.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        headers.put(HEADER_USER_AGENT, "Naver Contacts App;gzip");
        headers.put(HEADER_ACCEPT_ENCODING, "gzip");
        // The cookie is read when the headers are built at send time, not when the request is
        // constructed.
        headers.put(HEADER_COOKIE, LoginHandlerFactory.loginHandler().getCookie());

        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The map is created lazily for the three-argument constructor path. A map supplied by the
        // caller is modified in place: these four keys are added and replace any caller values
        // with the same names.
        if (params == null) {
            params = new HashMap<>();
        }
        ContactsPreference contactsPreference = ContactsPreference.getInstance();
        params.put("mobileDeviceId", contactsPreference.getDeviceUniqueId());
        params.put("mobileDeviceTypeCode", contactsPreference.getDeviceType());
        params.put("mobileAppVersion", PWEDeviceUtils.createAppVersion(NaverContactsApplication.getContext()));
        params.put("nniPushKey", contactsPreference.getNniPushKey());
        return params;
    }

    @Override
    protected String getParamsEncoding() {
        // Volley uses this charset to URL-encode the form body built from getParams.
        return DEFAULT_PARAMS_ENCODING;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String responseString = "";
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        GZIPInputStream gzipInputStream = null;
        try {
            StringBuilder responseTemp = new StringBuilder();
            // Only a Content-Encoding header equal to gzip, in any letter case, triggers
            // inflation. A missing header compares as not equal, so the body is decoded directly.
            if (StringUtils.equalsIgnoreCase(
                    response.headers.get("Content-Encoding"), "gzip")) {
                gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
                inputStreamReader = new InputStreamReader(gzipInputStream,
                        HttpHeaderParser.parseCharset(response.headers));
                bufferedReader = new BufferedReader(inputStreamReader);
                String temp;
                // Reading line by line normalizes line endings and adds a trailing newline: the
                // body "a\r\nb" becomes "a\nb\n". The plain branch keeps the decoded text exactly
                // as received.
                while ((temp = bufferedReader.readLine()) != null) {
                    responseTemp.append(temp).append("\n");
                }
            } else {
                responseTemp.append(new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers)));
            }

            responseString = responseTemp.toString();
            NLog.debug(TAG, "responseData is " + responseTemp);
        } catch (UnsupportedEncodingException e) {
            NLog.errorWithNelo(ContactsRequest.class, "parseNetworkResponse error", e);
            return Response.error(new ParseError(e));
        } catch (IOException e) {
            NLog.errorWithNelo(ContactsRequest.class, "parseNetworkResponse error", e);
            return Response
                    .error(new ParseError(e));
        } finally {
            // closeQuietly ignores nulls and close errors, so this also runs when the plain branch
            // created none of these streams.
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(gzipInputStream);
        }

        // Cache headers are still parsed, but setShouldCache(false) keeps Volley from storing the
        // entry.
        return Response.success(responseString,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null) {
            // Only statuses other than 200 are forwarded. Errors with no network response, such as
            // timeouts or no connection, skip the dispatcher entirely.
            if (networkResponse.statusCode != 200) {
                ServerErrorDispatcher.notifyFailEvent(networkResponse.statusCode);
            }
        }

        // The base method returns the error unchanged, and it reaches the error listener.
        return super.parseNetworkError(error);
    }
}
