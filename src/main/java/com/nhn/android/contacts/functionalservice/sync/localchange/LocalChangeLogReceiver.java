/*
 * Records local contact, group and profile changes as rows in the change log table for a later
 * sync. The send overloads serialize the key ids and data1 to JSON and pass them to a shared
 * thread pool. There the affected mappings are marked unsynced and a new log is inserted.
 * sendDirect and sendDirectForReplace write prepared logs on the calling thread. No entry point
 * writes anything unless the ServiceEnvironment check and ContactsSyncAccount.isSyncMode both
 * pass. When needSyncRequest is set, each write is followed by an automatic sync request.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

public class LocalChangeLogReceiver {

	private final LocalChangeLogDAO localChangeLogDAO;
	private final ContactMappingDAO contactMappingDAO;
	private final GroupMappingDAO groupMappingDAO;
	/**
	 * Fixed per instance; when true, every stored log is followed by
	 * ContactsSyncAccount.requestSyncAutomatically.
	 */
	private final boolean needSyncRequest;

	public LocalChangeLogReceiver(boolean needSyncRequest) {
		this.localChangeLogDAO = new LocalChangeLogDAO();
		this.contactMappingDAO = new ContactMappingDAO();
		this.groupMappingDAO = new GroupMappingDAO();
		this.needSyncRequest = needSyncRequest;
	}

	public void send(LocalChangeType localChangeType, long key) {
		// A null data1 is stored as an empty string.
		send(localChangeType, key, null);
	}

	/**
	 * A single key is wrapped in a one-element list, so keys stored through this path deserialize
	 * to a list of ids like the list overloads.
	 */
	public void send(LocalChangeType localChangeType, long key, String data1) {
		String jsonKey = JsonNodeSupport.serialize(Arrays.asList(key));
		processOnThreadPool(localChangeType, jsonKey, data1);
	}

	/**
	 * The null resolves to the List<Long> overload, since a long cannot be null.
	 */
	public void send(LocalChangeType localChangeType, List<Long> keys) {
		send(localChangeType, keys, null);
	}

	/**
	 * An empty key list sends nothing. data1 is stored as the decimal text of the number, not as
	 * JSON.
	 */
	public void send(LocalChangeType localChangeType, List<Long> keys, long data1) {
		if (CollectionUtils.isEmpty(keys) == false) {
			String jsonKey = JsonNodeSupport.serialize(keys);
			String strData1 = String.valueOf(data1);
			processOnThreadPool(localChangeType, jsonKey, strData1);
		}
	}

	/**
	 * Here data1 is stored as a JSON list.
	 */
	public void send(LocalChangeType localChangeType, List<Long> keys, List<Long> data1) {
		if (CollectionUtils.isEmpty(keys) == false) {
			String jsonKey = JsonNodeSupport.serialize(keys);
			String jsonData1 = JsonNodeSupport.serialize(data1);
			processOnThreadPool(localChangeType, jsonKey, jsonData1);
		}
	}

	private void processOnThreadPool(final LocalChangeType localChangeType, final String jsonKey, final String data1) {

		boolean needChangeLog = ServiceEnvironment.isNaver() && ContactsSyncAccount.isSyncMode();

		if (needChangeLog) {
			// A null key or data1 becomes an empty string through StringUtils.defaultString, and
			// the text is copied into final locals for the task.
			final String newJsonKey = new String(StringUtils.defaultString(jsonKey));
			final String newData1 = new String(StringUtils.defaultString(data1));
			ShortLivedTaskThreadPool threadPool = ShortLivedTaskThreadPool.getInstance();
			// The task is handed to the shared pool, and nothing from it is returned to the
			// caller.
			threadPool.submitAndForget(new Callable<Void>() {

				@Override
				public Void call() throws Exception {
					process(localChangeType, newJsonKey, newData1);
					return null;
				}
			});
		}
	}

	/**
	 * Marks the mapped rows unsynced before inserting the log. Profile types, and types outside
	 * all three groups, change no mapping but still get a log row.
	 */
	private void process(LocalChangeType localChangeType, String jsonKey, String data1) {

		List<Long> keyIds = JsonNodeSupport.deserialize(jsonKey);

		if (LocalChangeType.isContactType(localChangeType)) {
			contactMappingDAO.updateToUnsync(keyIds);
		} else if (LocalChangeType.isGroupType(localChangeType)) {
			groupMappingDAO.updateToUnsync(keyIds);
		} else if (LocalChangeType.isProfileType(localChangeType)) {
		}

		LocalChangeLog changeLog = LocalChangeLog.createNewLocalChangeLog(jsonKey, data1, localChangeType);
		localChangeLogDAO.insert(changeLog);

		if (needSyncRequest) {
			ContactsSyncAccount.requestSyncAutomatically();
		}
	}
	
	/**
	 * Inserts the given logs as they are in one bulk call on the calling thread, without touching
	 * mappings. An empty list returns before any check.
	 */
	public void sendDirect(List<LocalChangeLog> localChangeLogs) {
        
	    if (localChangeLogs.size() == 0) {
	        return;
	    } 
	    
	    boolean needChangeLog = ServiceEnvironment.isNaver() && ContactsSyncAccount.isSyncMode();
	    
	    if (needChangeLog) {
	        localChangeLogDAO.bulkInsert(localChangeLogs);

	        if (needSyncRequest) {
	            ContactsSyncAccount.requestSyncAutomatically();
	        }
	    }
	}
	
	/**
	 * Returns -1 when logging is off or the log's id is negative. An id of 0 inserts a new row and
	 * returns the id from insert; a positive id updates that row and returns the same id.
	 */
	public long sendDirectForReplace(LocalChangeLog localChangeLog) {

		long id = -1;

		boolean needChangeLog = ServiceEnvironment.isNaver() && ContactsSyncAccount.isSyncMode();

		if (needChangeLog && localChangeLog.getId() >= 0) {

			id = localChangeLog.getId();

			if(id <= 0) {
				id = localChangeLogDAO.insert(localChangeLog);
			} else {
				localChangeLogDAO.update(localChangeLog);
			}

			if (needSyncRequest) {
				ContactsSyncAccount.requestSyncAutomatically();
			}
		}

		return id;
	}
}
