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

import org.apache.commons.lang3.BooleanUtils;

/**
 * Reads the data rows of many raw contacts at once, split into IN-clause queries on the Data table.
 */
public class AndroidRawContactEntityDAO extends CursorDaoSupport {

    private static final String[] PROJECTION = {
            Data._ID, Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA_VERSION, Data.IS_PRIMARY,
            Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8,
            Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14, Data.DATA15,
            Data.SYNC1, Data.SYNC2, Data.SYNC3, Data.SYNC4
    };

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
        QueryItem<Long> queryItem = new QueryItem<Long>(Data.CONTENT_URI, PROJECTION, null, null,
                Data.RAW_CONTACT_ID, rawContactIds, null);
        List<Cursor> cursors = queryForInClause(queryItem);
        List<ContactDataDTO> result = new ArrayList<ContactDataDTO>();
        try {
            for (Cursor each : cursors) {
                result.addAll(getCursorTemplate().findForList(each, new CursorCallback<ContactDataDTO>() {
                    @Override
                    public ContactDataDTO createObjectFrom(Cursor cursor) {
                        return createContactDataDTO(cursor);
                    }
                }));
            }
        } finally {
            CursorCloser.closeCusors(cursors);
        }
        return result;
    }

    /**
     * Reads by position in PROJECTION.
     */
    private static ContactDataDTO createContactDataDTO(Cursor cursor) {
        ContactDataDTO result = new ContactDataDTO();
        result.setId(cursor.getLong(0));
        result.setRawContactId(cursor.getLong(1));
        result.setMimeType(cursor.getString(2));
        result.setVersion(cursor.getInt(3));
        result.setPrimary(BooleanUtils.toBoolean(cursor.getInt(4)));
        result.setData1(cursor.getString(5));
        result.setData2(cursor.getString(6));
        result.setData3(cursor.getString(7));
        result.setData4(cursor.getString(8));
        result.setData5(cursor.getString(9));
        result.setData6(cursor.getString(10));
        result.setData7(cursor.getString(11));
        result.setData8(cursor.getString(12));
        result.setData9(cursor.getString(13));
        result.setData10(cursor.getString(14));
        result.setData11(cursor.getString(15));
        result.setData12(cursor.getString(16));
        result.setData13(cursor.getString(17));
        result.setData14(cursor.getString(18));
        result.setData15(cursor.getBlob(19));
        result.setSync1(cursor.getString(20));
        result.setSync2(cursor.getString(21));
        result.setSync3(cursor.getString(22));
        result.setSync4(cursor.getString(23));
        return result;
    }
}
