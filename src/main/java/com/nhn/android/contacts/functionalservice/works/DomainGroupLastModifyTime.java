/*
 * Last group modification time for one domain, read by Jackson from domainId and lastModify and
 * ordered by that time alone.
 */
package com.nhn.android.contacts.functionalservice.works;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.support.util.ContactsDateFormatter;

public class DomainGroupLastModifyTime implements Comparable<DomainGroupLastModifyTime> {
	
	private final long domainId;
	private final long lastModifyTime;
	
	@JsonCreator
	private DomainGroupLastModifyTime(@JsonProperty("domainId") long domainId, @JsonProperty("lastModify") long lastModifyTime) {
		this.domainId = domainId;
		this.lastModifyTime = lastModifyTime;
	}

	public long getDomainId() {
		return domainId;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}
	
	public String getFormattedLastModifyTime() {
		// Formatting uses ContactsDateFormatter's single-argument format on the stored long.
		return ContactsDateFormatter.format(lastModifyTime);
	}

	@Override
	public int compareTo(DomainGroupLastModifyTime another) {
		// Returns -1, 0 or 1 by comparing the raw long values, so domainId is ignored; times 5 and
		// 9 give -1, and equal times give 0.
		return (lastModifyTime < another.lastModifyTime) ? -1 :
				lastModifyTime == another.lastModifyTime ? 0 : 1;
	}

}
