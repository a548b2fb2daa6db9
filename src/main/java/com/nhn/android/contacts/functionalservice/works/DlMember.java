/*
 * Immutable member entry built by Jackson from a server JSON object: targetNo becomes the id,
 * targetType is mapped to a DlMemberType, and the isExecutive text becomes a boolean. The name
 * serves as the Indexable key, and getMainData2 chooses the secondary display line from the member
 * type, so type drives both display and the works-share check.
 */
package com.nhn.android.contacts.functionalservice.works;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.contacts.support.indexable.Indexable;
import com.nhn.android.contacts.support.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

public class DlMember extends ObjectSupport implements Indexable {
	
	private final long domainId;

	private final long id;
	
	private final DlMemberType type;
	
	private final String name;
	
	private final String email;
	
	private final String position;
	
	private final String groupName;
	
	private final String telephone;
	
	private final String photoUrl;
	
	private final boolean executive;
	
	/**
	 * Jackson calls this private constructor; findByCode is given CONTACT as its fallback for a
	 * targetType code that matches no constant.
	 */
	@JsonCreator
	private DlMember(@JsonProperty("domainId") long domainId, 
			@JsonProperty("targetNo") long id, 
			@JsonProperty("targetType") int targetType, 
			@JsonProperty("name") String name, 
			@JsonProperty("email") String email, 
			@JsonProperty("position") String position, 
			@JsonProperty("groupName") String groupName, 
			@JsonProperty("telephone") String telephone, 
			@JsonProperty("photo") String photoUrl, 
			@JsonProperty("isExecutive") String executive) {
		this.domainId = domainId;
		this.id = id;
		this.type = DlMemberType.findByCode(targetType);
		this.name = name;
		this.email = email;
		this.position = position;
		this.groupName = groupName;
		this.telephone = telephone;
		this.photoUrl = photoUrl;
		// Only "Y" in either case counts as executive; null, "N" or any other text gives false.
		this.executive = "Y".equalsIgnoreCase(executive);
	}

	public long getDomainId() {
		return domainId;
	}

	public long getId() {
		return id;
	}

	public DlMemberType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public boolean isExecutive() {
		return executive;
	}

	/**
	 * For CONTACT members this joins position and group name with " / "; for every other type it
	 * returns the email when it has non-whitespace text, otherwise an empty string.
	 */
	public String getMainData2() {
		return (DlMemberType.CONTACT == type) ? StringJoiner.join(" / ", position, groupName) :
				(StringUtils.isNotBlank(email)) ? email : "";
	}
	
	@Override
	public String getIndexKey() {
		return name;
	}

	/**
	 * True only for the WORKS_SHARE type code, 400.
	 */
	public boolean isWorksShare() {
		return type == DlMemberType.WORKS_SHARE;
	}
}
