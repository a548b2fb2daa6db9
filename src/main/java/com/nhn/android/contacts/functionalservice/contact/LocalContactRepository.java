/*
 * Reads and writes the device's contacts through a set of DAOs and keeps side records in step with
 * them: server-ID mappings with a synced flag, contact versions, a separate starred-order table
 * and photo versions. Local edits go through minify, a per-row data diff and an additional-info
 * update. Server sync paths insert or overwrite contacts in bulk, pair the returned raw contact
 * IDs with their inputs by index, then rebuild mappings, versions, starred rows and photos from
 * that pairing. Starred order is held as consecutive numbers from zero and is renumbered whenever
 * it is reordered. Several write paths end by sending a widget update for the raw contact IDs they
 * touched.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsComparator;
import com.nhn.android.contacts.NameSortOrder;
import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.ContactCreator;
import com.nhn.android.contacts.functionalservice.ServerContact;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.backup.BackupContact;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataDTO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataMimeType;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersion;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersionDAO;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.AndroidGroupDAO;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.functionalservice.photo.AndroidPhotoDAO;
import com.nhn.android.contacts.functionalservice.photo.PhotoDownloader;
import com.nhn.android.contacts.functionalservice.sync.PartSyncFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLogBO;
import com.nhn.android.contacts.funtionalservice.widget.ContactsWidgetBroadcast;
import com.nhn.android.contacts.support.tuple.Tuple;
import com.nhn.android.contacts.support.tuple.TwoTuple;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Every DAO and helper is created per instance with no arguments, so each repository instance
 * holds its own set; none is passed in from outside.
 */
public class LocalContactRepository {

    /**
     * Access to Android contacts data: raw contacts, bulk batches, raw contact entities, data
     * rows, group memberships, groups and high-quality photos.
     */
    private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();
    private final AndroidContactBulkDAO androidContactBulkDAO = new AndroidContactBulkDAO();
    private final AndroidRawContactEntityDAO androidRawContactEntityDAO = new AndroidRawContactEntityDAO();
    private final AndroidGroupMembershipDAO androidGroupMembershipDAO = new AndroidGroupMembershipDAO();
    private final AndroidContactDataDAO androidContactDataDAO = new AndroidContactDataDAO();
    private final AndroidGroupDAO androidGroupDAO = new AndroidGroupDAO();
    private final AndroidPhotoDAO androidPhotoDAO = new AndroidPhotoDAO();

    /**
     * Records kept beside the Android rows and keyed by raw contact ID; deleteContact and
     * deleteContacts clear the starred, version and photo-version rows but leave contact mappings,
     * which have their own delete methods below.
     */
    private final ContactMappingDAO contactMappingDAO = new ContactMappingDAO();
    private final ContactVersionDAO contactVersionDAO = new ContactVersionDAO();
    private final GroupMappingDAO groupMappingDAO = new GroupMappingDAO();
    private final StarredContactDAO starredContactDAO = new StarredContactDAO();
    private final PhotoDataVersionDAO photoDataVersionDAO = new PhotoDataVersionDAO();

    /**
     * savePhotos receives photos already re-keyed to their new raw contact ID, the additional-info
     * helper keeps extra per-contact data in step, and the change log is trimmed after server
     * changes are applied.
     */
    private final PhotoDownloader photoDownloader = new PhotoDownloader();
    private final AdditionalInfoSupport additionalInfoSupport = new AdditionalInfoSupport();
    private final LocalChangeLogBO localChangeLogBO = new LocalChangeLogBO();

    /**
     * 연락처를 추가한다. (로컬 연락처에 반영)
     * 추가 정보도 함께 반영한다.
     *
     * @param account 계정
     * @param contactDetail 연락처 상세 정보
     * @return 새롭게 생성된 Contact의 Raw Contact ID
     */
    public long addContact(Account account, ContactDetail contactDetail) {
        // minify is applied first, so both the insert and the additional-info update below work on
        // the minified detail, which the caller's object now also holds.
        contactDetail.minify();

        long rawContactId = addContactData(account, contactDetail);
        // By this point contactDetail carries the new raw contact ID, and addContactData has
        // cleared its photos if it had any.
        additionalInfoSupport.changeContactAdditional(contactDetail, true);

        return rawContactId;
    }

    /**
     * 로컬에 연락처를 추가한다.
     * Batch Operation을 이용해 추가한다.
     *
     * @param account 계정 정보
     * @param contactDetail 연락처 상세 정보
     * @return 연락처의 Raw Contact ID
     */
    private long addContactData(Account account, ContactDetail contactDetail) {
        // Photos are copied out and cleared before the bulk insert, so the insert writes no photo
        // rows; the first photo's thumbnail binary is stored through saveHighQualityPhoto once the
        // raw contact ID exists. The clear stays in effect on the caller's detail after return.
        List<Photo> photos = contactDetail.getPhotos();
        List<Photo> newPhotos = null;
        if (CollectionUtils.isNotEmpty(photos)) {
            newPhotos = new ArrayList<Photo>(photos);
            contactDetail.clearPhotos();
        }

        long rawContactId = androidContactBulkDAO.bulkInsert(account, contactDetail);
        if (CollectionUtils.isNotEmpty(newPhotos)) {
            // Only index 0 is used; any further photos in the list are not saved.
            byte[] photoBinary = newPhotos.get(0).getThumbnailBinary(); // only one photo exist
            androidPhotoDAO.saveHighQualityPhoto(rawContactId, photoBinary);
        }
        // Written back so callers, including addContact's additional-info step, see the new ID on
        // the same object.
        contactDetail.setRawContactId(rawContactId);

        return rawContactId;
    }

    /**
     * 로컬에 연락처를 변경한다.
     * 기존 RawContact 정보와 비교해서 추가/변경/삭제한다.
     * RawContact ID는 유지한다.
     *
     * @param contactDetail 연락처 상세 정보
     * @param isChangePhoto 사진 변경 여부
     */
    public void modifyContact(ContactDetail contactDetail, boolean isChangePhoto) {
        // The ID is read before minify and keys every step below; the starred flag is written with
        // androidContactDAO.update only after the data diff has run.
        long rawContactId = contactDetail.getRawContactId();

        contactDetail.minify();

        changeContactData(rawContactId, contactDetail, isChangePhoto);

        boolean starred = contactDetail.isStarred();

        androidContactDAO.update(rawContactId, starred);

        additionalInfoSupport.changeContactAdditional(contactDetail, isChangePhoto);
        // The widget update is sent last, after data rows, the starred flag and additional info
        // are all written.
        ContactsWidgetBroadcast.sendUpdateWidget(Arrays.asList(rawContactId));
    }

    /**
     * 로컬 연락처 정보를 변경한다.
     * 사진을 변경하거나 사진을 변경하지 않고, 사진만 추가/삭제하는 경우에 대해 별도로 동작한다.
     *
     * @param rawContactId RawContact ID
     * @param contactDetail Contact Detail
     * @param isChangePhoto 사진 변경 여부
     */
    private void changeContactData(long rawContactId, ContactDetail contactDetail, boolean isChangePhoto) {
        // 기존의 연락처 정보
        List<ContactDataDTO> oldContactDatas = androidContactDataDAO.selectByRawContactId(rawContactId);
        // The photo edits below go through newContactDetail, built by ContactDetail.newInstance
        // from the caller's detail, and the rows to write are converted from it.
        ContactDetail newContactDetail = ContactDetail.newInstance(contactDetail);

        // When photos are kept, old photo rows are dropped from the old list so they never reach
        // the delete set, and the new detail loses its photos so none is inserted or updated; the
        // stored photo row is left as is.
        if (! isChangePhoto) {
            // 사진을 변경하지 않는 경우,
            // 새로 넘어온 Contact Detail에서 사진을 제거하고
            // 삭제 대상에서 기존 사진을 제거한다.
            String photoMimeType = ContactDataMimeType.PHOTO.getName();
            Iterator<ContactDataDTO> iter = oldContactDatas.iterator();

            while (iter.hasNext()) {
                ContactDataDTO each = iter.next();
                if (photoMimeType.equals(each.getMimeType())) {
                    iter.remove();
                }
            }
            newContactDetail.clearPhotos();
        }

        List<Photo> newPhotos = newContactDetail.getPhotos();
        // A photo is written only when the flag is set and a photo is present; with the flag set
        // and an empty photo list, the old photo row lands in the delete set because no new row
        // carries its ID.
        boolean needChangePhoto = isChangePhoto && CollectionUtils.isNotEmpty(newPhotos);

        if (needChangePhoto) {
            // 썸네일 바이너리만 남긴 사진으로 교체
            Photo targetPhoto = newPhotos.get(0);
            // The replacement keeps the ID, raw contact ID and thumbnail binary and drops the
            // other fields, so the data row is written from the thumbnail alone; the same binary
            // is passed to saveHighQualityPhoto at the end.
            Photo newPhoto = new Photo(targetPhoto.getId(), targetPhoto.getRawContactId(), null, null, 0, targetPhoto.getThumbnailBinary());
            newPhotos.set(0, newPhoto);
        }

        // change 하고자 하는 연락처 정보
        List<ContactDataDTO> newContactDatas = ContactDataDTO.convert(newContactDetail, rawContactId);

        // The diff is by data row ID. Example: old IDs [10, 11, 12] and new IDs [11, 12, 20] give
        // insert [20], update [11, 12] and delete [10].
        List<Long> oldDataIds = new ArrayList<Long>();
        for (ContactDataDTO each : oldContactDatas) {
            oldDataIds.add(each.getId());
        }

        List<Long> newDataIds = new ArrayList<Long>();
        for (ContactDataDTO each : newContactDatas) {
            newDataIds.add(each.getId());
        }

        List<Long> contactIdsForInsert = new ArrayList<Long>(newDataIds);
        // Set difference new minus old, taken while oldDataIds is still whole.
        contactIdsForInsert.removeAll(oldDataIds);

        List<ContactDataDTO> contactDatasForInsert = new ArrayList<ContactDataDTO>(contactIdsForInsert.size());
        for (ContactDataDTO each : newContactDatas) {
            if (contactIdsForInsert.contains(each.getId())) {
                contactDatasForInsert.add(each);
            }
        }

        List<Long> contactIdsForUpdate = new ArrayList<Long>(newDataIds);
        // Intersection: rows present in both lists are updated in place with the new values.
        contactIdsForUpdate.retainAll(oldDataIds);

        List<ContactDataDTO> contactDatasForUpdate = new ArrayList<ContactDataDTO>(contactIdsForUpdate.size());
        for (ContactDataDTO each : newContactDatas) {
            if (contactIdsForUpdate.contains(each.getId())) {
                contactDatasForUpdate.add(each);
            }
        }

        List<ContactDataDTO> contactDatasForDelete = new ArrayList<ContactDataDTO>();

        // This turns oldDataIds into old minus new; it has to come after the insert and update
        // lists are built, since both read the unmodified list.
        oldDataIds.removeAll(newDataIds);

        for (ContactDataDTO each : oldContactDatas) {
            if (oldDataIds.contains(each.getId())) {
                contactDatasForDelete.add(each);
            }
        }

        // Insert and update run before the delete, and the delete set is first stripped of
        // memberships in system groups so those memberships survive the edit.
        androidContactDataDAO.insert(rawContactId, contactDatasForInsert);
        androidContactDataDAO.update(rawContactId, contactDatasForUpdate);

        androidContactDataDAO.delete(getContactDataListWithoutSystemGroups(contactDatasForDelete));

        // Runs after the data rows are written, using the binary from the thumbnail-only photo
        // built above.
        if (needChangePhoto) {
            byte[] photoBinary = newPhotos.get(0).getThumbnailBinary(); // only one photo exist
            androidPhotoDAO.saveHighQualityPhoto(rawContactId, photoBinary);
        }
    }

    /**
     * 시스템 그룹에서 나오는 그룹 멤버쉽 정보는 삭제하지 않도록 리스트에서 제거한다.
     *
     * @param contactDatas 연락처 정보 리스트
     * @return 시스템 그룹 멤버쉽 정보를 제거한 결과
     */
    private List<ContactDataDTO> getContactDataListWithoutSystemGroups(List<ContactDataDTO> contactDatas) {
        // System groups are compared as strings because a membership row's group ID is read from
        // data1 as a String; e.g. a system group with ID 6 matches a membership whose data1 is
        // "6".
        List<AndroidGroup> androidSystemGroups = androidGroupDAO.selectSystemGroups();
        List<String> systemGroupIds = new ArrayList<String>();

        for (AndroidGroup each : androidSystemGroups) {
            systemGroupIds.add(String.valueOf(each.getId()));
        }

        // With no system groups the input list itself is returned unfiltered; otherwise a new list
        // keeps every non-membership row and every membership whose group is not a system group.
        if (systemGroupIds.size() != 0) {
            List<ContactDataDTO> result = new ArrayList<ContactDataDTO>();

            for (ContactDataDTO each : contactDatas) {
                if (StringUtils.equals(each.getMimeType(), ContactDataMimeType.GROUP_MEMBERSHIP.getName())) {
                    if (!systemGroupIds.contains(each.getData1())) {
                        result.add(each);
                    }
                }
                else {
                    result.add(each);
                }
            }
            contactDatas = result;
        }
        return contactDatas;
    }

    /**
     * 로컬 연락처 정보를 Raw Contact ID로 삭제한다.
     *
     * @param rawContactId Raw Contact ID
     */
    public void deleteContact(long rawContactId) {
        // Deletes the Android raw contact, then its starred, version and photo-version rows; the
        // contact mapping row is kept.
        androidContactDAO.delete(rawContactId);
        starredContactDAO.delete(rawContactId);
        contactVersionDAO.delete(rawContactId);
        photoDataVersionDAO.deleteByRawContactId(rawContactId);

        ContactsWidgetBroadcast.sendUpdateWidget(Arrays.asList(rawContactId));
    }

    /**
     * 로컬 연락처 정보를 RAW Contact ID로 삭제한다.
     *
     * @param rawContactIds Raw Contact ID의 리스트
     */
    public void deleteContacts(List<Long> rawContactIds) {
        // An empty list returns before any DAO call or widget broadcast.
        if (CollectionUtils.isEmpty(rawContactIds)) {
            return;
        }

        androidContactDAO.bulkDelete(rawContactIds);
        starredContactDAO.bulkDelete(rawContactIds);
        contactVersionDAO.bulkDelete(rawContactIds);
        photoDataVersionDAO.bulkDeleteByRawContactIds(rawContactIds);

        ContactsWidgetBroadcast.sendUpdateWidget(rawContactIds);
    }

    /**
     * Raw Contact ID로 로컬 연락처 정보를 조회한다.
     * 그룹 정보 모두 포함된 상세 정보
     *
     * @param rawContactId Raw Contact ID
     * @return 연락처 상세 정보
     */
    public ContactDetail findContactDetailWithGroup(long rawContactId) {
        // Null is returned when the raw contact does not exist; otherwise groups are resolved from
        // the detail's memberships and set on it.
        ContactDetail result = findContactDetail(rawContactId);
        if (result != null) {
            result.setGroups(findGroups(result.getGroupMemberships()));
        }
        return result;
    }

    /**
     * 그룹 멤버쉽 정보에서 소속 그룹 정보를 조회해 반환한다.
     *
     * @param groupMemberships 그룹 멤버쉽 정보 리스트
     * @return 소속 그룹 정보 리스트
     */
    private List<Group> findGroups(List<GroupMembership> groupMemberships) {
        // All group IDs go into one query; the result has one Group per row that selectGroupsById
        // returns, built with valueOfLocalGroup, not one per membership.
        List<Long> groupIds = new ArrayList<Long>();
        for (GroupMembership each : groupMemberships) {
            groupIds.add(each.getGroupId());
        }

        List<AndroidGroup> androidGroups = androidGroupDAO.selectGroupsById(groupIds);

        List<Group> result = new ArrayList<Group>();
        for (AndroidGroup each : androidGroups) {
            result.add(Group.valueOfLocalGroup(each));
        }

        return result;
    }

    /**
     * Raw Contact ID로 로컬 상세 연락처 정보를 조회한다.
     *
     * @param rawContactId Raw Contact ID
     * @return 상세 연락처 정보
     */
    public ContactDetail findContactDetail(long rawContactId) {
        // Two queries: the raw contact row, then its data rows through createContactDetailFrom; a
        // missing raw contact yields null without the second query.
        RawContact rawContact = androidContactDAO.selectRawContact(rawContactId);
        return rawContact == null ? null : createContactDetailFrom(rawContact);
    }

    /**
     * Raw Contact ID 리스트로 로컬 상세 연락처 정보를 조회한다.
     *
     * @param rawContactIds Raw Contact ID의 리스트
     * @return 상세 연락처 정보 리스트
     */
    public List<ContactDetail> findContactDetailsByRawContactIds(List<Long> rawContactIds) {
        // An empty ID list returns an immutable empty list without querying.
        return CollectionUtils.isEmpty(rawContactIds) ? Collections.<ContactDetail>emptyList() : createContactDetails(rawContactIds);
    }

    /**
     * Server ID에 해당하는 로컬 상세 연락처 정보를 조회한다.
     * 그룹 정보 모두 포함된 상세 정보
     *
     * @param serverId Server ID
     * @return 상세 연락처 정보
     */
    public ContactDetail findContactDetailByServerId(long serverId) {
        // A server ID can map to several raw contact IDs; they are tried in order and the first
        // that still exists locally wins. Null is returned when there is no mapping or none of the
        // mapped contacts exists.
        List<Long> rawContactIds = findRawContactIdsByServerId(serverId);
        if (!CollectionUtils.isEmpty(rawContactIds)) {
            ContactDetail result = null;
            for (Long each : rawContactIds) {
                result = findContactDetailWithGroup(each);
                if (result != null) {
                    break;
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * 상세 연락처 정보, Raw Contact ID 리스트를 이용해 상세 연락처 정보 리스트를 조회한다.
     *
     * @param rawContactIds Raw Contact ID의 리스트
     * @return 상세 연락처 정보 리스트
     */
    private List<ContactDetail> createContactDetails(List<Long> rawContactIds) {
        // Two bulk queries stand in for per-contact lookups: all raw contacts, then all their data
        // rows, which are grouped by raw contact ID in the map below.
        List<RawContact> allRawContacts = androidContactDAO.selectRawContacts(rawContactIds);
        List<ContactDataDTO> datas = androidRawContactEntityDAO.selectForContactDetails(rawContactIds);

        // key : rawContactId, value : ContactDataDTO list
        Map<Long, List<ContactDataDTO>> dataDtosByContactId = new HashMap<Long, List<ContactDataDTO>>();
        for (ContactDataDTO each : datas) {
            long rawContactId = each.getRawContactId();
            List<ContactDataDTO> dtos = dataDtosByContactId.get(rawContactId);
            // The first row seen for a raw contact ID creates its list; later rows append to it.
            if (CollectionUtils.isEmpty(dtos)) {
                dtos = new ArrayList<ContactDataDTO>();
                dtos.add(each);
                dataDtosByContactId.put(rawContactId, dtos);
            }
            else {
                dtos.add(each);
            }
        }

        List<ContactDetail> result = new ArrayList<ContactDetail>(allRawContacts.size());
        // Result order follows the raw contacts returned by selectRawContacts; a raw contact with
        // no data rows gets null passed to fillData.
        for (RawContact each : allRawContacts) {
            ContactDetail contactDetail = ContactDetail.valueOf(each);
            List<ContactDataDTO> dtos = dataDtosByContactId.get(each.getId());
            contactDetail.fillData(dtos);
            result.add(contactDetail);
        }

        return result;
    }

    /**
     * 로컬 RawContact로부터 로컬 연락처 정보를 생성한다.
     *
     * @param rawContact 로컬 RawContact
     * @return 상세 연락처 정보
     */
    private ContactDetail createContactDetailFrom(RawContact rawContact) {
        // Unlike createContactDetails, this reads data rows with androidContactDataDAO rather than
        // the entity DAO.
        ContactDetail result = ContactDetail.valueOf(rawContact);
        List<ContactDataDTO> datas = androidContactDataDAO.selectByRawContactId(rawContact.getId());
        result.fillData(datas);
        return result;
    }


    /**
     * Raw Contact ID로 연락처를 조회한다.
     *
     * @param rawContactId Raw Contact ID
     * @return 연락처
     */
    public Contact findContact(long rawContactId) {
        // Reuses the list path with a one-element list and returns the first contact, or null when
        // none is built.
        List<Contact> contacts = findContactsByRawContactIds(Arrays.asList(rawContactId));
        return CollectionUtils.isEmpty(contacts) ? null : contacts.get(0);
    }

    /**
     * Raw Contact ID 리스트로 연락처 리스트를 조회한다.
     *
     * @param rawContactIds Raw Contact ID의 리스트
     * @return 연락처 리스트
     */
    public List<Contact> findContactsByRawContactIds(List<Long> rawContactIds) {
        // Data rows and raw contacts are read separately for the same IDs and combined by
        // ContactCreator.
        List<ContactDataDTO> contactDatas = androidRawContactEntityDAO.selectByRawContactIdsForContactList(rawContactIds);
        List<RawContact> rawContacts = findRawContacts(rawContactIds);

        return ContactCreator.createContactsFrom(contactDatas, rawContacts);
    }

    /**
     * 로컬 모든 연락처 정보를 조회해서 반환한다.
     *
     * @return 연락처 리스트
     */
    public List<Contact> findAllContacts() {
        // Uses every raw contact ID from selectAllRawContactIds, not only those of the accounts
        // held in the contact cache.
        List<Long> rawContactsIds = findAllRawContactIds();
        return findContactsByRawContactIds(rawContactsIds);
    }

    /**
     * Raw Contact ID 리스트를 RawContact 리스트를 조회한다.
     *
     * @param rawContactIds Raw Contact ID의 리스트
     * @return RawContact의 리스트
     */
    public List<RawContact> findRawContacts(List<Long> rawContactIds) {
        return androidContactDAO.selectRawContacts(rawContactIds);
    }

    /**
     * 계정에 해당하는 RAW_CONTACT 개수
     *
     * @param account 계정
     */
    public int findRawContactsCount(Account account) {
        return androidContactDAO.selectRawContactsCount(account);
    }

    /**
     * STARRED = '1' 에 해당하는 RAW_CONTACT 개수
     *
     */
    public int findStarredRawContactsCount() {
        // Counts rows of the starred-order table, not raw contacts whose Android starred flag is
        // set; an empty result counts as 0.
        List<StarredContact> starredContacts = starredContactDAO.selectAll();
        return CollectionUtils.isEmpty(starredContacts) ? 0 : starredContacts.size();
    }

    /**
     * Server ID로 Raw Contact ID를 조회한다.
     *
     * @param serverId Server ID
     * @return Raw Contact ID의 리스트
     */
    public List<Long> findRawContactIdsByServerId(long serverId) {
        return contactMappingDAO.selectRawContactIdsByServerId(serverId);
    }

    /**
     * Contact ID로 Raw Contact ID를 조회한다.
     *
     * @param contactId Contact ID
     * @return Raw Contact ID의 리스트
     */
    public List<Long> findRawContactIdsByContactId(long contactId) {
        return androidContactDAO.selectRawContactIdsByContactId(contactId);
    }

    /**
     * Raw Contact ID로 Contact ID를 조회한다.
     *
     * @param rawContactId Raw Contact ID
     * @return Contact ID
     */
    public long findContactIdByRawContactId(long rawContactId) {
        return androidContactDAO.selectContactIdsByRawContactId(rawContactId);
    }

    /**
     * 모든 계정의 Raw Contact ID를 조회한다.
     *
     * @return Raw Contact ID의 리스트
     */
    public List<Long> findAllRawcontactIdsOfAllVisibleAccounts() {
        List<Long> allRawContactIds = new ArrayList<Long>();

        // Accounts come from the contact cache; IDs are gathered account by account and
        // concatenated in that order.
        List<ContactAccount> accounts = ContactCacheManager.getInstance().getContactCache().findAllLocalContactAccounts();
        for (ContactAccount each : accounts) {
            List<Long> rawContactIds = findAllRawContactIds(each.getAccount());
            allRawContactIds.addAll(rawContactIds);
        }

        return allRawContactIds;
    }

    /**
     * 계정으로 Raw Contact ID를 조회한다.
     *
     * @param account Account
     * @return Raw Contact ID의 리스트
     */
    public List<Long> findAllRawContactIds(Account account) {
        return androidContactDAO.selectAllRawContactIds(account);
    }

    /**
     * 전체 계정의 Raw Contact ID를 조회한다.
     *
     * @return Raw Contact ID의 리스트
     * @see #findAllRawContactIds(Account)
     */
    public List<Long> findAllRawContactIds() {
        return androidContactDAO.selectAllRawContactIds();
    }

    /**
     * 전체 즐겨찾기 연락처 ID를 조회한다.
     *
     * @return Raw Contact ID의 리스트
     */
    public List<Long> findManagedSortedStarredContactIds() {
        // StarredContact's natural ordering decides the sequence; the returned list holds only the
        // raw contact IDs in that order.
        List<StarredContact> starredContacts = findAllStarredContacts();
        Collections.sort(starredContacts);
        List<Long> result = new ArrayList<Long>();
        for (StarredContact each : starredContacts) {
            result.add(each.getRawContactId());
        }
        return result;
    }

    /**
     * 전체 즐겨찾기 정보 조회한다.
     *
     * @return 즐겨찾기 정보의 리스트
     */
    private List<StarredContact> findAllStarredContacts() {
        return starredContactDAO.selectAll();
    }

    // 즐겨찾기로 지정하면 새 연락처를 맨 앞에 두고 기존 즐겨찾기를 그 뒤로 다시 번호 매긴다.
    public void modifyContactsStarred(List<Long> rawContactIds, boolean starred) {
        // The Android starred flag is updated for all given IDs first; the starred-order table is
        // then rebuilt or trimmed to match.
        androidContactDAO.bulkUpdate(rawContactIds, starred);

        if (starred) {
            List<StarredContact> oldStarredContacts = starredContactDAO.selectAll();
            Collections.sort(oldStarredContacts);
            int starredOrder = 0;

            // Example: old starred A (0) and B (1) with new IDs [X, Y] give X 0, Y 1, A 2, B 3, so
            // new favorites lead and old ones keep their relative order.
            int newStarredContactsSize = oldStarredContacts.size() + rawContactIds.size();
            List<StarredContact> newStarredContacts = new ArrayList<StarredContact>(newStarredContactsSize);

            for (Long each : rawContactIds) {
                newStarredContacts.add(new StarredContact(each, starredOrder));
                starredOrder++;
            }

            for (StarredContact each : oldStarredContacts) {
                each.setStarredOrder(starredOrder);
                newStarredContacts.add(each);
                starredOrder++;
            }
            // bulkReplace writes the whole renumbered list, new and old rows together.
            starredContactDAO.bulkReplace(newStarredContacts);
        }
        else {
            // Unstarring removes only the given IDs; the remaining entries keep their stored
            // orders, which may then have gaps.
            starredContactDAO.bulkDelete(rawContactIds);
        }
        ContactsWidgetBroadcast.sendUpdateWidget(rawContactIds);
    }

    // 즐겨찾기 연락처를 새 위치로 옮기고 순서를 다시 매긴다.
    public void sortStarredContactOrder(long rawContactId, int newGroupIndex) {
        List<StarredContact> starredContacts = findAllStarredContacts();
        // 즐겨찾기가 없거나, 즐겨찾기 변경 전 사이즈를 벗어났을 때는 수행하지 않음.
        // 예) -1로 하면... 에러
        if (CollectionUtils.isEmpty(starredContacts) || (starredContacts.size() <= newGroupIndex) || (newGroupIndex == -1)) {
            return;
        }
        Collections.sort(starredContacts);
        int currentIndex = findCurrentIndex(rawContactId, starredContacts);
        // 같은 위치로 변경한다면 수행할 이유도 없다.
        if (newGroupIndex != currentIndex) {
            // Example: order [A, B, C, D], moving D to index 1: D is removed from index 3 and
            // inserted at 1, giving [A, D, B, C], which updateStarredContacts renumbers 0 to 3.
            StarredContact currentStarredContact = starredContacts.get(currentIndex);
            starredContacts.remove(currentIndex);
            starredContacts.add(newGroupIndex, currentStarredContact);

            updateStarredContacts(starredContacts);
        }
    }

    /**
     * Assigns consecutive orders from 0 by list position and writes them with bulkUpdate, so the
     * stored order matches the list exactly.
     */
    private void updateStarredContacts(List<StarredContact> starredContacts) {
        int sortOrder = 0;
        for (StarredContact each : starredContacts) {
            each.setStarredOrder(sortOrder);
            sortOrder++;
        }
        starredContactDAO.bulkUpdate(starredContacts);
    }

    /**
     * Linear search by raw contact ID over the sorted list; the starting value 0 is returned when
     * no entry matches.
     */
    private int findCurrentIndex(long rawContactId, List<StarredContact> starredContacts) {
        int currentGroupIndex = 0;

        for (int i = 0, n = starredContacts.size(); i < n; i++) {
            if (starredContacts.get(i).getRawContactId() == rawContactId) {
                currentGroupIndex = i;
                break;
            }
        }
        return currentGroupIndex;
    }

    public void reorderAllStarredContacts(List<Contact> contacts, NameSortOrder nameSortOrder) {
        // contacts is sorted in place, so the caller's list order changes; any order other than
        // ASC uses the reversed comparator.
        if (NameSortOrder.ASC == nameSortOrder) {
            Collections.sort(contacts, ContactsComparator.createContactComparator());
        }
        else {
            Collections.sort(contacts, Collections.reverseOrder(ContactsComparator.createContactComparator()));
        }

        // Starred rows are keyed by raw contact ID for lookup in the loop below.
        Map<Long, StarredContact> starredContactsMapping = new HashMap<Long, StarredContact>();
        List<StarredContact> allStarredContacts = findAllStarredContacts();
        for (StarredContact each : allStarredContacts) {
            starredContactsMapping.put(each.getRawContactId(), each);
        }

        List<StarredContact> orderedStarredContacts = new ArrayList<StarredContact>(contacts.size());
        // Each contact is looked up with getContactId; only hits are kept, in the sorted contact
        // order, then renumbered from 0. Starred rows with no hit are left out of the update and
        // keep their stored order.
        for (Contact each : contacts) {
            StarredContact starredContact = starredContactsMapping.get(each.getContactId());
            if (starredContact != null) {
                orderedStarredContacts.add(starredContact);
            }
        }
        updateStarredContacts(orderedStarredContacts);
    }

    public List<GroupMembership> findGroupMemberships(List<Long> rawContactIds) {
        // modifyFromServer and deleteFromServer read memberships through this before changing
        // rows, so groups the contacts leave still count as changed.
        return androidGroupMembershipDAO.selectGroupMemberships(rawContactIds);
    }

    /**
     * 서버 연락처를 로컬에 추가한다. 이미 매핑 정보가 있으면 변경으로 처리한다.
     *
     * @param account 계정 정보
     * @param serverContacts 서버 연락처
     * @return 연락처 추가/변경 결과
     */
    public TwoTuple<List<Long>, List<Long>/** changedGroupIds */
    > addFromServer(Account account, List<ServerContact> serverContacts) {
        // If even one of the server IDs is already mapped, the whole list goes to
        // modifyFromServer, which updates mapped contacts and sends each unmapped one back here on
        // its own.
        List<ContactMapping> oldContactMappings = contactMappingDAO.selectByServerIds(createServerContactIdsFrom(serverContacts));
        if (CollectionUtils.isNotEmpty(oldContactMappings)) {
            return modifyFromServer(serverContacts);
        }

        List<ContactDetail> contactDetails = new ArrayList<ContactDetail>();
        // Server group IDs are turned into local memberships before the insert, one per group
        // mapping row found.
        for (ServerContact each : serverContacts) {
            ContactDetail eachContactDetail = each.getContactDetail();
            List<GroupMembership> groupMemberships = createGroupMemberships(each.getGroupIds());
            eachContactDetail.setGroupMemberships(groupMemberships);
            contactDetails.add(eachContactDetail);
        }

        // Later steps pair insertedRawContactIds, contactDetails and serverContacts by index, so
        // the bulk insert has to return one ID per contact in input order; a count mismatch throws
        // PartSyncFailException before any side record or photo is written.
        List<Long> insertedRawContactIds = androidContactBulkDAO.bulkInsertOrUpdateContacts(account, contactDetails);

        if (serverContacts.size() != insertedRawContactIds.size()) {
            throw new PartSyncFailException("PartSync[ServerChange] - inserted raw contacts ids size : "
                    + insertedRawContactIds.size() + ", server contacts size : "
                    + serverContacts.size() + "-> invalid contact size");
        }

        // Mappings, versions and starred rows are written from the raw contacts just inserted.
        bulkReplaceContactSubData(serverContacts, insertedRawContactIds);

        List<Photo> photos = new ArrayList<Photo>();
        List<GroupMembership> groupMemberships = new ArrayList<GroupMembership>();
        for (int i = 0, n = insertedRawContactIds.size(); i < n; i++) {
            long rawContactId = insertedRawContactIds.get(i);
            ContactDetail eachContactDetail = contactDetails.get(i);

            List<Photo> eachPhotos = eachContactDetail.getPhotos();
            for (Photo eachPhoto : eachPhotos) {
                // replace contact detail's raw contact id to new raw contact id
                Photo newPhoto = eachPhoto.createNewRawContactIdPhoto(rawContactId);
                photos.add(newPhoto);
            }
            groupMemberships.addAll(eachContactDetail.getGroupMemberships());
        }
        photoDownloader.savePhotos(photos);

        // Group IDs are deduplicated through a set, so order is not kept; e.g. memberships in
        // groups 3, 5, 3 give 3 and 5 in any order.
        List<Long> changedGroupIds = createGroupIdsFrom(groupMemberships);

        // first holds the inserted raw contact IDs, second the changed group IDs.
        return Tuple.get(insertedRawContactIds, changedGroupIds);
    }

    private void bulkReplaceContactSubData(List<ServerContact> serverContacts, List<Long> rawContactIds) {
        List<ContactMapping> newContactMappings = new ArrayList<ContactMapping>();
        List<StarredContact> newStarredContacts = new ArrayList<StarredContact>();
        List<ContactVersion> newContactVersions = new ArrayList<ContactVersion>();
        // Raw contacts are read again after the write so versions and the starred flag come from
        // what was stored.
        List<RawContact> rawContacts = androidContactDAO.selectRawContacts(rawContactIds);
        Map<Long, RawContact> rawContactByRawContactId = new HashMap<Long, RawContact>();
        for (RawContact each : rawContacts) {
            rawContactByRawContactId.put(each.getId(), each);
        }

        List<Long> nonStarredContactIds = new ArrayList<Long>();
        // serverContacts and rawContactIds are paired by index, so serverContacts must be in the
        // same order and at least as long; an ID whose raw contact was not found gets no mapping,
        // version or starred row.
        for (int i = 0, n = rawContactIds.size(); i < n; i++) {
            long localRawContactId = rawContactIds.get(i);
            ServerContact serverContact = serverContacts.get(i);

            RawContact rawContact = rawContactByRawContactId.get(localRawContactId);

            if (rawContact != null) {
                newContactMappings.add(ContactMapping.createSyncedContactMapping(localRawContactId, serverContact));
                newContactVersions.add(ContactVersion.createNewContactVersion(rawContact));
                // A starred raw contact gets a new starred row; a raw contact that is not starred
                // has its ID collected so any old starred row for it is removed.
                if (rawContact.isStarred()) {
                    newStarredContacts.add(StarredContact.createNewStarredContact(localRawContactId));
                } else {
                    nonStarredContactIds.add(rawContact.getId());
                }
            }
        }

        // 즐겨찾기가 아닌 연락처의 즐겨찾기 정보는 삭제한다.
        starredContactDAO.bulkDelete(nonStarredContactIds);

        // The starred delete above runs before these replaces, so a contact that became unstarred
        // loses its row first; the three bulkReplace calls then write the collected records.
        contactMappingDAO.bulkReplace(newContactMappings);
        contactVersionDAO.bulkReplace(newContactVersions);
        starredContactDAO.bulkReplace(newStarredContacts);
    }

    /**
     * 서버 연락처로부터 서버 연락처 ID를 만들어서 반환한다.
     *
     * @param serverContacts 서버 연락처 리스트
     * @return 서버 연락처 ID 리스트
     */
    private List<Long> createServerContactIdsFrom(List<ServerContact> serverContacts) {
        // A set removes repeated server IDs, so the returned list has no duplicates and no fixed
        // order.
        Set<Long> result = new HashSet<Long>();
        for (ServerContact each : serverContacts) {
            result.add(each.getContactId());
        }
        return new ArrayList<Long>(result);
    }

    private List<Long> createRawContactIdsFromContactMappings(List<ContactMapping> contactMappings) {
        List<Long> result = new ArrayList<Long>();
        for (ContactMapping each : contactMappings) {
            // getId of a mapping is its local raw contact ID, as used throughout this class.
            result.add(each.getId());
        }
        return result;
    }

    private List<Long> createGroupIdsFrom(List<GroupMembership> groupMemberships) {
        Set<Long> result = new HashSet<Long>();
        for (GroupMembership each : groupMemberships) {
            result.add(each.getGroupId());
        }
        return new ArrayList<Long>(result);
    }

    /**
     * 서버에서 로컬로 Contact를 가져와서 업데이트한다.
     * 그룹 정보도 같이 갱신한다. (update group membership)
     *
     * @param serverContacts 서버 연락처
     * @return 연락처 추가/삭제/변경 결과
     */
    public TwoTuple<List<Long>, List<Long>> modifyFromServer(List<ServerContact> serverContacts) {
        // Mappings are fetched for the deduplicated server IDs; a server ID is expected to have
        // one mapping, and extra ones are handled as duplicates below.
        List<ContactMapping> oldContactMappings = contactMappingDAO.selectByServerIds(createServerContactIdsFrom(serverContacts));

        List<Long> changedRawContactIds = new ArrayList<Long>();
        List<Long> duplicateRawContactIds = new ArrayList<Long>();
        Map<Long, ContactMapping> contactMappingByServerId = new HashMap<Long, ContactMapping>();
        for (ContactMapping each : oldContactMappings) {
            final long serverContactId = each.getServerContactId();
            // The first mapping read for a server ID is kept; any later one with the same server
            // ID is collected for deletion. Example: server ID 7 mapped to raw IDs 40 then 41
            // keeps 40 and deletes 41.
            if (contactMappingByServerId.containsKey(serverContactId)) {

                // Contact Mapping에서 SERVER ID가 중복된 경우.
                duplicateRawContactIds.add(each.getId());
            }
            else {
                contactMappingByServerId.put(serverContactId, each);
            }
        }
        // 중복된 경우 로컬에서 삭제.
        if(CollectionUtils.isNotEmpty(duplicateRawContactIds)) {
            // Duplicates lose their Android raw contact, mapping and starred row, and their IDs
            // are reported as changed.
            androidContactDAO.bulkDelete(duplicateRawContactIds);
            contactMappingDAO.bulkDelete(duplicateRawContactIds);
            starredContactDAO.bulkDelete(duplicateRawContactIds);
            changedRawContactIds.addAll(duplicateRawContactIds);
        }

        // old group membership
        List<ContactMapping> targetContactMappings = new ArrayList<ContactMapping>(contactMappingByServerId.values());
        List<Long> targetRawContactIds = new ArrayList<Long>();
        for (ContactMapping each : targetContactMappings) {
            targetRawContactIds.add(each.getId());
        }
        // Memberships are read before the data rows are deleted so groups the contacts leave are
        // still reported.
        List<GroupMembership> oldGroupMemberships = findGroupMemberships(targetRawContactIds);
        // 시스템 그룹 멤버쉽을 제외한 기존 연락처 정보 삭제
        List<ContactDataDTO> contactDatas = androidContactDataDAO.selectByRawContactIds(targetRawContactIds);
        List<ContactDataDTO> deleteContactDatas = getContactDataListWithoutSystemGroups(contactDatas);
        // Every data row of the mapped contacts except system group memberships is deleted here
        // and the bulk write below inserts the server's data again, so this is a full overwrite
        // rather than a diff.
        androidContactDataDAO.delete(deleteContactDatas);

        List<ContactDetail> contactDetails = new ArrayList<ContactDetail>();
        List<ServerContact> mappedServerContacts = new ArrayList<ServerContact>();
        for (ServerContact each : serverContacts) {
            ContactDetail eachContactDetail = each.getContactDetail();
            // Mapped server contacts take the existing raw contact ID and new memberships and join
            // the bulk update; mappedServerContacts keeps them in the same order as
            // contactDetails.
            ContactMapping contactMapping = contactMappingByServerId.get(each.getContactId());

            // An unmapped contact is added right away through addFromServer with the default
            // account; only the raw contact IDs from that result are kept, not its group IDs.
            if (contactMapping != null) {
                eachContactDetail.setRawContactId(contactMapping.getId());
                List<GroupMembership> groupMemberships = createGroupMemberships(each.getGroupIds());
                eachContactDetail.setGroupMemberships(groupMemberships);
                contactDetails.add(eachContactDetail);
                mappedServerContacts.add(each);
            }
            else {
                // 매핑 정보가 없으면 기본 계정에 새로 추가한다.
                changedRawContactIds.addAll(addFromServer(ContactsSyncAccount.getDefaultContactAccount(), Arrays.asList(each)).first);
            }
        }

        // A count mismatch throws PartSyncFailException after old data rows and duplicates are
        // already deleted and any unmapped contacts already added.
        List<Long> bulkProcessedRawContactIds = androidContactBulkDAO.bulkInsertOrUpdateContacts(contactDetails);
        if (contactDetails.size() != bulkProcessedRawContactIds.size()) {
            throw new PartSyncFailException("PartSync[ServerChange] - bulk processed raw contacts ids size : "
                    + bulkProcessedRawContactIds.size() + ", contactDetails size : "
                    + contactDetails.size() + "-> invalid contact size");
        }

        // Only the contacts that had a mapping are in contactDetails, so they stay in order with
        // bulkProcessedRawContactIds. mappedServerContacts holds the same contacts in the same
        // order and is paired with those IDs by index here.
        bulkReplaceContactSubData(mappedServerContacts, bulkProcessedRawContactIds);

        List<Photo> photos = new ArrayList<Photo>();
        List<GroupMembership> newGroupMemberships = new ArrayList<GroupMembership>();
        // Photos are re-keyed and memberships gathered by index, as in addFromServer.
        for (int i = 0, n = bulkProcessedRawContactIds.size(); i < n; i++) {
            long rawContactId = bulkProcessedRawContactIds.get(i);
            ContactDetail eachContactDetail = contactDetails.get(i);

            for (Photo eachPhoto : eachContactDetail.getPhotos()) {
                // replace contact detail's raw contact id to new raw contact id
                Photo newPhoto = eachPhoto.createNewRawContactIdPhoto(rawContactId);
                photos.add(newPhoto);
            }
            newGroupMemberships.addAll(eachContactDetail.getGroupMemberships());
        }
        photoDownloader.savePhotos(photos);

        // changedRawContactIds now holds the removed duplicates, contacts added for unmapped
        // server IDs and contacts updated here.
        changedRawContactIds.addAll(bulkProcessedRawContactIds);

        // Old and new memberships together give the changed groups, covering both groups the
        // contacts joined and groups they left.
        List<GroupMembership> changedGroupMembership = new ArrayList<GroupMembership>(oldGroupMemberships);
        changedGroupMembership.addAll(newGroupMemberships);
        List<Long> changedGroupIds = createGroupIdsFrom(changedGroupMembership);

        // The widget update and the change-log cleanup both use the full changed list, deleted
        // duplicates included.
        ContactsWidgetBroadcast.sendUpdateWidget(changedRawContactIds);
        // 해당 연락처에 대한 로컬변경로그를 삭제.
        localChangeLogBO.deleteLogByServerChangeLog(changedRawContactIds);

        return Tuple.get(changedRawContactIds, changedGroupIds);
    }

    private List<GroupMembership> createGroupMemberships(List<Long> serverGroupIds) {
        List<GroupMembership> result;
        // Empty input yields an immutable empty list; otherwise one membership is built from getId
        // of each group mapping returned.
        if (CollectionUtils.isEmpty(serverGroupIds)) {
            result = Collections.emptyList();
        }
        else {
            result = new ArrayList<GroupMembership>();
            List<GroupMapping> groupMappings = groupMappingDAO.selectByServerIds(serverGroupIds);
            for (GroupMapping each : groupMappings) {
                result.add(GroupMembership.createNewGroupMembership(each.getId()));
            }
        }
        return result;
    }

    public boolean updateMappingInfo(Map<Long, Long> mapping) {
        // Defaults to writing synced mappings.
        return updateMappingInfo(mapping, true);
    }

    public boolean updateMappingInfo(Map<Long, Long> mapping, boolean synced) {
        List<ContactMapping> contactsMappings = new ArrayList<ContactMapping>();
        // Keys are raw contact IDs; each key with its value becomes a synced or unsynced mapping,
        // and all are written in one bulkReplace whose result is returned.
        for (long rawContactId : mapping.keySet()) {
            if (synced) {
                contactsMappings.add(ContactMapping.createSyncedContactMapping(rawContactId, mapping.get(rawContactId)));
            }
            else {
                contactsMappings.add(ContactMapping.createUnSyncedContactMapping(rawContactId, mapping.get(rawContactId)));
            }
        }
        return contactMappingDAO.bulkReplace(contactsMappings);
    }

    public TwoTuple<List<Long>, List<Long>> deleteFromServer(List<Long> serverContactIds) {
        // Mappings give the local raw contact IDs to delete; memberships are read first so their
        // groups can be returned as changed.
        List<ContactMapping> contactMappings = contactMappingDAO.selectByServerIds(serverContactIds);
        List<Long> deleteTargetRawContactIds = createRawContactIdsFromContactMappings(contactMappings);
        List<GroupMembership> oldGroupMemberships = findGroupMemberships(deleteTargetRawContactIds);
        // Delete, additional-info cleanup and widget update run only when some mapping was found;
        // the mapping rows themselves are not deleted here.
        if (CollectionUtils.isNotEmpty(deleteTargetRawContactIds)) {
            androidContactDAO.bulkDelete(deleteTargetRawContactIds);
            additionalInfoSupport.deleteContactAdditional(deleteTargetRawContactIds);
            ContactsWidgetBroadcast.sendUpdateWidget(deleteTargetRawContactIds);
        }
        List<Long> changedGroupIds = createGroupIdsFrom(oldGroupMemberships);

        return Tuple.get(deleteTargetRawContactIds, changedGroupIds);
    }

    public boolean hasMappingInfo() {
        return contactMappingDAO.isExistHavingServerId();
    }

    public List<Long> findDeletedRawContactIds() {
        // An unsynced mapping whose raw contact ID is absent from every visible account is
        // reported as deleted. Example: unsynced [4, 9] with local IDs [4, 5] returns [9].
        List<Long> unsyncedRawContactIds = contactMappingDAO.selectUnsyncedRawContactIds();
        List<Long> allRawContactIds = findAllRawcontactIdsOfAllVisibleAccounts();
        List<Long> deletedRawContactIds = new ArrayList<Long>();

        for (Long each : unsyncedRawContactIds) {
            if (!allRawContactIds.contains(each)) {
                deletedRawContactIds.add(each);
            }
        }
        return deletedRawContactIds;
    }

    /**
     * 연락처 매핑 정보에서 로컬에 연락처가 없는 항목을 걸러낸다.
     *
     * @param mappings 연락처 매핑 정보 리스트
     * @return 필터링된 리스트
     */
    public List<ContactMapping> filteringDeletedContacts(List<ContactMapping> mappings) {
        List<ContactMapping> result = new ArrayList<ContactMapping>();
        // Keeps only mappings whose raw contact ID still exists in a visible account, in input
        // order.
        List<Long> allRawContactIds = findAllRawcontactIdsOfAllVisibleAccounts();

        for (ContactMapping contactMapping : mappings) {
            if (allRawContactIds.contains(contactMapping.getId())) {
                result.add(contactMapping);
            }
        }
        return result;
    }

    /**
     * 정상적이지 않은 연락처 매핑 정보의 Raw Contact ID를 리턴한다.
     *
     * @return Raw Contact ID의 리스트
     */
    public List<Long> findDangledMappingRawContactIds() {
        return contactMappingDAO.selectDangledMappingRawContactIds();
    }

    public boolean updateSyncedByRawContactIds(List<Long> rawContactIds, boolean isSynced) {
        return contactMappingDAO.updateSynced(rawContactIds, isSynced);
    }

    public boolean hasMappingInfoByServerId(long serverId) {
        // True when the server ID has at least one mapping row.
        List<ContactMapping> contactMappings = contactMappingDAO.selectByServerId(serverId);
        return CollectionUtils.isNotEmpty(contactMappings);
    }

    public long deleteMappingInfoByServerId(long serverId) {
        return contactMappingDAO.deleteByServerId(serverId);
    }

    public void deleteMappingInfoByServerIds(List<Long> serverIds) {
        contactMappingDAO.bulkDeleteByServerIds(serverIds);
    }

    public boolean updateToUnsync(long rawContactId) {
        return contactMappingDAO.updateToUnsync(rawContactId);
    }

    public boolean updateToUnsync(List<Long> rawContactIds) {
        return contactMappingDAO.updateToUnsync(rawContactIds);
    }

    /**
     * Marks every mapping row unsynced in one call.
     */
    public boolean updateAllToUnsync() {
        return contactMappingDAO.updateAllSynced(false);
    }

    public List<ContactMapping> getAllContactMappings() {
        return contactMappingDAO.selectAll();
    }

    /**
     * 서버 ID로 연락처 매핑 정보를 조회한다.
     *
     * @param serverContactIds 서버 ID의 리스트
     * @return 연락처 매핑 정보의 리스트
     */
    public List<ContactMapping> findContactMappingsByServerIds(List<Long> serverContactIds) {
        return contactMappingDAO.selectByServerIds(serverContactIds);
    }

    public List<ContactMapping> findUnsyncedContactMappings() {
        return contactMappingDAO.selectUnSynced();
    }

    // 연락처 정보를 내보냈을시 서버에 연락처가 추가되면서 그에 해당하는 로컬 데이터의 SYNCED를 true로 변경해야한다.
    // 오직 해당 연락처의 상태변경을 위해 Contact Version관련 로직을 타지않도록 한다.
    public void processExportContacts(List<Long> serverContactIds, List<ContactMapping> oldContactMappings) {
        // The lists are paired by index: the i-th old mapping gets the i-th server contact ID and
        // is rewritten as synced. Unequal sizes throw PartSyncFailException before any write.
        int serverContactIdsSize = serverContactIds.size();
        int oldContactMappingsSize = oldContactMappings.size();

        if (serverContactIdsSize != oldContactMappingsSize) {
            throw new PartSyncFailException("PartSync - serverContactIds size : "
                    + serverContactIdsSize + ", old contactMappings size : "
                    + oldContactMappingsSize + "-> invalid contact size");
        }

        List<ContactMapping> newContactMappings = new ArrayList<ContactMapping>();
        for (int i = 0, n = serverContactIdsSize; i < n; i++) {
            ContactMapping oldContactMapping = oldContactMappings.get(i);
            long serverContactId = serverContactIds.get(i);
            newContactMappings.add(ContactMapping.createSyncedContactMapping(oldContactMapping, serverContactId));
        }

        // Only mapping rows are replaced; versions, starred rows and data rows are left untouched.
        bulkReplaceContactMappings(newContactMappings);
    }

    private void bulkReplaceContactMappings(List<ContactMapping> contactMappings) {
        contactMappingDAO.bulkReplace(contactMappings);
    }

    /**
     * 파라미터의 ID 목록 중 즐겨찾기에 등록된 ID만 반환한다.
     *
     * @param rawContactIds Raw Contact ID 목록
     * @return starred contact's raw contact id list
     */
    public List<Long> findStarredRawcontactsId(List<Long> rawContactIds) {
        List<Long> starredRawContactIds = new ArrayList<Long>();
        // Walks the starred table, so the result follows that table's order rather than the
        // input's and holds no ID that is not starred.
        final List<StarredContact> starredContacts = starredContactDAO.selectAll();
        for (StarredContact each : starredContacts) {
            final long rawContactId = each.getRawContactId();
            if (rawContactIds.contains(rawContactId)) {
                starredRawContactIds.add(rawContactId);
            }
        }
        return starredRawContactIds;
    }

    /**
     * Backup 정보를 이용해 연락처와 연락처 정보를 교체하고 썸네일 사진을 DISPLAY_PHOTO에 다운로드한다.
     *
     * @param targetAccount 로컬 계정
     * @param backupContacts 백업 연락처 리스트
     * @return rawContactIds
     */
    public List<Long> replaceContactsAndDownloadThumbnail(Account targetAccount, List<BackupContact> backupContacts) {
        // Existing data row IDs of contacts that already have a positive raw contact ID are
        // gathered first so the bulk replace can delete them, sparing system group memberships.
        final Map<Long, List<Long>> deletingContactDataIdMapByRawContactId = getContactDataIdMapByRawContactId(backupContacts);
        final List<Long> rawContactIds = androidContactBulkDAO.bulkReplaceContacts(targetAccount, backupContacts, deletingContactDataIdMapByRawContactId);

        // 배치로 수행되는 replaceContacts가 모두 성공한 경우에만 사진을 raw_contact_id로 매핑해 저장한다.
        {
            boolean isSuccess = true;

            // Photos are paired with the returned IDs by index, which needs one ID per backup
            // contact; with any other count no photo is saved and the IDs are still returned.
            if (backupContacts.size() != rawContactIds.size()) {
                isSuccess = false;
            }

            if (isSuccess) {
                List<Photo> photos = new ArrayList<Photo>();
                for (int i = 0, n = rawContactIds.size(); i < n; i++) {
                    long rawContactId = rawContactIds.get(i);
                    BackupContact backupContact = backupContacts.get(i);

                    List<Photo> eachPhotos = backupContact.getContactDetail().getPhotos();
                    for (Photo eachPhoto : eachPhotos) {
                        // replace contact detail's raw contact id to new raw contact id
                        Photo newPhoto = eachPhoto.createNewRawContactIdPhoto(rawContactId);
                        photos.add(newPhoto);
                    }
                }
                photoDownloader.savePhotos(photos);
            }
        }
        return rawContactIds;
    }

    /**
     * 백업 연락처에서 ContactDataIdMap을 생성한다. rawContactId로 키매핑된 contactDataId를 Map형태로 생성한다.
     * 단, 시스템 그룹 멤버쉽 정보는 제외하고 반환한다.
     */
    protected Map<Long, List<Long>/** contactDataIds */
    > getContactDataIdMapByRawContactId(List<BackupContact> backupContacts) {
        final Map<Long, List<Long>> contactDataIdMapByRawContactId;

        // Empty input, or no backup contact with a raw contact ID above 0, gives an immutable
        // empty map without querying.
        if (CollectionUtils.isEmpty(backupContacts)) {
            contactDataIdMapByRawContactId = Collections.emptyMap();
        }
        else {
            final List<Long> rawContactIds = new ArrayList<Long>();
            for (BackupContact each : backupContacts) {
                // IDs of 0 or below are skipped, so backup contacts without a local raw contact
                // add no entry.
                if (each.getContactDetail().getRawContactId() > 0L) {
                    rawContactIds.add(each.getContactDetail().getRawContactId());
                }
            }
            if (CollectionUtils.isEmpty(rawContactIds)) {
                contactDataIdMapByRawContactId = Collections.emptyMap();
            }
            else {
                final List<ContactDataDTO> contactDatas = androidContactDataDAO.selectByRawContactIds(rawContactIds);
                final List<ContactDataDTO> contactDatasWithoutSystemGroups = getContactDataListWithoutSystemGroups(contactDatas);
                contactDataIdMapByRawContactId = new HashMap<Long, List<Long>>();
                // Example: rows (raw 5, id 101), (raw 5, id 102), (raw 7, id 201) give {5: [101,
                // 102], 7: [201]}; a raw contact with no remaining rows gets no key.
                for (ContactDataDTO each : contactDatasWithoutSystemGroups) {
                    final long rawContactId = each.getRawContactId();
                    List<Long> dataIds = contactDataIdMapByRawContactId.get(rawContactId);
                    if (dataIds == null) {
                        dataIds = new ArrayList<Long>();
                    }
                    dataIds.add(each.getId());
                    contactDataIdMapByRawContactId.put(each.getRawContactId(), dataIds);
                }
            }
        }

        return contactDataIdMapByRawContactId;
    }

    /**
     * local raw contact id에 따른 server contact id를 Map형태로 반환한다.
     *
     * @return Map<localRawContactId, serverContactId>
     */
    public Map<Long/** localRawContactId */
            , Long/** serverContactId */
            > findServerIdMapByRawContactsIds(List<Long> rawContactIds) {
        Map<Long, Long> map;
        // Both branches return a new HashMap; an ID with no mapping is absent, and if one ID has
        // several mappings the last one read wins.
        final List<ContactMapping> contactMappings = contactMappingDAO.selectBylocalIds(rawContactIds);
        if (CollectionUtils.isEmpty(contactMappings)) {
            map = new HashMap<Long, Long>();
        }
        else {
            map = new HashMap<Long, Long>();
            for (ContactMapping each : contactMappings) {
                long localId = each.getId();
                long serverId = each.getServerContactId();
                map.put(localId, serverId);
            }
        }
        return map;
    }

}
