/*
 * Holds the parts of one query, unchanged after construction: a content URI, a projection, a fixed
 * selection with its arguments, a column name paired with a list of values of type T, and a sort
 * order. The getters return the stored references, so the arrays and the list are shared with
 * whoever built the item rather than copied.
 */
package com.nhn.android.contacts.support.database;

import android.net.Uri;

import java.util.List;

public class QueryItem<T> {

    private final Uri uri;
    private final String[] projection;
    private final String mandatorySelection;
    private final String[] mandatorySelectionArgs;
    private final String inQueryColumnName;
    private final List<T> inQueryItems;
    private final String sortOrder;

    public QueryItem(Uri uri, String[] projection, String mandatorySelection, String[] mandatorySelectionArgs, String inQueryColumnName, List<T> inQueryItems, String sortOrder) {
        this.uri = uri;
        this.projection = projection;
        this.mandatorySelection = mandatorySelection;
        this.mandatorySelectionArgs = mandatorySelectionArgs;
        this.inQueryColumnName = inQueryColumnName;
        this.inQueryItems = inQueryItems;
        this.sortOrder = sortOrder;
    }

    public Uri getUri() {
        return uri;
    }

    public String[] getProjection() {
        return projection;
    }

    public String getMandatorySelection() {
        return mandatorySelection;
    }

    public String[] getMandatorySelectionArgs() {
        return mandatorySelectionArgs;
    }

    public String getInQueryColumnName() {
        return inQueryColumnName;
    }

    public List<T> getInQueryItem() {
        return inQueryItems;
    }

    public String getSortOrder() {
        return sortOrder;
    }

}
