/*
 * Holds the inputs for the paged IN query in SQLiteClient. These are a token with its single
 * argument for a fixed condition, a token whose text is replaced by the list of placeholders, and
 * the ids to bind. Fields are set once, but the list is kept as given, so changing it afterwards
 * changes what the query binds.
 */
package com.nhn.android.contacts.support.database;

import java.util.List;

public class SqliteInQueryItem {

    private final String mandatorySelection;
    private final String mandatorySelectionArg;
    private final String inQueryColumnName;
    private final List<Long> inQueryItems;

    public SqliteInQueryItem(String mandatorySelection, String mandatorySelectionArg, String inQueryColumnName, List<Long> inQueryItems) {
        this.mandatorySelection = mandatorySelection;
        this.mandatorySelectionArg = mandatorySelectionArg;
        this.inQueryColumnName = inQueryColumnName;
        this.inQueryItems = inQueryItems;
    }

    public String getMandatorySelection() {
        return mandatorySelection;
    }

    public String getMandatorySelectionArg() {
        return mandatorySelectionArg;
    }

    public String getInQueryColumnName() {
        return inQueryColumnName;
    }

    public List<Long> getInQueryItems() {
        return inQueryItems;
    }

}
