/*
 * Immutable distribution list entry, created in code through the public constructor or by Jackson
 * from dlNo, domainId, name, email and count.
 */
package com.nhn.android.contacts.functionalservice.works;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.support.ObjectSupport;

public class WorksDl extends ObjectSupport {
	
	private final long id;
	
	private final long domainId;
	
	private final String name;
	
	private final int count;
	
	private final String email;
	
	/**
	 * This constructor takes count before email, while the Jackson one below takes email before
	 * count, so callers must match each order.
	 */
	public WorksDl(long id, long domainId, String name, int count, String email) {
		this.id = id;
		this.domainId = domainId;
		this.name = name;
		this.count = count;
		this.email = email;
	}

	@JsonCreator
	private WorksDl(@JsonProperty("dlNo") long id, 
			@JsonProperty("domainId") long domainId, 
			@JsonProperty("name") String name, 
			@JsonProperty("email") String email, 
			@JsonProperty("count") int count) {
		this(id, domainId, name, count, email);
	}

	public long getId() {
		return id;
	}
	
	public long getDomainId() {
		return domainId;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Count wrapped in parentheses for display; a count of 12 gives "(12)".
	 */
	public String getPrettyCount() {
		return "(" + count + ")";
	}

}
