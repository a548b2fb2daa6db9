/*
 * Converts GroupMoreInfo objects to and from groups_more_info rows. createContentValues writes
 * named columns for replace calls, and fromDB reads a query cursor by column position.
 */
package com.nhn.android.contacts.functionalservice.group;

import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

public class GroupMoreInfoCV implements RawBuilder<GroupMoreInfo> {

    // ========================================
    // : create ContentValues
    // ========================================

    public static ContentValues createContentValues(GroupMoreInfo groupMapping) {

        ContentValues values = new ContentValues();
        values.put("id", groupMapping.getId());
        values.put("group_order", groupMapping.getGroupOrder());
        values.put("account_type", groupMapping.getAccountType());
        // The account type and name are stored with each row, which is what lets GroupMoreInfoDAO
        // select by account.
        values.put("account_name", groupMapping.getAccountName());

        return values;
    }

    // ========================================
    // : create Raw
    // ========================================

    @Override
    public GroupMoreInfo fromDB(Cursor c) {

        // column 1 is not read
        int id = c.getInt(0);
        // Positions 0, 2, 3 and 4 must hold id, group order, account type and account name in
        // every query passed to this builder. The id is read with getInt and widened to long by
        // the constructor.
        int groupOrder = c.getInt(2);
        String accountType = c.getString(3);
        String accountName = c.getString(4);

        return new GroupMoreInfo(id, accountType, accountName, groupOrder);
    }

}
