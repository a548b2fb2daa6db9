/*
 * Drains the local change log table to the server, one stored log at a time, in the order
 * selectAll returns them. execute hands each log to process, which picks a LocalChangeSender by
 * the log's type. A success deletes the row; a failure increments its retry count and ends the run
 * with FAIL. For a log that was retried before, process first asks SyncKeyApi for the server's
 * last sync key; if it equals the log id, the row is deleted and local mapping or additional data
 * is updated without resending. deleteLogByServerChangeLog separately prunes ids from pending
 * logs.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange;

import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.SyncKeyApi;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.functionalservice.sync.ChangeLogResult;
import com.nhn.android.contacts.functionalservice.sync.PartSyncFailException;
import com.nhn.android.contacts.functionalservice.sync.StopProgressException;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalChangeLogBO {

    private final LocalChangeLogDAO localChangeLogDAO;
    private final GroupMappingDAO groupMappingDAO;
    private final ContactMappingDAO contactMappingDAO;
    private final AdditionalInfoSupport additionalInfoSupport;

	/**
	 * Created on the first retried log and then reused for later logs on this instance.
	 */
	private SyncKeyApi syncKeyApi;

    public LocalChangeLogBO() {
    	localChangeLogDAO = new LocalChangeLogDAO();
        groupMappingDAO = new GroupMappingDAO();
        contactMappingDAO = new ContactMappingDAO();
        additionalInfoSupport = new AdditionalInfoSupport();
    }

    /**
     * Returns SUCCESS_NOCHANGE when no logs are stored and SUCCESS_CHANGE_DATA when every log was
     * processed. Returns FAIL on the first failing log or on an exception; logs before the failing
     * one are already removed by then. A SyncApiFailException marked no-more-progress is rethrown
     * as StopProgressException, carrying the server's code and fail code, instead of returning.
     */
    public ChangeLogResult execute() {
        NLog.debug(LocalChangeLogBO.class, "Local Change Log Execute~");
        ChangeLogResult result = null;
        try {
            List<LocalChangeLog> allItems = localChangeLogDAO.selectAll();
            if (CollectionUtils.isEmpty(allItems) == false) {
                for (LocalChangeLog each : allItems) {
                    NLog.debug(LocalChangeLogBO.class, "LocalChangeLog item : " + each);
                    // Returning on the first failure leaves that log and every later one in the
                    // table for the next run, in the same order.
                    boolean eachResult = process(each);
                    if (eachResult == false) {
                        NLog.debug(LocalChangeLogBO.class, "Local Change Log Task fail : " + each.toString());
                        result = ChangeLogResult.FAIL;
                        return result;
                    }
                }
                NLog.debug(LocalChangeLogBO.class, "Local Change Log Task complete~");
                result = ChangeLogResult.SUCCESS_CHANGE_DATA;
            } else {
                NLog.debug(LocalChangeLogBO.class, "Local Change Log is empty~");
                result = ChangeLogResult.SUCCESS_NOCHANGE;
            }
        } catch (SyncApiFailException e) {
            if (e.isNoMoreProgress()) {
                throw new StopProgressException(e.getContactsServerResponse().getCode(),
                        e.getContactsServerResponse().getFailCode());
            } else {
                result = ChangeLogResult.FAIL;
            }
        } catch (Exception e) {
            NLog.errorWithNelo(LocalChangeLogBO.class, "Local Change Log Task Exception", e);
            if (e instanceof PartSyncFailException) {
                NLog.error(LocalChangeLogBO.class, "Part Sync - local fail!!!", e);
            }
            result = ChangeLogResult.FAIL;
        }

        return result;
    }

    /**
     * Counts stored rows with the count query without loading them.
     */
    public int findLocalChangeLogCount() {
        return localChangeLogDAO.selectAllCount();
    }
    
    /**
     * Returns true only when the log ended up removed, either because the server already held it
     * or because the sender reported success. A failed sync-key request returns false without
     * touching the row or its retry count.
     */
    private boolean process(LocalChangeLog changeLog) {

    	boolean processed = false;

    	// A retried log may already have reached the server; compare with the server's last sync key
    	if (changeLog.getRetryCount() > 0) {

    		if (syncKeyApi == null) {
    			syncKeyApi = new SyncKeyApi();
    		}

    		ContactsServerResponse syncKeyApiResponse = syncKeyApi.connectForSelect();

    		if (syncKeyApiResponse.isFail()) {
    			return processed;
    		}

    		// For example, a log with id 42 and retry count 1 is removed and its data marked
    		// synced without resending when the server returns 42. Any other key falls through to
    		// a normal send.
    		long lastSyncKey = syncKeyApiResponse.getData().asLong();
    		long syncKey = changeLog.getId();

    		if (lastSyncKey == syncKey) {
    			NLog.debug(LocalChangeLogBO.class, "last synckey == syncKey");
    			remove(changeLog);
    			changeAdditionalData(changeLog);
    			return true;
    		}
    	}

    	// On failure, update increments the retry count, so the next run of this log goes through
    	// the sync-key check above.
    	LocalChangeSender localChangeSender = LocalChangeSenderFactory.getLocalChangeSender(changeLog.getType());
		boolean isSuccess = localChangeSender.sendChangeLog(changeLog);

		if (isSuccess) {
			remove(changeLog);
			processed = true;
		} else {
			update(changeLog);
		}

		return processed;
    }

    /**
     * Applies locally what a successful send leaves behind. For the delete types it removes the
     * additional info for the key ids; for other contact or group types it marks their mappings
     * synced. Types that are neither contact nor group change nothing.
     */
    private void changeAdditionalData(LocalChangeLog changeLog) {

    	LocalChangeType localChangeType = changeLog.getType();

        if (LocalChangeType.isContactType(localChangeType)) {

            String jsonKey = changeLog.getKey();
            List<Long> rawContactIds = JsonNodeSupport.deserialize(jsonKey);

            if (LocalChangeType.CONTACTS_DELETE == localChangeType) {
                additionalInfoSupport.deleteContactAdditional(rawContactIds);
            } else {
            	modifyContactMappingToSync(rawContactIds);
            }

        } else if (LocalChangeType.isGroupType(localChangeType)) {

            String jsonKey = changeLog.getKey();
            List<Long> groupIds = JsonNodeSupport.deserialize(jsonKey);

            if (LocalChangeType.GROUP_DELETE == localChangeType) {
                additionalInfoSupport.deleteGroupAdditional(groupIds);
            } else {
                modifyGroupMappingToSync(groupIds);
            }
        }
    }

    /**
     * Ids with no mapping row are skipped. The others are rebuilt as synced copies and written
     * back in one bulkReplace call, which also runs with an empty list.
     */
    public void modifyContactMappingToSync(List<Long> localRawContactIds) {
        List<ContactMapping> contactMappings = new ArrayList<ContactMapping>();
        for (Long each : localRawContactIds) {
        	ContactMapping beforeContactMapping = contactMappingDAO.selectBylocalId(each);
            if (beforeContactMapping != null) {
                contactMappings.add(ContactMapping.createSyncedContactMapping(beforeContactMapping));
            }
        }

        contactMappingDAO.bulkReplace(contactMappings);
    }

    /**
     * Same steps as modifyContactMappingToSync, applied to group mappings.
     */
    private void modifyGroupMappingToSync(List<Long> groupIds) {
        List<GroupMapping> groupMappings = new ArrayList<GroupMapping>();
        for (Long each : groupIds) {
        	GroupMapping beforeGroupMapping = groupMappingDAO.selectBylocalId(each);
            if (beforeGroupMapping != null) {
                groupMappings.add(GroupMapping.createSyncedGroupMapping(beforeGroupMapping));
            }
        }

        groupMappingDAO.bulkReplace(groupMappings);
    }

    private void remove(LocalChangeLog localChangeLog) {
        localChangeLogDAO.delete(localChangeLog.getId());
    }

    /**
     * Changes the in-memory log as well as its row, so the caller's object carries the new count.
     */
    private void update(LocalChangeLog localChangeLog) {
        int beforeRetryCount = localChangeLog.getRetryCount();
        localChangeLog.setRetryCount(beforeRetryCount + 1);
        localChangeLogDAO.update(localChangeLog);
    }

    /**
     * Strips from pending copy, move and exclude logs every id found in the given changed list. A
     * single-id log is deleted when its id matches. A multi-id log is rewritten with its remaining
     * ids under the same row id, date and retry count, or deleted if none remain. For example, key
     * [1,2,3] with changed ids {2} becomes [1,3], and with {1,2,3} the row is deleted. Logs of
     * other types are left as they are.
     */
    public void deleteLogByServerChangeLog(List<Long> changedRawContactIds) {

        List<LocalChangeLog> localChangeLogs = localChangeLogDAO.selectAll();
        // A set gives constant-time membership tests while scanning every log's keys.
        Set<Long> changedRawContactIdSet = new HashSet<Long>();

        for (Long changedRawContactId : changedRawContactIds) {
        	changedRawContactIdSet.add(changedRawContactId);
        }

        for (LocalChangeLog localChangeLog : localChangeLogs) {
            if (localChangeLog.getType() == LocalChangeType.CONTACTS_COPIES 
                    || localChangeLog.getType() == LocalChangeType.CONTACTS_MOVES
                    || localChangeLog.getType() == LocalChangeType.CONTACTS_EXCLUDES
                    || localChangeLog.getType() == LocalChangeType.GROUP_EXCLUDE) {

            	String jsonKey = localChangeLog.getKey();
                List<Long> keyIds = JsonNodeSupport.deserialize(jsonKey);

                if (keyIds.size() == 1){
                    if (changedRawContactIdSet.contains(keyIds.get(0))){
                    	localChangeLogDAO.delete(localChangeLog.getId());
                    }
                    continue;
                }

                List<Long> newKeyIds = new ArrayList<Long>();
                for (Long keyId : keyIds) {
                    if (!changedRawContactIdSet.contains(keyId)) {
                        newKeyIds.add(keyId);
                    }
                }

                if (newKeyIds.size() > 0) {
                	String newJsonKey = JsonNodeSupport.serialize(newKeyIds);
                	// Built through the package-private constructor because key is final. Keeping
                	// the id lets update target the same row.
                	LocalChangeLog newLocalChangeLog = new LocalChangeLog(localChangeLog.getId(), newJsonKey, localChangeLog.getData1(), localChangeLog.getType(),localChangeLog.getRegisterDate(),localChangeLog.getRetryCount());
                   	localChangeLogDAO.update(newLocalChangeLog);
                } else {
                    localChangeLogDAO.delete(localChangeLog.getId());
                }
            }
        }
    }
}
