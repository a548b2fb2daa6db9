/*
 * Read-only holder for one contact as the server returns it: its id, its detail record, the ids of
 * its groups, and register and modify dates kept as unparsed strings. The constructor sets every
 * field once, and the getters only read them.
 */
package com.nhn.android.contacts.functionalservice;

import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.support.ObjectSupport;

import java.util.List;

public class ServerContact extends ObjectSupport {

	private final long contactId;
	private final ContactDetail contactDetail;
	private final List<Long> groupIds;
	private final String registerDate;
	private final String modifyDate;

	public ServerContact(long contactId, ContactDetail contactDetail, List<Long> groupIds, String registerDate, String modifyDate) {
		this.contactId = contactId;
		this.contactDetail = contactDetail;
		this.groupIds = groupIds;
		this.registerDate = registerDate;
		this.modifyDate = modifyDate;
	}

	public long getContactId() {
		return contactId;
	}

	public ContactDetail getContactDetail() {
		return contactDetail;
	}

	public List<Long> getGroupIds() {
		return groupIds;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}


}
