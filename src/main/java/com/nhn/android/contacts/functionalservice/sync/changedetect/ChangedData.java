/*
 * Holds the new, modified and deleted ids found by one detection, stored as the lists passed in.
 * hasChangeData is true when any list is non-empty.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangedData {

	private final List<Long> newIds;
	private final List<Long> modifiedIds;
	private final List<Long> deletedIds;

	public ChangedData(List<Long> newIds, List<Long> modifiedIds, List<Long> deletedIds) {
		this.newIds = newIds;
		this.modifiedIds = modifiedIds;
		this.deletedIds = deletedIds;
	}

	public List<Long> getNewIds() {
		return newIds;
	}

	public List<Long> getModifiedIds() {
		return modifiedIds;
	}

	public List<Long> getDeletedIds() {
		return deletedIds;
	}

	public boolean hasChangeData() {
		return CollectionUtils.isNotEmpty(newIds) || CollectionUtils.isNotEmpty(modifiedIds) || CollectionUtils.isNotEmpty(deletedIds);
	}
	
	public List<Long> getAllChangedIds() {
		// Concatenates the three lists into a fresh list without deduplication; e.g. new [1],
		// modified [2], deleted [3] give [1, 2, 3].
		List<Long> result = new ArrayList<Long>(this.newIds);
		result.addAll(this.modifiedIds);
		result.addAll(this.deletedIds);
		
		return result;
	}
}
