/*
 * Holds one contact as typed data objects, one list or single value per data kind, and is what the
 * rest of the contact code reads, edits, compares and writes. Instances come from valueOf for a
 * device raw contact, a Works or Works share server detail, or a map place, and are then filled by
 * fillData from provider rows or by the server detail's fill. Before a write, minify,
 * cleanUpPrimary and orderPrimary act on the ten lists that dataLists returns, and
 * resetIdWithoutGroupMemberships turns a read contact into one that inserts fresh rows.
 * contentsEquals and contentsEqualsWithServer decide whether anything changed.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.accounts.Account;

import com.nhn.android.contacts.ContactCategory;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.search.LocationInfo;
import com.nhn.android.contacts.functionalservice.works.WorksDl;
import com.nhn.android.contacts.support.ContentsCompareUtils;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Everything a contact holds: the raw contact it was read from and its data rows (name, phones,
 * emails, ...), one list per kind. Lists are never null.
 */
public class ContactDetail {

	/**
	 * Fixed at construction: LOCAL for device and map contacts, WORKS or WORKS_SHARE for server
	 * details.
	 */
	private final ContactCategory contactCategory;
	/**
	 * The raw contact id for a device contact, the server's contact number for Works details, and
	 * 0 for a map place. resetIdWithoutGroupMemberships stamps this value on every copied row.
	 */
	private long rawContactId;
	private boolean starred;
	/**
	 * Set only by valueOf(RawContact) and carried over by newInstance; for every other source it
	 * is null, and setContactAccountFromRawContact then does nothing.
	 */
	private RawContact rawContact;
	private ContactAccount contactAccount;

	/**
	 * Single-valued kinds (this one, note, scrapLink, naverId) may be null, unlike the data lists.
	 */
	private StructuredName structuredName;
	private List<Nickname> nicknames = new ArrayList<Nickname>();
	private List<Phone> phones = new ArrayList<Phone>();
	private List<Email> emails = new ArrayList<Email>();
	private List<Website> websites = new ArrayList<Website>();
	private List<StructuredPostal> structuredPostals = new ArrayList<StructuredPostal>();
	private List<Organization> organizations = new ArrayList<Organization>();
	private List<InstantMessenger> instantMessengers = new ArrayList<InstantMessenger>();
	private List<Event> events = new ArrayList<Event>();
	private List<Relation> relations = new ArrayList<Relation>();
	private List<Photo> photos = new ArrayList<Photo>();
	private List<GroupMembership> groupMemberships = new ArrayList<GroupMembership>();
	private Note note;
	private ScrapLink scrapLink;
	private NaverId naverId;
	/**
	 * May be null, unlike the data lists: it has no initializer, setGroups stores null as given,
	 * and newInstance keeps a null as null.
	 */
	private List<Group> groups;

	// Works contacts only.
	private WorksInfo worksInfo;
	/**
	 * Filled only through the package-private setters, such as those WorksDetail.fill calls.
	 */
	private List<WorksDl> dlList = new ArrayList<WorksDl>();
	/**
	 * Server photos of a Works contact, kept apart from photos; clearPhotos and the list helpers
	 * below do not touch this list.
	 */
	private List<Photo> pictures = new ArrayList<Photo>();
	private String photoUrl;
	private String email;
	private String originPrimaryEmail;

	/**
	 * Every list starts empty and every single value null; the factories below fill them in.
	 */
	public ContactDetail(ContactCategory contactCategory, long rawContactId, boolean starred) {
		this.contactCategory = contactCategory;
		this.rawContactId = rawContactId;
		this.starred = starred;
	}

	public static ContactDetail valueOf(RawContact rawContact) {
		// Id and starred flag are copied from the raw contact, so later changes to the detail's
		// flag do not reach the stored RawContact object.
		ContactDetail result = new ContactDetail(ContactCategory.LOCAL, rawContact.getId(), rawContact.isStarred());
		result.rawContact = rawContact;
		return result;
	}

	public static ContactDetail valueOf(WorksDetail worksDetail) {
		// Works contacts start unstarred, and the contact number is kept as the raw contact id.
		ContactDetail result = new ContactDetail(ContactCategory.WORKS, worksDetail.getContactNo(), false);
		worksDetail.fill(result);
		return result;
	}

	public static ContactDetail valueOf(WorksShareDetail worksShareDetail) {
		ContactDetail result = new ContactDetail(ContactCategory.WORKS_SHARE, worksShareDetail.getContactNo(), false);
		worksShareDetail.fill(result);
		return result;
	}

	/**
	 * A place found on the map: its name, phone number, address and home page.
	 */
	public static ContactDetail valueOf(LocationInfo locationInfo) {
		// Id 0, as for a contact not yet stored. defaultString turns a null place name into an
		// empty one, so structuredName is never null here. Each optional value becomes one primary
		// row with ids 0 and no label, and a blank value adds no row; a place with only a name
		// yields empty phone, postal and website lists.
		ContactDetail result = new ContactDetail(ContactCategory.LOCAL, 0L, false);
		result.setStructuredName(new StructuredName(StringUtils.defaultString(locationInfo.getName())));
		if (StringUtils.isNotBlank(locationInfo.getTel())) {
			result.addPhone(new Phone(0L, 0L, true, locationInfo.getTel(), null, PhoneTypeCode.WORK));
		}
		if (StringUtils.isNotBlank(locationInfo.getAddress())) {
			result.addStructuredPostal(new StructuredPostal(0L, 0L, true, locationInfo.getAddress(), null,
					StructuredPostalTypeCode.WORK));
		}
		if (StringUtils.isNotBlank(locationInfo.getHomePage())) {
			result.addWebsite(new Website(0L, 0L, true, locationInfo.getHomePage(), null, WebsiteTypeCode.HOMEPAGE));
		}
		return result;
	}

	/**
	 * A copy with its own lists (the data objects are shared), so lists of the copy can be changed
	 * without touching the source.
	 */
	public static ContactDetail newInstance(ContactDetail source) {
		// Single values, the raw contact and the account are the same objects as in the source, so
		// a change to a data object's fields shows in both, while adding or removing list entries
		// does not.
		ContactDetail result = new ContactDetail(source.contactCategory, source.rawContactId, source.starred);
		result.rawContact = source.rawContact;
		result.contactAccount = source.contactAccount;
		result.structuredName = source.structuredName;
		result.nicknames = new ArrayList<Nickname>(source.nicknames);
		result.phones = new ArrayList<Phone>(source.phones);
		result.emails = new ArrayList<Email>(source.emails);
		result.websites = new ArrayList<Website>(source.websites);
		result.structuredPostals = new ArrayList<StructuredPostal>(source.structuredPostals);
		result.organizations = new ArrayList<Organization>(source.organizations);
		result.instantMessengers = new ArrayList<InstantMessenger>(source.instantMessengers);
		result.events = new ArrayList<Event>(source.events);
		result.relations = new ArrayList<Relation>(source.relations);
		result.photos = new ArrayList<Photo>(source.photos);
		result.groupMemberships = new ArrayList<GroupMembership>(source.groupMemberships);
		result.note = source.note;
		result.scrapLink = source.scrapLink;
		result.naverId = source.naverId;
		result.groups = source.groups == null ? null : new ArrayList<Group>(source.groups);
		result.worksInfo = source.worksInfo;
		result.dlList = new ArrayList<WorksDl>(source.dlList);
		result.pictures = new ArrayList<Photo>(source.pictures);
		result.photoUrl = source.photoUrl;
		result.email = source.email;
		result.originPrimaryEmail = source.originPrimaryEmail;
		return result;
	}

	/**
	 * Adds each data row to the list of its mime type; rows of unknown mime types and a null list
	 * add nothing.
	 */
	public void fillData(List<ContactDataDTO> contactDatas) {
		// CollectionUtils.isEmpty covers both a null and an empty list.
		if (CollectionUtils.isEmpty(contactDatas)) {
			return;
		}
		for (ContactDataDTO each : contactDatas) {
			// find returns null for a mime type with no enum entry, and such rows are dropped
			// without notice.
			ContactDataMimeType mimeType = ContactDataMimeType.find(each.getMimeType());
			if (mimeType != null) {
				mimeType.addToContactDetail(this, each);
			}
		}
	}

	/**
	 * Cuts each list to the size that is written at most (AbstractContactData.minify).
	 */
	public void minify() {
		// dataLists covers only the ten list kinds; the name, note, scrap link, Naver id, group
		// memberships and Works pictures are left as they are.
		for (List<? extends AbstractContactData> each : dataLists()) {
			AbstractContactData.minify(each);
		}
	}

	/**
	 * Leaves one primary entry in each list (AbstractContactData.cleanUpPrimary).
	 */
	public void cleanUpPrimary() {
		for (List<? extends AbstractContactData> each : dataLists()) {
			AbstractContactData.cleanUpPrimary(each);
		}
	}

	/**
	 * Moves the primary entry of each list to the front.
	 */
	public void orderPrimary() {
		for (List<? extends AbstractContactData> each : dataLists()) {
			movePrimaryToFront(each);
		}
	}

	/**
	 * Only the first primary entry found from index 1 on moves, and index 0 is never tested: [a,
	 * b*, c*] becomes [b*, a, c*], and a list whose head is primary stays as it is unless a later
	 * entry is also primary.
	 */
	private static <T extends AbstractContactData> void movePrimaryToFront(List<T> list) {
		for (int i = 1; i < list.size(); i++) {
			if (list.get(i).isPrimary()) {
				// remove(i) shifts the later entries left and add(0, ...) shifts everything right,
				// so the other entries keep their relative order.
				list.add(0, list.remove(i));
				return;
			}
		}
	}

	/**
	 * The returned lists are the detail's own, not copies, so the helpers above change the detail
	 * in place; a list kind added as a new field reaches minify, cleanUpPrimary and orderPrimary
	 * only if it is added here.
	 */
	private List<List<? extends AbstractContactData>> dataLists() {
		List<List<? extends AbstractContactData>> result = new ArrayList<List<? extends AbstractContactData>>();
		result.add(nicknames);
		result.add(phones);
		result.add(emails);
		result.add(websites);
		result.add(structuredPostals);
		result.add(organizations);
		result.add(instantMessengers);
		result.add(events);
		result.add(relations);
		result.add(photos);
		return result;
	}

	/**
	 * Gives every data row but the group memberships id 0, so that writing the detail inserts new
	 * rows instead of updating the rows it was read from.
	 */
	public void resetIdWithoutGroupMemberships() {
		if (structuredName != null) {
			// Each entry is replaced by what copyContent returns for id 0 and this detail's
			// rawContactId, so setRawContactId must be called first if the new rows are to carry a
			// different raw contact id.
			structuredName = StructuredName.copyContent(0L, rawContactId, structuredName);
		}
		for (int i = 0; i < nicknames.size(); i++) {
			nicknames.set(i, Nickname.copyContent(0L, rawContactId, nicknames.get(i)));
		}
		for (int i = 0; i < phones.size(); i++) {
			phones.set(i, Phone.copyContent(0L, rawContactId, phones.get(i)));
		}
		for (int i = 0; i < emails.size(); i++) {
			emails.set(i, Email.copyContent(0L, rawContactId, emails.get(i)));
		}
		for (int i = 0; i < websites.size(); i++) {
			// Websites are rebuilt through the constructor and get the same id 0 and raw contact
			// id as the other kinds.
			Website each = websites.get(i);
			websites.set(i, new Website(0L, rawContactId, each.isPrimary(), each.getValue(), each.getLabel(),
					each.getWebsiteTypeCode()));
		}
		for (int i = 0; i < structuredPostals.size(); i++) {
			structuredPostals.set(i, StructuredPostal.copyContent(0L, rawContactId, structuredPostals.get(i)));
		}
		for (int i = 0; i < organizations.size(); i++) {
			organizations.set(i, Organization.copyContent(0L, rawContactId, organizations.get(i)));
		}
		for (int i = 0; i < instantMessengers.size(); i++) {
			instantMessengers.set(i, InstantMessenger.copyContent(0L, rawContactId, instantMessengers.get(i)));
		}
		for (int i = 0; i < events.size(); i++) {
			events.set(i, Event.copyContent(0L, rawContactId, events.get(i)));
		}
		for (int i = 0; i < relations.size(); i++) {
			relations.set(i, Relation.copyContent(0L, rawContactId, relations.get(i)));
		}
		// Photos are reset too; Works pictures and group memberships keep their ids.
		for (int i = 0; i < photos.size(); i++) {
			photos.set(i, Photo.copyContent(0L, rawContactId, photos.get(i)));
		}
		if (note != null) {
			note = Note.copyContent(0L, rawContactId, note);
		}
		if (scrapLink != null) {
			scrapLink = ScrapLink.copyContent(0L, rawContactId, scrapLink);
		}
		if (naverId != null) {
			naverId = NaverId.copyContent(0L, rawContactId, naverId);
		}
	}

	/**
	 * True when both hold the same data, group memberships and starred flag included (ids are not
	 * compared).
	 */
	public boolean contentsEquals(ContactDetail target) {
		// A null target is never equal. Ids, category, account and Works fields are not compared.
		// The starred flag is tested first, so a changed star alone makes the result false, and
		// the && chain stops at the first kind that differs.
		if (target == null) {
			return false;
		}
		return starred == target.starred
				&& StructuredName.contentEquals(structuredName, target.structuredName)
				&& ContentsCompareUtils.equals(nicknames, target.nicknames)
				&& ContentsCompareUtils.equals(phones, target.phones)
				&& ContentsCompareUtils.equals(emails, target.emails)
				&& ContentsCompareUtils.equals(websites, target.websites)
				&& ContentsCompareUtils.equals(structuredPostals, target.structuredPostals)
				&& ContentsCompareUtils.equals(organizations, target.organizations)
				&& ContentsCompareUtils.equals(instantMessengers, target.instantMessengers)
				&& ContentsCompareUtils.equals(events, target.events)
				&& ContentsCompareUtils.equals(relations, target.relations)
				&& ContentsCompareUtils.equals(note, target.note)
				&& ScrapLink.contentsEquals(scrapLink, target.scrapLink)
				&& ContentsCompareUtils.equals(naverId, target.naverId)
				&& ContentsCompareUtils.equals(photos, target.photos)
				&& ContentsCompareUtils.equals(groupMemberships, target.groupMemberships);
	}

	/**
	 * Compares the data that the server keeps, empty values ignored. Group memberships are left
	 * out: local and server group ids differ, so callers compare groups by name themselves.
	 */
	public boolean contentsEqualsWithServer(ContactDetail target, List<Long> allGroupIds, List<Long> systemGroupsLocalIds) {
		if (target == null) {
			return false;
		}
		// Unlike contentsEquals, the starred flag and photos are also left out, and each kind is
		// compared through its WithServer variant, for example Website.contentsEqualsWithServer.
		return StructuredName.contentEqualsWithServer(structuredName, target.structuredName)
				&& ContentsCompareUtils.equalsWithServer(nicknames, target.nicknames)
				&& ContentsCompareUtils.equalsWithServer(phones, target.phones)
				&& ContentsCompareUtils.equalsWithServer(emails, target.emails)
				&& ContentsCompareUtils.equalsWithServer(websites, target.websites)
				&& ContentsCompareUtils.equalsWithServer(structuredPostals, target.structuredPostals)
				&& ContentsCompareUtils.equalsWithServer(organizations, target.organizations)
				&& ContentsCompareUtils.equalsWithServer(instantMessengers, target.instantMessengers)
				&& ContentsCompareUtils.equalsWithServer(events, target.events)
				&& ContentsCompareUtils.equalsWithServer(relations, target.relations)
				&& Note.contentEqualsWithServer(note, target.note)
				&& ScrapLink.contentsEqualsWithServer(scrapLink, target.scrapLink)
				&& ContentsCompareUtils.equalsWithServer(naverId, target.naverId);
	}

	/**
	 * Takes the contact account of the account that the raw contact is stored in; without a raw
	 * contact, or for an account that is not on the device, the account stays as it is.
	 */
	public void setContactAccountFromRawContact() {
		if (rawContact == null) {
			return;
		}
		// Looks up the account by name and type in the shared contact cache; a null result keeps
		// whatever account was set before, which may itself be null.
		Account account = new Account(rawContact.getAccountName(), rawContact.getAccountType());
		ContactAccount found = ContactCacheManager.getInstance().getContactCache().findLocalContactAccount(account);
		if (found != null) {
			contactAccount = found;
		}
	}

	/**
	 * The value of the primary email (the first one when none is marked), or null without emails.
	 */
	public String getPrimaryEmail() {
		AbstractContactData primary = AbstractContactData.findPrimary(emails);
		return primary == null ? null : primary.getValue();
	}

	/**
	 * Clears only the device photo list; Works pictures stay.
	 */
	public void clearPhotos() {
		photos.clear();
	}

	public void addNickname(Nickname nickname) {
		nicknames.add(nickname);
	}

	public void addPhone(Phone phone) {
		phones.add(phone);
	}

	public void addEmail(Email email) {
		emails.add(email);
	}

	public void addWebsite(Website website) {
		websites.add(website);
	}

	public void addStructuredPostal(StructuredPostal structuredPostal) {
		structuredPostals.add(structuredPostal);
	}

	public void addOrganization(Organization organization) {
		organizations.add(organization);
	}

	public void addInstantMessenger(InstantMessenger instantMessenger) {
		instantMessengers.add(instantMessenger);
	}

	public void addEvent(Event event) {
		events.add(event);
	}

	public void addRelation(Relation relation) {
		relations.add(relation);
	}

	public void addPhoto(Photo photo) {
		photos.add(photo);
	}

	public void addGroupMemberships(GroupMembership groupMembership) {
		groupMemberships.add(groupMembership);
	}

	public ContactCategory getContactCategory() {
		return contactCategory;
	}

	public long getRawContactId() {
		return rawContactId;
	}

	public void setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
	}

	public boolean isStarred() {
		return starred;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	public RawContact getRawContact() {
		return rawContact;
	}

	public ContactAccount getContactAccount() {
		return contactAccount;
	}

	public void setContactAccount(ContactAccount contactAccount) {
		this.contactAccount = contactAccount;
	}

	public StructuredName getStructuredName() {
		return structuredName;
	}

	public void setStructuredName(StructuredName structuredName) {
		this.structuredName = structuredName;
	}

	/**
	 * Getters hand out the live list, so adding to it changes the detail.
	 */
	public List<Nickname> getNicknames() {
		return nicknames;
	}

	/**
	 * Each list setter keeps the given list itself, not a copy, and turns null into a new empty
	 * list, so callers can iterate what the getters return without a null check.
	 */
	public void setNicknames(List<Nickname> nicknames) {
		this.nicknames = nonNull(nicknames);
	}

	public List<Phone> getPhones() {
		return phones;
	}

	public void setPhones(List<Phone> phones) {
		this.phones = nonNull(phones);
	}

	public List<Email> getEmails() {
		return emails;
	}

	public void setEmails(List<Email> emails) {
		this.emails = nonNull(emails);
	}

	public List<Website> getWebsites() {
		return websites;
	}

	public void setWebsites(List<Website> websites) {
		this.websites = nonNull(websites);
	}

	public List<StructuredPostal> getStructuredPostals() {
		return structuredPostals;
	}

	public void setStructuredPostals(List<StructuredPostal> structuredPostals) {
		this.structuredPostals = nonNull(structuredPostals);
	}

	public List<Organization> getOrganizations() {
		return organizations;
	}

	public void setOrganizations(List<Organization> organizations) {
		this.organizations = nonNull(organizations);
	}

	public List<InstantMessenger> getInstantMessengers() {
		return instantMessengers;
	}

	public void setInstantMessengers(List<InstantMessenger> instantMessengers) {
		this.instantMessengers = nonNull(instantMessengers);
	}

	public List<Event> getEvents() {
		return events;
	}

	public void setEvents(List<Event> events) {
		this.events = nonNull(events);
	}

	public List<Relation> getRelations() {
		return relations;
	}

	public void setRelations(List<Relation> relations) {
		this.relations = nonNull(relations);
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = nonNull(photos);
	}

	public List<GroupMembership> getGroupMemberships() {
		return groupMemberships;
	}

	public void setGroupMemberships(List<GroupMembership> groupMemberships) {
		this.groupMemberships = nonNull(groupMemberships);
	}

	public Note getNote() {
		return note;
	}

	public void setNote(Note note) {
		this.note = note;
	}

	public ScrapLink getScrapLink() {
		return scrapLink;
	}

	public void setScrapLink(ScrapLink scrapLink) {
		this.scrapLink = scrapLink;
	}

	public NaverId getNaverId() {
		return naverId;
	}

	public void setNaverId(NaverId naverId) {
		this.naverId = naverId;
	}

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

	public WorksInfo getWorksInfo() {
		return worksInfo;
	}

	/**
	 * Package-private, so the Works fields are set only from this package, as in WorksDetail.fill.
	 */
	void setWorksInfo(WorksInfo worksInfo) {
		this.worksInfo = worksInfo;
	}

	public List<WorksDl> getDlList() {
		return dlList;
	}

	void setDlList(List<WorksDl> dlList) {
		this.dlList = nonNull(dlList);
	}

	public List<Photo> getPictures() {
		return pictures;
	}

	void setPictures(List<Photo> pictures) {
		this.pictures = nonNull(pictures);
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getEmail() {
		return email;
	}

	void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The primary email as the server sent it, before any edit.
	 */
	public String getOriginPrimaryEmail() {
		return originPrimaryEmail;
	}

	void setOriginPrimaryEmail(String originPrimaryEmail) {
		this.originPrimaryEmail = originPrimaryEmail;
	}

	/**
	 * Returns the list unchanged unless it is null.
	 */
	private static <T> List<T> nonNull(List<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}
}
