/*
 * Immutable snapshot of one raw contact: its id and version, the id of the contact it belongs to,
 * starred flag, account name and type, and extra display-name data. Fields are set once in the
 * constructor and only read afterwards.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.functionalservice.IdVersionAware;
import com.nhn.android.contacts.support.ObjectSupport;

public class RawContact extends ObjectSupport implements IdVersionAware {

	private final long id; // raw_contact_id

	private final int version;

	private final long contactId;

	private final boolean starred;

	private final String accountName;

	private final String accountType;

	private final DisplayNameAdditional displayNameAdditional;

	public RawContact(long id, long contactId, boolean starred, String accountName, String accountType, int version,
			DisplayNameAdditional displayNameAdditional) {
		this.id = id;
		this.contactId = contactId;
		this.version = version;
		this.starred = starred;
		this.accountName = accountName;
		this.accountType = accountType;
		this.displayNameAdditional = displayNameAdditional;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public int getVersion() {
		return version;
	}

	public long getContactId() {
		return contactId;
	}

	public boolean isStarred() {
		return starred;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountType() {
		return accountType;
	}

	public DisplayNameAdditional getDisplayNameAdditional() {
		return displayNameAdditional;
	}
}
