/*
 * Turns raw HTTP results into ContactsServerResponse objects and reports failures to
 * ServerErrorDispatcher along the way. Both methods return a fail response instead of null when
 * there is no usable body, so callers can always ask the result whether it failed.
 */
package com.nhn.android.contacts.functionalservice.api.response;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.support.network.HttpStatusAndResponse;

import org.apache.commons.lang3.StringUtils;

public class HttpConnectorResponseParser {

    public static ContactsServerResponse parse(HttpStatusAndResponse statusAndResponse) {
        ContactsServerResponse response;
        if (statusAndResponse.isSuccess()) {
            response = ContactsServerResponse.parseResponse(statusAndResponse.getResponseString());
            if (response.isFail()) {
                ServerErrorDispatcher.notifyFailEvent(response);
            }
        } else {
            // Only the HTTP status is reported here, and ServerErrorDispatcher acts on it only for
            // 401.
            ServerErrorDispatcher.notifyFailEvent(statusAndResponse.getStatusCode());
            response = ContactsServerResponse.createFailResponse();
        }

        return response;
    }

    public static ContactsServerResponse parseForMultipart(String responseString) {
        ContactsServerResponse response;
        if (StringUtils.isNotEmpty(responseString)) {
            response = ContactsServerResponse.parseResponse(responseString);
            if (response.isFail()) {
                ServerErrorDispatcher.notifyFailEvent(response);
            }
        } else {
            // Unlike parse, an empty multipart body sends no error event; the caller just gets the
            // generic fail response.
            response = ContactsServerResponse.createFailResponse();
        }

        return response;
    }

}
