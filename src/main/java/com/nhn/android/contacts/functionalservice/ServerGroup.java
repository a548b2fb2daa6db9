/*
 * Read-only holder for one server-side group: its id, name, description, sort order and type code,
 * plus register and modify dates kept as unparsed strings. The constructor sets every field once.
 */
package com.nhn.android.contacts.functionalservice;

import com.nhn.android.contacts.support.ObjectSupport;

public class ServerGroup extends ObjectSupport {

	private final long groupId;
	private final String name;
	private final String description;
	private final int sortOrder;
	private final String typeCode;
	private final String registerDate;
	private final String modifyDate;

	public ServerGroup(long groupId, String name, String description, int sortOrder, String typeCode, String registerDate, String modifyDate) {
		this.groupId = groupId;
		this.name = name;
		this.description = description;
		this.sortOrder = sortOrder;
		this.typeCode = typeCode;
		this.registerDate = registerDate;
		this.modifyDate = modifyDate;
	}

	/**
	 * Case-sensitive match on the type code "SYSTEM_ETC". A null or any other type code gives
	 * false.
	 */
	public boolean isDefaultGroup() {
		return "SYSTEM_ETC".equals(typeCode);
	}

	public long getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}
}
