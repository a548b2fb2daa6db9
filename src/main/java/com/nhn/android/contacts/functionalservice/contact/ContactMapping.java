/*
 * Immutable link between a local raw contact id and a server contact id, carrying register, modify
 * and last-sync date strings and a synced flag. Static factories build new or derived mappings,
 * stamping dates from ContactsDateFormatter; the unsynced variants always leave the last-sync date
 * null.
 */
package com.nhn.android.contacts.functionalservice.contact;

import com.nhn.android.contacts.functionalservice.ServerContact;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.contacts.support.util.ContactsDateFormatter;

public class ContactMapping extends ObjectSupport {

	private final long id;
	private final long serverContactId;
	private final String registerDate;
	private final String modifyDate;
	private final String lastSyncDate;

	private final boolean synced;

	/**
	 * Package-private so that ContactMappingCV can rebuild a mapping from a database row.
	 */
	ContactMapping(long localRawContactId, long serverContactId, String registerDate, String modifyDate,
			String lastSyncDate, boolean synced) {
		this.id = localRawContactId;
		this.serverContactId = serverContactId;
		this.registerDate = registerDate;
		this.modifyDate = modifyDate;
		this.lastSyncDate = lastSyncDate;
		this.synced = synced;
	}

	/**
	 * A new unsynced mapping whose register and modify dates are both now.
	 */
	public static ContactMapping createUnSyncedContactMapping(long localRawContactId, long serverContactId) {
		String now = formattedNow();
		return new ContactMapping(localRawContactId, serverContactId, now, now, null, false);
	}

	/**
	 * Register and modify dates come from the server contact; the last-sync date is now.
	 */
	public static ContactMapping createSyncedContactMapping(long localRawContactId, ServerContact serverContact) {
		return new ContactMapping(localRawContactId, serverContact.getContactId(), serverContact.getRegisterDate(),
				serverContact.getModifyDate(), formattedNow(), true);
	}

	/**
	 * Keeps the id, server id and register date, refreshes the modify date and clears the
	 * last-sync date.
	 */
	public static ContactMapping createUnSyncedContactMapping(ContactMapping beforeContactMapping) {
		String modifyDate = formattedNow();
		return new ContactMapping(beforeContactMapping.getId(), beforeContactMapping.getServerContactId(),
				beforeContactMapping.getRegisterDate(), modifyDate, null, false);
	}

	/**
	 * Uses server id 0 for a contact that has no server counterpart yet.
	 */
	public static ContactMapping createUnSyncedContactMapping(long localRawContactId) {
		String now = formattedNow();
		return new ContactMapping(localRawContactId, 0, now, now, null, false);
	}

	public static ContactMapping createSyncedContactMapping(long localRawContactId, long serverContactId) {
		String now = formattedNow();
		return new ContactMapping(localRawContactId, serverContactId, now, now, null, true);
	}

	/**
	 * Keeps the register date and sets both the modify and last-sync dates to now.
	 */
	public static ContactMapping createSyncedContactMapping(ContactMapping beforeContactMapping) {
		String now = formattedNow();
		return new ContactMapping(beforeContactMapping.getId(), beforeContactMapping.getServerContactId(),
				beforeContactMapping.getRegisterDate(), now, now, true);
	}

	/**
	 * Unlike the single-argument variant, this also resets the register date to now while taking
	 * the new server id.
	 */
	public static ContactMapping createSyncedContactMapping(ContactMapping beforeContactMapping, long serverContactId) {
		String now = formattedNow();
		return new ContactMapping(beforeContactMapping.getId(), serverContactId, now, now, now, true);
	}

	/**
	 * Copies everything from the earlier mapping except the raw contact id and the modify date, so
	 * it can move a mapping onto another raw contact.
	 */
	public static ContactMapping createContactMapping(long localRawContactId, ContactMapping beforeContactMapping) {
		String modifyDate = formattedNow();
		return new ContactMapping(localRawContactId, beforeContactMapping.getServerContactId(),
				beforeContactMapping.getRegisterDate(), modifyDate, beforeContactMapping.getLastSyncDate(),
				beforeContactMapping.isSynced());
	}

	private static String formattedNow() {
		return ContactsDateFormatter.formatNowDate();
	}

	public long getId() {
		return id;
	}

	public long getServerContactId() {
		return serverContactId;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public String getLastSyncDate() {
		return lastSyncDate;
	}

	public boolean isSynced() {
		return synced;
	}

	public boolean isNotSynced() {
		return !isSynced();
	}

	/**
	 * Reports whether server mapping applies, by asking ServiceEnvironment.isNaver.
	 */
	public static boolean needMapping() {
		return ServiceEnvironment.isNaver();
	}

}
