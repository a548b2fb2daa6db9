/*
 * Volley server error that carries the contacts server's response code and fail code, so a
 * request's error listener can read both from the error it receives.
 */
package com.nhn.android.contacts.functionalservice.api.request;

import com.android.volley.ServerError;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse.FailCode;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse.ResponseCode;

public class ContactServerError extends ServerError {
    private final ResponseCode responseCode;
    private final FailCode failCode;

    /**
     * The implicit superclass call passes no network response, so these two codes are the only
     * details this error holds.
     */
    public ContactServerError(ResponseCode responseCode, FailCode failCode) {
        this.responseCode = responseCode;
        this.failCode = failCode;
    }

    public ResponseCode getResponseCode() {
        return responseCode;
    }

    public FailCode getFailCode() {
        return failCode;
    }
}
