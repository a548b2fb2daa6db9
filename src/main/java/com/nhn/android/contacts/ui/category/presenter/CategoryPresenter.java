/*
 * Drives the category selection screen: it loads the three category rows from the server, lets the
 * user toggle whole categories, totals the selection for the start button and submits it to
 * rearrange server contacts. categoryList is the shared state, replaced on load and read by the
 * count and submit paths. Each network action first checks connectivity, which reports its own
 * error to the display. Click statistics are sent for submissions and category taps.
 */
package com.nhn.android.contacts.ui.category.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.functionalservice.api.ContactAppSyncRequestApi;
import com.nhn.android.contacts.functionalservice.backup.category.ServerContactCategory;
import com.nhn.android.contacts.functionalservice.backup.category.ServerContactCategoryResult;
import com.nhn.android.contacts.functionalservice.json.CategoryParameter;
import com.nhn.android.contacts.functionalservice.json.CategoryParameterGenerator;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.category.model.CategoryInfo;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.pwe.android.common.util.PWENetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryPresenter {

    private static final String TAG = CategoryPresenter.class.getSimpleName();

    private Display display;

    /**
     * createList replaces this list object rather than editing it.
     */
    private List<CategoryInfo> categoryList;

    private ContactAppSyncRequestApi contactAppSyncRequestApi;

    /**
     * isSyncMode is handed to the API object once, at construction.
     */
    public CategoryPresenter(Display display, boolean isSyncMode) {
        this.display = display;
        this.contactAppSyncRequestApi = new ContactAppSyncRequestApi();
        this.contactAppSyncRequestApi.setSyncMode(isSyncMode);
        this.categoryList = new ArrayList<CategoryInfo>();
    }

    public void registerObservers() {
        EventBusProvider.register(this);
    }

    public void unregisterObservers() {
        EventBusProvider.unregister(this);
    }

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }

    /**
     * Placeholder rows are set first, so the screen has three zeroed rows even when offline or on
     * error; a successful response replaces the whole list and shows it.
     */
    public void createList() {
        this.categoryList = CategoryInfo.createEmptyList();

        if (checkNetworkAvailability()) {
            display.showLoadingView();
            contactAppSyncRequestApi.connectForSelectCategoryList(new Response.Listener<ServerContactCategoryResult>() {
                @Override
                public void onResponse(ServerContactCategoryResult serverContactCategoryResult) {
                    NLog.debug(TAG, "fullSyncSetupCategoryResult : " + serverContactCategoryResult.toString());
                    categoryList = CategoryInfo.valueOf(serverContactCategoryResult);
                    display.showList();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    display.onErrorSelectCategoryList();
                }
            });
        }else {
            display.onErrorSelectCategoryList();
        }
    }

    /**
     * Sums getCount over every row; NORMAL fully checked with 40, NO_NAME under UNCHECK with 8
     * total and 3 excluded, and OLD_FORMAT unchecked give 40 + 5 + 0 = 45.
     */
    public int getTotalCheckCount() {
        int total = 0;
        for (CategoryInfo category : categoryList) {
            total += category.getCount();
        }
        return total;
    }

    /**
     * Null rows and rows with no contacts are ignored. A fully checked row becomes unchecked, and
     * a partial or empty selection becomes fully checked. The start button text is then refreshed
     * with the new total.
     */
    public void onClickCategoryImage(CategoryInfo category) {

        if (category == null)
            return;

        if (category.getTotalCount() == 0)
            return;

        if (category.isAllChecked() != null && category.isAllChecked()) {
            category.setAllUnCheck();
        } else {
            category.setAllCheck();
        }

        if (display != null) {
            display.setStartButtonTextWithCount(getTotalCheckCount());
        }

        NLog.debug(TAG, "onClickCategoryImage categoryList.toString : " + categoryList.toString());
    }

    /**
     * The click statistic is sent before the network check, so it is recorded even when offline.
     * The request is built from the current categoryList, and the display is told the work has
     * started before the call is made.
     */
    public void submit() {
        NClickHelper.send(AreaCode.BACKUP_DOWNLOAD, ClickCode.MERGE);

        if (checkNetworkAvailability()) {
            display.onStartedArrangeContacts();
            List<CategoryParameter> categoryParams = CategoryParameter.valueOf(categoryList);
            CategoryParameterGenerator generator = new CategoryParameterGenerator();
            Map<String, String> params = generator.generate(categoryParams);
            contactAppSyncRequestApi.connectForRearrangeUnselectedServerContacts(params,
                    new Response.Listener<Integer>() {
                        @Override
                        public void onResponse(Integer result) {
                            NLog.debug(TAG, "connectForRearrangeUnselectedServerContacts onResponse result : " + result);
                            display.onFinishedArrangeContacts();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            NLog.error(TAG, "서버 연락처 정리 오류 - " + volleyError.toString());
                            display.onErrorArrangeContacts();
                        }
                    });
        }
    }

    /**
     * Any non-zero result of getNetworkInfo counts as connected; zero shows the connection error
     * on the display and returns false.
     */
    public boolean checkNetworkAvailability() {
        boolean isAvailable = (PWENetworkUtil.getNetworkInfo(display.getContext()) != 0) ? true : false;

        if (!isAvailable) {
            display.showNetworkConnectionError();
        }
        return isAvailable;
    }

    public void cancelRequest() {
        contactAppSyncRequestApi.cancelRequest();
    }

    /**
     * Maps the row type to a click code; a type outside the three known ones sends nothing.
     */
    public void onClickCategoryItem(CategoryInfo category) {
        if (category != null) {
            ServerContactCategory type = category.getType();
            ClickCode clickCode = null;
            if (type == ServerContactCategory.NORMAL)
                clickCode = ClickCode.NORMAL;
            else if (type == ServerContactCategory.NO_NAME)
                clickCode = ClickCode.NO_NAME;
            else if (type == ServerContactCategory.OLD_FORMAT)
                clickCode = ClickCode.OLD_NUMBER;

            if (clickCode != null) {
                NClickHelper.send(AreaCode.BACKUP_DOWNLOAD, clickCode);
            }
        }
    }

    /**
     * Callbacks the presenter uses for loading, listing, arrange progress and errors, plus the
     * Context for the connectivity check.
     */
    public interface Display extends BaseDisplay {
        public void showNetworkConnectionError();
        public void showLoadingView();
        public void showList();
        public Context getContext();
        public void onStartedArrangeContacts();

        public void onFinishedArrangeContacts();

        public void onErrorArrangeContacts();

        public void onErrorSelectCategoryList();

        public void setStartButtonTextWithCount(int checkedCount);
    }
}
