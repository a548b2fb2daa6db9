/*
 * Page of DlMember entries bound by Jackson, with resultData filling the list and totalLength kept
 * exactly as the server sends it, independent of the list's size. The public constructor gives an
 * empty list with totalLength zero.
 */
package com.nhn.android.contacts.functionalservice.works;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.support.ObjectSupport;

import java.util.ArrayList;
import java.util.List;

public class DlMemberList extends ObjectSupport {
	
	private final List<DlMember> list;
	
	private final int totalLength;
	
	public DlMemberList() {
		this.list = new ArrayList<DlMember>();
		this.totalLength = 0;
	}
	
	@JsonCreator
	private DlMemberList(@JsonProperty("resultData") List<DlMember> list, 
			@JsonProperty("totalLength") int totalLength) {
		this.list = list;
		this.totalLength = totalLength;
	}

	public List<DlMember> getList() {
		return list;
	}

	public int getTotalLength() {
		return totalLength;
	}
	
}
