/*
 * Base class for API clients that all talk to one fixed URL. invoke builds the query string from
 * the GET map, merges the device defaults taken at construction with the POST map, and sends the
 * request with the login cookie and fixed timeouts. It then parses the reply and logs details when
 * the result is a failure. Subclasses choose the server operation through the "m" GET parameter.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.nhn.android.contacts.ContactsConstants;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.response.HttpConnectorResponseParser;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.network.HttpConnectorParameter;
import com.nhn.android.contacts.support.network.HttpStatusAndResponse;
import com.nhn.android.contacts.support.network.SimpleHttpConnector;
import com.nhn.pwe.android.common.util.PWEDeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractContactsApi {
    private static final String LOG_TAG = AbstractContactsApi.class.getSimpleName();
    private static final String METHOD_PARAMETER = "m";

    private final String fullUrl;

    /**
     * Built once in the constructor, so the device id, type, app version and push key stay as they
     * were at that moment. Later preference changes are not seen by this instance.
     */
    private Map<String, Object> defaultParameter;

    private final SimpleHttpConnector httpConnector;

    public AbstractContactsApi(String fullUrl) {
        this.fullUrl = fullUrl;
        this.httpConnector = new SimpleHttpConnector();
        this.defaultParameter = createDefaultParameter();
    }

    protected ContactsServerResponse invoke(ApiParameter parameter) {
        // The URL must be built first: createFriendlyFullUrl removes "m" from the caller's GET
        // map, so after invoke that map no longer holds it.
        String friendlyFullUrl = createFriendlyFullUrl(parameter.getGetParameters());
        HttpStatusAndResponse serverResponse = connect(friendlyFullUrl, parameter);

        ContactsServerResponse result = HttpConnectorResponseParser.parse(serverResponse);
        loggingWhenFail(result, friendlyFullUrl, parameter, serverResponse);
        return result;
    }

    protected String convertToYn(boolean value) {
        // For example, true gives "Y" and false gives "N".
        return BooleanUtils.toString(value, "Y", "N");
    }

    private Map<String, Object> createDefaultParameter() {
        ContactsPreference contactsPreference = ContactsPreference.getInstance();
        Map<String, Object> defaultParameter = new HashMap<String, Object>();
        defaultParameter.put("mobileDeviceId", contactsPreference.getDeviceUniqueId());
        defaultParameter.put("mobileDeviceTypeCode", contactsPreference.getDeviceType());
        defaultParameter.put("mobileAppVersion", PWEDeviceUtils
                .createAppVersion(NaverContactsApplication.getContext()));
        String nniPushKey = contactsPreference.getNniPushKey();
        defaultParameter.put("nniPushKey", nniPushKey);
        return defaultParameter;
    }

    private HttpStatusAndResponse connect(String friendlyFullUrl, ApiParameter parameter) {
        // Uses a fresh map on each call so the shared defaults are never changed. Request values
        // are added second, so a request key such as "mobileDeviceId" overrides the default value.
        Map<String, Object> postParameters = new HashMap<String, Object>();
        postParameters.putAll(defaultParameter);
        postParameters.putAll(parameter.getPostParameters());
        HttpConnectorParameter httpConnectorParameter = createHttpConnectorParameter(friendlyFullUrl, postParameters);
        return httpConnector.connect(httpConnectorParameter);
    }

    /**
     * "m" always comes right after '?'. The rest follows in HashMap order with values URL encoded
     * as UTF-8. For example, m=select with syncKey=5 gives "url?m=select&syncKey=5". Empty
     * maps give the bare URL.
     */
    private String createFriendlyFullUrl(Map<String, Object> parameter) {
        boolean hasMethodParameter = false;
        // A non-String "m" value fails this cast with ClassCastException.
        String methodName = (String) parameter.get(METHOD_PARAMETER);

        StringBuilder builder = new StringBuilder(fullUrl);
        if (StringUtils.isNotEmpty(methodName)) {
            // The method name is appended without URL encoding, unlike the values in the loop
            // below.
            builder.append('?').append(METHOD_PARAMETER).append('=').append(methodName);
            // Removing "m" stops the loop from writing it a second time.
            parameter.remove(METHOD_PARAMETER);
            hasMethodParameter = true;
        }

        boolean isFirst = true;
        for (Map.Entry<String, Object> eachEntry : parameter.entrySet()) {
            String parameterKey = eachEntry.getKey();
            // Only the first entry gets '?', and only when no method name was written.
            char queryStringDelimiter = (isFirst && (!hasMethodParameter)) ? '?' : '&';
            isFirst = false;
            builder.append(queryStringDelimiter).append(parameterKey).append('=').append(encodeQueryValue(eachEntry.getValue()));
        }
        return builder.toString();
    }

    private static String encodeQueryValue(Object value) {
        try {
            // String.valueOf turns a null value into the text "null". Every Java platform must
            // support UTF-8, so the catch branch is not expected to run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loggingWhenFail(ContactsServerResponse result, String friendlyFullUrl,
                                        ApiParameter params, HttpStatusAndResponse serverResponse) {
        // Runs only when the parser marks the result as failed. The POST text is capped at 30000
        // characters and split into log lines. Only whether a cookie exists is logged, never its
        // value.
        if (result.isFail()) {
            NLog.error(LOG_TAG, "friendlyFullUrl : " + friendlyFullUrl);

            String parameterString = params.getPostParameters().toString();
            if (parameterString.length() > 30000) {
                parameterString = parameterString.substring(0, 30000);
            }
            longLogging(parameterString);

            NLog.error(LOG_TAG, "server response : " + serverResponse.getResponseString());
            NLog.error(LOG_TAG, "cookie present : " + StringUtils.isNotEmpty(getCookie()));
        }
    }

    /**
     * Logs in 3000-character pieces, since long single log lines may be cut. For example, 7500
     * characters become pieces of 3000, 3000 and 1500. With the 30000 cap, recursion goes at most
     * 10 calls deep.
     */
    private static void longLogging(String message) {
        if (message.length() > 3000) {
            NLog.error(LOG_TAG, message.substring(0, 3000));
            longLogging(message.substring(3000));
        } else {
            NLog.error(LOG_TAG, message);
        }
    }

    /**
     * The fullUrl parameter hides the field and here holds the URL with its query string. The
     * cookie is read again for each request from the current login handler.
     */
    private HttpConnectorParameter createHttpConnectorParameter(String fullUrl, Map<String, Object> params) {
        HttpConnectorParameter httpConnectorParameter = new HttpConnectorParameter(fullUrl, params);
        httpConnectorParameter.setCookie(getCookie());
        httpConnectorParameter.setConnectionTimeout(ContactsConstants.CONNECTION_TIMEOUT_MS);
        httpConnectorParameter.setSoTimeout(ContactsConstants.READ_TIMEOUT_MS);
        return httpConnectorParameter;
    }

    private String getCookie() {
        return LoginHandlerFactory.loginHandler().getCookie();
    }
}
