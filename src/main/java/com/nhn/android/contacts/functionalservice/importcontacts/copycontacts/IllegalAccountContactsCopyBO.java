/*
 * Copies the raw contacts of one Android account into another and carries the app's own
 * bookkeeping for them (contact mappings, contact versions, photo versions) over to the copies.
 * run first picks the source raw contacts that IllegalAccountContactImportHelper allows, then
 * copyContacts builds a ContactDetail for each, remaps its group memberships and bulk inserts them
 * in pages. The copy step returns a source-id to new-id map that drives every later step.
 * addAdditionalInfo uses that map to clone mappings and versions, and run then deletes the source
 * ids' additional info. The DAOs are per-instance fields, and none of the methods keeps other
 * state between calls.
 */
package com.nhn.android.contacts.functionalservice.importcontacts.copycontacts;

import android.accounts.Account;

import com.nhn.android.contacts.ContactCategory;
import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.contact.AndroidContactBulkDAO;
import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.AndroidContactDataDAO;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.StarredContact;
import com.nhn.android.contacts.functionalservice.contact.StarredContactDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataDTO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersion;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersion;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersionDAO;
import com.nhn.android.contacts.functionalservice.importcontacts.IllegalAccountContactImportHelper;
import com.nhn.android.contacts.functionalservice.photo.AndroidPhotoDAO;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PagingCalcurator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IllegalAccountContactsCopyBO {
	
	/**
	 * Largest number of ContactDetails handed to one bulkInsertOrUpdateContacts call;
	 * insertContactsByPaging slices the list into chunks of this size.
	 */
	private static final int BULK_INSERT_SIZE = 20;
	
	private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();
	private final AndroidContactDataDAO androidContactDataDAO = new AndroidContactDataDAO();
    private final AndroidContactBulkDAO androidContactBulkDAO = new AndroidContactBulkDAO();
    private final ContactMappingDAO contactMappingDAO = new ContactMappingDAO();
    private final AndroidPhotoDAO androidPhotoDAO = new AndroidPhotoDAO();
    private final PhotoDataVersionDAO photoDataVersionDAO = new PhotoDataVersionDAO();
    private final StarredContactDAO starredContactDAO = new StarredContactDAO();
    private final ContactVersionDAO contactVersionDAO = new ContactVersionDAO();
    private final AdditionalInfoSupport additionalInfoSupport = new AdditionalInfoSupport();
	
	/**
	 * The constructor is private, so instances come only from newInstance, and each instance
	 * creates its own set of DAOs.
	 */
	private IllegalAccountContactsCopyBO() {}
	
	public static IllegalAccountContactsCopyBO newInstance() {
		return new IllegalAccountContactsCopyBO();
	}
	
	/**
	 * Returns the new raw contact ids as the values of a HashMap, so their order does not follow
	 * the order of the source contacts. When nothing is eligible, it returns an empty list and
	 * touches no data.
	 */
	public List<Long> run(Account destAccount, Account sourceAccount, Map<Long, Long> newGroupIdMapBySourceGroupId) {
		List<RawContact> sourceRawContactsToCopy = getRawContactsToCopy(sourceAccount);
        if (CollectionUtils.isEmpty(sourceRawContactsToCopy)) {
        	NLog.info("IllegalAccountContactsImportExecuter", "sourceRawContactsToCopy is empty.");
            return Collections.emptyList();
        }
        
        NLog.info("IllegalAccountContactsImportExecuter", "sourceRawContactsToCopy size: " + sourceRawContactsToCopy.size());
        
        // The keys of this map are source raw contact ids and the values are the ids inserted
        // under destAccount; every later step depends on this pairing.
        Map<Long, Long> newRawContactIdMapBySourceRawContactId = copyContacts(destAccount, sourceRawContactsToCopy, newGroupIdMapBySourceGroupId);
        
        // The copies' mappings and versions are built before the next line deletes the source ids'
        // additional info, because addAdditionalInfo reads the source rows.
        addAdditionalInfo(destAccount, newRawContactIdMapBySourceRawContactId);
        
        additionalInfoSupport.deleteContactAdditional(new ArrayList<Long>(newRawContactIdMapBySourceRawContactId.keySet()));        
        
        return new ArrayList<Long>(newRawContactIdMapBySourceRawContactId.values());
	}
	
	/**
	 * Selects every raw contact of sourceAccount and keeps only those whose ids the import helper
	 * returns, in the order the helper returns them.
	 */
	private List<RawContact> getRawContactsToCopy(Account sourceAccount) {
		List<RawContact> sourceRawContacts = androidContactDAO.selectRawContacts(sourceAccount);
        
        if (CollectionUtils.isEmpty(sourceRawContacts)) {
            return Collections.emptyList();
        }
        
        // Indexing by id lets the helper's id list be turned back into RawContact objects; if two
        // contacts share an id, the later one wins.
        Map<Long, RawContact> rawContactMapById = new HashMap<Long, RawContact>();
        
        for (RawContact rawContact : sourceRawContacts) {
            rawContactMapById.put(rawContact.getId(), rawContact);
        }
        
        List<Long> rawContactIdsToCopy = IllegalAccountContactImportHelper.getRawContactIdsToImport(sourceAccount, new ArrayList<Long>(rawContactMapById.keySet()));
        
        if (CollectionUtils.isEmpty(rawContactIdsToCopy)) {
            return Collections.emptyList();
        }

        List<RawContact> rawContactsToCopy = new ArrayList<RawContact>();
        
        for (Long rawContactIdToCopy : rawContactIdsToCopy) {
            rawContactsToCopy.add(rawContactMapById.get(rawContactIdToCopy));
        }
        
        return rawContactsToCopy;
	}
	
	/**
	 * Only source contacts that already have a ContactMapping row take part; copies of unmapped
	 * contacts get no mapping, contact version or photo version.
	 */
	private void addAdditionalInfo(Account destAccount, Map<Long, Long> allNewRawContactIdMapBySourceRawContactId) {
		List<Long> sourceContactIds = new ArrayList<Long>(allNewRawContactIdMapBySourceRawContactId.keySet());
		
		Map<Long, ContactMapping> sourceContactMappingByRawContactId = new HashMap<Long, ContactMapping>();
		List<ContactMapping> sourceContactMappings = contactMappingDAO.selectBylocalIds(sourceContactIds);
		
		for (ContactMapping sourceContactMapping : sourceContactMappings) {
			// Mappings are keyed by their getId(), and that key is then used as a source raw
			// contact id in the steps below.
			sourceContactMappingByRawContactId.put(sourceContactMapping.getId(), sourceContactMapping);
		}
		List<Long> sourceRawContactIdsInMapping = new ArrayList<Long>(sourceContactMappingByRawContactId.keySet());
		
		// Translates the mapped source ids into their new ids, dropping any source id that has no
		// copy, so the version lookups query only the copies that matter.
		List<Long> newRawContactIdsToCreateAddInfo = getNewRawContactIdsToCreateAddInfo(allNewRawContactIdMapBySourceRawContactId, sourceRawContactIdsInMapping);
		
		addContactMappings(allNewRawContactIdMapBySourceRawContactId, sourceRawContactIdsInMapping, sourceContactMappingByRawContactId);
		
		addContactVersions(allNewRawContactIdMapBySourceRawContactId, newRawContactIdsToCreateAddInfo, sourceRawContactIdsInMapping, destAccount);
		
		addContactPhotoVersions(allNewRawContactIdMapBySourceRawContactId, newRawContactIdsToCreateAddInfo, sourceRawContactIdsInMapping, 
				destAccount);
	}
	
	/**
	 * Gives each copied contact a photo version. When the stored version of the source equals the
	 * source's current photo version, the copy takes its own current photo version; otherwise it
	 * gets 0. For example, source stored 3 and current 3, copy current 1, gives 1; source stored 2
	 * and current 3 gives 0.
	 */
	private void addContactPhotoVersions(Map<Long, Long> allNewRawContactIdMapBySourceRawContactId,
			List<Long> newRawContactIdsToCreateAddInfo, List<Long> sourceRawContactIdsInMapping, Account destAccount) {
		Map<Long, Integer> sourcePhotoVersionByRawContactId = getSourcePhotoVersionMapBySourceRawContactId(sourceRawContactIdsInMapping);
		Map<Long, PhotoDataVersion> newPhotoDataVersionByRawContactId = getNewPhotoDataVersionMapByNewRawContactId(newRawContactIdsToCreateAddInfo);
		Map<Long, Integer> innerSourcePhotoVersionByRawContactId = getAllInnerPhotoVersionMapBySourceRawContactId();
		
		List<PhotoDataVersion> photoDataVersionsToInsert = new ArrayList<PhotoDataVersion>();
		
		for (Long each : sourceRawContactIdsInMapping) {
			Integer sourcePhotoVersion = sourcePhotoVersionByRawContactId.get(each);
			Integer innerPhotoVersion = innerSourcePhotoVersionByRawContactId.get(each);
			
			// A source with no photo row or no stored photo version is skipped, so its copy gets
			// no photo version row.
			if (sourcePhotoVersion == null || innerPhotoVersion == null) {
				continue;
			}
			
			Long newRawContactId = allNewRawContactIdMapBySourceRawContactId.get(each);
			PhotoDataVersion newPhotoDataVersion = newPhotoDataVersionByRawContactId.get(newRawContactId);
			
			// The copy may have no photo row of its own, for example if the insert stored no
			// photo; then there is nothing to version.
			if (newPhotoDataVersion == null) {
				continue;
			}
			
			int version = 0;
			
			if (innerPhotoVersion.equals(sourcePhotoVersion) && newPhotoDataVersion != null) {
				version = newPhotoDataVersion.getVersion();
			} 
			photoDataVersionsToInsert.add(new PhotoDataVersion(
					newPhotoDataVersion.getId(),
					newPhotoDataVersion.getRawContactId(),
					version));
		}
		
		photoDataVersionDAO.bulkReplace(photoDataVersionsToInsert);
	}

	/**
	 * Loads every stored photo version row, not only the copied ones, and keys it by raw contact
	 * id; later rows overwrite earlier ones with the same id.
	 */
	private Map<Long, Integer> getAllInnerPhotoVersionMapBySourceRawContactId() {
		List<PhotoDataVersion> innerPhotoDataVersions = photoDataVersionDAO.selectAll();
		
		Map<Long, Integer> innerPhotoVersionByRawContactId = new HashMap<Long, Integer>();
		
		for (PhotoDataVersion each : innerPhotoDataVersions) {
			innerPhotoVersionByRawContactId.put(each.getRawContactId(), each.getVersion());
		}
		return innerPhotoVersionByRawContactId;
	}

	/**
	 * Keys the copies' current photo data versions by raw contact id, so a copy's id finds its
	 * photo row.
	 */
	private Map<Long, PhotoDataVersion> getNewPhotoDataVersionMapByNewRawContactId(List<Long> newRawContactIdsToCreateAddInfo) {
		List<PhotoDataVersion> newPhotoDataVersions = androidPhotoDAO.selectPhotoDataVersions(newRawContactIdsToCreateAddInfo);
		Map<Long, PhotoDataVersion> newPhotoDataVersionByRawContactId = new HashMap<Long, PhotoDataVersion>();
		
		for (PhotoDataVersion each : newPhotoDataVersions) {
			newPhotoDataVersionByRawContactId.put(each.getRawContactId(), each);
		}
		return newPhotoDataVersionByRawContactId;
	}

	/**
	 * Reads the current photo versions of the mapped source contacts, keyed by raw contact id.
	 */
	private Map<Long, Integer> getSourcePhotoVersionMapBySourceRawContactId(List<Long> sourceRawContactIdsInMapping) {
		List<PhotoDataVersion> sourcePhotoDataVersions = androidPhotoDAO.selectPhotoDataVersions(sourceRawContactIdsInMapping);
		Map<Long, Integer> sourcePhotoVersionByRawContactId = new HashMap<Long, Integer>();
		
		for (PhotoDataVersion each : sourcePhotoDataVersions) {
			sourcePhotoVersionByRawContactId.put(each.getRawContactId(), each.getVersion());
		}
		return sourcePhotoVersionByRawContactId;
	}

	private List<Long> getNewRawContactIdsToCreateAddInfo(Map<Long, Long> allNewRawContactIdMapBySourceRawContactId, List<Long> sourceRawContactIdsInMapping) {
		List<Long> result = new ArrayList<Long>();
		
		for (Long sourceRawContactId : sourceRawContactIdsInMapping) {
			Long newRawContactId = allNewRawContactIdMapBySourceRawContactId.get(sourceRawContactId);
			
			if (newRawContactId != null) {
				result.add(newRawContactId);
			}
		}
		return result;
	}

	/**
	 * Clones each source ContactMapping onto the matching new raw contact id and writes them all
	 * with one bulkReplace. When the list is empty, no DAO call is made.
	 */
	private void addContactMappings(Map<Long, Long> allNewRawContactIdMapBySourceRawContactId, List<Long> sourceRawContactIdsInMapping, Map<Long, ContactMapping> sourceContactMappingByRawContactId) {
		List<ContactMapping> contactMappingsToInsert = new ArrayList<ContactMapping>();
		
		for (Long sourceRawContactId : sourceRawContactIdsInMapping) {
			ContactMapping sourceContactMapping = sourceContactMappingByRawContactId.get(sourceRawContactId);
			Long newRawContactId = allNewRawContactIdMapBySourceRawContactId.get(sourceRawContactId);
			contactMappingsToInsert.add(ContactMapping.createContactMapping(newRawContactId, sourceContactMapping));
		}
		
		if (!CollectionUtils.isEmpty(contactMappingsToInsert)) {
			contactMappingDAO.bulkReplace(contactMappingsToInsert);
		}
	}

	/**
	 * Works like addContactPhotoVersions but for raw contact versions. If the source's current
	 * Android version equals the version the app stored for it, the copy gets its own current
	 * Android version; otherwise it gets 0. For example, stored 5 and current 5, copy current 1,
	 * gives 1; stored 4 and current 5 gives 0.
	 */
	private void addContactVersions(
			Map<Long, Long> allNewRawContactIdMapBySourceRawContactId,
			List<Long> newRawContactIdsToCreateAddInfo,
			List<Long> sourceRawContactIdsInMapping,
			Account destAccount) {
		
		List<ContactVersion> contactVersionsToInsert = new ArrayList<ContactVersion>();
		
		//source의 android rawcontact version
		Map<Long, Integer> sourceAndroidRawContactVersionById = getAndroidRawContactVersionMapByRawContactId(sourceRawContactIdsInMapping);
		//new의 android rawcontact version
		Map<Long, Integer> newAndroidRawContactVersionById = getAndroidRawContactVersionMapByRawContactId(newRawContactIdsToCreateAddInfo);
		
		//source의 nelo rawcontact version
		Map<Long, Integer> sourceRawContactVersionById = getSourceRawContactVersionByRawContactId(sourceRawContactIdsInMapping);
		
		for (Long id : sourceRawContactIdsInMapping) {
			Integer androidRawContactVersion = sourceAndroidRawContactVersionById.get(id);
			Integer rawContactVersion = sourceRawContactVersionById.get(id);
			
			// Sources missing either version are skipped entirely, so no ContactVersion row is
			// written for their copies.
			if (androidRawContactVersion == null || rawContactVersion == null) {
				continue;
			}
			
			Long newRawContactId = allNewRawContactIdMapBySourceRawContactId.get(id);
			
			int version = 0;
			
			if (androidRawContactVersion.equals(rawContactVersion)) {
				Integer newVersion = newAndroidRawContactVersionById.get(newRawContactId);
				
				// The copy's own version can be missing from the lookup; then 0 stays the stored
				// value.
				if (newVersion != null) {
					version = newVersion;
				}
			}
			// A fresh Account is built from destAccount's name and type for each row rather than
			// passing destAccount itself.
			contactVersionsToInsert.add(ContactVersion.createNewContactVersion(newRawContactId, new Account(destAccount.name, destAccount.type), version));
		}
		
		if (!CollectionUtils.isEmpty(contactVersionsToInsert)) {
			contactVersionDAO.bulkReplace(contactVersionsToInsert);
		}
		
	}

	/**
	 * Reads the versions the app stored for the mapped source contacts, keyed by
	 * ContactVersion.getId().
	 */
	private Map<Long, Integer> getSourceRawContactVersionByRawContactId(List<Long> sourceRawContactIdsInMapping) {
		List<ContactVersion> sourceContactVersions = contactVersionDAO.selectByContactIds(sourceRawContactIdsInMapping);
		Map<Long, Integer> sourceRawContactVersionById = new HashMap<Long, Integer>();
		
		for (ContactVersion sourceContactVersion : sourceContactVersions) {
			sourceRawContactVersionById.put(sourceContactVersion.getId(), sourceContactVersion.getVersion());
		}
		return sourceRawContactVersionById;
	}

	/**
	 * Reads the current version of each given raw contact from the Android contacts store, keyed
	 * by raw contact id; it serves both the source and the new ids.
	 */
	private Map<Long, Integer> getAndroidRawContactVersionMapByRawContactId(List<Long> rawContactIds) {
		List<RawContact> rawContacts = androidContactDAO.selectRawContacts(rawContactIds);
		Map<Long, Integer> androidRawContactVersionById = new HashMap<Long, Integer>();
		
		for (RawContact each: rawContacts) {
			androidRawContactVersionById.put(each.getId(), each.getVersion());
		}
		return androidRawContactVersionById;
	}

	/**
	 * Builds one ContactDetail per source raw contact in list order. This order matters, because
	 * the inserted ids are later paired with sourceRawContacts by index.
	 */
	private Map<Long, Long> copyContacts(Account destAccount, List<RawContact> sourceRawContacts,
			Map<Long, Long> newGroupIdMapBySourceGroupId) {
		
		List<ContactDetail> sourceContactDetails = findContactDetailsWithoutGroups(sourceRawContacts);
        
        for (ContactDetail sourceContactDetail : sourceContactDetails) {
        	
            List<GroupMembership> oldGroupMemberships = sourceContactDetail.getGroupMemberships();

            List<GroupMembership> newGroupMemberships = new ArrayList<GroupMembership>(oldGroupMemberships.size());
            
            for (GroupMembership oldGroupMembership : oldGroupMemberships) {
                long oldGroupId = oldGroupMembership.getGroupId();
                // A group that has no entry in the remap table keeps its source group id rather
                // than being dropped, so the membership is still written.
                Long newGroupId = newGroupIdMapBySourceGroupId.get(oldGroupId);
                
                if (newGroupId != null) {
                    // Membership ids are set to 0L, while the raw contact id is copied from the
                    // old membership.
                    newGroupMemberships.add(new GroupMembership(0L, oldGroupMembership.getRawContactId(), newGroupId));
                } else {
                    newGroupMemberships.add(new GroupMembership(0L, oldGroupMembership.getRawContactId(), oldGroupId));
                }
            }
            
            sourceContactDetail.setGroupMemberships(newGroupMemberships);
            // This runs after the remapped memberships are set on the detail.
            sourceContactDetail.resetIdWithoutGroupMemberships();
        }
        
        // insertContactsByPaging throws unless it returns exactly one id per source contact, so
        // the index pairing below stays in range.
        List<Long> allInsertedRawContactIds = insertContactsByPaging(destAccount, sourceRawContacts, sourceContactDetails);
        
        Map<Long, Long> newRawContactIdMapBySourceRawContactId = new HashMap<Long, Long>();
        
        int size = allInsertedRawContactIds.size();
        
        // Pairs the ids by position: the contact at index i of sourceRawContacts maps to the id at
        // index i of the returned list, which assumes the bulk DAO returns ids in input order.
        for (int idx = 0; idx < size; idx++) {
        	Long sourceRawContactId = sourceRawContacts.get(idx).getId();
        	Long insertedRawContactId = allInsertedRawContactIds.get(idx);
        	newRawContactIdMapBySourceRawContactId.put(sourceRawContactId, insertedRawContactId);
		}
        
        return newRawContactIdMapBySourceRawContactId;
	}
	
	/**
	 * Sends the details in slices of BULK_INSERT_SIZE and joins the ids each call returns. Any
	 * count mismatch throws IllegalStateException before any mapping or version is written, but
	 * after the bulk inserts have run.
	 */
	private List<Long> insertContactsByPaging(Account destAccount, List<RawContact> sourceRawContacts, List<ContactDetail> sourceContactDetails) {
		List<Long> result = new ArrayList<Long>();
		
		int total = sourceContactDetails.size();
		int totalPageCount = PagingCalcurator.calcurateTotalPageCount(total, BULK_INSERT_SIZE);
		
		for (int idx = 0; idx < totalPageCount; idx++) {
			int start = idx * BULK_INSERT_SIZE;
			// Math.min clips the last slice. With 45 details, the page at idx 2 starts at 40 and
			// ends at min(60, 45) = 45, so it holds 5 details.
			int end = Math.min(start + BULK_INSERT_SIZE, total);
			
			// subList is a view of sourceContactDetails, not a copy, so the list must not be
			// changed while a page is being inserted.
			List<ContactDetail> subContactDetails = sourceContactDetails.subList(start, end);
			List<Long> insertedRawContactIds = androidContactBulkDAO.bulkInsertOrUpdateContacts(destAccount, subContactDetails);
			result.addAll(insertedRawContactIds);
		}
		
		if (result.size() != sourceRawContacts.size()) {
			throw new IllegalStateException("contacts import - size is different!!!");
		}
        
       return result;
	}
	
	private void bulkInsertStarredContacts(List<Long> insertedRawContactIds, Map<Long, RawContact> rawContactById) {
		List<RawContact> insertedContacts = new ArrayList<RawContact>(insertedRawContactIds.size());
        
        for (Long each : insertedRawContactIds) {
            RawContact rawContact = rawContactById.get(each);
            
            if (rawContact != null) {
                insertedContacts.add(rawContact);
            }
        }
        
        List<StarredContact> starredContacts = new ArrayList<StarredContact>();
        
        for (RawContact each : insertedContacts) {
            if (each.isStarred()) {
                starredContacts.add(StarredContact.createNewStarredContact(each.getId()));
            }
        }
        
        starredContactDAO.bulkReplace(starredContacts);
	}
	
	private List<ContactDetail> findContactDetailsWithoutGroups(List<RawContact> rawContacts) {
		List<ContactDetail> result = new ArrayList<ContactDetail>();
		
		for (RawContact each : rawContacts) {
			result.add(createContactDetailFrom(each));
		}
		return result;
	}

	/**
	 * Each detail is tagged ContactCategory.LOCAL with the source id and starred flag, then filled
	 * from that raw contact's data rows. This makes one data query per contact.
	 */
	private ContactDetail createContactDetailFrom(RawContact rawContact) {
		long rawContactId = rawContact.getId();
		
		ContactDetail result = new ContactDetail(ContactCategory.LOCAL, rawContactId, rawContact.isStarred());
		List<ContactDataDTO> datas = androidContactDataDAO.selectByRawContactId(rawContactId); 
		result.fillData(datas);
		return result;
	}
}
