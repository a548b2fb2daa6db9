/*
 * Keeps in-memory LRU caches of contacts, groups and local contact accounts read from the local
 * repositories, plus ordered key sets that fix the display order of contacts and accounts. The
 * package-private fill methods load everything at startup. Public reads check a cache first, load
 * all misses from the repository in one batch and store them. addAccount, removeAccount,
 * notifyChange and notifyAccountChange refresh entries and rebuild the ordering, and announce the
 * change as a ContactsUpdateEvent on the event bus. Each LruCache has its own lock object, and the
 * key sets are CopyOnWriteArraySet instances that are usually replaced whole, so readers iterate a
 * consistent snapshot.
 */
package com.nhn.android.contacts.functionalservice.cache;

import android.accounts.Account;
import android.support.v4.util.LruCache;

import com.nhn.android.contacts.ContactsComparator;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.functionalservice.account.StarredContactAccount;
import com.nhn.android.contacts.functionalservice.account.TrashContactAccount;
import com.nhn.android.contacts.functionalservice.contact.LocalContactRepository;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.LocalGroupRepository;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.time.StopWatch;

public class ContactCache {

    /**
     * LruCache is created without overriding sizeOf, so each entry counts as 1 and these limits
     * are entry counts: 2,097,152 contacts, 262,144 groups and 131,072 accounts.
     */
    private static final int ONE_MEGA_BYTES = 1024 * 1024;
    private static final int CONTACT_CACHE_SIZE = 2 * ONE_MEGA_BYTES;
    private static final int GROUP_CACHE_SIZE = ONE_MEGA_BYTES / 4;
    private static final int ACCOUNT_CACHE_SIZE = ONE_MEGA_BYTES / 8;

    /**
     * The starred and trash virtual accounts are shared single instances that are returned as they
     * are, never loaded or cached.
     */
    private static final StarredContactAccount STARRED_CONTACT_ACCOUNT = new StarredContactAccount();
    private static final TrashContactAccount TRASH_CONTACT_ACCOUNT = new TrashContactAccount();

    // CopyOnWriteArraySet : iteration에서 나타나는 ConcurrentModificationException을 해결하기 위한
    // Collection. iteration중에 추가가 발생하더라도 exception이 발생하지 않는다.
    // 그 대신, 내부 view array를 복제하는 형태로 구현되기 때문에 변경이 발생하면 기존 iteration중에 있는 객체들은
    // 변경된 전 데이터를 참조하게 된다.
    private Set<Long> sortedRawContactIds;
    /**
     * Ids of the groups currently in groupCache, kept in step by putToGroupCache and
     * removeFromGroupCache; findAllGroups enumerates groups through this set because LruCache
     * offers no key listing here.
     */
    private Set<Long> groupIds;
	/**
	 * Raw accounts in the order of the local account comparator, filled by fillAccountCache;
	 * iteration order is insertion order, which is why accounts are added already sorted.
	 */
	private Set<Account> sortedRawAccounts;

    /**
     * One lock per cache; the group lock also covers groupIds so the set and groupCache change
     * together.
     */
    private final Object contactSyncObject = new Object();
    private final Object groupSyncObject = new Object();
    private final Object accountSyncObject = new Object();

    private LocalContactRepository localContactRepository;
    private LocalGroupRepository localGroupRepository;
    private ContactAccountRepository contactAccountRepository;

    private LruCache<Long, Contact> contactCache;
    private LruCache<Long, Group> groupCache;
    private LruCache<Account, ContactAccount> accountCache;

    /**
     * Repositories are created per instance; the caches start empty until the fill methods run.
     */
    ContactCache() {
        localContactRepository = new LocalContactRepository();
        localGroupRepository = new LocalGroupRepository();
        contactAccountRepository = new ContactAccountRepository();
        contactCache = new LruCache<>(CONTACT_CACHE_SIZE);
        groupCache = new LruCache<>(GROUP_CACHE_SIZE);
        accountCache = new LruCache<>(ACCOUNT_CACHE_SIZE);
        createCacheKeys();
    }

    /**
     * Resetting the key sets means assigning new empty sets, so a reader still iterating an old
     * set finishes on that old snapshot.
     */
    private void createCacheKeys() {
        sortedRawContactIds = new CopyOnWriteArraySet<Long>();
        groupIds = new CopyOnWriteArraySet<>();
        sortedRawAccounts = new CopyOnWriteArraySet<>();
    }

    /**
     * Only empties state; the caches can be filled again by calling the fill methods.
     */
    void destroy() {
        createCacheKeys();
        contactCache.evictAll();
        groupCache.evictAll();
        accountCache.evictAll();
    }

    /**
     * Loads every contact of the given accounts in three growing batches so that the first
     * contacts become visible early; returns without posting any event when the accounts have no
     * contacts.
     */
    void fillContactCache(final List<Account> accounts) {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        List<Long> allRawContactIds = new ArrayList<Long>();
        for (Account eachAccount : accounts) {
            allRawContactIds.addAll(localContactRepository.findAllRawContactIds(eachAccount));
        }

        if (CollectionUtils.isEmpty(allRawContactIds)) {
            return;
        }

        final int allContactSize = allRawContactIds.size();
        List<Contact> allContacts = new ArrayList<Contact>();

        // 30개를 끊어서 처리한다.
        int start = 0;
        // Batch bounds for 250 ids: [0,30), [30,130), [130,250); for 20 ids only [0,20) runs, and
        // for 100 ids only [0,30) and [30,100).
        int end = Math.min(30, allContactSize);
        fillIncrementalContactCache(allRawContactIds, allContacts, start, end);

        // 100개를 끊어서 처리한다.
        if (allContactSize > 30) {
            start = 30;
            end = Math.min(130, allContactSize);
            fillIncrementalContactCache(allRawContactIds, allContacts, start, end);
        }

        // 나머지를 끊어서 처리한다.
        if (allContactSize > 130) {
            start = 130;
            end = allContactSize;
            fillIncrementalContactCache(allRawContactIds, allContacts, start, end);
        }


        stopWatch.stop();
        NLog.debug(ContactCache.class, "cache initializing time : " + stopWatch.getTime() + "ms");
    }

    private void fillIncrementalContactCache(List<Long> allRawContactIds,
                                             List<Contact> allContacts, int start, int end) {
        // subList is a view on allRawContactIds; that list is not changed while the view is used.
        List<Long> items = allRawContactIds.subList(start, end);
        List<Contact> newContacts = findContactsFromDb(items);
        putToContactCacheAndOrder(newContacts, allContacts);
        // Posted after every batch, so listeners may get this event up to three times during one
        // fill.
        EventBusProvider.getEventBus().post(ContactsUpdateEvent.PERSON_CHCHE_LOADED);
        NLog.debug(ContactCache.class, "post change event: ContactsUpdateEvent.PERSON_CHCHE_LOADED");
    }

    /**
     * allContacts collects all batches so far; it is re-sorted as a whole each time so that the
     * published order covers every loaded contact, not only the newest batch.
     */
    private void putToContactCacheAndOrder(List<Contact> newContacts, List<Contact> allContacts) {
        for (Contact each : newContacts) {
            // Contacts are keyed by getContactId everywhere in this class, and the same value is
            // what the raw contact id lists contain.
            long rawContactId = each.getContactId();
            putToContactCache(rawContactId, each);
        }

        allContacts.addAll(newContacts);
        sortContacts(allContacts);
        // A fresh set is built and then assigned in one step, so readers of sortedRawContactIds
        // see either the old or the new complete order.
        Set<Long> newSortedRawContactIdsForPaging = new CopyOnWriteArraySet<Long>();
        for (Contact each : allContacts) {
            newSortedRawContactIdsForPaging.add(each.getContactId());
        }
        sortedRawContactIds = newSortedRawContactIdsForPaging;
    }

    private Set<Long> findSortedStarredRawContacatIds() {
        List<Long> starredRawContactIds = localContactRepository.findManagedSortedStarredContactIds();
        // LinkedHashSet keeps the repository order and drops duplicate ids.
        return new LinkedHashSet<>(starredRawContactIds);
    }

    private void sortContacts(final List<Contact> list) {
        Collections.sort(list, ContactsComparator.createContactComparator());
    }

    public List<Contact> findAllContacts() {
        // Returns contacts in sorted order when every id is cached; any misses are loaded and
        // appended after the hits.
        return findContactsFrom(sortedRawContactIds);
    }

    /**
     * A null account gives an immutable empty list; a LOCAL account filters all cached contacts by
     * account type and name; LOCAL_STARRED uses the starred ids from the repository; every other
     * type gives an empty mutable list.
     */
    public List<Contact> findContacts(ContactAccount contactAccount) {
        List<Contact> list;

        if (contactAccount == null) {
            list = Collections.emptyList();
        } else {
            ContactAccountType contactAccountType = contactAccount.getContactAccountType();
            if (ContactAccountType.LOCAL == contactAccountType) {
                list = findContacts(contactAccount.getAccount());
            } else if (ContactAccountType.LOCAL_STARRED == contactAccountType) {
                Set<Long> targetRawContactIds = findSortedStarredRawContacatIds();
                list = findContactsFrom(targetRawContactIds);
            } else {
                // Trash 등 처리
                list = new ArrayList<>();
            }
        }

        return list;
    }

    /**
     * Walks the full sorted list, so the result keeps the display order of findAllContacts.
     */
    private List<Contact> findContacts(Account account) {
        List<Contact> contacts = findAllContacts();
        List<Contact> result = new ArrayList<Contact>();
        for (Contact each : contacts) {
            if (account.type.equals(each.getAccountType()) && account.name.equals(each.getAccountName())) {
                result.add(each);
            }
        }
        return result;
    }

    /**
     * Linear scan over all contacts, checking each contact's group id collection.
     */
    public List<Contact> findContacts(long groupId) {
        List<Contact> contacts = findAllContacts();
        List<Contact> result = new ArrayList<Contact>();

        for (Contact each : contacts) {
            if (each.getGroupIds().contains(groupId)) {
                result.add(each);
            }
        }

        return result;
    }

    /**
     * Results are concatenated per group without removing duplicates, so a contact in two of the
     * given groups appears twice.
     */
    private List<Contact> findContactsByGroupIds(List<Long> groupIds) {
        List<Contact> result = new ArrayList<>();

        for (Long groupId : groupIds) {
            result.addAll(findContacts(groupId.longValue()));
        }

        return result;
    }

    public List<Long> findContactIdsByGroupIds(List<Long> groupIds) {
        List<Contact> contacts = findContactsByGroupIds(groupIds);
        List<Long> result;

        // An empty result is the immutable empty list, otherwise a new list of ids in the same
        // order and with the same duplicates as the contacts.
        if (CollectionUtils.isEmpty(contacts)) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<>();
            for (Contact contact : contacts) {
                result.add(contact.getContactId());
            }
        }

        return result;
    }

    /**
     * The size of a full filtered scan; an empty list gives 0.
     */
    public int findContactsCount(long groupId) {
        List<Contact> contacts = findContacts(groupId);
        return CollectionUtils.isEmpty(contacts) ? 0 : contacts.size();
    }

    /**
     * Raw contact ids are read from the repository for every cached local account, not from
     * sortedRawContactIds, and starred ids are subtracted.
     */
    public List<Contact> findContactsWithoutStarred() {
        List<ContactAccount> currentDisplayAccounts = findAllLocalContactAccounts();

        List<Long> allRawContactIds = new ArrayList<>();
        for (ContactAccount each : currentDisplayAccounts) {
            Account account = each.getAccount();
            if (account != null) {
                allRawContactIds.addAll(localContactRepository.findAllRawContactIds(account));
            }
        }
        Set<Long> starredContactIds = findSortedStarredRawContacatIds();
        // The HashSet drops duplicates, but its iteration order is not the display order, so the
        // result is unsorted.
        Set<Long> targetRawContactIds = new HashSet<>(allRawContactIds);
        targetRawContactIds.removeAll(starredContactIds);

        List<Contact> result = findContactsFrom(targetRawContactIds);

        return result;
    }

    public Contact findContact(long rawContactId) {
        return getContactFromCacheIfNotExistPut(rawContactId);
    }

    /**
     * Null or empty input gives the immutable empty list without touching the cache.
     */
    public List<Contact> findContacts(List<Long> rawContactIds) {
        return CollectionUtils.isEmpty(rawContactIds) ? Collections.<Contact>emptyList() :
                getContactsFromCacheIfNotExistPut(rawContactIds);
    }

    private List<Contact> findContactsFrom(Set<Long> rawContactIds) {
        List<Contact> contacts = getContactsFromCacheIfNotExistPut(rawContactIds);
        return contacts;
    }

    /**
     * Result order is cache hits in input order followed by loaded misses in the repository's
     * order; for ids [5, 7, 9] with 7 not cached the result is [5, 9, 7]. Ids the repository does
     * not return are left out.
     */
    private List<Contact> getContactsFromCacheIfNotExistPut(Collection<Long> rawContactIds) {
        List<Contact> result = new ArrayList<Contact>();
        List<Long> noHitCacheRawContactIds = new ArrayList<Long>();

        for (Long each : rawContactIds) {
            Contact contactFromCache = getFromContactCache(each);
            if (contactFromCache != null) {
                result.add(contactFromCache);
            } else {
                noHitCacheRawContactIds.add(each);
            }
        }

        if (!CollectionUtils.isEmpty(noHitCacheRawContactIds)) {
            List<Contact> contactsFromDb = fillNoHitContactCache(noHitCacheRawContactIds);
            result.addAll(contactsFromDb);
        }

        return result;
    }

    /**
     * Returns the cached contact, else the first contact loaded from the repository, else null.
     */
    private Contact getContactFromCacheIfNotExistPut(long rawContactId) {
        Contact contactFromCache = getFromContactCache(rawContactId);

        if (contactFromCache == null) {
            List<Contact> contactsFromDb = fillNoHitContactCache(Arrays.asList(rawContactId));
            if (CollectionUtils.isNotEmpty(contactsFromDb)) {
                contactFromCache = contactsFromDb.get(0);
            } else {
                contactFromCache = null;
            }
        }

        return contactFromCache;
    }

    /**
     * Every loaded contact is stored in the cache before the list is returned, so the next lookup
     * of the same id is a hit.
     */
    private List<Contact> fillNoHitContactCache(List<Long> rawContactIds) {
        NLog.debug(ContactCache.class, "contact cache no hit!!!");
        List<Contact> contactsFromDb = findContactsFromDb(rawContactIds);
        for (Contact each : contactsFromDb) {
            // Null entries are skipped for caching but still stay in the returned list.
            if (each != null) {
                putToContactCache(each.getContactId(), each);
            }
        }

        return contactsFromDb;
    }

    /**
     * A null account gives an immutable empty list; a non-LOCAL account gives an empty mutable
     * list.
     */
    public List<Group> findAllGroups(ContactAccount contactAccount) {
        List<Group> result;

        if (contactAccount == null) {
            result = Collections.<Group>emptyList();
        } else {
            result = new ArrayList<Group>();
            if (ContactAccountType.LOCAL == contactAccount.getContactAccountType()) {
                Account targetAccount = contactAccount.getAccount();
                // Copies the live id set first; its hash order does not matter because the result
                // is sorted afterwards.
                List<Group> allGroups = getGroupsFromCacheIfNotExistPut(new HashSet<>(groupIds));
                for (Group each : allGroups) {
                    if (targetAccount.equals(each.getAccount())) {
                        result.add(each);
                    }
                }
                // Uses the natural ordering of Group.
                Collections.sort(result);
            }
        }

        return result;
    }

    public Group findGroup(long groupId) {
        return getGroupFromCacheIfNotExistPut(groupId);
    }

    /**
     * Groups that are neither cached nor found in the repository are skipped, so the result can be
     * shorter than the input.
     */
    public List<Group> findGroups(List<Long> groupIds) {
        List<Group> groups = new ArrayList<Group>();
        for (Long each : groupIds) {
            Group group = getGroupFromCacheIfNotExistPut(each);
            if (group != null) {
                groups.add(group);
            }
        }
        return groups;
    }

    private Group getGroupFromCacheIfNotExistPut(long groupId) {
        Group groupFromCache = getFromGroupCache(groupId);

        if (groupFromCache == null) {
            List<Group> groupsFromDb = fillNoHitGroupCache(Arrays.asList(groupId));
            if (CollectionUtils.isNotEmpty(groupsFromDb)) {
                groupFromCache = groupsFromDb.get(0);
            } else {
                groupFromCache = null;
            }
        }

        return groupFromCache;
    }

    /**
     * Same hit-then-miss ordering as the contact version: cached groups first, loaded groups
     * appended.
     */
    private List<Group> getGroupsFromCacheIfNotExistPut(Set<Long> groupIds) {
        List<Group> result = new ArrayList<Group>();
        List<Long> noHitCacheGroupIds = new ArrayList<Long>();

        for (Long each : groupIds) {
            Group groupFromCache = getFromGroupCache(each);
            if (groupFromCache != null) {
                result.add(groupFromCache);
            } else {
                noHitCacheGroupIds.add(each);
            }
        }

        if (!CollectionUtils.isEmpty(noHitCacheGroupIds)) {
            List<Group> groupsFromDb = fillNoHitGroupCache(noHitCacheGroupIds);
            result.addAll(groupsFromDb);
        }

        return result;
    }

    /**
     * Storing through putToGroupCache also records each id in groupIds, so loaded groups show up
     * in findAllGroups.
     */
    private List<Group> fillNoHitGroupCache(List<Long> groupIds) {
        NLog.debug(ContactCache.class, "group cache no hit!!!");
        List<Group> groupsFromDb = findGroupsFromDb(groupIds);
        for (Group each : groupsFromDb) {
            if (each != null) {
                putToGroupCache(each.getId(), each);
            }
        }

        return groupsFromDb;
    }

    /**
     * Caches every group of every given account; GROUP_CACHE_LOADED is posted once after all
     * accounts, even when none had groups.
     */
    void fillGroupCache(final List<Account> accounts) {
        for (Account eachAccount : accounts) {
            List<Group> groups = localGroupRepository.findAllGroups(eachAccount);

            for (Group each : groups) {
                long eachGroupId = each.getId();
                putToGroupCache(eachGroupId, each);
            }
        }

        EventBusProvider.getEventBus().post(ContactsUpdateEvent.GROUP_CACHE_LOADED);
        NLog.debug(ContactCache.class, "post change event: ContactsUpdateEvent.GROUP_CACHE_LOADED");
    }

    /**
     * Always reads all local accounts from the repository, caches them, then appends them to
     * sortedRawAccounts in comparator order. It does not clear the set first; notifyAccountChange
     * does that before calling it.
     */
    void fillAccountCache() {
        List<Account> rawAccounts = contactAccountRepository.findLocalRawAccounts();
        List<ContactAccount> contactAccounts = fillNoHitContactAccountCache(rawAccounts);
        sortAccounts(contactAccounts);
        for (ContactAccount each : contactAccounts) {
            sortedRawAccounts.add(each.getAccount());
        }
    }

    private void sortAccounts(final List<ContactAccount> contactAccounts) {
        Collections.sort(contactAccounts, ContactsComparator.createLocalContactAccountComparator());
    }

    /**
     * Account order follows sortedRawAccounts when all are cached; misses are appended after the
     * hits.
     */
    public List<ContactAccount> findAllLocalContactAccounts() {
        return findLocalContactAccountsFrom(sortedRawAccounts);
    }

    /**
     * Order is starred, then local accounts, then trash only when ServiceEnvironment.isNaver();
     * with no local accounts the list is empty, without the virtual accounts either.
     */
    public List<ContactAccount> findAllLocalContactAccountsAndVirtualAccunts() {
        List<ContactAccount> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(sortedRawAccounts)) {
            result.add(findStarredContactAccount());
            result.addAll(findLocalContactAccountsFrom(sortedRawAccounts));

            if (ServiceEnvironment.isNaver()) {
                result.add(findTrashContactAccount());
            }
        }

        return result;
    }

    /**
     * Returns a copy, so callers can change the list without affecting the cached order.
     */
    public List<Account> findAllLocalRawAccounts() {
        return new ArrayList<>(sortedRawAccounts);
    }

    /**
     * Reads the raw accounts from the repository on every call instead of using sortedRawAccounts,
     * so the local accounts keep the repository order. Virtual accounts are added only when
     * requested and at least one local account exists.
     */
    public List<ContactAccount> findVisibleLocalContactAccounts(boolean includeVirtualAccount) {
        List<ContactAccount> result = new ArrayList<>();
        List<Account> accounts = contactAccountRepository.findLocalRawAccounts();
        if (includeVirtualAccount && CollectionUtils.isNotEmpty(accounts)) {
            result.add(findStarredContactAccount());
        }

        result.addAll(getAccountsFromCacheIfNotExistPut(accounts));

        if (ServiceEnvironment.isNaver() && includeVirtualAccount && CollectionUtils.isNotEmpty(accounts)) {
            result.add(findTrashContactAccount());
        }

        return result;
    }

    public ContactAccount findLocalContactAccount(Account account) {
        // A null account gives null without touching the cache.
        return (account == null) ? null : getAccountFromCacheIfNotExistPut(account);
    }

    private ContactAccount getAccountFromCacheIfNotExistPut(Account account) {
        ContactAccount contactAccount = getFromAccountCache(account);
        if (contactAccount == null) {
            List<ContactAccount> contactAccountsFromCache = fillNoHitContactAccountCache(Arrays.asList(account));
            if (CollectionUtils.isNotEmpty(contactAccountsFromCache)) {
                contactAccount = contactAccountsFromCache.get(0);
            }
        }
        return contactAccount;
    }

    public List<ContactAccount> findLocalContactAccountsFrom(final Set<Account> accounts) {
        return getAccountsFromCacheIfNotExistPut(accounts);
    }

    /**
     * Hits first in input order, then loaded misses; accounts the repository does not return are
     * left out.
     */
    private List<ContactAccount> getAccountsFromCacheIfNotExistPut(Collection<Account> accounts) {
        List<ContactAccount> result = new ArrayList<>();
        List<Account> noHitCacheAccounts = new ArrayList<>();

        for (Account each : accounts) {
            ContactAccount contactAccount = getFromAccountCache(each);
            if (contactAccount != null) {
                result.add(contactAccount);
            } else {
                noHitCacheAccounts.add(each);
            }
        }

        if (!CollectionUtils.isEmpty(noHitCacheAccounts)) {
            List<ContactAccount> accountsFromDb = fillNoHitContactAccountCache(noHitCacheAccounts);
            result.addAll(accountsFromDb);
        }

        return result;
    }

    /**
     * Each returned account is stored under its own getAccount() value, which is the key all
     * lookups use.
     */
    private List<ContactAccount> fillNoHitContactAccountCache(List<Account> accounts) {
        NLog.debug(ContactCache.class, "account cache no hit!!!");
        List<ContactAccount> contactAccounts = contactAccountRepository.findLocalContactAccounts(accounts);
        for (ContactAccount each : contactAccounts) {
            putToAccountCache(each.getAccount(), each);
        }

        return contactAccounts;
    }

    public boolean hasLocalContactAccounts() {
        // Counts cached entries, so it is false after notifyAccountChange evicts the cache and
        // until fillAccountCache stores accounts again.
        return accountCache.size() > 0;
    }

    /**
     * Loads the new account's groups and contacts straight from the repositories into the caches,
     * then rebuilds the sorted contact order. sortedRawAccounts is not touched here.
     */
    public void addAccount(ContactAccount contactAccount) {
        // account
        Account account = contactAccount.getAccount();
        putToAccountCache(account, contactAccount);

        // group
        List<Group> groups = localGroupRepository.findAllGroups(account);
        for (Group eachGroup : groups) {
            putToGroupCache(eachGroup.getId(), eachGroup);
        }

        // person
        List<Long> rawContactIds = localContactRepository.findAllRawContactIds(account);
        List<Contact> contacts = findContactsFromDb(rawContactIds);

        for (Contact eachContact : contacts) {
            putToContactCache(eachContact.getContactId(), eachContact);
            // add appends each new id at the end of the live set, which is why the whole set is
            // re-sorted below.
            sortedRawContactIds.add(eachContact.getContactId());
        }

        // Every id is cached at this point apart from entries evicted by LruCache, so the list is
        // nearly always complete before sorting.
        List<Contact> sortedContacts = getContactsFromCacheIfNotExistPut(sortedRawContactIds);
        sortContacts(sortedContacts);
        Set<Long> newSortedRawContactIds = new CopyOnWriteArraySet<>();
        for (Contact eachContact : sortedContacts) {
            newSortedRawContactIds.add(eachContact.getContactId());
        }

        sortedRawContactIds = newSortedRawContactIds;
    }

    /**
     * Removes the group and contact entries that the repositories still report for this account at
     * call time, and drops its contact ids from the order in place. sortedRawAccounts is not
     * changed.
     */
    public void removeAccount(ContactAccount contactAccount) {
        // account
        Account account = contactAccount.getAccount();
        removeFromAccountCache(account);

        // group
        List<Group> groups = localGroupRepository.findAllGroups(account);
        for (Group eachGroup : groups) {
            removeFromGroupCache(eachGroup.getId());
        }

        // person
        List<Long> rawContactIds = localContactRepository.findAllRawContactIds(account);
        for (Long eachContactIds : rawContactIds) {
            removeFromContactCache(eachContactIds);
        }
        // removeAll on the live CopyOnWriteArraySet keeps the order of the remaining ids, so no
        // re-sort is needed.
        sortedRawContactIds.removeAll(rawContactIds);
    }

    public List<ContactAccount> findAllWorksContactAccount() {
        // Goes straight to the repository; works accounts are not cached.
        return contactAccountRepository.findWorksAccounts();
    }

    public ContactAccount findWorksContactAccount(long domainId) {
        return contactAccountRepository.findWorksAccount(domainId);
    }

    public StarredContactAccount findStarredContactAccount() {
        return STARRED_CONTACT_ACCOUNT;
    }

    public TrashContactAccount findTrashContactAccount() {
        return TRASH_CONTACT_ACCOUNT;
    }

    /**
     * Synchronized on this instance, together with notifyChange. Between clear and
     * fillAccountCache, other readers see no local accounts.
     */
    public synchronized void notifyAccountChange() {
        sortedRawAccounts.clear();
        accountCache.evictAll();
        fillAccountCache();
        EventBusProvider.getEventBus().post(ContactsUpdateEvent.ACCOUNT_CHANGED);
        NLog.debug(ContactCache.class, "post change event: ContactsUpdateEvent.ACCOUNT_CHANGED");
    }

    /**
     * Contacts are refreshed before groups; each event is posted only when its id list is
     * non-empty, so a call with two empty lists posts nothing.
     */
    public synchronized void notifyChange(final List<Long> rawContactIds, final List<Long> groupIds) {
        updateContactCache(rawContactIds);
        updateGroupCache(groupIds);

        if (CollectionUtils.isNotEmpty(rawContactIds)) {
            EventBusProvider.getEventBus().post(ContactsUpdateEvent.PERSON_CHANGED);
            NLog.debug(ContactCache.class,
                       "post change event: ContactsUpdateEvent.PERSON_CHANGED - contact id: " + rawContactIds);
        }

        if (CollectionUtils.isNotEmpty(groupIds)) {
            EventBusProvider.getEventBus().post(ContactsUpdateEvent.GROUP_CHANGED);
            NLog.debug(ContactCache.class,
                       "post change event: ContactsUpdateEvent.GROUP_CHANGED - group id: " + groupIds);
        }
    }

    /**
     * Ids the repository still returns are refreshed in the cache; ids it no longer returns are
     * evicted. Example: ids [1, 2, 3] with the repository returning 1 and 3 gives exist [1, 3] and
     * remove [2].
     */
    private void updateContactCache(List<Long> rawContactIds) {
        if (CollectionUtils.isEmpty(rawContactIds)) {
            return;
        }

        // exist contacts in db
        List<Contact> existContacts = findContactsFromDb(rawContactIds);

        // The map drops duplicate contacts with the same id, keeping the last one returned.
        Map<Long, Contact> contactByRawContactId = new HashMap<>(existContacts.size());
        for (Contact each : existContacts) {
            contactByRawContactId.put(each.getContactId(), each);
        }
        List<Long> existContactIds = new ArrayList<>(contactByRawContactId.keySet());

        // non exist contacts in db
        List<Long> removeContactIds = new ArrayList<>(rawContactIds);
        // Whatever was asked for but not returned counts as deleted.
        removeContactIds.removeAll(existContactIds);

        // update contact cache
        for (Long each : existContactIds) {
            putToContactCache(each, contactByRawContactId.get(each));
        }
        for (Long each : removeContactIds) {
            removeFromContactCache(each);
        }

        // reorder sortedRawContactIds
        Set<Long> newSortedRawContactIds = reorderSortedRawContactIds(existContactIds, removeContactIds);
        sortedRawContactIds = newSortedRawContactIds;
    }

    private Set<Long> reorderSortedRawContactIds(List<Long> existContactIds, List<Long> removeContactIds) {
        // This is the live set, not a copy: added ids go to its end and removed ids go away before
        // the sorted replacement is built.
        Set<Long> uniqueRawContactIds = sortedRawContactIds;
        uniqueRawContactIds.addAll(existContactIds);
        uniqueRawContactIds.removeAll(removeContactIds);

        // Cache hits and reloaded misses are merged here and then fully sorted, so the
        // hit-then-miss order of the lookup does not matter.
        List<Contact> contacts = getContactsFromCacheIfNotExistPut(uniqueRawContactIds);
        sortContacts(contacts);
        Set<Long> newSortedRawContactIds = new CopyOnWriteArraySet<>();
        for (Contact each : contacts) {
            long rawContactId = each.getContactId();
            newSortedRawContactIds.add(rawContactId);
        }
        return newSortedRawContactIds;
    }

    /**
     * Same pattern as updateContactCache, but groups have no ordered key set; groupIds is kept
     * current by the put and remove helpers.
     */
    private void updateGroupCache(List<Long> groupIds) {
        if (CollectionUtils.isEmpty(groupIds)) {
            return;
        }

        // exist groups in db
        List<Group> existGroups = findGroupsFromDb(groupIds);

        Map<Long, Group> groupByGroupId = new HashMap<>(existGroups.size());
        for (Group each : existGroups) {
            groupByGroupId.put(each.getId(), each);
        }

        // non exist groups in db
        List<Long> removeGroupIds = new ArrayList<>(groupIds);
        List<Long> existGroupIds = new ArrayList<>(groupByGroupId.keySet());
        removeGroupIds.removeAll(existGroupIds);

        // update group cache
        for (Long each : existGroupIds) {
            Group group = groupByGroupId.get(each);
            // Values come from the map's own keys, so they are only null if the repository
            // returned a null group under an id.
            if (group != null) {
                putToGroupCache(each, group);
            }
        }
        for (Long each : removeGroupIds) {
            removeFromGroupCache(each);
        }
    }

    private List<Group> findGroupsFromDb(List<Long> groupIds) {
        return localGroupRepository.findGroups(groupIds);
    }

    private List<Contact> findContactsFromDb(List<Long> rawContactIds) {
        return localContactRepository.findContactsByRawContactIds(rawContactIds);
    }

    /**
     * Passes the account's current groups, sorted by Group's natural order, to the repository. A
     * non-LOCAL account passes an empty list. GROUP_CHANGED is posted in every case.
     */
    public void notifyChangeGroupOrder(ContactAccount contactAccount) {
        localGroupRepository.resetGroupOrder(contactAccount.getAccount(), findAllGroups(contactAccount));
        EventBusProvider.getEventBus().post(ContactsUpdateEvent.GROUP_CHANGED);
        NLog.debug(ContactCache.class, "post change event: ContactsUpdateEvent.GROUP_CHANGED");
    }

    /* delegation method */

    private void putToAccountCache(Account key, ContactAccount value) {
        // LruCache rejects null keys and values with a NullPointerException, so callers must pass
        // a non-null account and value.
        synchronized (accountSyncObject) {
            accountCache.put(key, value);
        }
    }

    private ContactAccount getFromAccountCache(Account key) {
        synchronized (accountSyncObject) {
            return accountCache.get(key);
        }
    }

    private void removeFromAccountCache(Account key) {
        synchronized (accountSyncObject) {
            accountCache.remove(key);
        }
    }

    private void putToGroupCache(long id, Group group) {
        synchronized (groupSyncObject) {
            // groupCache and groupIds change under the same lock. Entries evicted by LruCache for
            // size stay in groupIds and are later reloaded as misses.
            groupCache.put(id, group);
            groupIds.add(id);
        }
    }

    private Group getFromGroupCache(long id) {
        synchronized (groupSyncObject) {
            return groupCache.get(id);
        }
    }

    private void removeFromGroupCache(long id) {
        synchronized (groupSyncObject) {
            groupCache.remove(id);
            groupIds.remove(id);
        }
    }

    private void putToContactCache(long id, Contact contact) {
        synchronized (contactSyncObject) {
            // A null contact here would make LruCache throw, which is why the fill path skips null
            // contacts before calling this.
            contactCache.put(id, contact);
        }
    }

    private Contact getFromContactCache(long contactId) {
        synchronized (contactSyncObject) {
            return contactCache.get(contactId);
        }
    }

    private void removeFromContactCache(long contactId) {
        synchronized (contactSyncObject) {
            // Removing an id that is not cached does nothing.
            contactCache.remove(contactId);
        }
    }

}
