/*
 * Maps Works-related contacts-server responses to domain objects. Every method routes the raw body
 * through the inherited getResponse, so a server-reported failure is dispatched as a sync error
 * event and thrown as ContactServerError before any mapping happens. The data string is then
 * converted with JacksonConverter. List and container types fall back to a default-constructed
 * instance when conversion gives null, while the detail and photo methods return that null to the
 * caller.
 */
package com.nhn.android.contacts.functionalservice.api.response;

import com.android.volley.ServerError;
import com.nhn.android.contacts.functionalservice.account.WorksAccount;
import com.nhn.android.contacts.functionalservice.account.WorksAccountList;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactList;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.WorksDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.WorksShareDetail;
import com.nhn.android.contacts.functionalservice.group.GroupList;
import com.nhn.android.contacts.functionalservice.search.RemoteSearchedResult;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.works.DlMemberList;
import com.nhn.android.contacts.functionalservice.works.WorksDlList;
import com.nhn.android.contacts.support.util.JacksonConverter;

import java.util.List;

public class WorksVolleyResponseParser extends VolleyResponseParser {

    private static final String TAG = WorksVolleyResponseParser.class.getSimpleName();

    /**
     * The private constructor blocks instantiation; the class is used only through its static
     * methods.
     */
    private WorksVolleyResponseParser() {
    }

    /**
     * Returns the inner list rather than the wrapper, so a null mapping still yields whatever a
     * new WorksAccountList holds by default.
     */
    public static List<WorksAccount> parseResponseToWorksAccountList(String responseData) throws ServerError {
        WorksAccountList worksAccountList = JacksonConverter.toObject(getResponse(responseData), WorksAccountList.class);
        if (worksAccountList == null) {
            worksAccountList = new WorksAccountList();
        }
        return worksAccountList.getList();
    }

    /**
     * Unlike the account and search methods, this returns the wrapper itself, so callers reach the
     * contacts through ContactList.
     */
    public static ContactList parseResponseToContactList(String responseData) throws ServerError {
        ContactList contactList = JacksonConverter.toObject(getResponse(responseData), ContactList.class);
        if (contactList == null) {
            contactList = new ContactList();
        }
        return contactList;
    }

    public static WorksDlList parseResponseToWorksDlList(String responseData) throws ServerError {
        WorksDlList dlList = JacksonConverter.toObject(getResponse(responseData), WorksDlList.class);
        if (dlList == null) {
            dlList = new WorksDlList();
        }
        return dlList;
    }

    public static DlMemberList parseResponseToDlMembers(String responseData) throws ServerError {
        DlMemberList dlMembers = JacksonConverter.toObject(getResponse(responseData), DlMemberList.class);
        if (dlMembers == null) {
            dlMembers = new DlMemberList();
        }
        return dlMembers;
    }

    /**
     * Follows the account-list pattern and returns only the list held by the search result.
     */
    public static List<SearchContact> parserToSearchContactList(String responseData) throws ServerError {
        RemoteSearchedResult result = JacksonConverter.toObject(getResponse(responseData), RemoteSearchedResult.class);
        if (result == null) {
            result = new RemoteSearchedResult();
        }
        return result.getList();
    }

    public static GroupList parseResponseToGroupList(String responseData) throws ServerError {
        GroupList groupList = JacksonConverter.toObject(getResponse(responseData), GroupList.class);
        if (groupList == null) {
            groupList = new GroupList();
        }
        return groupList;
    }

    /**
     * There is no fallback here: data that maps to null is returned as null, so callers must check
     * before use.
     */
    public static WorksDetail parseResponseToWorksContact(String responseData) throws ServerError {
        return JacksonConverter.toObject(getResponse(responseData), WorksDetail.class);
    }

    public static WorksShareDetail parseResponseToWorksShareContact(String responseData) throws ServerError {
        return JacksonConverter.toObject(getResponse(responseData), WorksShareDetail.class);
    }

    public static Photo parseResponseToPhoto(String responseData) throws ServerError {
        return JacksonConverter.toObject(getResponse(responseData), Photo.class);
    }

}
