/*
 * Dispatch table from Android contact-data MIME type strings to handlers. Each handler turns one
 * ContactDataDTO row into a domain object and attaches it to a ContactDetail. A caller looks up
 * the row's MIME type with find, then calls addToContactDetail on the result. Structured name,
 * note, scrap link and naver id go through ContactDetail set methods, and the other kinds go
 * through add methods. Unique-id rows are recognized but contribute nothing.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import java.util.HashMap;
import java.util.Map;

public enum ContactDataMimeType {

	STRUCTURED_NAME("vnd.android.cursor.item/name") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.setStructuredName(StructuredName.valueOf(contactDataDTO));
		}
	},
	NICKNAME("vnd.android.cursor.item/nickname") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.addNickname(Nickname.valueOf(contactDataDTO));
		}
	},
	RELATION("vnd.android.cursor.item/relation") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.addRelation(Relation.valueOf(contactDataDTO));
		}
	},
	EMAIL("vnd.android.cursor.item/email_v2") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.addEmail(Email.valueOf(contactDataDTO));
		}
	},
	PHONE("vnd.android.cursor.item/phone_v2") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.addPhone(Phone.valueOf(contactDataDTO));
		}
	},
	WEBSITE("vnd.android.cursor.item/website") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.addWebsite(Website.valueOf(contactDataDTO));
		}
	},
	STRUCTURED_POSTAL("vnd.android.cursor.item/postal-address_v2") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.addStructuredPostal(StructuredPostal.valueOf(contactDataDTO));
		}
	},
	ORGANIZATION("vnd.android.cursor.item/organization") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.addOrganization(Organization.valueOf(contactDataDTO));
		}
	},
	INSTANT_MESSENGER("vnd.android.cursor.item/im") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.addInstantMessenger(InstantMessenger.valueOf(contactDataDTO));
		}
	},
	EVENT("vnd.android.cursor.item/contact_event") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.addEvent(Event.valueOf(contactDataDTO));
		}
	},
	NOTE("vnd.android.cursor.item/note") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.setNote(Note.valueOf(contactDataDTO));
		}
	},
	PHOTO("vnd.android.cursor.item/photo") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.addPhoto(Photo.valueOf(contactDataDTO));
		}
	},
	GROUP_MEMBERSHIP("vnd.android.cursor.item/group_membership") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.addGroupMemberships(GroupMembership.valueOf(contactDataDTO));
		}
	},
	/**
	 * Custom MIME type for scrap links, resolved through the same lookup as the standard Android
	 * types.
	 */
	SCRAP_LINK("vnd.android.cursor.item/vnd.naver.contacts.scrap_link") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.setScrapLink(ScrapLink.valueOf(contactDataDTO));
		}
	},
	NAVER_ID("vnd.android.cursor.item/naver_id") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			contactDetail.setNaverId(NaverId.valueOf(contactDataDTO));
		}
	},
	/**
	 * Listed so that find resolves this type, but the row adds nothing to the detail.
	 */
	BACKUP_APP_UNIQUE_ID("vnd.android.cursor.item/unique_id") {
		@Override
		public void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO) {
			// do nothing.
		}
	};

	/**
	 * Filled in the static block below, because enum constructors cannot use static fields. This
	 * declaration must stay above that block: static initializers run in textual order, and the
	 * block would otherwise see a null map.
	 */
	private static final Map<String, ContactDataMimeType> LOOKUP = new HashMap<String, ContactDataMimeType>();

	private String name;

	static {
		for (ContactDataMimeType each : values()) {
			LOOKUP.put(each.getName(), each);
		}
	}

	ContactDataMimeType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns null for a MIME type not listed here, so callers must check the result before
	 * calling addToContactDetail.
	 */
	public static ContactDataMimeType find(String code) {
		return LOOKUP.get(code);
	}

	/**
	 * Each constant implements this by converting the row with its domain type's valueOf and
	 * passing the result to the matching ContactDetail method.
	 */
	public abstract void addToContactDetail(ContactDetail contactDetail, ContactDataDTO contactDataDTO);
}
