/*
 * Turns ContactDetail and BackupContact objects into ContentProviderOperation lists against the
 * raw-contacts and data tables, and runs them with applyBatch on the inherited contentResolver.
 * Each contact contributes one raw-contact operation, followed by its data operations. For a new
 * raw contact, the data rows take its id by back reference to that operation's index in the same
 * list. The two multi-contact methods flush the list in the middle of the loop once the summed
 * data byte length calls for it. Each flush maps batch results back to raw contact ids before
 * clearing the shared list, and failures are logged and returned as 0 or an empty list.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.backup.BackupContact;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataDTO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.support.database.CursorDaoSupport;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;

/**
 * 클라이언트의 메모리를 이용해 대용량의 데이터를 Operation을 생성하여
 * 실제 DB에 쓰기하도록 처리하는 DAO.
 * <p>
 * 데이터 크기에 따라 Operation을 강제로 Batch 실행하도록 처리하는 로직을 포함한다.
 */
public class AndroidContactBulkDAO extends CursorDaoSupport {

    /**
     * Log tag used by bulkReplaceContacts and its batch helper; the other methods log with the
     * class object instead.
     */
    private static final String TAG = AndroidContactBulkDAO.class.getSimpleName();

    private static final Uri RAW_CONTACTS_CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI;
    private static final Uri DATA_CONTENT_URI = ContactsContract.Data.CONTENT_URI;

    /**
     * Inserts one new raw contact under the given account, plus one data row per converted
     * ContactDataDTO, all in a single applyBatch call. Returns the new raw contact id, parsed from
     * the result URI at the raw-contact operation's index, or 0 if building or applying the batch
     * throws.
     */
    public long bulkInsert(Account account, ContactDetail contactDetail) {
        long rawContactId = 0;

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {
            // This is 0 here because the list is still empty. It is recorded so that every data
            // insert can back-reference the id produced by the raw-contact insert in the same
            // batch.
            int backRefIndexFromRawContactInsert = operations.size();
            operations.add(ContentProviderOperation.newInsert(RAW_CONTACTS_CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_NAME, account.name)
                    .withValue(RawContacts.ACCOUNT_TYPE, account.type)
                    .withValue(RawContacts.STARRED, BooleanUtils.toInteger(contactDetail.isStarred()))
                    .build());
            List<ContactDataDTO> contactDatas = ContactDataDTO.convert(contactDetail, 0);
            for (ContactDataDTO eachData : contactDatas) {
                // withYieldAllowed marks each data insert as a point where the provider may yield
                // the database to other work during this possibly long batch.
                ContentProviderOperation operation = ContentProviderOperation.newInsert(DATA_CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, backRefIndexFromRawContactInsert)
                        .withValue(Data.MIMETYPE, eachData.getMimeType())
                        .withValue(Data.IS_PRIMARY, BooleanUtils.toInteger(eachData.isPrimary()))
                        .withValue(Data.IS_SUPER_PRIMARY, BooleanUtils.toInteger(eachData.isPrimary()))
                        .withValue(Data.DATA1, eachData.getData1())
                        .withValue(Data.DATA2, eachData.getData2())
                        .withValue(Data.DATA3, eachData.getData3())
                        .withValue(Data.DATA4, eachData.getData4())
                        .withValue(Data.DATA5, eachData.getData5())
                        .withValue(Data.DATA6, eachData.getData6())
                        .withValue(Data.DATA7, eachData.getData7())
                        .withValue(Data.DATA8, eachData.getData8())
                        .withValue(Data.DATA9, eachData.getData9())
                        .withValue(Data.DATA10, eachData.getData10())
                        .withValue(Data.DATA11, eachData.getData11())
                        .withValue(Data.DATA12, eachData.getData12())
                        .withValue(Data.DATA13, eachData.getData13())
                        .withValue(Data.DATA14, eachData.getData14())
                        .withValue(Data.DATA15, eachData.getData15())
                        .withValue(Data.SYNC1, eachData.getSync1())
                        .withValue(Data.SYNC2, eachData.getSync2())
                        .withValue(Data.SYNC3, eachData.getSync3())
                        .withValue(Data.SYNC4, eachData.getSync4())
                        .withYieldAllowed(true)
                        .build();
                operations.add(operation);
            }

            ContentProviderResult[] operationResults = contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            rawContactId = ContentUris.parseId(operationResults[backRefIndexFromRawContactInsert].uri);
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidContactBulkDAO.class, "CONTACT BULK INSERT ERROR", e);
        }

        return rawContactId;
    }

    /**
     * Updates account and starred on the existing raw contact named by
     * contactDetail.getRawContactId(), then inserts every converted data row for that id directly,
     * without back references. No existing data row is updated or deleted by this batch, so the
     * inserted rows sit alongside whatever rows the raw contact already had. Returns that id, or 0
     * on any exception.
     */
    public long bulkUpdate(Account account, ContactDetail contactDetail) {
        long rawContactId = 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {
            rawContactId = contactDetail.getRawContactId();
            operations.add(ContentProviderOperation.newUpdate(RAW_CONTACTS_CONTENT_URI)
                    .withSelection(RawContacts._ID + "=?", new String[]{String.valueOf(rawContactId)})
                    .withValue(RawContacts.ACCOUNT_NAME, account.name)
                    .withValue(RawContacts.ACCOUNT_TYPE, account.type)
                    .withValue(RawContacts.STARRED, BooleanUtils.toInteger(contactDetail.isStarred()))
                    .build());

            List<ContactDataDTO> contactDatas = ContactDataDTO.convert(contactDetail, 0);
            for (ContactDataDTO eachData : contactDatas) {
                ContentProviderOperation operation = ContentProviderOperation.newInsert(DATA_CONTENT_URI)
                        .withValue(Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(Data.MIMETYPE, eachData.getMimeType())
                        .withValue(Data.IS_PRIMARY, BooleanUtils.toInteger(eachData.isPrimary()))
                        .withValue(Data.IS_SUPER_PRIMARY, BooleanUtils.toInteger(eachData.isPrimary()))
                        .withValue(Data.DATA1, eachData.getData1())
                        .withValue(Data.DATA2, eachData.getData2())
                        .withValue(Data.DATA3, eachData.getData3())
                        .withValue(Data.DATA4, eachData.getData4())
                        .withValue(Data.DATA5, eachData.getData5())
                        .withValue(Data.DATA6, eachData.getData6())
                        .withValue(Data.DATA7, eachData.getData7())
                        .withValue(Data.DATA8, eachData.getData8())
                        .withValue(Data.DATA9, eachData.getData9())
                        .withValue(Data.DATA10, eachData.getData10())
                        .withValue(Data.DATA11, eachData.getData11())
                        .withValue(Data.DATA12, eachData.getData12())
                        .withValue(Data.DATA13, eachData.getData13())
                        .withValue(Data.DATA14, eachData.getData14())
                        .withValue(Data.DATA15, eachData.getData15())
                        .withValue(Data.SYNC1, eachData.getSync1())
                        .withValue(Data.SYNC2, eachData.getSync2())
                        .withValue(Data.SYNC3, eachData.getSync3())
                        .withValue(Data.SYNC4, eachData.getSync4())
                        .withYieldAllowed(true)
                        .build();
                operations.add(operation);
            }
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidContactBulkDAO.class, "CONTACT BULK UPDATE ERROR", e);
            // Reset because the id was assigned before the batch ran; without this a failed update
            // would still return the caller's id.
            rawContactId = 0;
        }

        return rawContactId;
    }

    /**
     * Passes a null account, so the raw-contact operations built below write only STARRED and
     * leave the account columns unset.
     */
    public List<Long> bulkInsertOrUpdateContacts(List<ContactDetail> contactDetails) {
        return bulkInsertOrUpdateContacts(null, contactDetails);
    }

    /**
     * For each detail, queues an insert or update of its raw contact (insert when its raw contact
     * id is 0), then an insert or update of each data row (insert when the DTO id is 0). Returns
     * one raw contact id per raw-contact operation, in the order the batches were applied.
     * rawContactOperationsIndex holds the list position of each raw-contact operation so the batch
     * helper can pick out those results.
     */
    public List<Long> bulkInsertOrUpdateContacts(Account account, List<ContactDetail> contactDetails) {
        List<Long> result = new ArrayList<Long>();
        List<Integer> rawContactOperationsIndex = new ArrayList<Integer>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // Sum of getBytesLength over the data rows queued since the last flush; it goes back to 0
        // after each flush in the middle of the loop.
        int totalDataBytesLengthBeforeCommit = 0;

        try {
            for (ContactDetail each : contactDetails) {
                each.minify();

                // This is the position the raw-contact operation is about to take, and the data
                // rows of a new contact back-reference it. The list is cleared on every flush, and
                // a flush only happens after a whole contact is queued. So a contact's raw-contact
                // and data operations always land in the same batch, and this index stays valid
                // there.
                int backRefIndexFromRawContactInsert = operations.size();
                rawContactOperationsIndex.add(backRefIndexFromRawContactInsert);

                long rawContactId = each.getRawContactId();
                if (account != null) {
                    operations.add(createRawContactsOperationBuilder(rawContactId)
                            .withValue(RawContacts.ACCOUNT_NAME, account.name)
                            .withValue(RawContacts.ACCOUNT_TYPE, account.type)
                            .withValue(RawContacts.STARRED, BooleanUtils.toInteger(each.isStarred()))
                            .withYieldAllowed(true)
                            .build());
                } else {
                    operations.add(createRawContactsOperationBuilder(rawContactId)
                            .withValue(RawContacts.STARRED, BooleanUtils.toInteger(each.isStarred()))
                            .withYieldAllowed(true)
                            .build());
                }

                List<ContactDataDTO> contactDatas = ContactDataDTO.convert(each, 0);
                for (ContactDataDTO eachData : contactDatas) {
                    byte[] maybePhotoBinary = eachData.getData15();
                    // A data id of 0 gives an insert; any other id updates the row with that _ID.
                    // In both cases the raw contact id is then written or back-referenced by
                    // addDataRawContactId.
                    ContentProviderOperation operation = createDataOpertaionBuilder(rawContactId,
                            eachData.getId(), backRefIndexFromRawContactInsert)
                            .withValue(Data.MIMETYPE, eachData.getMimeType())
                            .withValue(Data.IS_PRIMARY, BooleanUtils.toInteger(eachData.isPrimary()))
                            .withValue(Data.IS_SUPER_PRIMARY, BooleanUtils.toInteger(eachData.isPrimary()))
                            .withValue(Data.DATA1, eachData.getData1())
                            .withValue(Data.DATA2, eachData.getData2())
                            .withValue(Data.DATA3, eachData.getData3())
                            .withValue(Data.DATA4, eachData.getData4())
                            .withValue(Data.DATA5, eachData.getData5())
                            .withValue(Data.DATA6, eachData.getData6())
                            .withValue(Data.DATA7, eachData.getData7())
                            .withValue(Data.DATA8, eachData.getData8())
                            .withValue(Data.DATA9, eachData.getData9())
                            .withValue(Data.DATA10, eachData.getData10())
                            .withValue(Data.DATA11, eachData.getData11())
                            .withValue(Data.DATA12, eachData.getData12())
                            .withValue(Data.DATA13, eachData.getData13())
                            .withValue(Data.DATA14, eachData.getData14())
                            .withValue(Data.DATA15, maybePhotoBinary)
                            .withValue(Data.SYNC1, eachData.getSync1())
                            .withValue(Data.SYNC2, eachData.getSync2())
                            .withValue(Data.SYNC3, eachData.getSync3())
                            .withValue(Data.SYNC4, eachData.getSync4())
                            .withYieldAllowed(true)
                            .build();

                    operations.add(operation);
                    totalDataBytesLengthBeforeCommit += eachData.getBytesLength();
                }

                // Flushes the operations queued so far, which cover whole contacts only, once
                // needTransaction reports that the accumulated byte count warrants it. This keeps
                // each applyBatch call bounded instead of growing with the whole input.
                if (needTransaction(totalDataBytesLengthBeforeCommit)) {
                    applyBatchForContact(result, rawContactOperationsIndex, operations);
                    totalDataBytesLengthBeforeCommit = 0;
                }
            }

            // Applies the remainder. The helper does nothing when the list is empty, for example
            // right after a flush on the last contact.
            applyBatchForContact(result, rawContactOperationsIndex, operations);
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidContactBulkDAO.class, "CONTACTS BULK INSERT OR UPDATE ERROR - operation count : "
                    + operations.size() + ", byte length : " + totalDataBytesLengthBeforeCommit
                    + ", operation : " + operations, e);
            // Batches applied before the exception stay written, but the caller receives none of
            // their ids.
            result = Collections.emptyList();
        }

        return result;
    }

    /**
     * Runs the queued operations as one batch and appends a raw contact id for each result index
     * listed in rawContactOperationsIndex, in index order. Both lists are then cleared so that the
     * next contact's operations start again at index 0 and its recorded indexes match. An empty
     * operation list skips the batch and leaves both lists unchanged.
     */
    private void applyBatchForContact(List<Long> result, List<Integer> rawContactOperationsIndex,
            ArrayList<ContentProviderOperation> operations) throws RemoteException,
            OperationApplicationException {

        if (!CollectionUtils.isEmpty(operations)) {
            ContentProviderResult[] operationResults =
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            for (int i = 0; i < operationResults.length; i++) {
                if (rawContactOperationsIndex.contains(i)) {
                    Uri uri = operationResults[i].uri;
                    if (uri != null) {
                        // 새로 INSERT한 경우 반환한 ID
                        result.add(ContentUris.parseId(uri));
                    } else {
                        // UPDATE한 경우 반환 ID
                        String[] selectionArgs =
                                operations.get(i).resolveSelectionArgsBackReferences(operationResults, 0);
                        // For an update, the id comes from the operation's own selection argument:
                        // the raw contact id string that createRawContactsOperationBuilder put
                        // into its _ID=? selection.
                        String maybeRawcontactId = selectionArgs[0];
                        result.add(Long.valueOf(maybeRawcontactId));
                    }
                }
            }

            operations.clear();
            rawContactOperationsIndex.clear();
        }
    }

    /**
     * A raw contact id of 0 means there is no row yet, so an insert is built; any other id gives
     * an update filtered to that _ID.
     */
    private ContentProviderOperation.Builder createRawContactsOperationBuilder(long rawContactId) {
        return rawContactId == 0 ?
                ContentProviderOperation.newInsert(RAW_CONTACTS_CONTENT_URI) :
                ContentProviderOperation.newUpdate(RAW_CONTACTS_CONTENT_URI)
                        .withSelection(RawContacts._ID + "=?", new String[]{String.valueOf(rawContactId)});
    }

    /**
     * A data id of 0 gives an insert; any other id gives an update selected by _ID. Both then
     * receive their raw contact id through addDataRawContactId.
     */
    private ContentProviderOperation.Builder createDataOpertaionBuilder(long rawContactId, long dataId, int backRefIndexFromRawContactInsert) {
        ContentProviderOperation.Builder builder;
        if (dataId == 0) {
            ContentProviderOperation.Builder insertBaseBuilder = ContentProviderOperation.newInsert(DATA_CONTENT_URI);
            builder = addDataRawContactId(insertBaseBuilder, rawContactId, backRefIndexFromRawContactInsert);
        } else {
            ContentProviderOperation.Builder updateBaseBuilder = ContentProviderOperation.newUpdate(DATA_CONTENT_URI)
                    .withSelection(Data._ID + "=?", new String[]{String.valueOf(dataId)});
            builder = addDataRawContactId(updateBaseBuilder, rawContactId, backRefIndexFromRawContactInsert);
        }

        return builder;
    }

    /**
     * With a raw contact id of 0, the id is read from the result of the operation at
     * backRefIndexFromRawContactInsert, which must be this contact's raw-contact insert queued
     * earlier in the same batch. For example, if 5 operations were already queued, the data rows
     * read result 5. Otherwise the known id is written directly.
     */
    private ContentProviderOperation.Builder addDataRawContactId(ContentProviderOperation.Builder builder, long rawContactId, int backRefIndexFromRawContactInsert) {
        return rawContactId == 0 ?
                builder.withValueBackReference(Data.RAW_CONTACT_ID, backRefIndexFromRawContactInsert) :
                builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
    }

    /**
     * Restores backup contacts, queuing for each one, in order: deletes of the data ids listed for
     * its existing raw contact, an insert or update of the raw contact, and an insert of every
     * converted data row. It flushes by byte size as bulkInsertOrUpdateContacts does. Progress is
     * kept on each BackupContact (raw contact id, back-reference index, operationAdded, processed)
     * instead of in a local index list. The batch helper reads those fields to report the raw
     * contact ids of contacts not yet reported.
     */
    public List<Long> bulkReplaceContacts(Account account, List<BackupContact> backupContacts, Map<Long, List<Long>> deletingContactDataIdMapByRawContactId) {
        List<Long> result = new ArrayList<Long>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        int totalDataBytesLengthBeforeCommit = 0;

        try {
            for (BackupContact each : backupContacts) {
                ContactDetail contactDetail = each.getContactDetail();
                contactDetail.minify();
                contactDetail.orderPrimary();

                long rawContactId = contactDetail.getRawContactId();
                // Copied onto the BackupContact so that later steps and the batch helper can tell
                // new contacts (0) from existing ones. For a new contact, this field later
                // receives the id assigned by the insert.
                each.setRawContactId(rawContactId);

                // Deletes are queued only for existing raw contacts, and only when a map is given.
                // They come before that contact's other operations, so its old data rows are
                // removed before the new rows are inserted in the same batch.
                if (rawContactId >= 1 && deletingContactDataIdMapByRawContactId != null) {
                    List<Long> dataIds = deletingContactDataIdMapByRawContactId.get(rawContactId);
                    addDataDeleteOperation(operations, dataIds);
                }

                addRawContactOperation(account, operations, each, contactDetail, rawContactId);

                List<ContactDataDTO> contactDatas = ContactDataDTO.convert(contactDetail, 0);
                for (ContactDataDTO eachData : contactDatas) {
                    byte[] maybePhotoBinary = eachData.getData15();
                    // Every data row is inserted here, never updated, unlike
                    // bulkInsertOrUpdateContacts, and the SYNC columns are not written.
                    ContentProviderOperation operation = createDataOpertaionBuilder(each)
                            .withValue(Data.MIMETYPE, eachData.getMimeType())
                            .withValue(Data.IS_PRIMARY, BooleanUtils.toInteger(eachData.isPrimary()))
                            .withValue(Data.IS_SUPER_PRIMARY, BooleanUtils.toInteger(eachData.isPrimary()))
                            .withValue(Data.DATA1, eachData.getData1())
                            .withValue(Data.DATA2, eachData.getData2())
                            .withValue(Data.DATA3, eachData.getData3())
                            .withValue(Data.DATA4, eachData.getData4())
                            .withValue(Data.DATA5, eachData.getData5())
                            .withValue(Data.DATA6, eachData.getData6())
                            .withValue(Data.DATA7, eachData.getData7())
                            .withValue(Data.DATA8, eachData.getData8())
                            .withValue(Data.DATA9, eachData.getData9())
                            .withValue(Data.DATA10, eachData.getData10())
                            .withValue(Data.DATA11, eachData.getData11())
                            .withValue(Data.DATA12, eachData.getData12())
                            .withValue(Data.DATA13, eachData.getData13())
                            .withValue(Data.DATA14, eachData.getData14())
                            .withValue(Data.DATA15, maybePhotoBinary)
                            .withYieldAllowed(true)
                            .build();

                    operations.add(operation);
                    totalDataBytesLengthBeforeCommit += eachData.getBytesLength();
                }
                // Marks the contact as fully queued. The batch helper reports only contacts with
                // this flag, so a contact is reported by the batch that carries its operations,
                // not an earlier one.
                each.setOperationAdded(true);

                // Flushes only after a whole contact is queued, which keeps its stored
                // back-reference index pointing into the batch that contains its insert.
                if (needTransaction(totalDataBytesLengthBeforeCommit)) {
                    applyBatchForContact(result, operations, backupContacts);
                    totalDataBytesLengthBeforeCommit = 0;

                    NLog.debug(TAG, "bulk replace transaction execute~~");

                }
            }

            // Applies whatever is left; nothing runs if the list is empty.
            applyBatchForContact(result, operations, backupContacts);
        } catch (Exception e) {
            NLog.errorWithNelo(TAG, "CONTACTS BACKUP ERROR - operation count : "
                    + operations.size() + ", byte length : " + totalDataBytesLengthBeforeCommit
                    + ", operation : " + operations, e);
            // As in bulkInsertOrUpdateContacts, batches already applied stay written and their
            // BackupContact flags stay set, but no ids are returned.
            result = Collections.emptyList();
        }

        return result;
    }

    /**
     * Always builds an insert. A new contact (id still 0, since its own batch has not run yet)
     * back-references the index stored by addRawContactOperation; an existing contact has its id
     * written directly.
     */
    private ContentProviderOperation.Builder createDataOpertaionBuilder(BackupContact backupContact) {
        ContentProviderOperation.Builder insertBaseBuilder = ContentProviderOperation.newInsert(DATA_CONTENT_URI);

        long rawContactId = backupContact.getRawContactId();
        return rawContactId == 0 ?
                insertBaseBuilder.withValueBackReference(
                        Data.RAW_CONTACT_ID, backupContact.getBackRefIndexFromRawContactInsert()) :
                insertBaseBuilder.withValue(Data.RAW_CONTACT_ID, rawContactId);
    }

    /**
     * For a new contact, stores the current list size as its back-reference index before queuing
     * an insert under the given account. For an existing contact, queues an update of that _ID.
     * Both paths set aggregation mode to disabled and write the account and starred values.
     */
    private void addRawContactOperation(Account account,
            ArrayList<ContentProviderOperation> operations, BackupContact each,
            ContactDetail contactDetail, long rawContactId) {
        if (rawContactId == 0) {
            each.setBackRefIndexFromRawContactInsert(operations.size());

            ContentProviderOperation.Builder rawContactOperationBuilder =
                    ContentProviderOperation.newInsert(RAW_CONTACTS_CONTENT_URI);
            operations.add(rawContactOperationBuilder
                    .withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
                            ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED)
                    .withValue(RawContacts.ACCOUNT_NAME, account.name)
                    .withValue(RawContacts.ACCOUNT_TYPE, account.type)
                    .withValue(RawContacts.STARRED, BooleanUtils.toInteger(contactDetail.isStarred()))
                    .withYieldAllowed(true)
                    .build());
        } else {
            // An existing contact keeps the account its detail already carries, so the update
            // rewrites that same account. The account passed in is used only when the detail has
            // no account.
            ContactAccount contactAccount = contactDetail.getContactAccount();
            if (contactAccount != null) {
                Account previousAccount = contactAccount.getAccount();
                if (previousAccount != null) {
                    account = previousAccount;
                }
            }

            ContentProviderOperation.Builder rawContactOperationBuilder =
                    ContentProviderOperation.newUpdate(RAW_CONTACTS_CONTENT_URI)
                            .withSelection(RawContacts._ID + "=?",
                                    new String[]{String.valueOf(rawContactId)});
            operations.add(rawContactOperationBuilder
                    .withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
                            ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED)
                    .withValue(RawContacts.ACCOUNT_NAME, account.name)
                    .withValue(RawContacts.ACCOUNT_TYPE, account.type)
                    .withValue(RawContacts.STARRED, BooleanUtils.toInteger(contactDetail.isStarred()))
                    .withYieldAllowed(true)
                    .build());
        }
    }

    /**
     * Queues one delete per data id, each selected by _ID; an empty list queues nothing.
     */
    private void addDataDeleteOperation(ArrayList<ContentProviderOperation> operations, List<Long> contactDataIds) {
        if (!CollectionUtils.isEmpty(contactDataIds)) {
            for (Long id : contactDataIds) {
                ContentProviderOperation operation = ContentProviderOperation.newDelete(DATA_CONTENT_URI)
                        .withSelection(Data._ID + "=?", new String[]{String.valueOf(id)})
                        .withYieldAllowed(true)
                        .build();
                operations.add(operation);
            }
        }
    }

    /**
     * Runs the batch, then makes two passes over all backupContacts. The first pass gives each
     * unprocessed contact whose raw contact id is still 0 the id parsed from the result at its
     * stored back-reference index. The second pass appends the id of each unprocessed contact
     * whose operations were queued, and marks it processed. Contacts reported by earlier batches
     * are skipped through the processed flag. The operation list is cleared at the end so that the
     * next contact's stored index counts from 0 again.
     */
    private void applyBatchForContact(List<Long> result, ArrayList<ContentProviderOperation> operations,
            List<BackupContact> backupContacts) throws RemoteException, OperationApplicationException {
        if (!CollectionUtils.isEmpty(backupContacts) && !CollectionUtils.isEmpty(operations)) {

            NLog.debug(TAG, "operations size : " + operations.size());

            ContentProviderResult[] operationResults =
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);

            for (BackupContact each : backupContacts) {
                if (!each.isProcessed() && each.getRawContactId() == 0) {
                    // 새로 INSERT한 경우
                    int backRefIndexFromRawContactInsert = each.getBackRefIndexFromRawContactInsert();
                    Uri uri = operationResults[backRefIndexFromRawContactInsert].uri;
                    // A null uri leaves the id at 0, and that 0 is still appended by the second
                    // pass.
                    if (uri != null) {
                        long localRawContactId = ContentUris.parseId(uri);
                        each.setRawContactId(localRawContactId);
                    }
                }
            }


            for (BackupContact each : backupContacts) {
                if (!each.isProcessed() && each.isOperationAdded()) {
                    result.add(each.getRawContactId());
                    each.setProcessed(true);
                }
            }

            NLog.debug(TAG, "result : " + result);

            operations.clear();
        }
    }
}
