/*
 * Maintains the app's contact account table, where each row is a LOCAL entry tied to a device
 * Account or a WORKS entry tied to a domain id. Writes go through the content resolver: the bulk
 * methods build one ContentProviderOperation per item and send them all in a single applyBatch
 * call to the backup provider authority. Reads go through SQLiteClient, with SQL held in string
 * resources and rows mapped by ContactAccountCV. Provider exceptions are caught and printed rather
 * than passed on to callers.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.provider.NaverContactsContract.ContactAccountSchema;
import com.nhn.android.contacts.support.database.DBManager;
import com.nhn.android.contacts.support.database.SQLiteClient;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ContactAccountDAO {

    /**
     * One client, obtained when the DAO is created, serves all three select methods.
     */
    private final SQLiteClient sqliteClient = DBManager.getClient();

    /**
     * An empty list returns before any operation is built, so no batch is sent.
     */
    public void bulkInsert(List<ContactAccountDTO> dtos) {
        if (CollectionUtils.isEmpty(dtos)) {
            return;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (ContactAccountDTO contactAccountDTO : dtos) {
            // Each DTO becomes one insert, and all of them go to the provider in one batch.
            ops.add(makeOperation(ContentProviderOperation.newInsert(ContactAccountSchema.CONTENT_URI), contactAccountDTO));
        }
        final ContentResolver contentResolver = NaverContactsApplication.getContext().getContentResolver();
        try {
            // A RemoteException or OperationApplicationException is printed and dropped, so the
            // method returns normally either way.
            contentResolver.applyBatch("com.nhn.android.addressbookbackup.provider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the five data columns onto the builder and builds it; id is never set here, so
     * inserts carry no id and updates leave it unchanged.
     */
    private ContentProviderOperation makeOperation(ContentProviderOperation.Builder builder, ContactAccountDTO contactAccountDTO) {
        builder.withValue("type", contactAccountDTO.getType());
        builder.withValue("name", contactAccountDTO.getName());
        builder.withValue("account_type", contactAccountDTO.getAccountType());
        builder.withValue("account_name", contactAccountDTO.getAccountName());
        builder.withValue("domain_id", contactAccountDTO.getDomainId());
        return builder.build();
    }


    /**
     * Rewrites WORKS rows with each DTO's values, matched on type and domain id rather than on id;
     * a DTO whose pair matches no row changes nothing.
     */
    public void bulkUpdateForWorks(List<ContactAccountDTO> dtos) {
        if (CollectionUtils.isEmpty(dtos)) {
            return;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (ContactAccountDTO contactAccountDTO : dtos) {
            final String whereClause = "type = ? AND domain_id = ? ";
            final String[] whereArgs = {String.valueOf(contactAccountDTO.getType()), String.valueOf(contactAccountDTO.getDomainId())};

            ops.add(makeOperation(ContentProviderOperation.newUpdate(ContactAccountSchema.CONTENT_URI)
                            .withSelection(whereClause, whereArgs),
                    contactAccountDTO));
        }
        final ContentResolver contentResolver = NaverContactsApplication.getContext().getContentResolver();
        try {
            contentResolver.applyBatch("com.nhn.android.addressbookbackup.provider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes LOCAL rows account by account, matching type, account type and account name; two
     * accounts give a batch of two delete operations.
     */
    public void bulkDeleteForLocal(List<Account> accounts) {
        if (CollectionUtils.isEmpty(accounts)) {
            return;
        }
        final String type = ContactAccountType.LOCAL.getCode();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (Account each : accounts) {
            final String whereClause = "type = ? AND account_type = ? AND account_name = ? ";
            final String[] whereArgs = new String[] {type, each.type, each.name};

            ops.add(ContentProviderOperation.newDelete(ContactAccountSchema.CONTENT_URI)
                    .withSelection(whereClause, whereArgs)
                    .build());
        }
        final ContentResolver contentResolver = NaverContactsApplication.getContext().getContentResolver();
        try {
            contentResolver.applyBatch("com.nhn.android.addressbookbackup.provider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes WORKS rows for each given domain id, one delete operation per id, all in one batch.
     */
    public void bulkDeleteForWorks(List<Long> domainIds) {
        if (CollectionUtils.isEmpty(domainIds)) {
            return;
        }
        final String type = ContactAccountType.WORKS.getCode();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (Long each : domainIds) {
            final String whereClause = "type = ? AND domain_id = ? ";
            final String[] whereArgs = {type, String.valueOf(each)};

            ops.add(ContentProviderOperation.newDelete(ContactAccountSchema.CONTENT_URI)
                            .withSelection(whereClause, whereArgs)
                            .build());
        }
        final ContentResolver contentResolver = NaverContactsApplication.getContext().getContentResolver();
        try {
            contentResolver.applyBatch("com.nhn.android.addressbookbackup.provider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row of the given type in one call; an IllegalArgumentException from the
     * resolver is printed and swallowed.
     */
    public void delete(String type) {
        final String whereClause = "type = ? ";
        final String[] whereArgs = {type};
        final ContentResolver resolver = NaverContactsApplication.getContext().getContentResolver();
        try {
            resolver.delete(ContactAccountSchema.CONTENT_URI, whereClause, whereArgs);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row count the resolver reports as deleted, or 0 when it throws
     * IllegalArgumentException.
     */
    public long deleteAll() {
        final ContentResolver resolver = NaverContactsApplication.getContext().getContentResolver();
        try {
            return resolver.delete(ContactAccountSchema.CONTENT_URI, null, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<ContactAccountDTO> selectAll() {
        // The all-rows query takes no arguments, so an empty map is passed.
        Map<String, String> args = Collections.emptyMap();
        final int sqlId = R.string.sql_select_contact_account_all;
        return sqliteClient.queryForList(sqlId, args, new ContactAccountCV());
    }

    public List<ContactAccountDTO> selectByType(String type) {
        Map<String, String> args = new HashMap<String, String>();
        // The single argument is keyed as #type#; queryForList gets it with the SQL resource id
        // and maps each row through a new ContactAccountCV.
        args.put("#type#", type);

        final int sqlId = R.string.sql_select_contact_accounts_by_type;
        return sqliteClient.queryForList(sqlId, args, new ContactAccountCV());
    }

    /**
     * Looks up rows by the device account's type and name, passed under the #accountType# and
     * #accountName# keys.
     */
    public List<ContactAccountDTO> selectByAccount(Account account) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("#accountType#", account.type);
        args.put("#accountName#", account.name);

        final int sqlId = R.string.sql_select_contact_accounts_by_account;
        return sqliteClient.queryForList(sqlId, args, new ContactAccountCV());
    }
}
