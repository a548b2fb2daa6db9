/*
 * Translates contacts-server failures into SyncErrorEvent notifications broadcast through
 * NaverContactsApplication. One overload inspects a parsed response body and the other a raw HTTP
 * status; a failure that matches no known case sends nothing.
 */
package com.nhn.android.contacts.functionalservice.api.response;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;

import java.net.HttpURLConnection;

public class ServerErrorDispatcher {

    protected static void notifyFailEvent(ContactsServerResponse response) {
        ContactsServerResponse.FailCode failCode = response.getFailCode();
        SyncErrorEvent event = SyncErrorEvent.NO_ERROR;

        // The authentication check comes first and uses the response code, so an authentication
        // failure wins over any fail code carried with it; the remaining branches compare fail
        // codes in turn.
        if (ContactsServerResponse.ResponseCode.AUTHENTICATION_FAIL == response.getCode()) {
            event = SyncErrorEvent.AUTHENTICATION_FAIL;
        } else if (ContactsServerResponse.FailCode.LOSS_MOBILE_DEVICE == failCode) {
            event = SyncErrorEvent.LOSS_MOBILE_DEVICE;
        } else if (ContactsServerResponse.FailCode.NEVER_SYNCHRONIZATION == failCode) {
            event = SyncErrorEvent.REQUIRE_FULL_SYNC;
        } else if (ContactsServerResponse.FailCode.CONTACTS_MAX_SIZE_OVER == failCode) {
            event = SyncErrorEvent.SERVER_CONTACTS_LIMIT_OVER;
        } else if (ContactsServerResponse.FailCode.GROUP_CREATE_OVER_LIMIT == failCode) {
            event = SyncErrorEvent.SERVER_GROUPS_LIMIT_OVER;
        }

        if (event != SyncErrorEvent.NO_ERROR) {
            NaverContactsApplication.notifySyncErrorEvent(event);
        }
    }

    public static void notifyFailEvent(int statusCode) {
        // Only 401 Unauthorized is reported; every other status is ignored.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            NaverContactsApplication.notifySyncErrorEvent(SyncErrorEvent.UNAUTHORIZED);
        }
    }
}
