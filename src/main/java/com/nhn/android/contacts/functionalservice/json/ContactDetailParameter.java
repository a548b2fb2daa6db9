/*
 * Immutable input bundle for ContactDetailJsonGenerator. It carries the server contact id, the
 * contact's details and server group ids, plus two flags that steer photo output.
 */
package com.nhn.android.contacts.functionalservice.json;

import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;

import java.util.List;

public class ContactDetailParameter {

	private final long serverContactId;
	private final ContactDetail contactDetail;
	private final List<Long> serverGroupIds;
	private final boolean isMyProfile;
	private final boolean needPhotos;

	/**
	 * The group id list is stored by reference, so changes the caller makes to it later show up in
	 * the generated JSON.
	 */
	public ContactDetailParameter(long serverContactId, ContactDetail contactDetail, List<Long> serverGroupIds, boolean isMyProfile, boolean needPhotos) {
		this.serverContactId = serverContactId;
		this.contactDetail = contactDetail;
		this.serverGroupIds = serverGroupIds;
		this.isMyProfile = isMyProfile;
		this.needPhotos = needPhotos;
	}

	public long getServerContactId() {
		return serverContactId;
	}

	public ContactDetail getContactDetail() {
		return contactDetail;
	}

	public List<Long> getServerGroupIds() {
		return serverGroupIds;
	}

	public boolean isMyProfile() {
		return isMyProfile;
	}

	public boolean isNeedPhotos() {
		return needPhotos;
	}
}
