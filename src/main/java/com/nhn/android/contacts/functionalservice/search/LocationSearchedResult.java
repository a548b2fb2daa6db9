/*
 * Hands out the server's places as SearchContact objects, so places can join the same result lists
 * as contacts.
 */
package com.nhn.android.contacts.functionalservice.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a place search (JSON of the map server).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationSearchedResult {
	private List<LocationContact> list = new ArrayList<LocationContact>();

	public List<SearchContact> getList() {
		List<SearchContact> result = new ArrayList<SearchContact>();
		// setList may store null; an empty list is returned then, and each call builds a new list.
		if (list != null) {
			for (LocationContact each : list) {
				result.add(new SearchContact(each));
			}
		}
		return result;
	}

	public void setList(List<LocationContact> list) {
		this.list = list;
	}
}
