/*
 * Decides how one server contact is applied locally: from the local copy, the server copy and
 * whether the local copy changed, the constructor picks the detail to write and one of four types.
 * It also carries per-contact state that callers set later, such as the raw contact id and
 * progress flags.
 */
package com.nhn.android.contacts.functionalservice.backup;

import com.nhn.android.contacts.functionalservice.cleanup.duplicates.ContactMerger;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.GroupMergeOption;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;

import java.util.ArrayList;
import java.util.List;

public class BackupContact {
	
	public enum Type {
		INSERT, 
		UPDATE_AND_SYNCED, 
		UPDATE_AND_UNSYNCED, 
		SET_SYNCED
	}
	
	private long serverId;
	private ContactDetail contactDetail;
	private Type type;
	private long rawContactId;
	
    private int backRefIndexFromRawContactInsert;
    private boolean isOperationAdded;
    private boolean isProcessed;

	public BackupContact(ContactDetail localContact, ContactDetail serverContact, long serverId,
			boolean isLocalChanged) {
		this.serverId = serverId;
		// No local copy: the server detail is inserted as is and rawContactId stays 0 until
		// getRawContactId finds one.
		if (localContact == null) {
			this.contactDetail = serverContact;
			type = Type.INSERT;
		} else {
			// Local copy unchanged: the server detail wins but takes over the local account, which
			// mutates the passed server detail.
			if (!isLocalChanged) {
				this.contactDetail = serverContact;
                this.contactDetail.setContactAccount(localContact.getContactAccount());
				type = Type.UPDATE_AND_SYNCED;
			} else {
				// Local copy changed: identical contents only need marking as synced, otherwise
				// both are merged and the result stays unsynced.
				boolean isEqualContent = localContact.contentsEquals(serverContact);
				if (isEqualContent) {
					this.contactDetail = localContact;
					type = Type.SET_SYNCED;
				} else {
					this.contactDetail = createMergedContactDetail(localContact, serverContact);
					type = Type.UPDATE_AND_UNSYNCED;
				}
			}
			
			// Every case with a local copy keeps the local raw contact id on the chosen detail.
			rawContactId = localContact.getRawContactId();
			this.contactDetail.setRawContactId(rawContactId);
		}
	}

	/**
	 * Merges the server detail into the local one as the target, using MERGE_PRIORITY for groups.
	 */
	private static ContactDetail createMergedContactDetail(ContactDetail targetDetail, ContactDetail sourceDetail) {
		List<ContactDetail> sourceDetails = new ArrayList<ContactDetail>();
		sourceDetails.add(sourceDetail);
		ContactMerger contactMerger = new ContactMerger();
		ContactDetail mergedContactDetail = 
				contactMerger.merge(sourceDetails, targetDetail, GroupMergeOption.MERGE_PRIORITY, true);
		return mergedContactDetail;
	}

	public ContactDetail getContactDetail() {
		return contactDetail;
	}
	
	public long getServerId() {
		return serverId;
	}

	public Type getType() {
		return type;
	}
	
	/**
	 * Falls back to the detail's id while the field is 0, as after an INSERT, and keeps it once
	 * nonzero.
	 */
	public long getRawContactId() {
		if (rawContactId == 0) rawContactId =  contactDetail.getRawContactId();
		return rawContactId;
	}
	public void setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
	}
	
	public void setBackRefIndexFromRawContactInsert(int backRefIndexFromRawContactInsert) {
		this.backRefIndexFromRawContactInsert = backRefIndexFromRawContactInsert;
	}
	
	public int getBackRefIndexFromRawContactInsert() {
		return backRefIndexFromRawContactInsert;
	}
	
	public void setOperationAdded(boolean isOperationAdded) {
		this.isOperationAdded = isOperationAdded;
	}
	
	public boolean isOperationAdded() {
		return isOperationAdded;
	}
	
	public void setProcessed(boolean isProcessed) {
		this.isProcessed = isProcessed;
	}
	
	public boolean isProcessed() {
		return isProcessed;
	}
}
