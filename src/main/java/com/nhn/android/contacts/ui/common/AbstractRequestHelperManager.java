/*
 * Contract for an object that pages through items of type T. It exposes the accumulated items,
 * fetching the next page, cancelling a request and the total count.
 */
package com.nhn.android.contacts.ui.common;

import java.util.List;

public interface AbstractRequestHelperManager<T> {

    void setListener(AbstractRequestHelper.RequestListener listener);

    List<T> getItemList();

    void fetchNextPage();

    void cancelRequest();

    int getTotalCount();
}
