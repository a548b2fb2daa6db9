/*
 * Reads and writes rows of the Android contacts Data table through the inherited contentResolver.
 * Query methods build a selection on one or more raw contact ids, sometimes narrowed to a MIME
 * type, query with PROJECTION and map each row to a ContactDataDTO through createContactDatas and
 * createContactDataDTO. createContactDataDTO reads columns by position, so PROJECTION and that
 * mapping must change together. The batch write methods (insert, both updates, delete,
 * bulkDeleteAll) collect ContentProviderOperations, apply and clear the list whenever
 * needTransaction says so, and then apply whatever is left. They log exceptions instead of
 * throwing them, while deleteAll and deleteAllBackupServerIds issue one direct delete each.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;

import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataDTO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataMimeType;
import com.nhn.android.contacts.support.database.CursorCallback;
import com.nhn.android.contacts.support.database.CursorDaoSupport;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.ArrayJoiner;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.BooleanUtils;

/**
 * 안드로이드 주소록 ContactsContract.Data 테이블에 접근하는 클래스
 */
public class AndroidContactDataDAO extends CursorDaoSupport {
    /**
     * Data table URI used by every query and operation here; batches are sent to
     * ContactsContract.AUTHORITY, the provider that serves this URI.
     */
    private static final Uri CONTENT_URI = Data.CONTENT_URI;

    /**
     * Column order is a contract with createContactDataDTO, which reads indices 0 to 23 in this
     * order; for example index 19 is DATA15, read as a blob. Inserting or reordering a column
     * shifts every later index. Both are package-visible, so same-package code can query with this
     * projection and map rows with that method.
     */
    static final String[] PROJECTION = {
            Data._ID,
            Data.RAW_CONTACT_ID,
            Data.MIMETYPE,
            Data.DATA_VERSION,
            Data.IS_PRIMARY,
            Data.DATA1,
            Data.DATA2,
            Data.DATA3,
            Data.DATA4,
            Data.DATA5,
            Data.DATA6,
            Data.DATA7,
            Data.DATA8,
            Data.DATA9,
            Data.DATA10,
            Data.DATA11,
            Data.DATA12,
            Data.DATA13,
            Data.DATA14,
            Data.DATA15,
            Data.SYNC1,
            Data.SYNC2,
            Data.SYNC3,
            Data.SYNC4,
    };

    /**
     * Returns every Data row of one raw contact, of any MIME type; the id is bound as a selection
     * argument.
     */
    public List<ContactDataDTO> selectByRawContactId(long rawContactId) {
        String selection = Data.RAW_CONTACT_ID + "=?";
        String[] selectionArgs = {String.valueOf(rawContactId)};

        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, selectionArgs, null);

        return createContactDatas(cursor);
    }


    public List<ContactDataDTO> selectByRawContactIds(List<Long> rawContactIds) {
        // The ids are joined into the SQL text itself, so the list [3, 7] yields "raw_contact_id
        // IN (3,7)" with no selection arguments.
        String selection = Data.RAW_CONTACT_ID + " IN (" + ArrayJoiner.toStringWithSeperator(rawContactIds, ",") + ")";

        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, null, null);

        return createContactDatas(cursor);
    }


    /**
     * Same IN list as selectByRawContactIds, narrowed to one MIME type whose name is bound as the
     * only argument.
     */
    public List<ContactDataDTO> selectByRawContactIdsAndMimeType(List<Long> rawContactIds, ContactDataMimeType mimetype) {
        String selection = Data.RAW_CONTACT_ID + " IN (" + ArrayJoiner.toStringWithSeperator(rawContactIds, ",") + ")" +
                " AND " + Data.MIMETYPE + "=?";

        String[] selectionArgs = {mimetype.getName()};

        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, selectionArgs, null);

        return createContactDatas(cursor);
    }

    /**
     * Mapping step shared by the DTO queries: the cursor goes to the inherited cursor template,
     * and the callback maps each row through createContactDataDTO.
     */
    private List<ContactDataDTO> createContactDatas(Cursor cursor) {
        return getCursorTemplate().findForList(cursor, new CursorCallback<ContactDataDTO>() {
            @Override
            public ContactDataDTO createObjectFrom(Cursor cursor) {
                return createContactDataDTO(cursor);
            }
        });
    }

    /**
     * Returns the backup app unique id rows of the given raw contacts; a null or empty list
     * returns an immutable empty list without querying.
     */
    public List<ContactDataDTO> selectServerIdDataByRawContactId(List<Long> rawContactIds) {
        if (CollectionUtils.isEmpty(rawContactIds)) {
            return Collections.emptyList();
        }

        String selection = Data.RAW_CONTACT_ID + " IN (" + ArrayJoiner.toStringWithSeperator(rawContactIds, ",") + ")" +
                " AND " + Data.MIMETYPE + "=?";

        String[] selectionArgs = {ContactDataMimeType.BACKUP_APP_UNIQUE_ID.getName()};

        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, selectionArgs, null);

        return createContactDatas(cursor);
    }


    /**
     * Builds one DTO from the current cursor row by fixed positions that match PROJECTION; the
     * cursor must already be positioned on a row.
     */
    static ContactDataDTO createContactDataDTO(Cursor cursor) {
        ContactDataDTO result = new ContactDataDTO();

        result.setId(cursor.getLong(0));
        result.setRawContactId(cursor.getLong(1));
        result.setMimeType(cursor.getString(2));
        result.setVersion(cursor.getInt(3));
        // BooleanUtils.toBoolean(int) maps 0 to false and any other value, not only 1, to true.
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
        // DATA15 is the only column read as bytes; the other data and sync columns are read as
        // strings.
        result.setData15(cursor.getBlob(19));
        result.setSync1(cursor.getString(20));
        result.setSync2(cursor.getString(21));
        result.setSync3(cursor.getString(22));
        result.setSync4(cursor.getString(23));

        return result;
    }


    /**
     * Inserts each DTO as a new row of the given raw contact; the DTO's own id, raw contact id and
     * version are not written. isPrimary sets both IS_PRIMARY and IS_SUPER_PRIMARY, so a primary
     * row also becomes super primary.
     */
    public void insert(long rawContactId, List<ContactDataDTO> contactDatas) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
            for (ContactDataDTO each : contactDatas) {
                // withYieldAllowed lets the provider yield between operations of a long batch.
                operations.add(ContentProviderOperation.newInsert(CONTENT_URI)
                                .withValue(Data.RAW_CONTACT_ID, rawContactId)
                                .withValue(Data.MIMETYPE, each.getMimeType())
                                .withValue(Data.IS_PRIMARY, BooleanUtils.toInteger(each.isPrimary()))
                                .withValue(Data.IS_SUPER_PRIMARY, BooleanUtils.toInteger(each.isPrimary()))
                                .withValue(Data.DATA1, each.getData1())
                                .withValue(Data.DATA2, each.getData2())
                                .withValue(Data.DATA3, each.getData3())
                                .withValue(Data.DATA4, each.getData4())
                                .withValue(Data.DATA5, each.getData5())
                                .withValue(Data.DATA6, each.getData6())
                                .withValue(Data.DATA7, each.getData7())
                                .withValue(Data.DATA8, each.getData8())
                                .withValue(Data.DATA9, each.getData9())
                                .withValue(Data.DATA10, each.getData10())
                                .withValue(Data.DATA11, each.getData11())
                                .withValue(Data.DATA12, each.getData12())
                                .withValue(Data.DATA13, each.getData13())
                                .withValue(Data.DATA14, each.getData14())
                                .withValue(Data.DATA15, each.getData15())
                                .withValue(Data.SYNC1, each.getSync1())
                                .withValue(Data.SYNC2, each.getSync2())
                                .withValue(Data.SYNC3, each.getSync3())
                                .withValue(Data.SYNC4, each.getSync4())
                                .withYieldAllowed(true)
                                .build()
                );

                // Applying and then clearing the list keeps each operation from being sent twice.
                // Each flush is a separate applyBatch, so a failure in a later batch leaves the
                // rows of earlier batches in place.
                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }

            // Sends the operations left after the last flush; an empty list skips the call.
            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }

        } catch (Exception e) {
            // Exceptions are only logged, so the caller gets no signal that some or all rows were
            // not written.
            NLog.errorWithNelo(AndroidContactDataDAO.class, "CONTACT-DATA INSERT ERROR", e);
        }
    }

    /**
     * Rewrites each existing row chosen by its DTO id and reassigns it to the given rawContactId,
     * whatever raw contact id the DTO carries.
     */
    public void update(long rawContactId, List<ContactDataDTO> contactDatas) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
            for (ContactDataDTO each : contactDatas) {
                addToOperations(operations, rawContactId, each);

                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }

            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidContactDataDAO.class, "CONTACT-DATA UPDATE ERROR", e);
        }
    }

    /**
     * Same as the other update, but each row keeps the raw contact id stored in its own DTO.
     */
    public void update(List<ContactDataDTO> contactDatas) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
            for (ContactDataDTO each : contactDatas) {
                addToOperations(operations, each.getRawContactId(), each);

                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }

            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidContactDataDAO.class, "CONTACT-DATA UPDATE ERROR", e);
        }
    }

    /**
     * Adds one update operation for the row whose Data._ID equals the DTO id. Every listed column
     * is written from the DTO, so a null data or sync field sets that column to NULL rather than
     * leaving it unchanged.
     */
    private void addToOperations(ArrayList<ContentProviderOperation> operations, long rawContactId, ContactDataDTO each) {
        operations.add(ContentProviderOperation.newUpdate(CONTENT_URI)
                        .withSelection(Data._ID + "=?", new String[]{String.valueOf(each.getId())})
                        .withValue(Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(Data.MIMETYPE, each.getMimeType())
                        .withValue(Data.IS_PRIMARY, BooleanUtils.toInteger(each.isPrimary()))
                        .withValue(Data.IS_SUPER_PRIMARY, BooleanUtils.toInteger(each.isPrimary()))
                        .withValue(Data.DATA1, each.getData1())
                        .withValue(Data.DATA2, each.getData2())
                        .withValue(Data.DATA3, each.getData3())
                        .withValue(Data.DATA4, each.getData4())
                        .withValue(Data.DATA5, each.getData5())
                        .withValue(Data.DATA6, each.getData6())
                        .withValue(Data.DATA7, each.getData7())
                        .withValue(Data.DATA8, each.getData8())
                        .withValue(Data.DATA9, each.getData9())
                        .withValue(Data.DATA10, each.getData10())
                        .withValue(Data.DATA11, each.getData11())
                        .withValue(Data.DATA12, each.getData12())
                        .withValue(Data.DATA13, each.getData13())
                        .withValue(Data.DATA14, each.getData14())
                        .withValue(Data.DATA15, each.getData15())
                        .withValue(Data.SYNC1, each.getSync1())
                        .withValue(Data.SYNC2, each.getSync2())
                        .withValue(Data.SYNC3, each.getSync3())
                        .withValue(Data.SYNC4, each.getSync4())
                        .withYieldAllowed(true)
                        .build()
        );
    }

    /**
     * Deletes each row by its Data._ID alone; every other DTO field is ignored.
     */
    public void delete(List<ContactDataDTO> contactDatas) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
            for (ContactDataDTO each : contactDatas) {
                operations.add(ContentProviderOperation.newDelete(CONTENT_URI)
                                .withSelection(Data._ID + "=?", new String[]{String.valueOf(each.getId())})
                                .withYieldAllowed(true)
                                .build()
                );

                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }

            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidContactDataDAO.class, "CONTACT-DATA DELETE ERROR", e);
        }
    }

    /**
     * Removes every Data row of one raw contact in a single direct delete; unlike the batch
     * methods, exceptions reach the caller.
     */
    public void deleteAll(long rawContactId) {
        String where = Data.RAW_CONTACT_ID + "=?";
        String[] selectionArgs = {String.valueOf(rawContactId)};

        contentResolver.delete(CONTENT_URI, where, selectionArgs);
    }

    /**
     * Removes backup unique id rows of every raw contact at once, not of a chosen set.
     */
    public void deleteAllBackupServerIds() {
        String selection = Data.MIMETYPE + "=?";

        String[] selectionArgs = {ContactDataMimeType.BACKUP_APP_UNIQUE_ID.getName()};

        contentResolver.delete(CONTENT_URI, selection, selectionArgs);
    }

    /**
     * One delete operation per raw contact id, each removing all Data rows of that contact,
     * flushed the same way as the other batch writes.
     */
    public void bulkDeleteAll(List<Long> rawContactIds) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {
            for (Long each : rawContactIds) {
                operations.add(ContentProviderOperation.newDelete(CONTENT_URI)
                        .withSelection(Data.RAW_CONTACT_ID + "=?", new String[]{String.valueOf(each)})
                        .withYieldAllowed(true)
                        .build()
                );

                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }

            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidContactDataDAO.class, "CONTACT-DATA BULK DELETE ERROR", e);
        }
    }


    /**
     * Matches data1 against the group id among group membership rows only, so rows of other types
     * whose data1 holds the same number do not match.
     */
    public List<Long> selectRawContactIdsByGroup(long groupId) {
        // Only the raw contact id is needed, so the shared PROJECTION is not used here.
        String[] projection = {Data.RAW_CONTACT_ID};
        // The literal "data1" is the same column as Data.DATA1; both values are bound as
        // arguments.
        String selection = "data1 = ? AND " + Data.MIMETYPE + "=?";
        String[] selectionArgs = {String.valueOf(groupId), ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE};

        Cursor cursor = contentResolver.query(CONTENT_URI, projection, selection, selectionArgs, null);

        if (cursor == null) {
            return Collections.emptyList();
        }

        // The set collapses duplicates, so a contact with two membership rows for the group is
        // returned once; the list order follows the HashSet, not the query order.
        Set<Long> result = new HashSet<Long>();
        try {
            while (cursor.moveToNext()) {
                Long raw = cursor.getLong(0);
                if (!result.contains(raw)) {
                    result.add(raw);
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }

        return new ArrayList<Long>(result);
    }

}
