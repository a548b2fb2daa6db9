/*
 * Holds one row of a contact search result, built from one of three sources: a nearby-location
 * result, a Contact through valueOfContact and the 15-argument constructor, or a server JSON
 * record through the Jackson creator constructor. Each constructor fills every final field and
 * sets the fields its source lacks to empty strings, false or zero. The search type, highlighted
 * Spannable and header flag stay mutable so that list code can set them after construction.
 * valueOfContact with a SearchedResult copies the search type and Spannable from the match.
 */
package com.nhn.android.contacts.functionalservice.search;

import android.text.Spannable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.DisplayNameAdditional;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.contacts.support.util.StringJoiner;
import com.nhn.android.ncscontacts.R;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class SearchContact extends ObjectSupport implements Serializable {

	private static final long serialVersionUID = -474878702364817636L;

	private final SearchItemCategory searchItemCategory;

	private final long id;

	private final long domainId;

	private final boolean starred;

	private final boolean hasPhoto;

	private final String mainDisplayData;

	private final String subDisplayData;

	/**
	 * Secondary line for Works rows: the Works organization for Contact-based rows, or a
	 * slash-joined job/organization/department text for JSON rows.
	 */
	private final String worksSubDisplayData;
	
	private final String thumbnailUrl;
	
	private final String primaryPhoneNumber;

	private final String primaryEmail;

	private final String displayName;

	/**
	 * Suffix that getPostfix returns for every category except WORKS_SHARE; it is the JSON
	 * organization, the my_contact string resource or empty, depending on the constructor.
	 */
	private final String domainName;

	private final String jobTitle;

	private final String jobPosition;

	private final String department;
	
	private final String mobile;
	
	private final String tel;

	private boolean isExecutive;

	private boolean isSubMember;

	private final String address;
	
	private final String category;
	
	private final String distance;
	
	private final String unit;
	
	/**
	 * True for location and JSON rows; for Contact rows, only when the display name comes from a
	 * structured name.
	 */
	private boolean hasName;

	/**
	 * Null unless the location constructor, valueOfContact with a SearchedResult or the setter
	 * assigns it.
	 */
	private ContactSearchType contactSearchType;

	/**
	 * Starts false and is changed only through setHeaderVisibility.
	 */
	private boolean headerVisibility = false;

	private Spannable spannableSearchedValue;

	/**
	 * Location rows reuse the place name as both main and display name, and the phone number as
	 * both tel and primary number; the id is the location code and domainId is zero.
	 */
	public SearchContact(LocationContact locationContacts) {
		searchItemCategory = locationContacts.getSearchItemCategory();
		contactSearchType = locationContacts.getContactSearchType();
		id = locationContacts.getCode();
		mainDisplayData = locationContacts.getName();
		tel = locationContacts.getPhoneNo();
		address = locationContacts.getAddress();
		category = locationContacts.getCategory();
		distance = locationContacts.getDistance();
		unit = locationContacts.getUnit();
		displayName = locationContacts.getName();
		primaryPhoneNumber = locationContacts.getPhoneNo();
		hasName = true;

		domainId = 0;
		starred = false;
		hasPhoto = false;
		subDisplayData = "";
		worksSubDisplayData = "";
		thumbnailUrl = "";
		primaryEmail = "";
		domainName = "";
		jobTitle = "";
		jobPosition = "";
		department = "";
		mobile = "";
		isExecutive = false;
		isSubMember = false;
	}

	/**
	 * Fields that only JSON or location rows carry are set to StringUtils.EMPTY, so their getters
	 * return "" rather than null for Contact-based rows.
	 */
	public SearchContact(SearchItemCategory searchItemCategory, long id, long domainId, boolean starred, boolean hasPhoto, 
			String mainDisplayData, String subDisplayData, String worksSubDisplayData, String thumbnailUrl, 
			String primaryPhoneNumber, String primaryEmail, String displayName,
			boolean isExecutive, boolean isSubMember, boolean hasName) {

		this.searchItemCategory = searchItemCategory;
		this.id = id;
		this.domainId = domainId;
		this.starred = starred;
		this.hasPhoto = hasPhoto;
		this.mainDisplayData = mainDisplayData;
		this.subDisplayData = subDisplayData;
		this.worksSubDisplayData = worksSubDisplayData;
		this.thumbnailUrl = thumbnailUrl;
		this.primaryPhoneNumber = primaryPhoneNumber;
		this.primaryEmail = primaryEmail;
		this.displayName = displayName;
		
		// Reading the string resource needs the application context, so this constructor depends
		// on the application being initialised.
		if (ServiceEnvironment.isNaver()) {
			domainName = StringUtils.EMPTY;
		} else {
			domainName = NaverContactsApplication.getContext().getString(R.string.my_contact);
		}
		
		jobTitle = StringUtils.EMPTY;
		jobPosition = StringUtils.EMPTY;
		department = StringUtils.EMPTY;
		mobile = StringUtils.EMPTY;
		tel = StringUtils.EMPTY;
		this.isExecutive = isExecutive;
		this.isSubMember = isSubMember;
		address = StringUtils.EMPTY;
		category = StringUtils.EMPTY;
		distance = StringUtils.EMPTY;
		unit = StringUtils.EMPTY;
		this.hasName = hasName;
	}

	/**
	 * Jackson calls this for each server record; any property missing from the JSON arrives as
	 * null, or as 0 for the long ids.
	 */
	@JsonCreator
	public SearchContact(@JsonProperty("contactType") String contactType, @JsonProperty("contactNo") long id,
			@JsonProperty("domainId") long domainId, @JsonProperty("name") String name, @JsonProperty("mobile") String mobile,
			@JsonProperty("tel") String tel, @JsonProperty("email") String email, @JsonProperty("department") String department,
			@JsonProperty("isExecutive") String isExecutive, @JsonProperty("organization") String organization,
			@JsonProperty("jobTitle") String jobTitle, @JsonProperty("jobPosition") String jobPosition, 
			@JsonProperty("photoUrl") String photoUrl, @JsonProperty("isSubMember") String isSubMember) {

		searchItemCategory = SearchItemCategory.findByCode(contactType);
		this.id = id;
		this.domainId = domainId;
		this.starred = false;
		this.mobile = mobile;
		this.tel = tel;
		this.mainDisplayData = name;
		// Picks the first non-empty value in the order tel, mobile, email; with tel "" and mobile
		// set, the row shows the mobile number, and with both empty it shows the email even if
		// that is null.
		if(StringUtils.isNotEmpty(tel)) {
			this.subDisplayData = tel;
		} else if(StringUtils.isNotEmpty(mobile)) {
			this.subDisplayData = mobile;
		} else {
			this.subDisplayData = email;
		}
		this.domainName = organization;
		this.jobTitle = jobTitle;
		this.jobPosition = jobPosition;
		this.department = department;

		// Share cards order the parts as title/organization/department, and other Works rows as
		// position/title/department.
		if(searchItemCategory == SearchItemCategory.WORKS_SHARE) {
			this.worksSubDisplayData = StringJoiner.join("/", jobTitle, organization, department);
		} else {
			this.worksSubDisplayData = StringJoiner.join("/", jobPosition, jobTitle, department);
		}
		
		// An empty or null photo URL means no photo, so hasPhoto and thumbnailUrl always agree.
		this.hasPhoto = StringUtils.isNotEmpty(photoUrl);
		this.thumbnailUrl = photoUrl;
		
		this.primaryPhoneNumber = tel;
		this.primaryEmail = email;
		this.displayName = name;
		// Only "Y" or "y" gives true; null, "N" or any other value gives false.
		this.isExecutive = "Y".equalsIgnoreCase(isExecutive);
		this.isSubMember = "Y".equalsIgnoreCase(isSubMember);
		
		this.address = StringUtils.EMPTY;
		this.category = StringUtils.EMPTY;
		this.distance = StringUtils.EMPTY;
		this.unit = StringUtils.EMPTY;
		this.hasName = true;
	}

	/**
	 * Works and share categories map directly, and every other contact category maps to LOCAL.
	 */
	public static SearchContact valueOfContact(Contact contact) {
		SearchItemCategory searchItemCategory = SearchItemCategory.findByContactCategory(contact.getContactCategory());
		long id = contact.getContactId();
		long domainId = contact.getDomainId();
		boolean starred = contact.isStarred();
		boolean hasPhoto = contact.hasPhoto();
		String mainDisplayData = contact.getMainDisplayData();
		String subDisplayData = contact.getSubDisplayData();
		String worksSubDisplayData = contact.getWorksOrganization();
		String thumbnailUrl = contact.getThumbnailUrl();
		String primaryPhoneNumber = contact.getPrimaryPhoneNumber();
		String primaryEmail = contact.getPrimaryEmail();
		String displayName = contact.getUiDisplayName();
		boolean isExecutive = contact.isExecutive();
		boolean isSubMember = contact.isSubMember();
		boolean hasName = false;
		
		DisplayNameAdditional displayNameAdditional = contact.getDisplayNameAdditional();
		// A missing DisplayNameAdditional or any other source type leaves hasName false.
		if(displayNameAdditional != null && DisplayNameAdditional.DisplayNameSourceType.STRUCTURED_NAME == displayNameAdditional.getDisplaySourceType()) {
			hasName = true;
		}
		
		return new SearchContact(searchItemCategory, id, domainId, starred, hasPhoto, mainDisplayData, subDisplayData,
				worksSubDisplayData, thumbnailUrl, primaryPhoneNumber, primaryEmail, displayName,
				isExecutive, isSubMember, hasName);
	}
	
	/**
	 * Builds the row as above, then overwrites the search type and highlight with those of the
	 * match; the SearchedResult must come from createFoundResult, or both values become null.
	 */
	public static SearchContact valueOfContact(Contact contact, SearchedResult searchedResult) {
		SearchContact result = valueOfContact(contact);
		result.contactSearchType = searchedResult.getContactSearchType();
		result.spannableSearchedValue = searchedResult.getSearchedSpannable();
		return result;
	}

	public SearchItemCategory getSearchItemCategory() {
		return searchItemCategory;
	}

	public long getId() {
		return id;
	}

	public long getDomainId() {
		return domainId;
	}

	public boolean isStarred() {
		return starred;
	}

	public boolean hasPhoto() {
		return hasPhoto;
	}

	public String getMainDisplayData() {
		return mainDisplayData;
	}

	public String getSubDisplayData() {
		return subDisplayData;
	}

	public String getWorksSubDisplayData() {
		return worksSubDisplayData;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public ContactSearchType getContactSearchType() {
		return contactSearchType;
	}

	public void setContactSearchType(ContactSearchType contactSearchType) {
		this.contactSearchType = contactSearchType;
	}
	
	public String getPrimaryPhoneNumber() {
		return primaryPhoneNumber;
	}

	public String getPrimaryEmail() {
		return primaryEmail;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Share cards always use the works_share_contact string resource, whatever domainName holds.
	 */
	public String getPostfix() {
		return searchItemCategory == SearchItemCategory.WORKS_SHARE ?
				NaverContactsApplication.getContext().getString(R.string.works_share_contact) :
				domainName;
	}
	
	public String getJobTitle() {
		return jobTitle;
	}

	public String getJobPosition() {
		return jobPosition;
	}
	
	public String getDepartment() {
		return department;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public String getTel() {
		return tel;
	}
	
	public boolean isExecutive() {
		return isExecutive;
	}
	
	public void setExecutive(boolean isExecutive) {
		this.isExecutive = isExecutive;
	}

	public boolean isSubMember() {
		return isSubMember;
	}

	public String getDistance() {
		return distance;
	}

	public String getUnit() {
		return unit;
	}

	public String getAddress() {
		return address;
	}

	public String getCategory() {
		return category;
	}

	public boolean getHeaderVisibility() {
		return this.headerVisibility;
	}

	public void setHeaderVisibility(boolean headerVisibility) {
		this.headerVisibility = headerVisibility;
	}

	public Spannable getSpannableSearchedValue() {
		return this.spannableSearchedValue;
	}

	public void setSpannableSearchedValue(Spannable spannableSearchedValue) {
		this.spannableSearchedValue = spannableSearchedValue;
	}
	
	public boolean hasName() {
		return this.hasName;
	}
}
