/*
 * Holds the server's list of per-domain group modification times; the single-argument @JsonCreator
 * without @JsonProperty lets Jackson bind the whole JSON value directly to the list.
 */
package com.nhn.android.contacts.functionalservice.works;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.List;

public class DomainGroupLastModifyTimeResponse {
	
	private final List<DomainGroupLastModifyTime> domainGroupLastModifyTimes;
	
	@JsonCreator
	private DomainGroupLastModifyTimeResponse(List<DomainGroupLastModifyTime> domainGroupLastModifyTimes) {
		this.domainGroupLastModifyTimes = domainGroupLastModifyTimes;
	}

	public List<DomainGroupLastModifyTime> getDomainGroupLastModifyTimes() {
		return domainGroupLastModifyTimes;
	}
	
}
