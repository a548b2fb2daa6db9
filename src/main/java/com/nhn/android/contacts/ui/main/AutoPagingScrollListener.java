/*
 * Requests the next page from a PageFetchListener when a list nears its end, and pauses the shared
 * image loader during flings. The fetching flag and the last recorded total item count together
 * keep requests from repeating: after a request, no further one is made until the total item count
 * rises or setFetching(false) is called. Header and footer view counts are subtracted so that they
 * are not treated as data rows.
 */
package com.nhn.android.contacts.ui.main;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AutoPagingScrollListener implements AbsListView.OnScrollListener {

    private final static String TAG = AutoPagingScrollListener.class.getSimpleName();

    private final PageFetchListener listener;

    /**
     * How many items may remain below the visible ones before the next page is requested; 5 unless
     * a constructor or setVisibleThreshold changes it.
     */
    private int fetchThreshold = 5;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first onScroll with data rows only records the count and clears the
     * flag, and it may then request a page in that same call.
     */
    private boolean fetching = true;
    private final int headerViewsCount;
    private final int footerViewsCount;

    private ImageLoader imageLoader;

    public AutoPagingScrollListener(PageFetchListener pageFetchListener, int headerViewsCount, int footerViewsCount) {
        this.listener = pageFetchListener;
        this.headerViewsCount = headerViewsCount;
        this.footerViewsCount = footerViewsCount;
        imageLoader = ImageLoader.getInstance();
    }

    public AutoPagingScrollListener(PageFetchListener pageFetchListener) {
        this(pageFetchListener, 0, 0);
    }

    public AutoPagingScrollListener(int fetchThreshold, PageFetchListener pageFetchListener, int headerViewsCount, int footerViewsCount) {
        this(pageFetchListener, headerViewsCount, footerViewsCount);
        this.fetchThreshold = fetchThreshold;
    }

    public AutoPagingScrollListener(int fetchThreshold, PageFetchListener pageFetchListener) {
        this(fetchThreshold, pageFetchListener, 0, 0);
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.fetchThreshold = visibleThreshold;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips lists that hold only header and footer rows, and lists that have shrunk below the
        // recorded count.
        if (totalItemCount - (headerViewsCount + footerViewsCount) > 0 && previousTotalItemCount <= totalItemCount) {
            if (fetching && totalItemCount > previousTotalItemCount) {
                fetching = false;
                previousTotalItemCount = totalItemCount;
            }

            // Example: with 50 items, first visible 40, 8 visible and 1 footer, 50 - 48 - 1 = 1
            // item is left. That is within the default threshold of 5, so a fetch is requested.
            int lastBottomItemCount = totalItemCount - (firstVisibleItem + visibleItemCount) - footerViewsCount;

            if (!fetching && lastBottomItemCount <= fetchThreshold) {
                if (listener != null) {
                    listener.fetchNextPage();
                }
                // Set even when listener is null, so no new request is made until the total grows.
                fetching = true;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Image loading pauses only during a fling and resumes for every other state, such as
            // idle or touch scrolling.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                imageLoader.pause();
                break;
            default:
                imageLoader.resume();
                break;
        }
    }

    public void setFetching(boolean fetching) {
        this.fetching = fetching;
    }

    public interface PageFetchListener {
        void fetchNextPage();
    }
}
