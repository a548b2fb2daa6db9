/*
 * Contact-data row holding a server contact id parsed from data1; it is always created as primary
 * and has an empty type label.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import org.apache.commons.lang3.math.NumberUtils;

public class BackupModeServerId extends AbstractContactData {

	private final long serverContactId;

	public BackupModeServerId(long id, long rawContactId, long serverContactId) {
		super(id, rawContactId, true);
		this.serverContactId = serverContactId;
	}

	public static BackupModeServerId valueOf(ContactDataDTO contactDataDTO) {
		long id = contactDataDTO.getId();
		long rawContactId = contactDataDTO.getRawContactId();
		String serverContactId = contactDataDTO.getData1();
		// NumberUtils.toLong yields 0 when data1 is null or not a valid long, so a missing id
		// reads as 0.
		return new BackupModeServerId(id, rawContactId, NumberUtils.toLong(serverContactId, 0));
	}

	@Override
	public String getTypeLabel(Resources resources) {
		return "";
	}

	public long getServerContactId() {
		return serverContactId;
	}

}
