/*
 * Sends asynchronous string requests through a Volley queue and turns each raw response into a
 * typed result with a caller-supplied parser before it reaches the success listener. Query
 * parameters are URL-encoded and appended to the endpoint URL. Every connect overload ends in one
 * method that checks connectivity, builds the request, tags it and enqueues it. The tag defaults
 * to this instance, so cancelRequest() drops exactly the requests issued through it without an
 * explicit tag.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.toolbox.Volley;
import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.api.request.ContactsRequest;
import com.nhn.android.contacts.functionalservice.api.request.SimpleRequest;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.pwe.android.common.util.PWENetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class RequestApi {

    /**
     * Throwing ServerError sends the response to the error listener instead of the success
     * listener.
     */
    protected interface ResultParser<T> {
        T parsing(String source) throws ServerError;
    }

    private static final String TAG = "RequestApi";

    /**
     * 1 MiB disk cache, used only by the fallback queue built after an OutOfMemoryError.
     */
    private static final int MIN_DISK_USAGE_BYTES = 1024 * 1024;
    protected static final String CHARSET_NAME = "UTF-8";

    /**
     * Fixed at construction; getRequest uses it to pick ContactsRequest or SimpleRequest.
     */
    private final boolean includeClientInfo;
    protected RequestQueue requestQueue;
    protected final ContactsApiUrl apiUrl;

    public RequestApi(final ContactsApiUrl url) {
        this(url, true);
    }

    public RequestApi(final ContactsApiUrl url, final boolean includeClientInfo) {
        this.apiUrl = url;

        try {
            // Normally every instance shares the process-wide queue from VolleySupport.
            this.requestQueue = VolleySupport.getInstance().getRequestQueue();
        }
        catch (OutOfMemoryError e) {
            NLog.errorWithNelo(TAG, "RequestApi OutOfMemoryError.... cache size change : " + MIN_DISK_USAGE_BYTES);

            // This instance gets its own queue with a smaller disk cache but the same
            // ContactsHurlStack(30000) as the shared one.
            this.requestQueue = Volley.newRequestQueue(NaverContactsApplication.getContext(),
                    new ContactsHurlStack(30000), MIN_DISK_USAGE_BYTES);
        }

        this.includeClientInfo = includeClientInfo;
    }

    public void cancelRequest() {
        cancelRequest(this);
    }

    /**
     * Cancels every request in this instance's queue whose tag equals the argument.
     */
    public void cancelRequest(final Object tag) {
        NLog.debug(TAG, "이전 요청 취소:" + tag);
        requestQueue.cancelAll(tag);
    }

    protected String makeUrlWithParameters(final Map<String, String> params) {
        return makeUrlWithParameters(apiUrl.getFullUrl(), params);
    }

    protected String makeUrlWithParameters(String url, final Map<String, String> params) {
        if (params != null && params.size() > 0) {
            StringBuilder encodedParams = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (encodedParams.length() > 0) {
                        encodedParams.append('&');
                    }
                    encodedParams.append(URLEncoder.encode(entry.getKey(), CHARSET_NAME));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), CHARSET_NAME));
                }
                url = url + "?" + encodedParams.toString();
            } catch (UnsupportedEncodingException uee) {
                // Every Java platform must support UTF-8, so this is rethrown unchecked rather
                // than declared.
                throw new RuntimeException("Encoding not supported: " + CHARSET_NAME, uee);
            }
        }
        return url;
    }

    protected void connect(final String url, final ResultParser resultParser, final Response.Listener listener,
                           final Response.ErrorListener errorListener) {
        // The short overloads default the tag to this instance and the parameters to null.
        connect(this, url, null, resultParser, listener, errorListener);
    }

    protected void connect(final Object tag, final String url, final ResultParser resultParser, final Response.Listener listener,
                           final Response.ErrorListener errorListener) {
        connect(tag, url, null, resultParser, listener, errorListener);
    }

    protected void connect(final String url, final Map<String, String> params, final ResultParser resultParser,
                           final Response.Listener listener, final Response.ErrorListener errorListener) {
        connect(this, url, params, resultParser, listener, errorListener);
    }

    protected void connect(final Object tag, final String url, final Map<String, String> params,
                           final ResultParser resultParser, final Response.Listener listener,
                           final Response.ErrorListener errorListener) {

        // 0 means no network connection is available
        if (PWENetworkUtil.getNetworkInfo(NaverContactsApplication.getContext()) == 0) {
            if (errorListener != null) {
                // Reported synchronously on the calling thread and nothing is queued. Without an
                // error listener the call is silently dropped.
                errorListener.onErrorResponse(new NoConnectionError());
            }
            return;
        }

        Request<String> request = getRequest(url, params, result(resultParser, listener, errorListener), errorListener);
        // Set before enqueueing so that cancelRequest(tag) can find the request.
        request.setTag(tag);
        requestQueue.add(request);
    }

    private Request<String> getRequest(String url, final Map<String, String> params, Response.Listener<String> result,
                                       Response.ErrorListener errorListener) {
        Request<String> request = null;
        if (includeClientInfo) {
            request = new ContactsRequest(url, params, result, errorListener);
        } else {
            request = new SimpleRequest(url, params, result, errorListener);
        }
        return request;
    }

    /**
     * The parser's result goes untyped to the success listener. A ServerError from the parser
     * reaches the error listener, or is dropped when that listener is null.
     */
    private Response.Listener<String> result(ResultParser resultParser, Response.Listener successListener,
                                             Response.ErrorListener errorListener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    successListener.onResponse(resultParser.parsing(response));
                } catch (ServerError serverError) {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(serverError);
                    }
                }
            }
        };
    }

}
