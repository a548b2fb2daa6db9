/*
 * Fetches the current user's contact information from the works-contact endpoint by sending
 * operation myContactInfo in GET parameter m.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;

public class WorksContactApi extends AbstractContactsApi {

    public WorksContactApi() {
        super(ContactsApiUrl.WORKS_CONTACT.getFullUrl());
    }

    public ContactsServerResponse connectForSelectMyProfile() {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "myContactInfo");

        return invoke(params);
    }

}
