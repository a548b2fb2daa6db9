/*
 * Keeps the contacts of one search answer as SearchContact objects.
 */
package com.nhn.android.contacts.functionalservice.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of a Works server search (JSON).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoteSearchedResult {
	private List<SearchContact> list = new ArrayList<SearchContact>();

	public List<SearchContact> getList() {
		// A null stored through setList reads back as a new empty list; otherwise the stored list
		// itself is returned.
		return list == null ? new ArrayList<SearchContact>() : list;
	}

	public void setList(List<SearchContact> list) {
		this.list = list;
	}
}
