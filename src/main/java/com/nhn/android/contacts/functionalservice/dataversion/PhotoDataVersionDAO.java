/*
 * Stores and reads photo data version rows in the local photo_data_version table through the
 * shared SQLiteClient. Each PhotoDataVersion is turned into ContentValues by PhotoDataVersionCV
 * before any write, and the same converter maps rows back in selectAll. Rows are matched by id for
 * update and for id-based bulk deletes, or by raw_contact_id when every row of a contact must go.
 * The bulk methods build one parameter per item and hand them all to the client in one call, and
 * they return without touching the database when the list is empty.
 */
package com.nhn.android.contacts.functionalservice.dataversion;

import android.content.ContentValues;

import com.nhn.android.contacts.support.database.BulkDeleteParameter;
import com.nhn.android.contacts.support.database.BulkUpdateParameter;
import com.nhn.android.contacts.support.database.DBManager;
import com.nhn.android.contacts.support.database.SQLiteClient;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PhotoDataVersionDAO {

    private static final String TABLE_NAME = "photo_data_version";

    /**
     * Taken from DBManager once when the DAO is created and reused by every method.
     */
    private final SQLiteClient sqliteClient = DBManager.getClient();

    /**
     * Unlike update, no where clause is given; the affected row is identified only by the values
     * the converter writes from dataVersion.
     */
    public long replace(PhotoDataVersion dataVersion) {
        ContentValues contentValues = PhotoDataVersionCV.createContentValues(dataVersion);
        return sqliteClient.replace(TABLE_NAME, contentValues);
    }

    /**
     * Changes only the row whose id equals dataVersion.getId(); nothing is inserted when no row
     * matches.
     */
    public long update(PhotoDataVersion dataVersion) {
        String whereClause = "id=?";
        String[] whereArgs = new String[] {
                String.valueOf(dataVersion.getId())
        };

        ContentValues contentValues = PhotoDataVersionCV.createContentValues(dataVersion);
        return sqliteClient.update(TABLE_NAME, contentValues, whereClause, whereArgs);
    }

    public void bulkUpdate(List<PhotoDataVersion> dataVersions) {
        if (CollectionUtils.isEmpty(dataVersions)) {
            return;
        }
        // One BulkUpdateParameter per item, each bound to that item's own id, e.g. ids 4 and 9
        // give two updates with where arguments "4" and "9".
        List<BulkUpdateParameter> params = new ArrayList<>(dataVersions.size());
        for (PhotoDataVersion each : dataVersions) {
            ContentValues contentValues = PhotoDataVersionCV.createContentValues(each);
            String whereClause = "id=?";
            String[] whereArgs = new String[] {
                    String.valueOf(each.getId())
            };
            params.add(new BulkUpdateParameter(contentValues, whereClause, whereArgs));
        }

        sqliteClient.bulkUpdate(TABLE_NAME, params);
    }

    public void bulkReplace(List<PhotoDataVersion> dataVersions) {
        if (CollectionUtils.isEmpty(dataVersions)) {
            return;
        }

        List<ContentValues> cvs = new ArrayList<>();
        for (PhotoDataVersion each : dataVersions) {
            cvs.add(PhotoDataVersionCV.createContentValues(each));
        }

        sqliteClient.bulkReplace(TABLE_NAME, cvs);
    }

    /**
     * Removes every row of the contact, not just one, since raw_contact_id is matched instead of
     * the row id.
     */
    public long deleteByRawContactId(long rawContactId) {
        String whereClause = "raw_contact_id=?";
        String[] whereArgs = new String[] {
                String.valueOf(rawContactId)
        };

        return sqliteClient.delete(TABLE_NAME, whereClause, whereArgs);
    }

    public void bulkDelete(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }

        List<BulkDeleteParameter> params = new ArrayList<>(ids.size());
        for (Long each : ids) {
            String whereClause = "id=?";
            String[] whereArgs = new String[] {
                    String.valueOf(each)
            };

            params.add(new BulkDeleteParameter(whereClause, whereArgs));
        }

        sqliteClient.bulkDelete(TABLE_NAME, params);
    }

    public void bulkDeleteByRawContactIds(List<Long> rawContactIds) {
        if (CollectionUtils.isEmpty(rawContactIds)) {
            return;
        }

        List<BulkDeleteParameter> params = new ArrayList<>(rawContactIds.size());
        for (Long each : rawContactIds) {
            String whereClause = "raw_contact_id=?";
            String[] whereArgs = new String[] {
                    String.valueOf(each)
            };

            params.add(new BulkDeleteParameter(whereClause, whereArgs));
        }

        sqliteClient.bulkDelete(TABLE_NAME, params);
    }

    /**
     * A null where clause with null arguments matches every row, so this empties the table.
     */
    public long deleteAll() {
        return sqliteClient.delete(TABLE_NAME, null, null);
    }

    public List<PhotoDataVersion> selectAll() {
        Map<String, String> args = Collections.emptyMap();

        // The SELECT statement lives in a string resource; the empty map means it takes no named
        // arguments.
        int sqlId = R.string.sql_select_all_photo_data_versions;
        return sqliteClient.queryForList(sqlId, args, new PhotoDataVersionCV());
    }

}
