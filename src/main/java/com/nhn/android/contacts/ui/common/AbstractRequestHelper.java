/*
 * Tracks paging state for a list loaded in pages of FETCH_SIZE items and triggers a subclass's
 * network request. requestFetchNextPage tells the listener which loading UI to show, then calls
 * requestApi. The caller then passes the received item count to updateFetchedPageAndCount, which
 * advances the page and marks the end once totalCount is reached. totalCount starts at 0, so
 * setTotalCount has to run before the first update; otherwise that update ends fetching at once.
 */
package com.nhn.android.contacts.ui.common;

public abstract class AbstractRequestHelper {

    public interface RequestListener {

        void finishLoadingUI();

        void refreshLoadingUi();

        void refreshFirstLoadingUi();

        void onResponse(int fetchItemSize, int totalCount, int totalFetchedCount);

        void onError();

    }

    /**
     * Page size used to turn a fetched item count into a number of pages.
     */
    public static final int FETCH_SIZE = 20;

    protected RequestListener requestListener;

    private int totalCount;

    protected int currentPage = 1;

    protected int totalFetchedCount;

    protected boolean fetchEnd = false;

    /**
     * Once fetchEnd is set this does nothing. Otherwise it picks the first-page or later-page
     * loading UI and issues the request. The request is issued even with no listener set, in which
     * case requestApi receives null.
     */
    public void requestFetchNextPage() {
        if (isFetchEnd()) {
            return;
        }

        if (requestListener != null) {
            if (getCurrentPage() >= 2) {
                requestListener.refreshLoadingUi();
            } else {
                requestListener.refreshFirstLoadingUi();
            }
        }

        requestApi(requestListener);
    }

    public int getTotalCount() {
        return totalCount;
    }

    protected abstract void requestApi(RequestListener listener);

    public boolean isFirstPageLoading() {
        return getCurrentPage() == 1;
    }

    /**
     * Callers pass the number of items in the latest response.
     */
    public void updateFetchedPageAndCount(int fetchItemCount) {
        totalFetchedCount = getTotalFetchedCount() + fetchItemCount;
        // Adds fetched/20 pages, but at least one. For example, 45 items advance 2 pages and 5
        // items advance 1, so a short page still moves forward.
        currentPage = getCurrentPage() + Math.max(fetchItemCount / FETCH_SIZE, 1);
        // The end is reached when the accumulated count meets or passes totalCount.
        if (getTotalFetchedCount() >= totalCount) {
            fetchEnd = true;
        }
    }

    public void setListener(RequestListener pageFetchListener) {
        this.requestListener = pageFetchListener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalFetchedCount() {
        return totalFetchedCount;
    }

    public boolean isFetchEnd() {
        return fetchEnd;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
