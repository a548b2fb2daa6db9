/*
 * Unwraps the contacts-server envelope for Volley requests: a failed response is reported to
 * ServerErrorDispatcher and then thrown as ContactServerError, while a successful one yields only
 * its data string for subclasses to map.
 */
package com.nhn.android.contacts.functionalservice.api.response;

import com.android.volley.ServerError;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;

public class VolleyResponseParser {
    public static String getResponse(String responseData) throws ServerError {
        ContactsServerResponse response = ContactsServerResponse.parseResponse(responseData);
        if (response.isFail()) {
            ServerErrorDispatcher.notifyFailEvent(response);
            throw new ContactServerError(response.getFailCode(), response.getMessage());
        }
        return response.getDataString();
    }
}
