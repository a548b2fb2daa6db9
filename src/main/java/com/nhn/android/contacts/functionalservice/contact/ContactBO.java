/*
 * Coordinates contact reads and writes between the shared contact cache, a local contact
 * repository and two local change log receivers. Reads mostly go to the cache, fetched from
 * ContactCacheManager on every call; some results pass through a filter chain or are sorted with
 * ContactsComparator, and contact details come from the repository with their account looked up in
 * the cache. Most local writes apply the change in the repository, mark the raw contacts unsynced,
 * notify the cache with the affected raw contact ids and group ids, and send a change log through
 * the sync receiver. Where group memberships change, they are read before the write so the cache
 * hears about every group touched. Server-originated changes only update the repository and notify
 * the cache, with no unsync marking or change log.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsComparator;
import com.nhn.android.contacts.CurrentStatus;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.ServerContact;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.DirtyContactDetectorExecutor;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.contact.filter.ContactFilterChain;
import com.nhn.android.contacts.functionalservice.contact.filter.ExcludeContactIdFilter;
import com.nhn.android.contacts.functionalservice.contact.filter.FilterParameter;
import com.nhn.android.contacts.functionalservice.contact.filter.HasEmailFilter;
import com.nhn.android.contacts.functionalservice.contact.filter.HasGroupFilter;
import com.nhn.android.contacts.functionalservice.contact.filter.HasPhoneFilter;
import com.nhn.android.contacts.functionalservice.search.SearchType;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLogReceiver;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.tuple.TwoTuple;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ContactBO {

	private final LocalContactRepository localContactRepository;
	/**
	 * Built with true; every change log this class sends goes through it except the merge path in
	 * mergeContactsWithChangeLog.
	 */
	private final LocalChangeLogReceiver localChangeLogSyncReceiver;
	/**
	 * Built with false; used only by mergeContactsWithChangeLog, through sendDirectForReplace.
	 */
	private final LocalChangeLogReceiver localChangeLogNoSyncReceiver;

	public ContactBO() {
		localContactRepository = new LocalContactRepository();
		localChangeLogSyncReceiver = new LocalChangeLogReceiver(true);
		localChangeLogNoSyncReceiver = new LocalChangeLogReceiver(false);
	}

	/**
	 * A positive groupId selects that group's contacts; zero or a negative id falls back to every
	 * contact of the current account. An empty cache result is swapped for a new mutable
	 * ArrayList.
	 */
	public List<Contact> findContacts(long groupId) {
		ContactCache contactCache = getContactCache();

		List<Contact> result;

		if (groupId > 0) {
			result = contactCache.findContacts(groupId);
		} else {
			result = contactCache.findContacts(NaverContactsApplication.getCurrentContactAccount());
		}

		if (CollectionUtils.isEmpty(result)) {
			result = new ArrayList<Contact>();
		}

		return result;
	}

	public List<Contact> findContacts(ContactAccount contactAccount) {
		ContactCache contactCache = getContactCache();
		return contactCache.findContacts(contactAccount);
	}

	public List<Contact> findAllContacts() {
		ContactCache contactCache = getContactCache();
		return contactCache.findAllContacts();
	}

	/**
	 * Counts through the repository rather than the cache: the cache only supplies the list of
	 * local raw accounts, and the per-account raw contact counts are summed.
	 */
	public int getAllVisibleAccountsContactCount() {
		int count = 0;
		ContactCache cache = getContactCache();

		List<Account> accounts = cache.findAllLocalRawAccounts();

		for (Account account : accounts) {
			count += localContactRepository.findRawContactsCount(account);
		}

		return count;
	}

	/**
	 * Unlike the single-argument overload, groupId goes straight to the cache even when it is zero
	 * or negative, with no current-account fallback.
	 */
	public List<Contact> findContacts(long groupId, SearchType searchType, long excludeContactId) {
		List<Contact> contacts = getContactCache().findContacts(groupId);
		List<Contact> result = filterBySearchType(contacts, groupId, searchType, excludeContactId);

		if (CollectionUtils.isEmpty(result)) {
			result = new ArrayList<Contact>();
		}

		return result;
	}

	/**
	 * Builds the chain from the arguments: HasGroupFilter only for non-system groups,
	 * ExcludeContactIdFilter only when excludeContactId is non-zero, and a phone or email filter
	 * for those two search types, with none for any other type. For example, a user group with
	 * SEARCH_PHONE and exclude id 0 gives a chain of HasGroupFilter and HasPhoneFilter. A contact
	 * is kept only when chain.execute returns true, and the input order is preserved.
	 */
	private List<Contact> filterBySearchType(List<Contact> contacts, long groupId, SearchType searchType,
			long excludeContactId) {
		List<Contact> result = new ArrayList<Contact>();
		ContactFilterChain chain = new ContactFilterChain();

		if (SystemGroupId.isNotSystemGroup(groupId)) {
			chain.addFilter(new HasGroupFilter());
		}

		if (excludeContactId != 0) {
			chain.addFilter(new ExcludeContactIdFilter());
		}

		if (SearchType.SEARCH_PHONE == searchType) {
			chain.addFilter(new HasPhoneFilter());
		} else if (SearchType.SEARCH_EMAIL == searchType) {
			chain.addFilter(new HasEmailFilter());
		}

		for (Contact each : contacts) {
			// Each contact gets its own parameter object carrying the group and excluded id the
			// filters need.
			FilterParameter filterParameter = new FilterParameter(each, groupId, excludeContactId);
			boolean isPassed = chain.execute(filterParameter);

			if (isPassed) {
				result.add(each);
			}
		}

		return result;
	}

	public Contact findContact(long rawContactId) {
		return getContactCache().findContact(rawContactId);
	}

	/**
	 * The list returned by the cache is sorted in place before being returned.
	 */
	public List<Contact> findContactsWithoutStarred() {
		List<Contact> result = getContactCache().findContactsWithoutStarred();
		sortKoreanOrder(result);
		return result;
	}

	private void sortKoreanOrder(List<Contact> list) {
		Collections.sort(list, ContactsComparator.createContactComparator());
	}

	/**
	 * 즐겨찾기를 제외한 전화번호가 있는 연락처를 리턴
	 */
	public List<Contact> findContactsWithoutFavorite() {
		List<Contact> list = findContactsWithoutStarred();
		List<Contact> result = new ArrayList<Contact>();

		// Keeps only contacts whose primary phone number is not blank; StringUtils.isNotBlank
		// rejects null, empty and whitespace-only values. The sorted order from
		// findContactsWithoutStarred is kept.
		for (Contact contact : list) {
			if (StringUtils.isNotBlank(contact.getPrimaryPhoneNumber())) {
				result.add(contact);
			}
		}
		return result;
	}

	public List<Contact> findContactFrom(List<Long> rawContactIds) {
		List<Contact> result;

		// Empty input returns the immutable Collections.emptyList, so callers must not add to it,
		// unlike the lists returned by findContacts.
		if (CollectionUtils.isEmpty(rawContactIds)) {
			result = Collections.emptyList();
		} else {
			result = getContactCache().findContacts(rawContactIds);
			sortKoreanOrder(result);
		}

		return result;
	}

	public List<Long> findRawContactIdsByContactId(long contactId) {
		return localContactRepository.findRawContactIdsByContactId(contactId);
	}

	public long findContactIdByRawContactId(long rawContactId) {
		return localContactRepository.findContactIdByRawContactId(rawContactId);
	}

	/**
	 * Loads from the repository, then attaches the ContactAccount found in the cache.
	 */
	public ContactDetail findContactDetail(long rawContactId) {
		ContactDetail result = localContactRepository.findContactDetail(rawContactId);
		fillContactAccount(result);
		return result;
	}

	public ContactDetail findContactDetailWithGroup(long rawContactId) {
		ContactDetail result = localContactRepository.findContactDetailWithGroup(rawContactId);
		fillContactAccount(result);
		return result;
	}

	/**
	 * Each returned detail gets its account filled one by one, with one cache lookup per detail.
	 */
	public List<ContactDetail> findContactDetailsByRawContactIds(List<Long> rawContactIds) {
		List<ContactDetail> result = localContactRepository.findContactDetailsByRawContactIds(rawContactIds);

		for (ContactDetail each : result) {
			fillContactAccount(each);
		}

		return result;
	}

	/**
	 * Builds an Account from the raw contact's account name and type and stores the matching
	 * cached ContactAccount on the detail. A null detail or a detail without a raw contact is left
	 * unchanged.
	 */
	private void fillContactAccount(ContactDetail contactDetail) {
		if (contactDetail == null) {
			return;
		}

		RawContact rawContact = contactDetail.getRawContact();

		if (rawContact != null) {
			Account account = new Account(rawContact.getAccountName(), rawContact.getAccountType());
			ContactAccount contactAccount = this.getContactCache().findLocalContactAccount(account);
			contactDetail.setContactAccount(contactAccount);
		}
	}

	/**
	 * findCurrentAccount throws only when the current account type is LOCAL and no local account
	 * is set; for other types the account passed on may be null.
	 */
	public long addContactToCurrentAccount(ContactDetail contactDetail) {
		Account account = findCurrentAccount();
		return addContact(account, contactDetail);
	}

	/**
	 * The repository insert comes first because its raw contact id is needed by the unsync
	 * marking, the cache notification and the change log. A new contact has no earlier
	 * memberships, so the cache is told about every group in the detail, duplicates included.
	 */
	public long addContact(Account account, ContactDetail contactDetail) {
		long rawContactId = localContactRepository.addContact(account, contactDetail);
		List<Long> newGroupIds = new ArrayList<Long>();

		List<GroupMembership> groupMemberships = contactDetail.getGroupMemberships();
		// Iterates the detail's memberships directly, so a null membership list throws
		// NullPointerException.
		for (GroupMembership each : groupMemberships) {
			newGroupIds.add(each.getGroupId());
		}

		localContactRepository.updateToUnsync(rawContactId);
		getContactCache().notifyChange(Arrays.asList(rawContactId), newGroupIds);
		localChangeLogSyncReceiver.send(LocalChangeType.CONTACTS_ADD, rawContactId);
		DirtyContactDetectorExecutor.createExecuted();

		return rawContactId;

	}

	/**
	 * The old memberships are read before the repository modify so the diff compares the stored
	 * state with the new one; reading them afterwards would yield no changed groups. For the MERGE
	 * type no change log is sent, but the contact is still marked unsynced, the cache notified and
	 * the detector run. A photo change selects the WITH_PHOTO change type.
	 */
	public void modifyContact(ContactDetail contactDetail, boolean isChangePhoto, ContactsType currentType) {
		long rawContactId = contactDetail.getRawContactId();
		List<GroupMembership> oldGroupMemberships = localContactRepository
				.findGroupMemberships(Arrays.asList(rawContactId));
		List<Long> changedGroupIds = findChangedGroupIds(oldGroupMemberships, contactDetail.getGroupMemberships());

		localContactRepository.modifyContact(contactDetail, isChangePhoto);
		localContactRepository.updateToUnsync(rawContactId);
		getContactCache().notifyChange(Arrays.asList(rawContactId), changedGroupIds);
		if (currentType == null || currentType != ContactsType.MERGE) {

			if (isChangePhoto) {
				localChangeLogSyncReceiver.send(LocalChangeType.CONTACTS_MODIFY_WITH_PHOTO, rawContactId);
			} else {
				localChangeLogSyncReceiver.send(LocalChangeType.CONTACTS_MODIFY, rawContactId);
			}
		}
		DirtyContactDetectorExecutor.createExecuted();
	}

	/**
	 * Returns the symmetric difference of the two group id sets: groups added, followed by groups
	 * removed. For example, old {1, 2} and new {2, 3} give added [3] and removed [1], so the
	 * result is [3, 1]. Within each part the order follows HashSet iteration.
	 */
	private List<Long> findChangedGroupIds(List<GroupMembership> oldGroupMemberships,
			List<GroupMembership> newGroupMemberships) {
		List<Long> oldGroupIds = createGroupIdsFrom(oldGroupMemberships);
		List<Long> newGroupIds = createGroupIdsFrom(newGroupMemberships);

		List<Long> result = new ArrayList<Long>();

		List<Long> addedGroupIds = new ArrayList<Long>(newGroupIds);
		addedGroupIds.removeAll(oldGroupIds);
		result.addAll(addedGroupIds);

		List<Long> deletedGroupIds = new ArrayList<Long>(oldGroupIds);
		deletedGroupIds.removeAll(newGroupIds);
		result.addAll(deletedGroupIds);

		return result;
	}

	/**
	 * Removes duplicate group ids through a HashSet, so the returned order is unspecified.
	 */
	private List<Long> createGroupIdsFrom(List<GroupMembership> groupMemberships) {
		Set<Long> result = new HashSet<Long>();

		for (GroupMembership each : groupMemberships) {
			result.add(each.getGroupId());
		}

		return new ArrayList<Long>(result);
	}

	/**
	 * Memberships are read before the delete so the cache is told about every group the contact
	 * belonged to.
	 */
	public void deleteContact(long rawContactId) {
		List<GroupMembership> oldGroupMemberships = localContactRepository
				.findGroupMemberships(Arrays.asList(rawContactId));
		List<Long> changedGroupIds = createGroupIdsFrom(oldGroupMemberships);

		localContactRepository.deleteContact(rawContactId);
		localContactRepository.updateToUnsync(rawContactId);
		getContactCache().notifyChange(Arrays.asList(rawContactId), changedGroupIds);
		localChangeLogSyncReceiver.send(LocalChangeType.CONTACTS_DELETE, rawContactId);
		DirtyContactDetectorExecutor.createExecuted();
	}

	/**
	 * Same sequence as deleteContact, applied to a batch and logged as one change for all the ids.
	 */
	public void deleteContacts(List<Long> rawContactIds) {
		List<GroupMembership> oldGroupMemberships = localContactRepository.findGroupMemberships(rawContactIds);
		List<Long> changedGroupIds = createGroupIdsFrom(oldGroupMemberships);

		localContactRepository.deleteContacts(rawContactIds);
		localContactRepository.updateToUnsync(rawContactIds);
		getContactCache().notifyChange(rawContactIds, changedGroupIds);
		localChangeLogSyncReceiver.send(LocalChangeType.CONTACTS_DELETE, rawContactIds);
		DirtyContactDetectorExecutor.createExecuted();
	}

	/**
	 * Identical to deleteContacts except that the change is logged as CONTACTS_DELETE_USELESS.
	 */
	public void deleteUselessContacts(List<Long> rawContactIds) {
		List<GroupMembership> oldGroupMemberships = localContactRepository.findGroupMemberships(rawContactIds);
		List<Long> changedGroupIds = createGroupIdsFrom(oldGroupMemberships);

		localContactRepository.deleteContacts(rawContactIds);
		localContactRepository.updateToUnsync(rawContactIds);
		getContactCache().notifyChange(rawContactIds, changedGroupIds);
		localChangeLogSyncReceiver.send(LocalChangeType.CONTACTS_DELETE_USELESS, rawContactIds);
		DirtyContactDetectorExecutor.createExecuted();
	}

	/**
	 * Only the deleted contacts' groups and ids reach the cache. The surviving contact is marked
	 * unsynced but not passed to notifyChange, and the log carries the survivor and the deleted
	 * ids as two separate lists.
	 */
	public void deleteContactsAfterMerge(Long rawContactId, List<Long> deleteRawContactIds) {
		List<GroupMembership> oldGroupMemberships = localContactRepository.findGroupMemberships(deleteRawContactIds);
		List<Long> changedGroupIds = createGroupIdsFrom(oldGroupMemberships);

		localContactRepository.deleteContacts(deleteRawContactIds);
		localContactRepository.updateToUnsync(rawContactId);
		localContactRepository.updateToUnsync(deleteRawContactIds);
		getContactCache().notifyChange(deleteRawContactIds, changedGroupIds);
		localChangeLogSyncReceiver.send(LocalChangeType.CONTACTS_MERGE, Arrays.asList(rawContactId), deleteRawContactIds);
		DirtyContactDetectorExecutor.createExecuted();
	}

	/**
	 * Changed groups are the survivor's membership diff plus every group of the deleted contacts,
	 * so duplicates are possible. The method appends to the two saved id lists passed by the
	 * caller, so they must be mutable. The log is built with the caller's localChangeLogId and
	 * sent with sendDirectForReplace; its return value is what this method returns.
	 */
	public long mergeContactsWithChangeLog(ContactDetail mergedContactDetail, List<Long> deleteRawContactIds,
			long localChangeLogId, List<Long> savedMergedRawContactIds, List<Long> savedDeletedRawContactIds) {
		long mergedRawContactId = mergedContactDetail.getRawContactId();

		List<GroupMembership> oldGroupMemberships = localContactRepository
				.findGroupMemberships(Arrays.asList(mergedRawContactId));
		List<Long> changedGroupIds = findChangedGroupIds(oldGroupMemberships, mergedContactDetail.getGroupMemberships());
		List<GroupMembership> oldGroupMembershipsForDelete = localContactRepository
				.findGroupMemberships(deleteRawContactIds);
		changedGroupIds.addAll(createGroupIdsFrom(oldGroupMembershipsForDelete));

		List<Long> changedRawContactIds = new ArrayList<Long>();
		changedRawContactIds.add(mergedRawContactId);
		changedRawContactIds.addAll(deleteRawContactIds);

		// 보정 처리
		Map<Long, Long> idMap = localContactRepository.findServerIdMapByRawContactsIds(changedRawContactIds);
		// If the survivor has no server id (null or 0), the first non-zero server id among the
		// changed contacts is mapped onto it. For example, survivor 10 mapped to 0 and deleted 11
		// mapped to 500 give a new mapping of {10: 500}. With several candidates, HashMap order
		// decides which one wins. The survivor's own entry is skipped because it is null or 0.
		Long mergedServerId = idMap.get(mergedRawContactId);
		if (mergedServerId == null || mergedServerId == 0) {
			Set<Long> keyset = idMap.keySet();
			for (Long each : keyset) {
				Long serverId = idMap.get(each);
				if (serverId != null && serverId != 0) {
					mergedServerId = serverId;
					break;
				}
			}
			if (mergedServerId != null && mergedServerId != 0) {
				Map<Long, Long> newMapping = new HashMap<Long, Long>();
				newMapping.put(mergedRawContactId, mergedServerId);
				localContactRepository.updateMappingInfo(newMapping, false);
			}
		}

		savedMergedRawContactIds.add(mergedRawContactId);
		savedDeletedRawContactIds.addAll(deleteRawContactIds);

		LocalChangeLog localChangeLog = LocalChangeLog.createNewLocalChangeLog(localChangeLogId,
				savedMergedRawContactIds, savedDeletedRawContactIds, LocalChangeType.CONTACTS_DUPLICATE_MERGE);

		// Unsync marking runs before the survivor is rewritten and the others are deleted; the
		// cache is notified only after the log is stored.
		localContactRepository.updateToUnsync(changedRawContactIds);
		localContactRepository.modifyContact(mergedContactDetail, true);
		localContactRepository.deleteContacts(deleteRawContactIds);
		long returnId = localChangeLogNoSyncReceiver.sendDirectForReplace(localChangeLog);
		getContactCache().notifyChange(changedRawContactIds, changedGroupIds);

		return returnId;
	}

	/**
	 * Starring does not change memberships, so the cache gets an empty group list. Unlike add,
	 * modify and delete, the dirty contact detector is not run.
	 */
	public void modifyContactsToStarred(List<Long> rawContactIds) {
		localContactRepository.modifyContactsStarred(rawContactIds, true);

		List<Long> emptyList = Collections.emptyList();
		localContactRepository.updateToUnsync(rawContactIds);
		getContactCache().notifyChange(rawContactIds, emptyList);
		localChangeLogSyncReceiver.send(LocalChangeType.CONTACTS_STARRED, rawContactIds);
	}

	/**
	 * Mirror of modifyContactsToStarred, logged as CONTACTS_UNSTARRED.
	 */
	public void modifyContactsToUnStarred(List<Long> rawContactIds) {
		localContactRepository.modifyContactsStarred(rawContactIds, false);
		localContactRepository.updateToUnsync(rawContactIds);
		List<Long> emptyList = Collections.emptyList();
		getContactCache().notifyChange(rawContactIds, emptyList);
		localChangeLogSyncReceiver.send(LocalChangeType.CONTACTS_UNSTARRED, rawContactIds);
	}

	/**
	 * Only reorders in the repository: no unsync marking, cache notification or change log.
	 */
	public void sortStarredContacts(long rawContactId, int newGroupIndex) {
		localContactRepository.sortStarredContactOrder(rawContactId, newGroupIndex);
	}

	/**
	 * Server contacts are inserted under the default sync account. The repository reports which
	 * raw contacts and groups changed, and only the cache is notified, so no local change log is
	 * produced.
	 */
	public void addFromServer(List<ServerContact> serverContacts) {
		Account account = findManageAccount();
		TwoTuple<List<Long>, List<Long>> changedData = localContactRepository.addFromServer(account, serverContacts);
		List<Long> changedRawContactIds = changedData.first;
		List<Long> changedGroupIds = changedData.second;

		getContactCache().notifyChange(changedRawContactIds, changedGroupIds);
	}

	public void modifyFromServer(List<ServerContact> serverContacts) {
		TwoTuple<List<Long>, List<Long>> changedData = localContactRepository.modifyFromServer(serverContacts);
		List<Long> changedRawContactIds = changedData.first;
		List<Long> changedGroupIds = changedData.second;
		getContactCache().notifyChange(changedRawContactIds, changedGroupIds);
	}

	public void deleteFromServer(List<Long> serverContactIds) {
		TwoTuple<List<Long>, List<Long>> changedData = localContactRepository.deleteFromServer(serverContactIds);
		List<Long> changedRawContactIds = changedData.first;
		List<Long> changedGroupIds = changedData.second;

		getContactCache().notifyChange(changedRawContactIds, changedGroupIds);
	}

	/**
	 * Looked up on every call instead of being held in a field.
	 */
	private ContactCache getContactCache() {
		return ContactCacheManager.getInstance().getContactCache();
	}

	/**
	 * Throws only for a LOCAL account type with no local account; otherwise the local account is
	 * returned as is, possibly null.
	 */
	private Account findCurrentAccount() {
		CurrentStatus currentStatus = NaverContactsApplication.getCurrentStatus();
		Account account = currentStatus.getLocalAccount();
		if (ContactAccountType.LOCAL == currentStatus.getContactAccountType()) {
			if (account == null) {
				throw new RuntimeException("Ooops Current Account Error");
			}
		}
		return account;
	}

	private Account findManageAccount() {
		return ContactsSyncAccount.getDefaultContactAccount();
	}
}
