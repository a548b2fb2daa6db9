/*
 * Fetches one category's contacts from the server in pages of 20 and gathers them into one list.
 * An anonymous AbstractRequestHelper tracks page, total and listener, and calls back into request
 * when a page is wanted. On success, request appends the results, notifies the listener and
 * advances the page count. The remaining methods delegate to that helper or to the API object.
 */
package com.nhn.android.contacts.ui.category.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.functionalservice.api.ContactAppSyncRequestApi;
import com.nhn.android.contacts.functionalservice.backup.category.ServerContactsInCategoryResult;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.ui.category.model.CategoryInfo;
import com.nhn.android.contacts.ui.category.model.ContactInfo;
import com.nhn.android.contacts.ui.common.AbstractRequestHelper;
import com.nhn.android.contacts.ui.common.AbstractRequestHelperManager;

import java.util.ArrayList;
import java.util.List;

public class CategoryContactsRequestHelper implements AbstractRequestHelperManager {

    private static final String TAG = CategoryContactsRequestHelper.class.getSimpleName();

    private final CategoryInfo category;
    /**
     * Only grows here, one successful page at a time, so it holds every contact fetched so far in
     * server order.
     */
    private final List<ContactInfo> contactList;

    private ContactAppSyncRequestApi contactsAppSyncRequestApi;
    private AbstractRequestHelper abstractRequestHelper;

    public CategoryContactsRequestHelper(CategoryInfo category) {
        this.category = category;
        this.contactList = new ArrayList<ContactInfo>();

        contactsAppSyncRequestApi = new ContactAppSyncRequestApi();
        // Routes the base class's fetch hook to this object's request method.
        abstractRequestHelper = new AbstractRequestHelper() {
            @Override
            protected void requestApi(AbstractRequestHelper.RequestListener requestListener) {
                CategoryContactsRequestHelper.this.request(requestListener);
            }
        };
    }

    @Override
    public List<ContactInfo> getItemList() {
        return contactList;
    }

    private void request(final AbstractRequestHelper.RequestListener requestListener) {
        contactsAppSyncRequestApi.connectForSelectContactListInCategory(category.getType(), abstractRequestHelper.getCurrentPage(), 20
                , new Response.Listener<ServerContactsInCategoryResult>() {
            @Override
            public void onResponse(ServerContactsInCategoryResult serverContactsInCategoryResult) {
                NLog.debug("", "response : " + serverContactsInCategoryResult.toString());

                // The total is taken only from the first page's response; later pages keep it.
                if (abstractRequestHelper.isFirstPageLoading()) {
                    abstractRequestHelper.setTotalCount(serverContactsInCategoryResult.getTotalLength());
                }

                // With a total of zero nothing is converted or appended, even if the page carried
                // items.
                if (abstractRequestHelper.getTotalCount() > 0) {
                    List<ContactInfo> fetchedList = ContactInfo.valueOf(serverContactsInCategoryResult);
                    contactList.addAll(fetchedList);
                }

                // The listener runs before updateFetchedPageAndCount, so the page it receives is
                // read before this response is counted.
                if (requestListener != null) {
                    requestListener.onResponse(abstractRequestHelper.getTotalCount(), 0, abstractRequestHelper.getCurrentPage());
                }
                abstractRequestHelper.updateFetchedPageAndCount(serverContactsInCategoryResult.getList().size());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                NLog.error(TAG, "get onErrorResponse for connectForSelectContactListInCategory >> category.getType(): "
                        + category.getType() + " currentPage" +
                        abstractRequestHelper.getCurrentPage() + " page size: 20"
                        + " Error Stack: " + volleyError.getStackTrace().toString());
                // The page counters are not updated on failure; only the listener is told.
                if (requestListener != null) {
                    requestListener.onError();
                }
            }
        });
    }

    @Override
    public void fetchNextPage() {
        abstractRequestHelper.requestFetchNextPage();
    }

    @Override
    public void cancelRequest() {
        // Cancels through the API object; the listener stays attached.
        contactsAppSyncRequestApi.cancelRequest();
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
