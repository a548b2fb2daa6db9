/*
 * Holds one place as read from JSON, exposed only through getters. Every instance reports the
 * LOCATION category and the NAME search type, so a place is listed as a location item and is
 * treated like a match on a name.
 */
package com.nhn.android.contacts.functionalservice.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A place of a place search result (JSON of the map server), shown as a search item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationContact {
	private long code;
	private String name;
	private String phoneNo;
	private String address;
	private String category;
	/**
	 * The distance is the server's text, with its unit kept separately in unit.
	 */
	private String distance;
	private String unit;

	public SearchItemCategory getSearchItemCategory() {
		return SearchItemCategory.LOCATION;
	}

	public ContactSearchType getContactSearchType() {
		return ContactSearchType.NAME;
	}

	public long getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getAddress() {
		return address;
	}

	public String getCategory() {
		return category;
	}

	public String getDistance() {
		return distance;
	}

	public String getUnit() {
		return unit;
	}
}
