/*
 * Builds the JSON for one contact or an array of contacts from ContactDetail data. Each generate
 * call creates a Jackson node from the shared ObjectMapper. addChildNode then fills it by calling
 * one helper per field group in a fixed order, and the node is turned into a string. The
 * isWorksShareContact flag is fixed at construction and switches the id key, drops the starred
 * flag, and picks the picture-URL path instead of the local-photo path. Optional strings go
 * through putIfNotEmpty, and every boolean is rendered as "Y" or "N".
 */
package com.nhn.android.contacts.functionalservice.json;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Event;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessenger;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.functionalservice.contact.domain.Nickname;
import com.nhn.android.contacts.functionalservice.contact.domain.Note;
import com.nhn.android.contacts.functionalservice.contact.domain.Organization;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.ScrapLink;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostal;
import com.nhn.android.contacts.functionalservice.contact.domain.Website;
import com.nhn.android.contacts.functionalservice.contact.name.DisplayNameMaker;
import com.nhn.android.contacts.functionalservice.photo.LocalPhotoLoader;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.ObjectMapperHolder;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ContactDetailJsonGenerator {

	private static final String LOG_TAG = ContactDetailJsonGenerator.class.getSimpleName();
	/**
	 * One loader per generator, used only on the regular (non works-share) photo path to obtain a
	 * base64 string.
	 */
	private final LocalPhotoLoader localPhotoLoader = new LocalPhotoLoader();
	/**
	 * Fixed for the instance's lifetime; addChildNode, addContactNoNode and
	 * addImportantContactYnNode all branch on it, so one generator never mixes the two formats.
	 */
	private final boolean isWorksShareContact;

	/**
	 * The no-argument form always produces the regular contact format.
	 */
	public ContactDetailJsonGenerator() {
		this.isWorksShareContact = false;
	}

	public ContactDetailJsonGenerator(boolean isWorksShareContact) {
		this.isWorksShareContact = isWorksShareContact;
	}

	/**
	 * Fills a single ObjectNode and returns its string form, or "" when JsonNodeSupport judges the
	 * node empty.
	 */
	public String generate(ContactDetailParameter param) {
		ObjectNode rootNode = ObjectMapperHolder.getObjectMapper().createObjectNode();
		addChildNode(param, rootNode);

		return JsonNodeSupport.isNotEmptyNode(rootNode) ? rootNode.toString() : "";
	}

	/**
	 * One array element is added per parameter, in list order. A null parameter still adds an
	 * empty object {}, so element i always corresponds to params.get(i). An empty list yields an
	 * array with no elements, which then goes through the same emptiness check.
	 */
	public String generate(List<ContactDetailParameter> params) {
		ArrayNode rootNode = ObjectMapperHolder.getObjectMapper().createArrayNode();
		for (ContactDetailParameter each : params) {

			if (each == null) {
				rootNode.addObject();
			} else {
				ObjectNode eachNode = rootNode.addObject();
				addChildNode(each, eachNode);
			}
		}

		return JsonNodeSupport.isNotEmptyNode(rootNode) ? rootNode.toString() : "";
	}

	/**
	 * Writes every field of one contact into parentNode. Jackson's ObjectNode keeps insertion
	 * order, so keys appear in the order of these calls. param and its ContactDetail must be
	 * non-null, since each helper dereferences contactDetail.
	 */
	private void addChildNode(ContactDetailParameter param, ObjectNode parentNode) {
		ContactDetail contactDetail = param.getContactDetail();
		long serverContactId = param.getServerContactId();
		List<Long> serverGroupIds = param.getServerGroupIds();

		addContactNoNode(serverContactId, parentNode);
		addImportantContactYnNode(contactDetail, parentNode);
		addNameNode(contactDetail, parentNode);
		addNaverIdNode(contactDetail, parentNode);
		addNicknamesNode(contactDetail, parentNode);
		addEmailsNode(contactDetail, parentNode);
		addPhonesNode(contactDetail, parentNode);
		addLocationsNode(contactDetail, parentNode);
		addOrganizationsNode(contactDetail, parentNode);
		addMessengersNode(contactDetail, parentNode);
		addWebsitesNode(contactDetail, parentNode);
		addEventsNode(contactDetail, parentNode);
		addMemoNode(contactDetail, parentNode);
		addScrapLinkNode(contactDetail, parentNode);
		addGroupsNode(serverGroupIds, parentNode);
		// Works-share output takes photo URLs stored on the detail; regular output loads a local
		// photo, and only when the parameter asks for photos.
		if (isWorksShareContact) {
			addPicturesNode(contactDetail, parentNode);
		} else {
			addPhotosNode(param.isMyProfile(), param.isNeedPhotos(), contactDetail, parentNode);
		}
	}

	/**
	 * The same id goes under "cardNo" in works-share mode and under "contactNo" otherwise; it is
	 * written even when it is zero.
	 */
	private void addContactNoNode(long serverContactId, ObjectNode parentNode) {
		if (isWorksShareContact) {
			parentNode.put("cardNo", serverContactId);
		} else {
			parentNode.put("contactNo", serverContactId);
		}
	}

	/**
	 * The starred state is sent as importantContactYn only in the regular format.
	 */
	private void addImportantContactYnNode(ContactDetail contactDetail, ObjectNode parentNode) {
		if (isWorksShareContact) {
			return;
		}
		parentNode.put("importantContactYn", booleanToStringYn(contactDetail.isStarred()));
	}

	/**
	 * Adds an importLink object only when a scrap link exists. Both type codes are written via
	 * getName() and must be non-null. defaultYn is fixed to "Y", and subContent is left out when
	 * empty.
	 */
	private void addScrapLinkNode(ContactDetail contactDetail, ObjectNode parentNode) {
		ScrapLink scrapLink = contactDetail.getScrapLink();
		if (scrapLink != null) {
			// with() returns the existing "importLink" child object or creates it.
			ObjectNode importLinkNode = parentNode.with("importLink");
			importLinkNode.put("importLinkWhereTypeCode", scrapLink.getScrapLinkTargetTypeCode().getName());
			importLinkNode.put("importLinkFromTypeCode", scrapLink.getScrapLinkSaveFromTypeCode().getName());
			importLinkNode.put("content", scrapLink.getContent());
			importLinkNode.put("defaultYn", booleanToStringYn(true));
			putIfNotEmpty(importLinkNode, "subContent", scrapLink.getSubContent());
		}
	}

	/**
	 * content is written with put, so it appears even when null or empty, unlike fields sent
	 * through putIfNotEmpty.
	 */
	private void addNaverIdNode(ContactDetail contactDetail, ObjectNode parentNode) {
		NaverId naverId = contactDetail.getNaverId();
		if (naverId != null) {
			ObjectNode naverIdNode = parentNode.with("naverId");
			naverIdNode.put("content", naverId.getValue());
			naverIdNode.put("defaultYn", booleanToStringYn(naverId.isPrimary()));
		}
	}

	/**
	 * groupNos is left out when CollectionUtils reports the list empty; otherwise ids are written
	 * in list order exactly as given.
	 */
	private void addGroupsNode(List<Long> serverGroupIds, ObjectNode parentNode) {
		if (!CollectionUtils.isEmpty(serverGroupIds)) {
			ArrayNode itemNode = parentNode.putArray("groupNos");
			for (Long each : serverGroupIds) {
				itemNode.add(each);
			}
		}
	}

	/**
	 * Works-share photos: entries from getPhotos followed by those from getPictures, in one
	 * "photos" array. Each entry has its URL as content, an optional label and its own primary
	 * flag. The key is absent when both sources are empty.
	 */
	private void addPicturesNode(ContactDetail contactDetail, ObjectNode parentNode) {
		List<Photo> photos = contactDetail.getPhotos();
		photos.addAll(contactDetail.getPictures());
		if (!CollectionUtils.isEmpty(photos)) {
			ArrayNode itemNode = parentNode.putArray("photos");
			for (Photo each : photos) {
				ObjectNode eachNode = itemNode.addObject();
				eachNode.put("content", each.getPhotoUrl());
				putIfNotEmpty(eachNode, "label", each.getLabel());
				eachNode.put("defaultYn", booleanToStringYn(each.isPrimary()));
			}
		}
	}

	/**
	 * When photos are not requested, no "photos" key is written. When requested, the array always
	 * holds exactly one default entry: the base64 photo from localPhotoLoader, or "" when the
	 * contact has no photos or the loader returns null or empty. Example: two photos but the
	 * loader returns "" gives [{"content":"","defaultYn":"Y"}].
	 */
	private void addPhotosNode(boolean isMyProfile, boolean isNeedPhotos, ContactDetail contactDetail, ObjectNode parentNode) {
		if (!isNeedPhotos) {
			NLog.debug(LOG_TAG, "photo is no need!!!");
			return;
		}

		ArrayNode itemNode = parentNode.putArray("photos");
		if (CollectionUtils.isEmpty(contactDetail.getPhotos())) {
			createPhotoItemNode("", itemNode);
		} else {
			String base64EncodedPhoto = localPhotoLoader.loadBase64EncodedPhoto(isMyProfile, contactDetail);
			if (StringUtils.isEmpty(base64EncodedPhoto)) {
				createPhotoItemNode("", itemNode);
			} else {
				createPhotoItemNode(base64EncodedPhoto, itemNode);
			}
		}
	}

	/**
	 * content uses put rather than putIfNotEmpty, so an empty string is still sent explicitly.
	 */
	private void createPhotoItemNode(String base64EncodedPhoto, ArrayNode itemNode) {
		ObjectNode eachNode = itemNode.addObject();
		eachNode.put("content", base64EncodedPhoto);
		eachNode.put("defaultYn", booleanToStringYn(true));
	}

	/**
	 * The single note is wrapped in a one-element "memos" array.
	 */
	private void addMemoNode(ContactDetail contactDetail, ObjectNode parentNode) {
		Note note = contactDetail.getNote();
		if (note != null) {
			ArrayNode itemNode = parentNode.putArray("memos");
			ObjectNode memoNode = itemNode.addObject();
			memoNode.put("content", note.getValue());
			putIfNotEmpty(memoNode, "label", note.getLabel());
			memoNode.put("defaultYn", booleanToStringYn(note.isPrimary()));
		}

	}

	/**
	 * typeCode comes from the server code while dayTypeCode comes from the enum name, and the
	 * label is sent as eventName. Both code objects are dereferenced, so they must be non-null.
	 */
	private void addEventsNode(ContactDetail contactDetail, ObjectNode parentNode) {
		List<Event> events = contactDetail.getEvents();
		if (!CollectionUtils.isEmpty(events)) {
			ArrayNode itemNode = parentNode.putArray("events");
			for (Event each : events) {
				ObjectNode eachNode = itemNode.addObject();
				eachNode.put("content", each.getValue());
				putIfNotEmpty(eachNode, "typeCode", each.getEventTypeCode().getServerCode());
				putIfNotEmpty(eachNode, "dayTypeCode", each.getDayTypeCode().getName());
				putIfNotEmpty(eachNode, "eventName", each.getLabel());
				eachNode.put("defaultYn", booleanToStringYn(each.isPrimary()));
			}
		}
	}

	/**
	 * Same shape as the phone entries, under the key "webSites".
	 */
	private void addWebsitesNode(ContactDetail contactDetail, ObjectNode parentNode) {
		List<Website> websites = contactDetail.getWebsites();
		if (!CollectionUtils.isEmpty(websites)) {
			ArrayNode itemNode = parentNode.putArray("webSites");
			for (Website each : websites) {
				ObjectNode eachNode = itemNode.addObject();
				eachNode.put("content", each.getValue());
				putIfNotEmpty(eachNode, "typeCode", each.getWebsiteTypeCode().getServerCode());
				putIfNotEmpty(eachNode, "label", each.getLabel());
				eachNode.put("defaultYn", booleanToStringYn(each.isPrimary()));
			}
		}
	}

	/**
	 * Messenger type and protocol are each sent as server codes; the two free-text labels go under
	 * label and protocolLabel and are omitted when empty.
	 */
	private void addMessengersNode(ContactDetail contactDetail, ObjectNode parentNode) {
		List<InstantMessenger> instantMessengers = contactDetail.getInstantMessengers();
		if (!CollectionUtils.isEmpty(instantMessengers)) {
			ArrayNode itemNode = parentNode.putArray("messengers");
			for (InstantMessenger each : instantMessengers) {
				ObjectNode eachNode = itemNode.addObject();
				eachNode.put("content", each.getValue());
				putIfNotEmpty(eachNode, "typeCode", each.getInstantMessengerTypeCode().getServerCode());
				putIfNotEmpty(eachNode, "protocol", each.getInstantMessengerProtocolTypeCode().getServerCode());
				putIfNotEmpty(eachNode, "label", each.getLabel());
				putIfNotEmpty(eachNode, "protocolLabel", each.getInstantMessengerProtocolLabel());
				eachNode.put("defaultYn", booleanToStringYn(each.isPrimary()));
			}
		}
	}

	/**
	 * The organization's title is sent as jobTitle; each optional part is left out when empty,
	 * while content and defaultYn are always present.
	 */
	private void addOrganizationsNode(ContactDetail contactDetail, ObjectNode parentNode) {
		List<Organization> organizations = contactDetail.getOrganizations();
		if (!CollectionUtils.isEmpty(organizations)) {
			ArrayNode itemNode = parentNode.putArray("organizations");
			for (Organization each : organizations) {
				ObjectNode eachNode = itemNode.addObject();
				eachNode.put("content", each.getValue());
				putIfNotEmpty(eachNode, "typeCode", each.getOrganizationTypeCode().getServerCode());
				putIfNotEmpty(eachNode, "department", each.getDepartment());
				putIfNotEmpty(eachNode, "jobTitle", each.getTitle());
				putIfNotEmpty(eachNode, "officeLocation", each.getOfficeLocation());
				putIfNotEmpty(eachNode, "description", each.getDescription());
				putIfNotEmpty(eachNode, "label", each.getLabel());
				eachNode.put("defaultYn", booleanToStringYn(each.isPrimary()));
			}
		}
	}

	/**
	 * Postal fields are renamed for the output: region becomes state and postCode becomes zipcode,
	 * with the full address value in content.
	 */
	private void addLocationsNode(ContactDetail contactDetail, ObjectNode parentNode) {
		List<StructuredPostal> structuredPostals = contactDetail.getStructuredPostals();
		if (!CollectionUtils.isEmpty(structuredPostals)) {
			ArrayNode itemNode = parentNode.putArray("locations");
			for (StructuredPostal each : structuredPostals) {
				ObjectNode eachNode = itemNode.addObject();
				eachNode.put("content", each.getValue());
				putIfNotEmpty(eachNode, "typeCode", each.getStructuredPostalTypeCode().getServerCode());
				putIfNotEmpty(eachNode, "street", each.getStreet());
				putIfNotEmpty(eachNode, "city", each.getCity());
				putIfNotEmpty(eachNode, "state", each.getRegion());
				putIfNotEmpty(eachNode, "zipcode", each.getPostCode());
				putIfNotEmpty(eachNode, "country", each.getCountry());
				putIfNotEmpty(eachNode, "label", each.getLabel());
				eachNode.put("defaultYn", booleanToStringYn(each.isPrimary()));
			}
		}
	}

	/**
	 * Phones go under "telephones"; content is always present, while typeCode and label appear
	 * only when non-empty.
	 */
	private void addPhonesNode(ContactDetail contactDetail, ObjectNode parentNode) {
		List<Phone> phones = contactDetail.getPhones();
		if (!CollectionUtils.isEmpty(phones)) {
			ArrayNode itemNode = parentNode.putArray("telephones");
			for (Phone each : phones) {
				ObjectNode eachNode = itemNode.addObject();
				eachNode.put("content", each.getValue());
				putIfNotEmpty(eachNode, "typeCode", each.getPhoneTypeCode().getServerCode());
				putIfNotEmpty(eachNode, "label", each.getLabel());
				eachNode.put("defaultYn", booleanToStringYn(each.isPrimary()));
			}
		}
	}

	/**
	 * Same per-entry pattern as phones: content always, typeCode and label only when non-empty.
	 */
	private void addEmailsNode(ContactDetail contactDetail, ObjectNode parentNode) {
		List<Email> emails = contactDetail.getEmails();
		if (!CollectionUtils.isEmpty(emails)) {
			ArrayNode itemNode = parentNode.putArray("emails");
			for (Email each : emails) {
				ObjectNode eachNode = itemNode.addObject();
				eachNode.put("content", each.getValue());
				putIfNotEmpty(eachNode, "typeCode", each.getEmailTypeCode().getServerCode());
				putIfNotEmpty(eachNode, "label", each.getLabel());
				eachNode.put("defaultYn", booleanToStringYn(each.isPrimary()));
			}
		}
	}

	/**
	 * Nicknames use the key "nickNames" with the same content, typeCode, label and defaultYn
	 * shape.
	 */
	private void addNicknamesNode(ContactDetail contactDetail, ObjectNode parentNode) {
		List<Nickname> nicknames = contactDetail.getNicknames();
		if (!CollectionUtils.isEmpty(nicknames)) {
			ArrayNode itemNode = parentNode.putArray("nickNames");
			for (Nickname each : nicknames) {
				ObjectNode eachNode = itemNode.addObject();
				eachNode.put("content", each.getValue());
				putIfNotEmpty(eachNode, "typeCode", each.getNicknameTypeCode().getServerCode());
				putIfNotEmpty(eachNode, "label", each.getLabel());
				eachNode.put("defaultYn", booleanToStringYn(each.isPrimary()));
			}
		}
	}

	/**
	 * displayName is computed by DisplayNameMaker from all eight name parts, and the phonetic
	 * parts are sent as yomi fields. Empty parts are left out, but defaultYn is always written. A
	 * name whose parts and display name are all empty still yields {"defaultYn":...}.
	 */
	private void addNameNode(ContactDetail contactDetail, ObjectNode parentNode) {
		StructuredName structuredName = contactDetail.getStructuredName();
		if (structuredName != null) {
			String firstName = structuredName.getGivenName();
			String middleName = structuredName.getMiddleName();
			String lastName = structuredName.getFamilyName();
			String prefix = structuredName.getPrefix();
			String suffix = structuredName.getSuffix();
			String yomiFirstName = structuredName.getPhoneticGivenName();
			String yomiMiddleName = structuredName.getPhoneticMiddleName();
			String yomiLastName = structuredName.getPhoneticFamilyName();
			String displayName = DisplayNameMaker.make(firstName, middleName, lastName, prefix, suffix, yomiFirstName, yomiMiddleName, yomiLastName);

			ObjectNode nameNode = parentNode.with("name");
			putIfNotEmpty(nameNode, "firstName", firstName);
			putIfNotEmpty(nameNode, "middleName", middleName);
			putIfNotEmpty(nameNode, "lastName", lastName);
			putIfNotEmpty(nameNode, "displayName", displayName);
			putIfNotEmpty(nameNode, "prefix", prefix);
			putIfNotEmpty(nameNode, "suffix", suffix);
			putIfNotEmpty(nameNode, "yomiFirstName", yomiFirstName);
			putIfNotEmpty(nameNode, "yomiMiddleName", yomiMiddleName);
			putIfNotEmpty(nameNode, "yomiLastName", yomiLastName);
			nameNode.put("defaultYn", booleanToStringYn(structuredName.isPrimary()));
		}
	}

	/**
	 * Writes the key only when the node is non-null and both key and data are non-empty.
	 * StringUtils.isEmpty treats only null and "" as empty, so " " is still written.
	 */
	private void putIfNotEmpty(ObjectNode node, String key, String data) {
		if (node == null || StringUtils.isEmpty(key) || StringUtils.isEmpty(data)) {
			return;
		}
		node.put(key, data);
	}

	/**
	 * The server-side flag format: true becomes "Y" and false becomes "N".
	 */
	private String booleanToStringYn(boolean bool) {
		return bool ? "Y" : "N";
	}

}
