/*
 * Builds a Data-table selection limited to a list of raw contact ids, which is read back through
 * the single RAW_CONTACT_ID column.
 */
package com.nhn.android.contacts.ui.home.common.model;

import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.List;

public class DataQuery {

    static final String[] COLUMNS = {
            ContactsContract.Data.RAW_CONTACT_ID
    };

    static final int RAW_CONTACT_ID_INDEX = 0;
    
    private static final String TARGET_RAW_CONTACT_IDS = ContactsContract.Data.RAW_CONTACT_ID + " IN ";
    
    /**
     * Ids are inlined, not bound as arguments. For example, [3, 8] gives "raw_contact_id IN (3,
     * 8)", and an empty list would give "IN ()", so callers here check for emptiness first.
     */
    static String getSelectionTargetRawcontactIds(List<Long> rawContactIds) {
    	String selectionRawContactIds = TextUtils.join(", ", rawContactIds.toArray());
    	String selectionFindByRawContactIds = TARGET_RAW_CONTACT_IDS + "(" + selectionRawContactIds + ")";
    	
    	return selectionFindByRawContactIds;
    }
}
