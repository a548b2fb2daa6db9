/*
 * Turns a trash entry's date key into its section label by reformatting it with one fixed pattern,
 * which is passed as both format arguments.
 */
package com.nhn.android.contacts.ui.trash;

import com.nhn.android.contacts.support.indexable.IndexKeyGenerator;
import com.nhn.android.contacts.support.util.ContactsDateFormatter;

public class TrashIndexKeyGenerator implements IndexKeyGenerator {

    private static final String TRASH_DATE_FORMAT = "yyyy. MM. dd";

    @Override
    public String createSectionIndexKey(String indexKey) {
        return ContactsDateFormatter.getUserFriendlyDate(indexKey, TRASH_DATE_FORMAT, TRASH_DATE_FORMAT);
    }

    @Override
    public String getEtcIndexKey() {
        return "";
    }
}
