/*
 * Copies a contact's details into the given account as a new raw contact. A copy of the source
 * detail is prepared first: messengers are turned into custom-protocol entries and, when work info
 * is present, a work organization is placed first. Photos are set aside before the bulk insert and
 * then saved under the new raw contact id. After the insert, the contact cache is notified, the
 * dirty-contact detector is started and additional info is written. The caller's source detail is
 * changed too, because it is given the new raw contact id.
 */
package com.nhn.android.contacts.functionalservice.importcontacts;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.DirtyContactDetectorExecutor;
import com.nhn.android.contacts.functionalservice.contact.AndroidContactBulkDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessenger;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessengerProtocolTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Organization;
import com.nhn.android.contacts.functionalservice.contact.domain.OrganizationTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.WorksInfo;
import com.nhn.android.contacts.functionalservice.photo.PhotoDownloader;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WorksContactImportBO {

	private final AndroidContactBulkDAO androidContactBulkDAO = new AndroidContactBulkDAO();
	private final PhotoDownloader photoDownloader = new PhotoDownloader();
	private final AdditionalInfoSupport additionalInfoSupport = new AdditionalInfoSupport();

	/**
	 * Returns the id of the inserted raw contact. The steps must run in this order, because photo
	 * saving and the additional-info call both need the id produced by the insert.
	 */
	public long copyWorksDetailToMyContacts(Account myAccount, ContactDetail worksContactDetail) {

		ContactDetail newContactDetail = ContactDetail.newInstance(worksContactDetail);
		setMessengersToCustom(newContactDetail);

		// The check is on the source detail, but addWorksInfo reads the work info from the copy,
		// so the copy is expected to carry it over.
		if (worksContactDetail.getWorksInfo() != null) {
			addWorksInfo(newContactDetail);
		}

		// The photos are copied into a separate list before clearPhotos, so the saved list does
		// not depend on the detail's own list once it is cleared. They are inserted only after the
		// raw contact id exists.
		List<Photo> newPhotos = new ArrayList<Photo>(newContactDetail.getPhotos());
		newContactDetail.clearPhotos();
		newContactDetail.minify();

		long newRawContactId = androidContactBulkDAO.bulkInsert(myAccount, newContactDetail);

		// The source detail takes the new id so that the additional-info call below applies to the
		// inserted contact rather than the original one.
		worksContactDetail.setRawContactId(newRawContactId);
		savePhotos(newPhotos, newRawContactId);

		// Only the one raw contact changed here and no group did, so the cache is told about an
		// empty group id list.
		final List<Long> dummyGroupIds = Collections.emptyList();
		getContactCache().notifyChange(Arrays.asList(newRawContactId), dummyGroupIds);
		DirtyContactDetectorExecutor.createExecuted();

		// 추가정보 설정함
		additionalInfoSupport.changeContactAdditional(worksContactDetail, true);

		return newRawContactId;
	}

	/**
	 * Rebuilds the messenger list in its original order. Every entry whose protocol is not CUSTOM
	 * is replaced by InstantMessenger.copyContentAsCustom of it, and CUSTOM entries are kept as
	 * they are. A null or empty list leaves the detail untouched.
	 */
	private void setMessengersToCustom(ContactDetail newContactDetail) {
		List<InstantMessenger> messengers = newContactDetail.getInstantMessengers();
		if (CollectionUtils.isNotEmpty(messengers)) {

			List<InstantMessenger> newMessengers = new ArrayList<InstantMessenger>();
			for (InstantMessenger messenger : messengers) {
				if (messenger.getInstantMessengerProtocolTypeCode() != InstantMessengerProtocolTypeCode.CUSTOM) {
					newMessengers.add(InstantMessenger.copyContentAsCustom(messenger));
				} else {
					newMessengers.add(messenger);
				}
			}

			newContactDetail.setInstantMessengers(newMessengers);
		}
	}

	private void savePhotos(List<Photo> newPhotos, long newRawContactId) {
		List<Photo> photosForDownload = new ArrayList<Photo>();
		for (Photo eachPhoto : newPhotos) {
			photosForDownload.add(eachPhoto.createNewRawContactIdPhoto(newRawContactId));
		}

		photoDownloader.savePhotos(photosForDownload);
	}

	/**
	 * Inserts the work organization at index 0 of the list returned by getOrganizations, so it
	 * comes before any existing organization. The work info must not be null, which the caller
	 * checks.
	 */
	private void addWorksInfo(ContactDetail contactDetail) {
		WorksInfo worksInfo = contactDetail.getWorksInfo();
		List<Organization> organizations = contactDetail.getOrganizations();
		organizations.add(0, createWorksOrganization(worksInfo));
	}

	/**
	 * The company comes from the work info's organization name. Job title and department come only
	 * from the first WorksOrganization, so with entries for two departments only the first is
	 * used. If that list is null or empty, both stay null. The organization is typed WORK, with
	 * zero ids.
	 */
	private Organization createWorksOrganization(WorksInfo worksInfo) {
		String company = worksInfo.getOrganizationName();
		String jobTitle = null;
		String department = null;
		List<WorksInfo.WorksOrganization> worksOrganizations = worksInfo.getOrganizations();
		if (CollectionUtils.isNotEmpty(worksOrganizations)) {
			jobTitle = worksOrganizations.get(0).getPosition();
			department = worksOrganizations.get(0).getDepartment();
		}

		Organization organization = new Organization(0L, 0L, true, company, null,
												OrganizationTypeCode.WORK, jobTitle, department, null, null, null, null, null);
		return organization;
	}

	private ContactCache getContactCache() {
		return ContactCacheManager.getInstance().getContactCache();
	}
}
