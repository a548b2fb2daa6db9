/*
 * Contact model built from three sources: local raw contacts, local contact details and server
 * (Works) JSON. The private constructor sets identity fields and empty collections for the static
 * valueOf factories, which then fill only the fields their source provides. The Jackson
 * constructor maps a server record and turns its mobile, tel and email strings into Phone and
 * Email entries. Setters fill the display and index fields later. Category, ids, version and
 * starred never change once the object is built.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.ContactCategory;
import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.contacts.support.indexable.Indexable;
import com.nhn.android.contacts.support.util.StringJoiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class Contact extends ObjectSupport implements Indexable {
	/**
	 * Resolved once when the class loads; getUiDisplayName shows it whenever displayName is blank.
	 */
	private static final String DEFAULT_BLANK_NAME = ContactsResources.getInstance().findDefaultName();

	private final ContactCategory contactCategory;

	private final long domainId;
	private final long contactId;
	private final int version;

	private final boolean starred;

	private String displayName;
	private List<Phone> phones;
	private List<Email> emails;
	private List<GroupMembership> groupMemberships;
	/**
	 * Starts as the immutable Collections.emptySet(), so callers replace it through setGroupIds
	 * rather than adding to it.
	 */
	private Set<Long> groupIds;

	private NaverId naverId;

	private String indexKey;

	private String mainDisplayData;

	private String subDisplayData;

	private DisplayNameAdditional displayNameAdditional;

	private boolean hasPhoto;

	private String originalUrl;

	private String thumbnailUrl;

	private boolean isNew;

	private String accountName;
	private String accountType;

	private String jobPosition;
	private String jobTitle;
	private String organization;
	private String department;
	private boolean isSubMember;
	private boolean isExecutive;
	private String mobile;
	private String tel;

	/**
	 * Collections start empty and displayName starts as "", so a factory that sets nothing more
	 * leaves a contact with no phones, emails or name.
	 */
	private Contact(ContactCategory contactCategory, long domainId, long contactId, boolean starred, int version) {
		this.contactCategory = contactCategory;

		this.domainId = domainId;
		this.contactId = contactId;
		this.starred = starred;
		this.version = version;

		this.displayName = "";
		this.phones = new ArrayList<Phone>();
		this.emails = new ArrayList<Email>();
		this.groupMemberships = new ArrayList<GroupMembership>();
		this.groupIds = Collections.emptySet();

		this.isSubMember = false;
		this.isExecutive = false;
	}

	@JsonCreator
	public Contact(@JsonProperty("name") String displayName, @JsonProperty("organization") String organization,
				   @JsonProperty("department") String department, @JsonProperty("groupNo") long groupNo,
				   @JsonProperty("domainId") long domainId, @JsonProperty("contactNo") long contactNo,
				   @JsonProperty("isExecutive") String isExecutive,
				   @JsonProperty("mobile") String mobile, @JsonProperty("tel") String tel,
				   @JsonProperty("email") String email, @JsonProperty("jobPosition") String jobPosition,
				   @JsonProperty("jobTitle") String jobTitle, @JsonProperty("photoUrl") String photoUrl,
				   @JsonProperty("isSubMember") String isSubMember,
				   @JsonProperty("contactType") String serverCode) {
		// A blank contactType maps to CONTACT (WORKS), and "card" in any case maps to WORKS_SHARE.
		// Any other code makes findByServerCode return null, and the next line then throws
		// NullPointerException.
		ContactType contactType = ContactType.findByServerCode(serverCode);
		this.contactCategory = contactType.getContactCategory();
		this.domainId = domainId;
		this.contactId = contactNo;
		this.starred = false;

		this.displayName = displayName;
		this.groupMemberships = new ArrayList<GroupMembership>();
		this.groupIds = Collections.emptySet();

		this.mobile = mobile;
		this.tel = tel;

		this.department = department;
		this.jobPosition = jobPosition;
		this.jobTitle = jobTitle;

		this.organization = organization;

		// The one photo URL fills both originalUrl and thumbnailUrl, and hasPhoto is true only
		// when that URL is non-empty.
		this.hasPhoto = StringUtils.isNotEmpty(photoUrl);
		this.originalUrl = photoUrl;
		this.thumbnailUrl = photoUrl;

		this.version = 0;

		// Mobile is added as non-primary and tel as primary, so getPrimaryPhoneNumber returns tel
		// when both exist and mobile when only mobile exists.
		this.phones = new ArrayList<Phone>();
		if(StringUtils.isNotEmpty(mobile))
			this.phones.add(new Phone(0, 0, false, mobile, "", PhoneTypeCode.MOBILE));
		if(StringUtils.isNotEmpty(tel))
			this.phones.add(new Phone(0, 0, true, tel, "", PhoneTypeCode.WORK));

		this.emails = new ArrayList<Email>();
		if(StringUtils.isNotEmpty(email))
			this.emails.add(new Email(0, 0, true, email, "", EmailTypeCode.WORK));

		// Each flag is true only for "Y", compared case-insensitively; null or any other string
		// gives false.
		this.isSubMember = "Y".equalsIgnoreCase(isSubMember);
		this.isExecutive = "Y".equalsIgnoreCase(isExecutive);
	}

	/**
	 * 전화번호부의 일반 연락처 정보를 가져옴.
	 */
	public static Contact valueOfRawContact(RawContact rawContact) {
		// Local contacts get domainId 0. The name comes from DisplayNameAdditional, whose source
		// type isNoNameContact checks later.
		Contact result = new Contact(ContactCategory.LOCAL, 0, rawContact.getId(), rawContact.isStarred(), rawContact.getVersion());
		DisplayNameAdditional displayNameAdditional = rawContact.getDisplayNameAdditional();
		result.displayNameAdditional = displayNameAdditional;
		result.displayName = displayNameAdditional.findUiDisplayName();

		result.accountName = rawContact.getAccountName();
		result.accountType = rawContact.getAccountType();

		return result;
	}

	/**
	 * displayName is never set here and stays "", so getUiDisplayName returns the default name
	 * until setDisplayName is called.
	 */
	public static Contact valueOfContactDetail(ContactDetail contactDetail) {
		Contact contact = new Contact(ContactCategory.LOCAL, 0, contactDetail.getRawContactId(), contactDetail.isStarred(), 0);
		contact.phones = contactDetail.getPhones();
		contact.emails = contactDetail.getEmails();
		contact.groupMemberships = contactDetail.getGroupMemberships();

		contact.naverId = contactDetail.getNaverId();

		// Without a contact account, accountName and accountType stay null.
		if (contactDetail.getContactAccount() != null) {
			contact.accountName =
					contactDetail.getContactAccount().getAccount().name;
			contact.accountType =
					contactDetail.getContactAccount().getAccount().type;
		}

		return contact;
	}

	public static Contact valueOfWorks(long domainId, long serverContactId) {
		return new Contact(ContactCategory.WORKS, domainId, serverContactId, false, 0);
	}

	/**
	 * findPrimary picks the first primary phone, or else the first phone; an empty list gives "".
	 */
	public String getPrimaryPhoneNumber() {
		Phone phone = (Phone) Phone.findPrimary(phones);
		return (phone != null) ? phone.getValue() : "";
	}

	public String getPrimaryEmail() {
		Email email = (Email) Email.findPrimary(emails);
		return (email != null) ? email.getValue() : "";
	}

	public void addPhone(Phone phone) {
		this.phones.add(phone);
	}

	public void addEmail(Email email) {
		this.emails.add(email);
	}

	public void addGroupMembership(GroupMembership groupMembership) {
		this.groupMemberships.add(groupMembership);
	}

	public ContactCategory getContactCategory() {
		return contactCategory;
	}

	public long getDomainId() {
		return domainId;
	}

	public long getContactId() {
		return contactId;
	}

	public int getVersion() {
		return version;
	}

	public boolean isStarred() {
		return starred;
	}

	public boolean hasPhoto() {
		return hasPhoto;
	}

	public void setHasPhoto(boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public Set<Long> getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(Set<Long> groupIds) {
		this.groupIds = groupIds;
	}

	public DisplayNameAdditional getDisplayNameAdditional() {
		return displayNameAdditional;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getUiDisplayName() {
		return StringUtils.defaultIfBlank(displayName, DEFAULT_BLANK_NAME);
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public List<Phone> getPhones() {
		return phones;
	}

	public List<Email> getEmails() {
		return emails;
	}

	public List<GroupMembership> getGroupMemberships() {
		return groupMemberships;
	}

	public NaverId getNaverId() {
		return naverId;
	}

	public void setNaverId(NaverId naverId) {
		this.naverId = naverId;
	}

	@Override
	public String getIndexKey() {
		return indexKey;
	}

	public void setIndexKey(String indexKey) {
		this.indexKey = indexKey;
	}

	public String getMainDisplayData() {
		return mainDisplayData;
	}

	public void setMainDisplayData(String mainDisplayData) {
		this.mainDisplayData = mainDisplayData;
	}

	public String getSubDisplayData() {
		return subDisplayData;
	}

	public void setSubDisplayData(String subDisplayData) {
		this.subDisplayData = subDisplayData;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getJobPosition() {
		return jobPosition;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public boolean isSubMember() {
		return isSubMember;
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

	/**
	 * Share cards (WORKS_SHARE) join job title, organization and department with "/"; all other
	 * categories join job position, job title and department.
	 */
	public String getWorksOrganization() {
		if(contactCategory == ContactCategory.WORKS_SHARE)
			return StringJoiner.join("/", jobTitle, organization, department);

		return StringJoiner.join("/", jobPosition, jobTitle, department);
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	/**
	 * A blank name always counts as no name. A name whose DisplayNameAdditional source type is
	 * anything other than STRUCTURED_NAME also counts. Contacts without DisplayNameAdditional,
	 * such as those built from server JSON, count only when the name is blank.
	 */
	public boolean isNoNameContact() {
		if (StringUtils.isBlank(displayName)) {
			return true;
		}

		if (displayNameAdditional != null
				&& displayNameAdditional.getDisplaySourceType() != DisplayNameAdditional.DisplayNameSourceType.STRUCTURED_NAME) {
			return true;
		}

		return false;
	}

	/**
	 * Maps the server's contactType code to a ContactCategory, with the lookup map keyed by the
	 * lowercase code.
	 */
	enum ContactType {
		CONTACT("contact", ContactCategory.WORKS),
		CARD("card", ContactCategory.WORKS_SHARE);

		static final Map<String, ContactType> CODE_LOOKUP_BY_SERVER_CODE;

		static {
			CODE_LOOKUP_BY_SERVER_CODE = new HashMap<String, ContactType>();

			for (ContactType ce : values()) {
				CODE_LOOKUP_BY_SERVER_CODE.put(ce.getServerCode(), ce);
			}
		}

		private String serverCode;
		private ContactCategory contactCategory;

		ContactType(String serverCode, ContactCategory contactCategory) {
			this.serverCode = serverCode;
			this.contactCategory = contactCategory;
		}

		/**
		 * The input is lowercased before lookup, so "CARD" and "card" both give CARD; a non-blank
		 * unknown code gives null.
		 */
		public static final ContactType findByServerCode(String serverCode) {
			return StringUtils.isBlank(serverCode) ? CONTACT
					: CODE_LOOKUP_BY_SERVER_CODE.get(serverCode.toLowerCase());
		}

		private String getServerCode() {
			return this.serverCode;
		}

		public ContactCategory getContactCategory() {
			return contactCategory;
		}
	}
}
