/*
 * One page of WorksDl entries from the server, bound by Jackson from resultData, totalLength,
 * pagePerLength and pageIndex. The no-argument constructor gives an empty list with all three
 * counters left at zero.
 */
package com.nhn.android.contacts.functionalservice.works;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class WorksDlList {

	private List<WorksDl> list;
	
	private int totalLength;
	
	private int pagePerLength;
	
	private int pageIndex;
	
	public WorksDlList() {
		this.list = new ArrayList<WorksDl>();
	}
	
	/**
	 * Values are kept as sent; the list's size is not checked against pagePerLength or
	 * totalLength.
	 */
	@JsonCreator
	private WorksDlList(@JsonProperty("resultData") List<WorksDl> list, 
			@JsonProperty("totalLength") int totalLength, 
			@JsonProperty("pagePerLength") int pagePerLength, 
			@JsonProperty("pageIndex") int pageIndex) {
		this.list = list;
		this.totalLength = totalLength;
		this.pagePerLength = pagePerLength;
		this.pageIndex = pageIndex;
	}

	public List<WorksDl> getList() {
		return list;
	}

	public int getTotalLength() {
		return totalLength;
	}

	public int getPagePerLength() {
		return pagePerLength;
	}

	public int getPageIndex() {
		return pageIndex;
	}
	
}
