/*
 * Volley ServerError subclass that carries the contacts server's fail code and message, so a
 * Volley error listener can tell which server-side failure occurred; both values are fixed at
 * construction.
 */
package com.nhn.android.contacts.functionalservice.api.response;

import com.android.volley.ServerError;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;

/**
 * 연락처 서버 에러 클래스
 *
 */
public class ContactServerError extends ServerError {

        private final ContactsServerResponse.FailCode failCode;
        private final String failMessage;

        public ContactServerError(ContactsServerResponse.FailCode failCode, String failMessage) {
            this.failCode = failCode;
            this.failMessage = failMessage;
        }

        public ContactsServerResponse.FailCode getFailCode() {
            return failCode;
        }

        public String getFailMessage() {
            return failMessage;
        }
}
