/*
 * Base class for the static response parsers. getResponse parses the server envelope and returns
 * its data string on success. On failure it maps the reply to a sync error event, broadcasts that
 * event, and then throws ServerError.
 */
package com.nhn.android.contacts.functionalservice.api.request;

import com.android.volley.ServerError;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;

public class ResponseParser {
    protected static void notifyFailEvent(ContactsServerResponse response) {
        ContactsServerResponse.FailCode failCode = response.getFailCode();

        SyncErrorEvent syncErrorEvent = SyncErrorEvent.NO_ERROR;
        // The response code is checked before any fail code, so an authentication failure wins
        // even if a fail code is also set. A fail code not listed here leaves NO_ERROR, and no
        // event is sent.
        if (ContactsServerResponse.ResponseCode.AUTHENTICATION_FAIL == response.getCode()) {
            syncErrorEvent = SyncErrorEvent.AUTHENTICATION_FAIL;
        } else if (ContactsServerResponse.FailCode.LOSS_MOBILE_DEVICE == failCode) {
            syncErrorEvent = SyncErrorEvent.LOSS_MOBILE_DEVICE;
        } else if (ContactsServerResponse.FailCode.NEVER_SYNCHRONIZATION == failCode) {
            syncErrorEvent = SyncErrorEvent.REQUIRE_FULL_SYNC;
        } else if (ContactsServerResponse.FailCode.CONTACTS_MAX_SIZE_OVER == failCode) {
            syncErrorEvent = SyncErrorEvent.SERVER_CONTACTS_LIMIT_OVER;
        } else if (ContactsServerResponse.FailCode.GROUP_CREATE_OVER_LIMIT == failCode) {
            syncErrorEvent = SyncErrorEvent.SERVER_GROUPS_LIMIT_OVER;
        }

        if (syncErrorEvent != SyncErrorEvent.NO_ERROR) {
            NaverContactsApplication.notifySyncErrorEvent(syncErrorEvent);
        }
    }

    protected static String getResponse(String responseData) throws ServerError {
        ContactsServerResponse response = ContactsServerResponse.parseResponse(responseData);
        // The event is broadcast before the throw, so listeners learn the cause even when the
        // caller only catches the ServerError.
        if (response.isFail()) {
            notifyFailEvent(response);
            throw new ServerError();
        }

        return response.getDataString();
    }
}
