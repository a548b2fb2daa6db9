/*
 * Loads a Works group's contacts 20 at a time into the caller's list and exposes them through
 * AbstractRequestHelperManager. An anonymous AbstractRequestHelper holds the paging state and
 * routes its requestApi hook to request. fetchNextPage goes through that helper. Each response
 * adds its contacts to the list, records totals on the first page, reports to the listener, then
 * updates the helper's page and count. rootGroupCount stays -1 until the first page arrives.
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
import com.nhn.android.contacts.ui.common.AbstractRequestHelperManager;

import java.util.List;

public class WorksListRequestHelper implements AbstractRequestHelperManager {
    private static final String TAG = WorksListRequestHelper.class.getSimpleName();
    private final WorksRequestApi requestApi;
    private final AbstractRequestHelper abstractRequestHelper;

    private final long domainId;
    private final long groupId;
    private final List<Contact> contacts;
    private GroupCategory groupCategory;

    private boolean isIncludeSub = true;
    /**
     * After the first page this is the total minus the sub-group length. For example, 120 contacts
     * with 45 in sub-groups gives 75.
     */
    private int rootGroupCount = -1;

    public WorksListRequestHelper(List<Contact> contacts, long domainId, GroupCategory groupCategory, long groupId, boolean isIncludeSub) {
        this.domainId = domainId;
        this.groupId = groupId;
        this.contacts = contacts;
        this.groupCategory = groupCategory;
        this.isIncludeSub = isIncludeSub;

        this.requestApi = new WorksRequestApi();

        // Bridges the shared paging logic to this class. The helper's requestApi callback runs
        // request with the listener the helper holds.
        abstractRequestHelper = new AbstractRequestHelper() {
            @Override
            protected void requestApi(AbstractRequestHelper.RequestListener requestListener) {
                request(requestListener);
            }
        };
    }

    /**
     * The page size 20 appears both in this call and in the error log text, so the two must change
     * together.
     */
    protected void request(final AbstractRequestHelper.RequestListener requestListener) {
        requestApi.connectForSelectContacts(getDomainId(), getGroupCategory(), getGroupId(), isIncludeSub(), abstractRequestHelper.getCurrentPage(), 20,
                new Response.Listener<ContactList>() {
                    @Override
                    public void onResponse(ContactList response) {
                        List<Contact> fetchedContacts = response.getList();

                        WorksListRequestHelper.this.contacts.addAll(fetchedContacts);

                        // Totals are read only from the first page, so later responses never
                        // overwrite the total or the root count.
                        if (abstractRequestHelper.isFirstPageLoading()) {
                            abstractRequestHelper.setTotalCount(response.getTotalLength());
                            // setTotalCount must run first, because getTotalCount reads the value
                            // back from the helper.
                            rootGroupCount = getTotalCount() - response.getSubGroupLength();
                        }

                        if (requestListener != null) {
                            // The page number is reported before updateFetchedPageAndCount runs,
                            // so the listener gets the page number this request used.
                            requestListener.onResponse(getTotalCount(), getRootGroupCount(), abstractRequestHelper.getCurrentPage());
                        }

                        // Passes the number of contacts actually received so the helper can update
                        // its page and fetched count.
                        abstractRequestHelper.updateFetchedPageAndCount(fetchedContacts.size());

                        if (requestListener != null) {
                            requestListener.finishLoadingUI();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NLog.error(TAG,
                                "get onErrorResponse for connectForSelectContacts >> domainId: " + getDomainId() + " groupCategory: " + getGroupCategory().getCode()
                                        + " groupId" + getGroupId() + " currentPage" + abstractRequestHelper.getCurrentPage() + " page size: 20"
                                        + " Error Stack: " + error.getStackTrace().toString());
                        if (requestListener != null) {
                            // On error nothing is added to the list and the helper's page and
                            // count are not updated here.
                            requestListener.onError();
                        }
                    }
                });
    }

    /*
     * getter
     */
    public int getRootGroupCount() {
        return rootGroupCount;
    }

    public long getDomainId() {
        return domainId;
    }

    public long getGroupId() {
        return groupId;
    }

    public GroupCategory getGroupCategory() {
        return groupCategory;
    }

    public boolean isIncludeSub() {
        return isIncludeSub;
    }

    /*
     * interface implementation
     */

    @Override
    public List<Contact> getItemList() {
        // Returns the caller's list itself, which responses append to in place, so it grows as
        // pages arrive.
        return contacts;
    }

    @Override
    public void fetchNextPage() {
        // Goes through the helper, which calls request with its stored listener, instead of
        // calling request directly.
        abstractRequestHelper.requestFetchNextPage();
    }

    @Override
    public void cancelRequest() {
        requestApi.cancelRequest();
    }

    @Override
    public int getTotalCount() {
        return abstractRequestHelper.getTotalCount();
    }

    @Override
    public void setListener(AbstractRequestHelper.RequestListener requestListener) {
        // The listener is kept in the helper rather than in this class. It reaches request as an
        // argument on each fetch.
        abstractRequestHelper.setListener(requestListener);
    }

}
