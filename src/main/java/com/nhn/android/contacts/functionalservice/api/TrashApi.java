/*
 * Runs trash-box operations on the contact-sync endpoint: listing trashed contact numbers and
 * importing, deleting or restoring trashed contacts. Each call names its operation in GET
 * parameter m and returns whatever invoke gives back.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;

public class TrashApi extends AbstractContactsApi {

    public TrashApi() {
        super(ContactsApiUrl.CONTACT_SYNC.getFullUrl());
    }

    public ContactsServerResponse connectForSelectTrashContactIds() {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "selectTrashBoxContactNos");

        return invoke(params);
    }

    /**
     * The contact numbers travel as one JSON string in the post parameter contactNos, not as one
     * parameter per id.
     */
    public ContactsServerResponse connectForSelectTrashContact(String jsonServerContactIds) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "importTrashBoxContacts");

        params.putToPostParameter("contactNos", jsonServerContactIds);

        return invoke(params);
    }


    /**
     * The sync key is sent as a post parameter alongside the contact numbers.
     */
    public ContactsServerResponse connectForDeleteFromTrashBox(String jsonServerContactIds, long syncKey) {

        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "deletesFromTrashBox");
        params.putToPostParameter("contactNos", jsonServerContactIds);
        params.putToPostParameter("syncKey", syncKey);
        return invoke(params);
    }


    /**
     * The target group goes in the GET parameters, while the contact numbers and the sync key go
     * as post parameters.
     */
    public ContactsServerResponse connectForRestoreFromTrashBox(long serverGroupId, String jsonServerContactIds, long syncKey) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "restoreContactsFromTrashBox");
        params.putToGetParameter("groupNo", serverGroupId);
        params.putToPostParameter("contactNos", jsonServerContactIds);
        params.putToPostParameter("syncKey", syncKey);
        return invoke(params);
    }

}
