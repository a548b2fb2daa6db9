/*
 * Asks the full-sync endpoint for the last sync key by sending the operation selectLastSyncKey in
 * GET parameter m, and returns the response from invoke.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;

public class SyncKeyApi extends AbstractContactsApi {

    public SyncKeyApi() {
        super(ContactsApiUrl.FULL_SYNC.getFullUrl());
    }

    public ContactsServerResponse connectForSelect() {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "selectLastSyncKey");

        return invoke(params);
    }

}
