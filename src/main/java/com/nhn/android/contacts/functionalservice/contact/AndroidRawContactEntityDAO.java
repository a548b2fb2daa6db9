package com.nhn.android.contacts.functionalservice.contact;

import android.database.Cursor;
import android.provider.ContactsContract.Data;

import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataDTO;
import com.nhn.android.contacts.support.database.CursorCallback;
import com.nhn.android.contacts.support.database.CursorCloser;
import com.nhn.android.contacts.support.database.CursorDaoSupport;
import com.nhn.android.contacts.support.database.QueryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the data rows of many raw contacts at once, split into IN-clause queries on the Data table.
 */
public class AndroidRawContactEntityDAO extends CursorDaoSupport {

    /**
     * Every data row of the raw contacts, of any mime type.
     */
    public List<ContactDataDTO> selectForContactDetails(List<Long> rawContactIds) {
        return select(rawContactIds);
    }

    /**
     * Also every data row: ContactCreator makes a list entry for each raw contact that has one
     * (whatever its kind) and reads the phones, emails, memberships, id and photo among them.
     */
    public List<ContactDataDTO> selectByRawContactIdsForContactList(List<Long> rawContactIds) {
        return select(rawContactIds);
    }

    private List<ContactDataDTO> select(List<Long> rawContactIds) {
        // No selection of its own: only the raw contact id IN clause filters, so every mime type
        // is returned.
        QueryItem<Long> queryItem = new QueryItem<Long>(Data.CONTENT_URI, AndroidContactDataDAO.PROJECTION, null, null,
                Data.RAW_CONTACT_ID, rawContactIds, null);
        // The ids are split across several cursors; rows are collected in cursor order.
        List<Cursor> cursors = queryForInClause(queryItem);
        List<ContactDataDTO> result = new ArrayList<ContactDataDTO>();
        try {
            for (Cursor each : cursors) {
                result.addAll(getCursorTemplate().findForList(each, new CursorCallback<ContactDataDTO>() {
                    @Override
                    public ContactDataDTO createObjectFrom(Cursor cursor) {
                        // Rows use AndroidContactDataDAO's PROJECTION, so its mapping applies
                        // unchanged.
                        return AndroidContactDataDAO.createContactDataDTO(cursor);
                    }
                }));
            }
        } finally {
            // Every cursor is closed, even when reading one of them fails.
            CursorCloser.closeCusors(cursors);
        }
        return result;
    }
}
