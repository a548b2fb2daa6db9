/*
 * Static parsers for Works-related server replies: accounts, contacts, WorksDlList and
 * DlMemberList data, remote organization search results, groups and a single contact detail. Each
 * method runs the shared envelope check from ResponseParser, which throws ServerError on failure,
 * and deserializes the data string with Jackson into a wrapper type. The list-style methods return
 * the wrapper's list instead of the wrapper itself. Most methods replace a null deserialization
 * with a default wrapper instance; the contact-detail parser does not and can return null.
 */
package com.nhn.android.contacts.functionalservice.api.request;

import com.android.volley.ServerError;
import com.nhn.android.contacts.functionalservice.account.WorksAccount;
import com.nhn.android.contacts.functionalservice.account.WorksAccountList;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactList;
import com.nhn.android.contacts.functionalservice.contact.domain.WorksDetail;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupList;
import com.nhn.android.contacts.functionalservice.search.RemoteSearchedResult;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.works.DlMemberList;
import com.nhn.android.contacts.functionalservice.works.WorksDlList;
import com.nhn.android.contacts.support.util.JacksonConverter;

import java.util.List;

public class WorksResponseParser extends ResponseParser {
    private static final String TAG = WorksResponseParser.class.getSimpleName();

    private WorksResponseParser(){}

    // Works 연동 앱 계정 정보 응답 파싱.
    public static List<WorksAccount> parseResponseToWorksAccountList(String responseData) throws ServerError {
        String response = getResponse(responseData);
        WorksAccountList worksAccountList = JacksonConverter.toObject(response, WorksAccountList.class);
        // Falls back to an empty wrapper, so getList is called on a default instance rather than
        // on null.
        if (worksAccountList == null) {
            worksAccountList = new WorksAccountList();
        }

        return worksAccountList.getList();
    }

    // Works 연동 시 계정의 연락처 불러오기 응답 파싱.
    public static ContactList parseResponseToContactList(String responseData) throws ServerError {
        String response = getResponse(responseData);
        ContactList contactList = JacksonConverter.toObject(response, ContactList.class);
        // Unlike the list parsers, this returns the wrapper object itself, so callers read its
        // contents directly.
        if (contactList == null) {
            contactList = new ContactList();
        }

        return contactList;
    }

    // Works 조직 정보 선택 시 Email List 응답 파싱.
    public static WorksDlList parseResponseToWorksDlList(String responseData) throws ServerError {
        String response = getResponse(responseData);
        WorksDlList worksDlList = JacksonConverter.toObject(response, WorksDlList.class);
        if (worksDlList == null) {
            worksDlList = new WorksDlList();
        }

        return worksDlList;
    }

    // Works 동적 주소록 멤버 조회.
    public static DlMemberList parseResponseToDlMembers(String responseData) throws ServerError {
        String response = getResponse(responseData);
        // Follows the same fallback rule as the other wrapper parsers: a null result becomes a
        // default DlMemberList.
        DlMemberList dlMemberList = JacksonConverter.toObject(response, DlMemberList.class);
        if (dlMemberList == null) {
            dlMemberList = new DlMemberList();
        }

        return dlMemberList;
    }

    // Works 조직 정보 검색 결과 응답 파싱.
    // Note : LOCAL 검색과 REMOTE 검색의 결과 Type이 동일 - SearchContact
    public static List<SearchContact> parserToSearchContactList(String responseData) throws ServerError {
        String response = getResponse(responseData);
        // Only the wrapper's list is returned to the caller.
        RemoteSearchedResult remoteSearchedResult = JacksonConverter.toObject(response, RemoteSearchedResult.class);
        if (remoteSearchedResult == null) {
            remoteSearchedResult = new RemoteSearchedResult();
        }

        return remoteSearchedResult.getList();
    }

    // Works 그룹화 된 조직도 조회 응답 파싱.
    public static List<Group> parseResponseToGroupList(String responseData) throws ServerError {
        String response = getResponse(responseData);
        GroupList groupList = JacksonConverter.toObject(response, GroupList.class);
        if (groupList == null) {
            groupList = new GroupList();
        }

        return groupList.getList();
    }

    // Works 특정 연락처 정보 응답 파싱.
    public static WorksDetail parseResponseToWorksContact(String responseData) throws ServerError {
        String response = getResponse(responseData);
        // There is no null fallback here: when the data string deserializes to null, the caller
        // receives null.
        return JacksonConverter.toObject(response, WorksDetail.class);
    }
}
