/*
 * Queries the works endpoint for the domain list and for the domain-group modify time. Each call
 * puts its operation name in GET parameter m and returns the response from invoke.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;

public class WorksApi extends AbstractContactsApi {

    public WorksApi() {
        super(ContactsApiUrl.WORKS.getFullUrl());
    }

    public ContactsServerResponse connectForSelectDomains() {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "domainList");

        return invoke(params);
    }

    public ContactsServerResponse connectForDomainGroupModifyTime() {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "myDomainGroupModifyTime");

        return invoke(params);
    }
}
