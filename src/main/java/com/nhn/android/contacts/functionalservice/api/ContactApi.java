/*
 * Client for the contact sync endpoint. Each method creates a fresh ApiParameter, chooses the
 * server operation through "m", puts JSON strings of contacts or numbers in the POST body and puts
 * identifiers and paging values in the query string, then calls invoke. The methods that change
 * data also send the caller's local sync key together with currentPage and totalPage.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;

public class ContactApi extends AbstractContactsApi {

    public ContactApi() {
        super(ContactsApiUrl.CONTACT_SYNC.getFullUrl());
    }

    /**
     * The contact numbers JSON is sent in the body under "contactNos".
     */
    public ContactsServerResponse connectForSelect(String jsonContactNos) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "select");
        params.putToPostParameter("contactNos", jsonContactNos);
        return invoke(params);
    }

    /**
     * Sends only "m", so the body holds just the device defaults.
     */
    public ContactsServerResponse connectForSelectChanged() {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "selectChanged");
        return invoke(params);
    }

    public ContactsServerResponse connectForUpdateSyncStatus(String jsonContactNos) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "updateSyncStatus");
        params.putToPostParameter("contactNos", jsonContactNos);
        return invoke(params);
    }

    /**
     * Numbers go into the query through String.valueOf. For example, syncKey 12 on page 1 of 3
     * adds syncKey=12, currentPage=1 and totalPage=3, in HashMap order.
     */
    public ContactsServerResponse connectForAddContacts(String jsonContacts, long localSyncKey, int currentPage, int totalPage) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "addContacts");
        params.putToPostParameter("contacts", jsonContacts);
        params.putToGetParameter("syncKey", localSyncKey);
        params.putToGetParameter("currentPage", currentPage);
        params.putToGetParameter("totalPage", totalPage);
        return invoke(params);
    }

    public ContactsServerResponse connectForModifyContacts(String jsonContacts, long localSyncKey, int currentPage, int totalPage) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "updateContacts");
        params.putToPostParameter("contacts", jsonContacts);
        params.putToGetParameter("syncKey", localSyncKey);
        params.putToGetParameter("currentPage", currentPage);
        params.putToGetParameter("totalPage", totalPage);
        return invoke(params);
    }

    /**
     * actionType is sent URL encoded in the query, while the numbers to delete go in the body.
     */
    public ContactsServerResponse connectForDeletes(String actionType, String jsonContactIds, long localSyncKey, int currentPage, int totalPage) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "deletes");
        params.putToGetParameter("actionType", actionType);
        params.putToPostParameter("contactNos", jsonContactIds);
        params.putToGetParameter("syncKey", localSyncKey);
        params.putToGetParameter("currentPage", currentPage);
        params.putToGetParameter("totalPage", totalPage);
        return invoke(params);
    }

    /**
     * Has the same shape as connectForCopies and differs only in the "m" value.
     */
    public ContactsServerResponse connectForMoves(String jsonGroupIds, String jsonContactIds, long localSyncKey, int currentPage, int totalPage) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "moves");
        params.putToPostParameter("targetGroupNos", jsonGroupIds);
        params.putToPostParameter("contactNos", jsonContactIds);
        params.putToGetParameter("syncKey", localSyncKey);
        params.putToGetParameter("currentPage", currentPage);
        params.putToGetParameter("totalPage", totalPage);
        return invoke(params);
    }

    public ContactsServerResponse connectForCopies(String jsonGroupIds, String jsonContactIds, long localSyncKey, int currentPage, int totalPage) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "copies");
        params.putToPostParameter("targetGroupNos", jsonGroupIds);
        params.putToPostParameter("contactNos", jsonContactIds);
        params.putToGetParameter("syncKey", localSyncKey);
        params.putToGetParameter("currentPage", currentPage);
        params.putToGetParameter("totalPage", totalPage);
        return invoke(params);
    }

    /**
     * The single target group id goes in the query as "groupNo".
     */
    public ContactsServerResponse connectForExcludes(long groupId, String jsonContactIds, long localSyncKey, int currentPage, int totalPage) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "excludes");
        params.putToGetParameter("groupNo", groupId);
        params.putToPostParameter("contactNos", jsonContactIds);
        params.putToGetParameter("syncKey", localSyncKey);
        params.putToGetParameter("currentPage", currentPage);
        params.putToGetParameter("totalPage", totalPage);
        return invoke(params);
    }

    public ContactsServerResponse connectForUpdateImportContacts(String jsonContactIds, boolean importantContactYn, long localSyncKey, int currentPage, int totalPage) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "updateImportantContacts");
        // The boolean is written through String.valueOf as "true" or "false", not through
        // convertToYn's "Y" or "N".
        params.putToGetParameter("importantContactYn", importantContactYn);
        params.putToPostParameter("contactNos", jsonContactIds);
        params.putToGetParameter("syncKey", localSyncKey);
        params.putToGetParameter("currentPage", currentPage);
        params.putToGetParameter("totalPage", totalPage);
        return invoke(params);
    }

    public ContactsServerResponse connectForUpdateDuplicationContacts(String actionType, String jsonMergedContact,
                                                                             String jsonDeleteContactIds, long localSyncKey, int currentPage, int totalPage) {
        ApiParameter params = new ApiParameter();
        // The merged contact goes in "contacts" and the numbers to delete go in "contactNos".
        params.putToGetParameter("m", "updateDuplicationContact");
        params.putToGetParameter("actionType", actionType);
        params.putToPostParameter("contacts", jsonMergedContact);
        params.putToPostParameter("contactNos", jsonDeleteContactIds);
        params.putToGetParameter("syncKey", localSyncKey);
        params.putToGetParameter("currentPage", currentPage);
        params.putToGetParameter("totalPage", totalPage);
        return invoke(params);
    }

    /**
     * The group mapping JSON goes in the query string rather than the body, URL encoded there.
     */
    public ContactsServerResponse connectForUpdateGroupMapping(String jsonStringOfGroupMap, long localSyncKey) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "updateGroupMapping");
        params.putToGetParameter("syncKey", localSyncKey);
        // URLEncoder expands each brace and quote into a three-character escape, for example '{'
        // becomes "%7B", so the JSON grows longer inside the URL.
        params.putToGetParameter("groupMappings", jsonStringOfGroupMap);
        return invoke(params);
    }
}
