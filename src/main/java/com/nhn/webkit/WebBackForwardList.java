package com.nhn.webkit;

/**
 * android.webkit.WebBackForwardList for the engine-neutral web view.
 */
public interface WebBackForwardList {
    /**
     * Position of the current item among the getSize() items.
     */
    public int getCurrentIndex();

    public WebHistoryItem getCurrentItem();

    public WebHistoryItem getItemAtIndex(int index);

    public int getSize();
}
