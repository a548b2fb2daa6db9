/*
 * Fills the caller's contact list for a Works group by chaining requests. Each round asks for the
 * fixed page CURRENT_PAGE_FOR_FULL_CONTACTS with a page length equal to the list's current size.
 * The contacts it receives are added to the list, and the chain repeats until the total is reached
 * or a page comes back empty. The optional RequestListener hears about first loading, each round's
 * loading and response, completion, and errors. cancelRequest goes through the same
 * WorksRequestApi.
 */
package com.nhn.android.contacts.ui.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactList;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.ui.common.AbstractRequestHelper;

import java.util.List;

public class WorksListFullRequestHelper {
    /**
     * The page index stays the same for every round, and only the requested length grows with the
     * list.
     */
    public static final int CURRENT_PAGE_FOR_FULL_CONTACTS = 2;
    private static final String TAG = WorksListFullRequestHelper.class.getSimpleName();
    private final WorksRequestApi requestApi;

    private final long domainId;
    private final long groupId;
    private final List<Contact> contacts;
    private GroupCategory groupCategory;
    private AbstractRequestHelper.RequestListener requestListener;

    private boolean isIncludeSub = true;

    public WorksListFullRequestHelper(List<Contact> contacts, long domainId, GroupCategory groupCategory, long groupId, boolean isIncludeSub) {
        this.domainId = domainId;
        this.groupId = groupId;
        this.contacts = contacts;
        this.groupCategory = groupCategory;
        this.isIncludeSub = isIncludeSub;
        this.requestApi = new WorksRequestApi();
    }

    /**
     * The list is expected to already hold the contacts loaded so far. With an empty list the
     * first request asks for a length of 0.
     */
    public void requestFullContacts() {
        if (requestListener != null) {
            requestListener.refreshFirstLoadingUi();
        }
        requestFullContactsApi(contacts.size());
    }

    private void requestFullContactsApi(int fetchSize) {
        if (requestListener != null) {
            requestListener.refreshLoadingUi();
        }

        // The length is copied into a final local so the error log reports the length this round
        // used.
        final int lengthPerPage = fetchSize;
        requestApi.connectForSelectContacts(domainId, groupCategory, groupId, isIncludeSub, CURRENT_PAGE_FOR_FULL_CONTACTS, lengthPerPage, new Response.Listener<ContactList>() {
            @Override
            public void onResponse(ContactList response) {
                List<Contact> fetchedContacts = response.getList();
                contacts.addAll(fetchedContacts);

                if (requestListener != null) {
                    // Zeros are passed because this helper tracks no totals or page numbers of its
                    // own.
                    requestListener.onResponse(0, 0, 0);
                }

                // Stops once the list reaches the total, or when a page comes back empty since the
                // size would never grow and requests would repeat with the same length.
                if (fetchedContacts.isEmpty() || contacts.size() >= response.getTotalLength()) {
                    if (requestListener != null) {
                        requestListener.finishLoadingUI();
                    }
                }
                else { // 목록 완료가 아니면 다시 페이지 처리
                    requestFullContactsApi(contacts.size());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error ends the chain with no retry. Contacts added in earlier rounds stay in
                // the list.
                NLog.error(TAG,
                        "get onErrorResponse for connectForSelectContacts >> domainId: " + domainId + " groupCategory: " + groupCategory.getCode() + " groupId"
                                + groupId + " page size: " + lengthPerPage + " Error Stack: " + error.getStackTrace().toString());
                if (requestListener != null) {
                    requestListener.onError();
                }
            }
        });
    }

    /*
     * setter
     */

    public void setListener(AbstractRequestHelper.RequestListener requestListener) {
        // The listener is optional, since every use is null-checked. It must be set before
        // requestFullContacts to receive the first-loading callback.
        this.requestListener = requestListener;
    }

    /*
     * Util
     */

    public void cancelRequest() {
        requestApi.cancelRequest();
    }
}
