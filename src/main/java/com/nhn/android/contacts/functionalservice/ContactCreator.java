/*
 * Builds display-ready Contact objects, either from a batch of raw contacts with their data rows
 * or from one ContactDetail. The batch path gathers data rows into one Contact per raw contact id,
 * adding phones, emails, group memberships, the NaverId and photo info by mime type. Both paths
 * then set the group id set, the main and sub display text and the index key, and tidy the phone
 * and email primary flags. Batch results come in HashMap value order, not input order.
 */
package com.nhn.android.contacts.functionalservice;

import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataDTO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataMimeType;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.DisplayNameAdditional;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class ContactCreator {

	public static List<Contact> createContactsFrom(List<ContactDataDTO> contactDatas, List<RawContact> rawContacts) {
		List<Contact> result = new ArrayList<Contact>();

		Map<Long, Contact> contactByRawContactId = new HashMap<Long, Contact>();
		Map<Long, RawContact> rawContactByRawContactId = new HashMap<Long, RawContact>();

		List<Long> contactIds = new ArrayList<Long>();
		for (RawContact eachRawContact : rawContacts) {
			rawContactByRawContactId.put(eachRawContact.getId(), eachRawContact);
			contactIds.add(eachRawContact.getContactId());
		}

		for (ContactDataDTO eachContactData : contactDatas) {
			long rawContactId = eachContactData.getRawContactId();

			// The first data row for a raw id builds the Contact from its RawContact; later rows
			// reuse it from the map. Rows whose raw id isn't in rawContacts are dropped, and raw
			// contacts without data rows yield no Contact.
			Contact destination = findContactFrom(rawContactId, contactByRawContactId, rawContactByRawContactId);
			if (destination != null) {
				fillContactFromDataDto(destination, eachContactData);
				contactByRawContactId.put(rawContactId, destination);
			}
		}

		result.addAll(contactByRawContactId.values());

		for (Contact contact : result) {
			fillSubData(contact);
			fillUiData(contact);
			// fillUiData picks the primary phone and email before cleanUpPrimary adjusts those
			// flags.
			cleanUpPrimary(contact);
		}

		return result;
	}

	/**
	 * Only the first photo in the detail is used.
	 */
	public static Contact createContactsFrom(ContactDetail contactDetail) {
		Contact contact = Contact.valueOfContactDetail(contactDetail);

		contact.setDisplayName(findDisplayName(contactDetail));

		List<Photo> photos = contactDetail.getPhotos();
		if (CollectionUtils.isNotEmpty(photos)) {
			Photo photo = photos.get(0);
			fillPhotoInfo(contact, photo);
		} else {
			contact.setHasPhoto(false);
		}

		fillSubData(contact);
		fillUiData(contact);
		cleanUpPrimary(contact);
		return contact;
	}

	/**
	 * The name comes from the raw contact's display-name data when a raw contact is present, else
	 * from the structured name, else "".
	 */
	private static String findDisplayName(ContactDetail contactDetail) {
		String displayName;
		RawContact rawContact = contactDetail.getRawContact();
		if (rawContact != null) {
			DisplayNameAdditional displayNameAdditional = rawContact.getDisplayNameAdditional();
			displayName = displayNameAdditional.findUiDisplayName();
		} else {
			StructuredName structuredName = contactDetail.getStructuredName();
			if (structuredName != null) {
				displayName = structuredName.getDislayName();
			} else {
				displayName = "";
			}
		}
		return displayName;
	}

	private static Contact findContactFrom(long rawContactId, Map<Long, Contact> contactByRawContactId,
			Map<Long, RawContact> rawContactByRawContactId) {
		Contact destination;

		if (contactByRawContactId.containsKey(rawContactId)) {
			destination = contactByRawContactId.get(rawContactId);
		} else {
			RawContact rawContact = rawContactByRawContactId.get(rawContactId);
			if (rawContact == null) {
				destination = null;
			} else {
				destination = Contact.valueOfRawContact(rawContact);
			}
		}
		return destination;
	}

	private static void fillSubData(Contact contact) {
		Set<Long> groupIds = findGroupIds(contact);
		contact.setGroupIds(groupIds);
	}

	/**
	 * Duplicate memberships collapse into one id. A contact with no memberships gets an immutable
	 * empty set.
	 */
	private static Set<Long> findGroupIds(Contact contact) {
		Set<Long> groupIds;

		List<GroupMembership> groupMemberships = contact.getGroupMemberships();
		if (CollectionUtils.isEmpty(groupMemberships)) {
			groupIds = Collections.emptySet();
		} else {
			groupIds = new HashSet<Long>();

			for (GroupMembership groupMembership : groupMemberships) {
				groupIds.add(groupMembership.getGroupId());
			}
		}
		return groupIds;
	}

	/**
	 * Server URLs only fill fields that are still empty. A local thumbnail binary replaces the
	 * thumbnail URL with the local URI and sets hasPhoto; without it hasPhoto is false even when
	 * server URLs were set.
	 */
	private static void fillPhotoInfo(Contact destination, Photo photo) {
		if (StringUtils.isEmpty(destination.getThumbnailUrl())) {
			destination.setThumbnailUrl(photo.getServerThumbnailPhotoUrl());
		}
		if (StringUtils.isEmpty(destination.getOriginalUrl())) {
			destination.setOriginalUrl(photo.getServerOriginalPhotoUrl());
		}

		if (ArrayUtils.isNotEmpty(photo.getThumbnailBinary())) {
			destination.setThumbnailUrl(photo.getThumbnailUri().toString());
			destination.setHasPhoto(true);
		} else {
			destination.setHasPhoto(false);
		}
	}

	private static void fillContactFromDataDto(Contact destination, ContactDataDTO mapping) {

		// Mime types outside these five branches are ignored, and a later NAVER_ID row overwrites
		// an earlier one.
		ContactDataMimeType mimoeType = ContactDataMimeType.find(mapping.getMimeType());

		if (ContactDataMimeType.PHONE == mimoeType) {
			destination.addPhone(Phone.valueOf(mapping));

		} else if (ContactDataMimeType.EMAIL == mimoeType) {
			destination.addEmail(Email.valueOf(mapping));

		} else if (ContactDataMimeType.GROUP_MEMBERSHIP == mimoeType) {
			destination.addGroupMembership(GroupMembership.valueOf(mapping));

		} else if (ContactDataMimeType.NAVER_ID == mimoeType) {
			destination.setNaverId(NaverId.valueOf(mapping));

		} else if (ContactDataMimeType.PHOTO == mimoeType) {
			Photo photo = Photo.valueOf(mapping);
			fillPhotoInfo(destination, photo);
		}
	}

	private static void cleanUpPrimary(Contact contact) {
		Phone.cleanUpPrimary(contact.getPhones());
		Email.cleanUpPrimary(contact.getEmails());
	}

	/**
	 * Main text is the name, else the primary phone, else the primary email; sub text is the next
	 * of phone or email. Example: blank name, phone and email present gives main = formatted
	 * phone, sub = email, index "" because neither name nor email set it.
	 */
	public static void fillUiData(Contact contact) {
		String mainDisplayData = null;
		String subDisplayData = null;
		String indexKey = null;

		String displayName = contact.getDisplayName();
		DisplayNameAdditional displayNameAdditional = contact.getDisplayNameAdditional();

		if (StringUtils.isNotBlank(displayName)) {
			String sortKeySource;

			if (displayNameAdditional != null) {
				sortKeySource = displayNameAdditional.findUiDisplayNameSortKey();
			} else {
				sortKeySource = null;
			}
			// A non-blank sort key takes precedence over the display name as the index key.
			if (StringUtils.isNotBlank(sortKeySource)) {
				indexKey = sortKeySource;
			} else {
				indexKey = displayName;
			}

			boolean isWarningPhone;
			if (displayNameAdditional != null
					&& DisplayNameAdditional.DisplayNameSourceType.PHONE == displayNameAdditional.getDisplaySourceType()) {
				isWarningPhone = true;
			} else {
				isWarningPhone = false;
			}

			// A name taken from a phone number is shown in phone format.
			if (isWarningPhone) {
				mainDisplayData = PhoneNumberFormatUtils.format(displayName);
			} else {
				mainDisplayData = displayName;
			}

		}

		Phone primaryPhone = Phone.findPrimary(contact.getPhones());

		if (primaryPhone != null) {
			String primaryPhoneNumber = PhoneNumberFormatUtils.format(primaryPhone.getValue());

			if (StringUtils.isBlank(mainDisplayData)) {
				mainDisplayData = primaryPhoneNumber;
			} else if (StringUtils.isBlank(subDisplayData)) {
				subDisplayData = primaryPhoneNumber;
			}
		}

		Email primaryEmail = Email.findPrimary(contact.getEmails());
		if (primaryEmail != null) {
			String primaryEmailValue = primaryEmail.getValue();

			if (StringUtils.isBlank(mainDisplayData)) {
				// The email becomes the index key only when no name or phone filled the main text.
				indexKey = mainDisplayData = primaryEmailValue;
			} else if (StringUtils.isBlank(subDisplayData)) {
				subDisplayData = primaryEmailValue;
			}
		}

		// Null or blank values are stored as "".
		contact.setIndexKey(StringUtils.defaultIfBlank(indexKey, ""));
		contact.setMainDisplayData(StringUtils.defaultIfBlank(mainDisplayData, ""));
		contact.setSubDisplayData(StringUtils.defaultIfBlank(subDisplayData, ""));
	}
}
