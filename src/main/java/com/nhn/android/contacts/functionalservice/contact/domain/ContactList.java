/*
 * Page of server contacts with the total count and the sub-group contact count, deserialized from
 * resultData, totalLength and subGroupContactCount.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactList {
	private List<Contact> list;
	private int totalLength;
	private int subGroupLength;
	
	public ContactList() {
		this.list = new ArrayList<Contact>();
		this.totalLength = 0;
		this.subGroupLength = 0;
	}

	@JsonCreator
	ContactList(@JsonProperty("resultData") List<Contact> list, @JsonProperty("totalLength") int totalLength,
                @JsonProperty("subGroupContactCount") int subGroupLength) {
		// A missing resultData becomes an immutable empty list. getList therefore never returns
		// null, but in that case its result cannot be added to; the no-argument constructor gives
		// a mutable list instead.
		if(list == null) {
			this.list = Collections.emptyList();
		} else {
			this.list = list;
		}
		this.totalLength = totalLength;
		this.subGroupLength = subGroupLength;
	}
	
	public List<Contact> getList() {
		return list;
	}
	
	public int getTotalLength() {
		return totalLength;
	}

	public int getSubGroupLength() {
		return subGroupLength;
	}
}
