/*
 * Loads a distribution list's members page by page, 20 per request, appending them into the list
 * the caller passed in. An anonymous AbstractRequestHelper tracks paging, and its requestApi hook
 * calls request, which asks WorksRequestApi for the helper's current page. On success the total
 * comes from the first page only, members are appended when that total is above zero, the listener
 * is notified, and only then does the helper advance its page and count. Failures are logged and
 * reported through onError; the other methods delegate to the helper or the API.
 */
package com.nhn.android.contacts.ui.works.mailinglist;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.works.DlMember;
import com.nhn.android.contacts.functionalservice.works.DlMemberList;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.ui.common.AbstractRequestHelper;
import com.nhn.android.contacts.ui.common.AbstractRequestHelperManager;

import java.util.List;

public class DlMemberRequestHelper implements AbstractRequestHelperManager {

    private static final String TAG = DlMemberRequestHelper.class.getSimpleName();

    /**
     * The caller's list is filled in place, so getItemList returns that same list.
     */
    private final List<DlMember> dlMemberList;
    private final long domainId;
    private final long dlId;

    private WorksRequestApi requestApi;
    private AbstractRequestHelper abstractRequestHelper;

    public DlMemberRequestHelper(List<DlMember> dlMemberList, long domainId, long dlId) {
        this.dlMemberList = dlMemberList;
        this.domainId = domainId;
        this.dlId = dlId;
        requestApi = new WorksRequestApi();
        // Paging state lives in this helper; its hook routes each fetch back into request.
        abstractRequestHelper = new AbstractRequestHelper() {
            @Override
            protected void requestApi(AbstractRequestHelper.RequestListener requestListener) {
                request(requestListener);
            }
        };
    }

    protected void request(final AbstractRequestHelper.RequestListener requestListener) {
        // Page size is fixed at 20, the same value written into the error log.
        requestApi.connectForSelectDlMembers(domainId, dlId,
                abstractRequestHelper.getCurrentPage(),
                20,
                new Response.Listener<DlMemberList>() {
            @Override
            public void onResponse(DlMemberList response) {

                // The total is taken only from the first page, so later responses cannot change
                // it.
                if (abstractRequestHelper.isFirstPageLoading()) {
                    abstractRequestHelper.setTotalCount(response.getTotalLength());
                }
                // When the total is 0 the page's items are skipped even if the response carries
                // some.
                if (getTotalCount() > 0) {
                    dlMemberList.addAll(response.getList());
                }
                if (requestListener != null) {
                    // The page number is read before updateFetchedPageAndCount runs, so the
                    // listener gets the page just loaded; the second argument is always 0.
                    requestListener.onResponse(getTotalCount(), 0, abstractRequestHelper.getCurrentPage());
                }
                // Advancing after the listener call means a listener reading the current page
                // still sees the one just delivered.
                abstractRequestHelper.updateFetchedPageAndCount(response.getList().size());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NLog.error(TAG, "get onErrorResponse for connectForSelectContacts >> " +
                        "domainId: " + domainId + " currentPage" + abstractRequestHelper.getCurrentPage() +
                        " page size: 20 Error Stack: " + error.getStackTrace().toString());

                if (requestListener != null) {
                    requestListener.onError();
                }
            }
        });
    }

    @Override
    public List<DlMember> getItemList() {
        return dlMemberList;
    }

    @Override
    public void fetchNextPage() {
        // The next request goes through the helper and back into request via the requestApi hook.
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
        abstractRequestHelper.setListener(requestListener);
    }
}
