/*
 * Presents the contacts of one category. It toggles selection on the shared CategoryInfo and pages
 * contacts through a CategoryContactsRequestHelper, turning the helper's callbacks into refreshUi
 * modes on the display. createRequestHelper must run before getContactList, which otherwise
 * dereferences a null helper; fetchNextPage, cancelRequestAndClearListener and
 * findTotalRequestCount check for its absence.
 */
package com.nhn.android.contacts.ui.category.presenter;

import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.ui.category.model.CategoryInfo;
import com.nhn.android.contacts.ui.category.model.ContactInfo;
import com.nhn.android.contacts.ui.common.AbstractRequestHelper;
import com.nhn.android.contacts.ui.common.AbstractRequestHelperManager;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.common.RequestUiMode;

import java.util.List;

public class CategoryContactsPresenter {

    private Display display;

    private CategoryInfo category;

    private AbstractRequestHelperManager requestHelper;

    public CategoryContactsPresenter(Display display, CategoryInfo category) {
        this.display = display;
        this.category = category;
    }

    public CategoryInfo getCategory() {
        return category;
    }

    public void setCategory(CategoryInfo category) {
        this.category = category;
    }

    public List<ContactInfo> getContactList() {
        return requestHelper.getItemList();
    }

    public int getTitleResourceId() {
        return category.getType().getTitleResourceId();
    }

    /**
     * The selected count comes from the category's state, so under ALL it includes contacts not
     * yet fetched.
     */
    public int getSelectedContactCount() {
        return category.getCount();
    }

    public int getTotalContactCount() {
        return category.getTotalCount();
    }

    /**
     * A partial selection, where isAllChecked returns null, counts as not all checked.
     */
    public boolean isAllChecked() {
        Boolean allChecked = category.isAllChecked();
        return  (allChecked != null && allChecked);
    }

    /**
     * A fully checked category goes to none; a partial or empty selection goes to all, clearing
     * any per-contact exceptions.
     */
    public void changeCategoryCheck() {
        if (category.isAllChecked() != null && category.isAllChecked()) {
            category.setAllUnCheck();
        } else {
            category.setAllCheck();
        }
    }

    /**
     * A contact already in the set is removed and otherwise added, letting CategoryInfo adjust its
     * CheckState.
     */
    public void changeContactCheck(ContactInfo contact) {
        if (category.hasContactNos(contact.getContactId())) {
            category.removeFromContactNos(contact.getContactId());
        } else {
            category.addToContactNos(contact.getContactId());
        }
    }

    /**
     * Each call replaces the helper, so the contact list and page position start over; the helper
     * uses the category that is current at call time.
     */
    public void createRequestHelper() {
        requestHelper = new CategoryContactsRequestHelper(category);
        requestHelper.setListener(createRequestListener());
    }

    public void fetchNextPage() {
        if (requestHelper != null) {
            requestHelper.fetchNextPage();
        }
    }

    /**
     * Does nothing when no helper has been created.
     */
    public void cancelRequestAndClearListener() {
        if (requestHelper != null) {
            requestHelper.cancelRequest();
            requestHelper.setListener(null);
        }
    }

    public int findTotalRequestCount() {
        return requestHelper == null ? 0 : requestHelper.getTotalCount();
    }

    /**
     * Maps helper callbacks to display modes: responses to LOAD_COMPLETE, errors to NETWORK_FAIL,
     * and the two loading hooks to MORE_LOADING and FIRST_LOADING; finishLoadingUI does nothing.
     */
    public AbstractRequestHelper.RequestListener createRequestListener() {
        return new AbstractRequestHelper.RequestListener() {
            @Override
            public void onResponse(int total, int unitLength, int currentPage) {
                display.refreshUi(RequestUiMode.LOAD_COMPLETE);
            }

            @Override
            public void onError() {
                display.refreshUi(RequestUiMode.NETWORK_FAIL);
            }

            @Override
            public void refreshLoadingUi() {
                display.refreshUi(RequestUiMode.MORE_LOADING);
            }

            @Override
            public void refreshFirstLoadingUi() {
                display.refreshUi(RequestUiMode.FIRST_LOADING);
            }

            @Override
            public void finishLoadingUI() {

            }

        };
    }

    public void registerObservers() {
        EventBusProvider.register(this);
    }

    public void unregisterObservers() {
        EventBusProvider.unregister(this);
    }

    public interface Display extends BaseDisplay {

        public void refreshUi(RequestUiMode requestUiMode);

    }
}
