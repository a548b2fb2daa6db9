package com.nhn.android.contacts.functionalservice.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.ServerError;
import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.ContactCreator;
import com.nhn.android.contacts.functionalservice.account.WorksAccount;
import com.nhn.android.contacts.functionalservice.api.request.SearchedResultFinder;
import com.nhn.android.contacts.functionalservice.api.response.WorksVolleyResponseParser;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactList;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.WorksDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.WorksShareDetail;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupList;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.search.SearchedResult;
import com.nhn.android.contacts.functionalservice.works.DlMemberList;
import com.nhn.android.contacts.functionalservice.works.WorksDlList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the Works contacts API requests. Every request sets an "m" parameter naming the server
 * operation and hands a ResultParser to connect, which turns the raw response into the type the
 * listener receives.
 */
public class WorksRequestApi extends RequestApi {

    public WorksRequestApi() {
        super(ContactsApiUrl.WORKS);
    }

    /**
     * groupNo value that requests the top-level group when passed as the parent group id.
     */
    public static final int GROUP_LIST_TOP_GROUP = 0;

    private static final String TAG = WorksRequestApi.class.getSimpleName();
    
    /**
     * Lists the domains available to the account; it sends only m=domainList to the default WORKS
     * URL.
     */
    public void connectForSelectDomains(Listener<List<WorksAccount>> successListener, ErrorListener errorListener) {

        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "domainList");
        String url = makeUrlWithParameters(urlParams);

        ResultParser<List<WorksAccount>> resultParser = new ResultParser<List<WorksAccount>>() {
            @Override
            public List<WorksAccount> parsing(String response) throws ServerError {
                return WorksVolleyResponseParser.parseResponseToWorksAccountList(response);
            }
        };

        connect(url, resultParser, successListener, errorListener);
    }

    /**
     * 조직도 그룹 목록을 구한다.
     *
     * @param domainId           도메인 ID
     * @param groupId            부모 그룹 아이디 ({@link #GROUP_LIST_TOP_GROUP} : 최상위 그룹)
     * @param groupCategory      그룹 분류
     * @param tag                요청에 대한 고유 값
     * @param successListener    요청 성공시 결과를 받음
     * @param errorListener      에러 리스너
     */
    public void connectForSelectGroups(long domainId, long groupId, GroupCategory groupCategory, Object tag,
                                       Listener<GroupList> successListener, ErrorListener errorListener) {

        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "groupList");
        urlParams.put("domainId", Long.toString(domainId));
        urlParams.put("groupNo", Long.toString(groupId));
        // findByGroupCategory maps the category to the group type whose server code is sent as
        // groupType.
        urlParams.put("groupType", Group.GroupType.findByGroupCategory(groupCategory).getServerCode());

        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_GROUP.getFullUrl(), urlParams);

        ResultParser<GroupList> resultParser = new ResultParser<GroupList>() {
            @Override
            public GroupList parsing(String response) throws ServerError {
                return WorksVolleyResponseParser.parseResponseToGroupList(response);
            }
        };

        // The tag overload lets callers identify this request separately from others of the same
        // kind.
        connect(tag, url, resultParser, successListener, errorListener);
    }

    /**
     * 조직도 부서에 포함된 연락처 목록 조회
     *
     * @param domainId           도메인 ID
     * @param groupCategory      그룹 분류
     * @param groupId            부모 그룹 아이디 ({@link #GROUP_LIST_TOP_GROUP} : 최상위 그룹)
     * @param includeSubGroup    하위 조직 연락처 포함 유무
     * @param pageIndex          페이지 번호
     * @param pagePerLength      페이지 사이즈
     * @param successListener    요청 성공시 결과를 받음
     * @param errorListener      에러 리스너
     */
    public void connectForSelectContacts(long domainId, GroupCategory groupCategory, long groupId, boolean includeSubGroup,
                                         int pageIndex, int pagePerLength,
                                         Listener<ContactList> successListener, ErrorListener errorListener) {

        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "contactList");
        urlParams.put("domainId", Long.toString(domainId));
        urlParams.put("groupType", Group.GroupType.findByGroupCategory(groupCategory).getServerCode());
        urlParams.put("groupNo", Long.toString(groupId));
        // Booleans and numbers are sent as their Java string forms, for example "true" and "20".
        urlParams.put("includeSubGroup", Boolean.toString(includeSubGroup));
        urlParams.put("pageIndex", Integer.toString(pageIndex));
        urlParams.put("pagePerLength", Integer.toString(pagePerLength));

        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_CONTACT.getFullUrl(), urlParams);

        ResultParser<ContactList> resultParser = new ResultParser<ContactList>() {
            @Override
            public ContactList parsing(String response) throws ServerError {
                // Each contact gets its UI data filled here, while the response is being parsed,
                // so listeners receive contacts ready to display.
                ContactList contactList = WorksVolleyResponseParser.parseResponseToContactList(response);
                for (Contact contact : contactList.getList()) {
                    ContactCreator.fillUiData(contact);
                }
                return contactList;
            }
        };

        connect(url, resultParser, successListener, errorListener);
    }

    /**
     * 조직도 DL 목록을 조회한다.
     *
     * @param domainId           DL 목록으로 조회할 도메인 ID
     * @param pageIndex          페이지 번호
     * @param pagePerLength      페이지 사이즈
     * @param isMyDl             true : 내 DL,  false : 도메인 DL
     * @param successListener    성공 리스너
     * @param errorListener      에러 리스너
     */
    public void connectForSelectDlList(long domainId, int pageIndex, int pagePerLength, boolean isMyDl,
                                       Listener<WorksDlList> successListener, ErrorListener errorListener) {

        Map<String, String> urlParams = new HashMap<String, String>();

        // The my-DL request uses a separate "m" value and is the only one that adds useWe=true;
        // the domain DL request sends neither.
        if (isMyDl) {
            urlParams.put("m", "domainMyDlList");
            urlParams.put("useWe", "true");
        } else {
            urlParams.put("m", "domainDlList");
        }
        urlParams.put("domainId", Long.toString(domainId));
        urlParams.put("pageIndex", Integer.toString(pageIndex));
        urlParams.put("pagePerLength", Integer.toString(pagePerLength));

        // With no URL given, the default WORKS base URL from the constructor is used, as for
        // domain and DL member requests.
        String url = makeUrlWithParameters(urlParams);

        ResultParser<WorksDlList> resultParser = new ResultParser<WorksDlList>() {
            @Override
            public WorksDlList parsing(String response) throws ServerError {
                return WorksVolleyResponseParser.parseResponseToWorksDlList(response);
            }
        };

        connect(url, resultParser, successListener, errorListener);
    }

    /**
     * DL 멤버의 목록을 구한다.
     *
     * @param domainId              도메인 아이디
     * @param dlId                  DL 아이디
     * @param pageIndex             요청페이지
     * @param pagePerLength         페이지 사이즈
     * @param successListener       성공 리스너
     * @param errorListener         에러 리스너
     */
    public void connectForSelectDlMembers(long domainId, long dlId, int pageIndex, int pagePerLength,
                                          Listener<DlMemberList> successListener, ErrorListener errorListener) {

        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "domainDlComposition");
        urlParams.put("domainId", Long.toString(domainId));
        urlParams.put("dlNo", Long.toString(dlId));
        urlParams.put("pageIndex", Integer.toString(pageIndex));
        urlParams.put("pagePerLength", Integer.toString(pagePerLength));

        String url = makeUrlWithParameters(urlParams);

        ResultParser<DlMemberList> resultParser = new ResultParser<DlMemberList>() {
            @Override
            public DlMemberList parsing(String response) throws ServerError {
                return WorksVolleyResponseParser.parseResponseToDlMembers(response);
            }
        };

        connect(url, resultParser, successListener, errorListener);
    }

    /**
     * 연락처 검색
     *
     * @param filterSearch          검색어
     * @param domainId              도메인 아이디
     * @param groupCategory         그룹 분류
     * @param groupId               그룹 아이디
     * @param includeSubGroup       하위 그룹 포함 여부
     * @param pageIndex             요청페이지
     * @param pagePerLength         페이지 사이즈
     * @param filterType            필터 타입
     * @param successListener       성공 리스너
     * @param errorListener         에러 리스너
     */
    public void connectForSearchContacts(String filterSearch, long domainId, GroupCategory groupCategory, long groupId,
                                         boolean includeSubGroup, int pageIndex, int pagePerLength, FilterType filterType,
                                         Listener<List<SearchContact>> successListener, ErrorListener errorListener) {

        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "searchContact");
        urlParams.put("filterSearch", filterSearch);
        urlParams.put("pageIndex", Integer.toString(pageIndex));
        urlParams.put("pagePerLength", Integer.toString(pagePerLength));
        // Only this request upper-cases the group type server code; the group list and contact
        // list requests send it as returned.
        urlParams.put("groupType", Group.GroupType.findByGroupCategory(groupCategory).getServerCode().toUpperCase());

        // FilterType.NONE carries an empty value, so it is left out of the request instead of
        // being sent as an empty filterType.
        if (filterType != FilterType.NONE) {
            urlParams.put("filterType", filterType.value);
        }

        // A non-zero domainId or groupId turns this into a group-scoped search that sends domainId
        // and groupNo; with both 0 the search is not limited to a group and includeCard stays
        // true.
        boolean groupSearch = domainId != 0 || groupId != 0;
        boolean includeCard = true;
        if (groupSearch) {
            urlParams.put("domainId", Long.toString(domainId));
            urlParams.put("groupNo", Long.toString(groupId));

            // In a group-scoped search, WORKS_SHARE groups keep includeCard true and never send
            // includeSubGroup; every other category sends includeSubGroup and sets includeCard to
            // false.
            if (groupCategory == GroupCategory.WORKS_SHARE) {
                includeCard = true;
            } else {
                urlParams.put("includeSubGroup", Boolean.toString(includeSubGroup));
                includeCard = false;
            }
        }
        // includeCard is always sent, as "true" or "false", so the server never falls back to its
        // own default for it.
        urlParams.put("includeCard", String.valueOf(includeCard));

        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_CONTACT.getFullUrl(), urlParams);

        ResultParser<List<SearchContact>> resultParser = new ResultParser<List<SearchContact>>() {
            @Override
            public List<SearchContact> parsing(String response) throws ServerError {
                List<SearchContact> searchedContacts = WorksVolleyResponseParser.parserToSearchContactList(response);

                // A single finder is reused for every result, and each match is made against the
                // same filterSearch that was sent to the server.
                SearchedResultFinder finder = new SearchedResultFinder();
                for (SearchContact searchContact : searchedContacts) {
                    SearchedResult searchedInfo = finder.find(searchContact, filterSearch);
                    // Results with no local match are still returned, only without a search type
                    // or highlighted value set.
                    if (searchedInfo.isFound()) {
                        searchContact.setContactSearchType(searchedInfo.getContactSearchType());
                        searchContact.setSpannableSearchedValue(searchedInfo.getSearchedSpannable());
                    }
                }
                return searchedContacts;
            }
        };

        connect(url, resultParser, successListener, errorListener);
    }

    /**
     * 연락처 검색
     *
     * @param filterSearch        검색어
     * @param domainId            도메인 아이디
     * @param groupCategory       그룹 분류
     * @param groupId             그룹 아이디
     * @param includeSubGroup     하위 그룹 포함 여부
     * @param pageIndex           요청페이지
     * @param pagePerLength       페이지 사이즈
     * @param successListener     성공 리스너
     * @param errorListener       에러 리스너
     */
    public void connectForSearchContacts(String filterSearch, long domainId, GroupCategory groupCategory, long groupId,
                                         boolean includeSubGroup, int pageIndex, int pagePerLength,
                                         Listener<List<SearchContact>> successListener, ErrorListener errorListener) {
        // Same search with no filterType parameter sent.
        connectForSearchContacts(filterSearch, domainId, groupCategory, groupId, includeSubGroup, pageIndex, pagePerLength,
                FilterType.NONE, successListener, errorListener);
    }

    /**
     * 연락처 상세정보 가져오기
     *
     * @param domainId         도메인 아이디
     * @param contactId        연락처 아이디
     * @param successListener  성공 리스너
     * @param errorListener    에러 리스너
     */
    public void connectForSelectContactDetail(long domainId, long contactId,
                                              Listener<ContactDetail> successListener, ErrorListener errorListener) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "contactInfo");
        urlParams.put("domainId", Long.toString(domainId));
        urlParams.put("contactNo", Long.toString(contactId));

        connectForSelectDetail(successListener, urlParams, errorListener);
    }

    /**
     * 자신의 연락처 상세 정보 가져오기
     *
     * @param successListener  성공 리스너
     * @param errorListener    에러 리스너
     */
    public void connectForSelectProfile(Listener<ContactDetail> successListener, ErrorListener errorListener) {
        // No domainId or contact number is sent; the server decides whose profile to return.
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "myContactInfo");

        connectForSelectDetail(successListener, urlParams, errorListener);
    }

    /**
     * Shared by the contact detail and own profile requests; both hit WORKS_CONTACT and differ
     * only in the "m" parameter and its ids.
     */
    private void connectForSelectDetail(Listener<ContactDetail> successListener, Map<String, String> urlParams,
                                        ErrorListener errorListener) {
        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_CONTACT.getFullUrl(), urlParams);

        ResultParser<ContactDetail> resultParser = new ResultParser<ContactDetail>() {
            @Override
            public ContactDetail parsing(String response) throws ServerError {
                WorksDetail worksDetail = WorksVolleyResponseParser.parseResponseToWorksContact(response);
                // The success listener may receive null when the response yields no WorksDetail;
                // callers have to handle a null ContactDetail.
                ContactDetail contactDetail = null;
                if (worksDetail != null) {
                    contactDetail = ContactDetail.valueOf(worksDetail);
                }
                return contactDetail;
            }
        };

        connect(url, resultParser, successListener, errorListener);
    }

    /**
     * 조직도 공유 그룹 추가
     *
     * @param domainId          도메인 아이디
     * @param groupName         추가할 그룹명
     * @param tag               요청에 대한 고유 값
     * @param successListener   성공 리스너(추가된 그룹 갯수)
     * @param errorListener     에러 리스너
     */
    public void connectForCreateWorksShareGroup(long domainId, String groupName, Object tag,
                                                Listener<Integer> successListener, ErrorListener errorListener) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "insertGroup");
        urlParams.put("domainId", String.valueOf(domainId));
        urlParams.put("groupName", groupName);

        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_SHARE.getFullUrl(), urlParams);

        ResultParser<Integer> resultParser = new ResultParser<Integer>() {
            @Override
            public Integer parsing(String response) throws ServerError {
                // The response body is expected to be an integer count; Integer.valueOf throws
                // NumberFormatException on anything else, including null or an empty string.
                String addedCount = WorksVolleyResponseParser.getResponse(response);
                return Integer.valueOf(addedCount);
            }
        };

        connect(tag, url, resultParser, successListener, errorListener);
    }

    /**
     * 조직도 공유 그룹 삭제
     *
     * @param domainId          도메인 아이디
     * @param groupId           삭제할 그룹 아이디
     * @param tag               요청에 대한 고유 값
     * @param successListener   성공 리스너(삭제된 그룹 갯수)
     * @param errorListener     에러 리스너
     */
    public void connectForRemoveWorksShareGroup(long domainId, long groupId, Object tag,
                                                Listener<Integer> successListener, ErrorListener errorListener) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "deleteGroup");
        urlParams.put("domainId", String.valueOf(domainId));
        urlParams.put("groupNo", String.valueOf(groupId));

        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_SHARE.getFullUrl(), urlParams);

        ResultParser<Integer> resultParser = new ResultParser<Integer>() {
            @Override
            public Integer parsing(String response) throws ServerError {
                // Same integer-count contract as group creation; a non-numeric response throws
                // NumberFormatException instead of a ServerError.
                String deletedCount = WorksVolleyResponseParser.getResponse(response);
                return Integer.valueOf(deletedCount);
            }
        };

        connect(tag, url, resultParser, successListener, errorListener);
    }

    /**
     * 조직도 공유 그룹 수정
     *
     * @param domainId          도메인 아이디
     * @param groupId           수정할 그룹 아이디
     * @param groupName         수정할 그룹명
     * @param tag               요청에 대한 고유 값
     * @param successListener   성공 리스너(수정된 그룹 갯수)
     * @param errorListener     에러 리스너
     */
    public void connectForModifyWorksShareGroup(long domainId, long groupId, String groupName, Object tag,
                                                Listener<Integer> successListener, ErrorListener errorListener) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "updateGroup");
        urlParams.put("domainId", String.valueOf(domainId));
        urlParams.put("groupNo", String.valueOf(groupId));
        urlParams.put("groupName", groupName);

        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_SHARE.getFullUrl(), urlParams);

        ResultParser<Integer> resultParser = new ResultParser<Integer>() {
            @Override
            public Integer parsing(String response) throws ServerError {
                // Same integer-count contract as group creation and deletion.
                String modifiedCount = WorksVolleyResponseParser.getResponse(response);
                return Integer.valueOf(modifiedCount);
            }
        };

        connect(tag, url, resultParser, successListener, errorListener);
    }

    /**
     * 조직도 공유 연락처 상세 조회
     *
     * @param domainId          도메인 아이디
     * @param cardNo            공유 연락처 아이디
     * @param successListener   성공 리스너(연락처 상세 정보)
     * @param errorListener     에러 리스너
     */
    public void connectForSelectWorksShareContact(long domainId, long cardNo,
                                                  Listener<ContactDetail> successListener, ErrorListener errorListener) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "selectCard");
        urlParams.put("domainId", Long.toString(domainId));
        urlParams.put("cardNo", Long.toString(cardNo));

        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_SHARE.getFullUrl(), urlParams);

        ResultParser<ContactDetail> resultParser = new ResultParser<ContactDetail>() {
            @Override
            public ContactDetail parsing(String response) throws ServerError {
                WorksShareDetail worksShareDetail = WorksVolleyResponseParser.parseResponseToWorksShareContact(response);
                // As with contact detail, the listener receives null when the response yields no
                // WorksShareDetail.
                ContactDetail contactDetail = null;
                if (worksShareDetail != null) {
                    contactDetail = ContactDetail.valueOf(worksShareDetail);
                }
                return contactDetail;
            }
        };

        connect(url, resultParser, successListener, errorListener);
    }

    /**
     * 조직도 공유 연락처 추가
     *
     * @param domainId          도메인 아이디
     * @param jsonContacts      추가할 Json 형태의 연락처 정보
     * @param successListener   성공 리스너(추가된 갯수)
     * @param errorListener     에러 리스너
     */
    public void connectForCreateWorksShareContact(long domainId, String jsonContacts,
                                                  Listener<Integer> successListener, ErrorListener errorListener) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "insertCard");
        urlParams.put("domainId", String.valueOf(domainId));

        // The contact JSON goes in the POST body under "card" and not in the URL, so large
        // payloads are kept out of the query string.
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("card", jsonContacts);

        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_SHARE.getFullUrl(), urlParams);

        ResultParser<Integer> resultParser = new ResultParser<Integer>() {
            @Override
            public Integer parsing(String response) throws ServerError {
                String addedCount = WorksVolleyResponseParser.getResponse(response);
                return Integer.valueOf(addedCount);
            }
        };

        // Passing postParam selects the connect overload that sends a body; the other share
        // requests send everything in the URL.
        connect(url, postParam, resultParser, successListener, errorListener);
    }

    /**
     * 조직도 공유 연락처 수정
     *
     * @param domainId        도메인 아이디
     * @param cardNo          수정할 공유 연락처 아이디
     * @param jsonContacts    수정할 Json 형태의 연락처 정보
     * @param successListener 성공 리스너
     * @param errorListener   에러 리스너
     */
    public void connectForModifyWorksShareContact(long domainId, long cardNo, String jsonContacts,
                                                  Listener<Integer> successListener, ErrorListener errorListener) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "updateCard");
        urlParams.put("domainId", String.valueOf(domainId));
        urlParams.put("cardNo", String.valueOf(cardNo));

        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("card", jsonContacts);

        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_SHARE.getFullUrl(), urlParams);

        ResultParser<Integer> resultParser = new ResultParser<Integer>() {
            @Override
            public Integer parsing(String response) throws ServerError {
                // The count is parsed the same way as for insertCard, so a non-numeric response
                // throws NumberFormatException.
                String addedCount = WorksVolleyResponseParser.getResponse(response);
                return Integer.valueOf(addedCount);
            }
        };

        connect(url, postParam, resultParser, successListener, errorListener);
    }


    /**
     * 조직도 공유 연락처 삭제
     *
     * @param domainId          도메인 아이디
     * @param cardNo            삭제할 공유 연락처 아이디
     * @param successListener   성공 리스너
     * @param errorListener     에러 리스너
     */
    public void connectForRemoveWorksShareContact(long domainId, long cardNo, Listener<Void> successListener,
                                                  ErrorListener errorListener) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "deleteCard");
        urlParams.put("domainId", String.valueOf(domainId));
        urlParams.put("cardNo", String.valueOf(cardNo));

        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_SHARE.getFullUrl(), urlParams);

        ResultParser<Void> resultParser = new ResultParser<Void>() {
            @Override
            public Void parsing(String response) throws ServerError {
                // The parsed value is thrown away; the call is made only so that getResponse can
                // raise ServerError on a failed response.
                WorksVolleyResponseParser.getResponse(response);
                return null;
            }
        };

        connect(url, resultParser, successListener, errorListener);
    }

    /**
     * Base64로 인코딩된 이미지를 업로드 한다.
     *
     * @param photoBase64       Base64로 인코딩된 이미지
     * @param successListener   성공 리스너
     * @param errorListener     에러 리스너
     */
    public void connectForUploadPhoto(String photoBase64, Listener<Photo> successListener,
                                      ErrorListener errorListener) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "uploadPhoto");

        // The Base64 image is sent in the POST body, so its length does not count against URL
        // limits.
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("photoBase64", photoBase64);

        // Photo upload uses the WORKS_SHARE endpoint, the same one as the shared group and card
        // requests.
        String url = makeUrlWithParameters(ContactsApiUrl.WORKS_SHARE.getFullUrl(), urlParams);

        ResultParser<Photo> resultParser = new ResultParser<Photo>() {
            @Override
            public Photo parsing(String response) throws ServerError {
                return WorksVolleyResponseParser.parseResponseToPhoto(response);
            }
        };

        connect(url, postParam, resultParser, successListener, errorListener);
    }

    /**
     * Search filter values sent as filterType; NONE means the parameter is omitted.
     */
    public enum FilterType {
        NONE(""),
        PHONE_NUMBER("phoneNo");

        String value;

        FilterType(String value) {
            this.value = value;
        }
    }
}
