/*
 * Pulls a server-side contact backup into the device's default contact account and reports
 * progress on the event bus. process() drives a fixed sequence: server groups are matched against
 * local groups and inserted or updated, the server's download state is either reset or told which
 * locally deleted contacts to send again, and contacts are then fetched in pages of 20. Each
 * fetched contact is inserted, merged into an identical local raw contact, updated, or only marked
 * synced. After that, completion is reported to the server and the run time is stored. The
 * counters are instance fields shared by these steps and reset by each process() call, so one
 * instance should not run process() concurrently.
 */
package com.nhn.android.contacts.functionalservice.backup;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.ServerContact;
import com.nhn.android.contacts.functionalservice.ServerGroup;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.api.ContactAppSyncApi;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.LocalContactRepository;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.LocalGroupRepository;
import com.nhn.android.contacts.functionalservice.json.ServerContactJsonParser;
import com.nhn.android.contacts.functionalservice.json.ServerGroupJsonParser;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.clock.Clock;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PagingManager;
import com.nhn.android.contacts.ui.backup.model.BackupDownloadEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackupDownloader {

    private static final String TAG = BackupDownloader.class.getSimpleName();

    /**
     * When true, initializeDownloadInfo always asks the server to reset the download state instead
     * of reporting deleted contacts, even if mapping info exists; set it before calling process().
     */
    private boolean isResync = false;

    /**
     * Page length handed to PagingManager; a page whose size differs is logged, e.g. 45 unsynced
     * contacts give pages of 20, 20 and then 5, and only the last is logged.
     */
    private static final int BACKUP_DOWNLOAD_BULK_SIZE = 20;
    /**
     * Overall server contact count, fetched once per run and only passed on in the finish event.
     */
    private int serverSelectContactsCount;
    /**
     * Number of unsynced server contacts; it sizes the paging and is the denominator of the
     * progress events.
     */
    private int totalCount;
    /**
     * Sum of the contacts actually returned by each page, so it can differ from totalCount if the
     * server returns fewer than asked.
     */
    private int currentCount;
    /**
     * Added and modified counts accumulate page by page in saveDownloadedContactParameters;
     * contacts merged into an identical local contact count in neither.
     */
    private int addedContactsCount;
    private int modifiedContactsCount;

    /**
     * Captured once at construction; every insert and update in this class writes to this account,
     * and the identical-contact finder is limited to it.
     */
    private final Account defaultAccount;

    private final ContactAppSyncApi api = new ContactAppSyncApi();
    private final ServerGroupJsonParser serverGroupJsonParser = new ServerGroupJsonParser();
    private final ServerContactJsonParser serverContactJsonParser = new ServerContactJsonParser();

    private final LocalGroupRepository groupRepository = new LocalGroupRepository();
    private final LocalContactRepository contactRepository = new LocalContactRepository();
    private final AdditionalInfoSupport additionalInfoSupport = new AdditionalInfoSupport();
    /**
     * Built in the constructor from group id lists read at that moment, which is before process()
     * runs downloadGroups.
     */
    private final IdenticalRawContactsFinder identicalContactsFinder;
    private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();


    public BackupDownloader() {
        defaultAccount = ContactsSyncAccount.getDefaultContactAccount();
        identicalContactsFinder = new IdenticalRawContactsFinder(
                NaverContactsApplication.getContext().getContentResolver(),
                Arrays.asList(defaultAccount),
                groupRepository.findAllGroupIds(),
                groupRepository.findSystemGroupLocalIds()
        );
    }

    public void setResync(boolean isResync) {
        this.isResync = isResync;
    }

    /**
     * Only forwards the debug flag to the API client; it has no other effect here.
     */
    public void setSyncMode(boolean debug) {
        api.setSyncMode(debug);
    }

    /**
     * Returns true only when every step finished. The step methods return true or throw, so a
     * false result comes from the catch block. The result of initializeDownloadInfo is not
     * checked, because it also only returns true or throws.
     */
    public boolean process() {

        NLog.infoWithNelo(TAG, "***** 백업 가져오기 시작 *****");

        // Reset so that a reused instance reports only the current run in its events and logs.
        serverSelectContactsCount = 0;
        totalCount = 0;
        currentCount = 0;
        addedContactsCount = 0;
        modifiedContactsCount = 0;

        boolean isSuccess;

        try {
            // 1. 그룹가져오기
            isSuccess = downloadGroups();

            // 2. 삭제된 연락처의 부가정보 삭제 및 가져오기 정보 초기화
            initializeDownloadInfo();

            // 3. 연락처 백업 가져오기
            if (isSuccess) {
                // Contacts are fetched only after group syncing and download-state initialization,
                // because createGroupMemberships needs the updated group mappings.
                isSuccess = downloadContacts();
            }

            // 4. 서버로 다운받기 완료 전송
            if (isSuccess) {
                // Completion is sent to the server only after every page has been saved; a failure
                // on any page throws and skips this call.
                isSuccess = sendDownloadComplete();
            }

            // 5. 가져오기 실행 시각을 로컬에 저장
            saveRecentDownloadDate();

            NLog.infoWithNelo(TAG, "#### 총연락처 수 : " + totalCount + ", 추가된 연락처 수 :" + addedContactsCount + ", 수정된 연락처 수 :" + modifiedContactsCount);

            // The finish event is posted whenever no exception escaped, carrying the counts
            // gathered during this run.
            EventBusProvider.getEventBus().post(BackupDownloadEvent.createFinishEvent(currentCount, totalCount, addedContactsCount, modifiedContactsCount, serverSelectContactsCount));

        } catch (Exception e) {
            // Any exception ends the run, including API failures, BackupDownloadException and a
            // non-numeric count string. Groups and pages saved before the failure are not undone
            // here.
            NLog.errorWithNelo(TAG, "***** 백업 가져오기 error - " + e.getMessage() + " *****", e);
            isSuccess = false;

            EventBusProvider.getEventBus().post(BackupDownloadEvent.createErrorEvent());

        }

        return isSuccess;
    }


    /**
     * The default server group is not created locally: its server id goes to preferences and it is
     * dropped from the list. Each remaining group is matched against the groups of all visible
     * local accounts; unmatched ones are added to the default account and matched ones are updated
     * with their matches. Always returns true; API failures throw from downloadServerGroup.
     */
    private boolean downloadGroups() {
        NLog.infoWithNelo(TAG, "##### 백업 가져오기 - 그룹 가져오기 시작 #####");

        List<ServerGroup> serverGroups = downloadServerGroup();
        ServerGroup defaultGroup = findDefaultGroup(serverGroups);
        if (defaultGroup != null) {
            ContactsPreference.getInstance().setDefaultGroupServerId(defaultGroup.getGroupId());
            serverGroups.remove(defaultGroup);
        }

        List<ServerGroup> serverGroupsNoMatched = new ArrayList<ServerGroup>();
        Map<ServerGroup, List<Group>> serverGroupsWithMatchedGroupsMap = new HashMap<ServerGroup, List<Group>>();

        List<Group> localGroups = findAllGroups();
        // The full list of remaining server ids is passed with every lookup, so the matcher sees
        // all server groups, not only the current one.
        List<Long> serverGroupIdsOfServerGroups = extractServerGroupIds(serverGroups);

        for (ServerGroup serverGroup : serverGroups) {
            NLog.debug(TAG, "[SERVER GROUP] " + serverGroup.getName());
            List<Group> matchedGroups = groupRepository.findGroupByServerGroup(serverGroup, localGroups, serverGroupIdsOfServerGroups);
            if (CollectionUtils.isEmpty(matchedGroups)) {
                serverGroupsNoMatched.add(serverGroup);
            } else {
                serverGroupsWithMatchedGroupsMap.put(serverGroup, matchedGroups);
            }
        }

        // insert
        List<Long> addedGroupIds = groupRepository.addFromServer(ContactsSyncAccount.getDefaultContactAccount(), serverGroupsNoMatched);

        // update
        List<Long> updatedGroupIds = groupRepository.updateFromServerGroups(serverGroupsWithMatchedGroupsMap);

        // Added and updated ids are pushed to the contact cache so that cached group data reflects
        // this run.
        notifyCacheOfChangedGroupIds(addedGroupIds, updatedGroupIds);

        return true;
    }

    /**
     * Merges both id lists and notifies the cache with an empty contact list. Nothing is sent when
     * both are null or empty; e.g. added [5] and updated [] notify with [5].
     */
    private void notifyCacheOfChangedGroupIds(List<Long> addedGroupIds, List<Long> updatedGroupIds) {
        List<Long> groupIdsForNotifyingCache = new ArrayList<Long>();
        if (CollectionUtils.isNotEmpty(addedGroupIds)) {
            groupIdsForNotifyingCache.addAll(addedGroupIds);
        }
        if (CollectionUtils.isNotEmpty(updatedGroupIds)) {
            groupIdsForNotifyingCache.addAll(updatedGroupIds);
        }

        if (!CollectionUtils.isEmpty(groupIdsForNotifyingCache)) {
            ContactCacheManager.getInstance().getContactCache().notifyChange(Collections.<Long>emptyList(), groupIdsForNotifyingCache);
        }
    }

    private List<Long> extractServerGroupIds(List<ServerGroup> serverGroups) {
        List<Long> serverGroupIdsOfServerGroups = new ArrayList<Long>();
        for (ServerGroup serverGroup : serverGroups) {
            serverGroupIdsOfServerGroups.add(serverGroup.getGroupId());
        }
        return serverGroupIdsOfServerGroups;
    }

    /**
     * Collects groups from the cache for every visible local account (the false argument is passed
     * as given), not only the default account, so matching can find groups anywhere on the device.
     */
    private List<Group> findAllGroups() {
        List<Group> allLocalGroups = new ArrayList<Group>();

        ContactCache cache = ContactCacheManager.getInstance().getContactCache();
        List<ContactAccount> contactAccounts = cache.findVisibleLocalContactAccounts(false);
        for (ContactAccount contactAccount : contactAccounts) {
            allLocalGroups.addAll(cache.findAllGroups(contactAccount));
        }

        return allLocalGroups;
    }

    /**
     * Returns the first group flagged as default, or null when the list has none.
     */
    private ServerGroup findDefaultGroup(List<ServerGroup> serverGroups) {
        for (ServerGroup group : serverGroups) {
            if (group.isDefaultGroup()) {
                return group;
            }
        }

        return null;
    }

    /**
     * Throws SyncApiFailException when the server reports failure, so callers never see a partial
     * list.
     */
    private List<ServerGroup> downloadServerGroup() {
        ContactsServerResponse serverResponse = api.connectForDownloadGroups();
        if (serverResponse.isFail()) {
            throw new SyncApiFailException(serverResponse);
        }

        return serverGroupJsonParser.parseForList(serverResponse.getData());
    }

    /**
     * With no mapping info, or on resync, the server is asked to reset the download state.
     * Otherwise the local raw contacts marked deleted are looked up, their server ids are read
     * from the mapping table, and their additional info is deleted before those server ids are
     * sent. Because the local deletion comes first, a failed send still leaves that info deleted.
     */
    private boolean initializeDownloadInfo() {
        NLog.infoWithNelo(TAG, "##### 가져올 연락처 정보 초기화 #####");

        boolean result = true;
        // resync 또는 맵핑정보가 없을 경우 서버의 가져오기 초기화
        if (!hasMappingInfo() || isResync) {
            result = sendContactAppSyncInitialize();
        } else {
            List<Long> deletedRawContactIds = contactRepository.findDeletedRawContactIds();
            List<Long> serverContactIds = new ContactMappingDAO().selectServerIdsByRawContactIds(deletedRawContactIds);
            additionalInfoSupport.deleteContactAdditional(deletedRawContactIds);

            result = sendNotSyncedContactServerIds(serverContactIds);
        }

        return result;
    }

    /**
     * Returns true or throws; there is no false path.
     */
    private boolean sendContactAppSyncInitialize() {
        NLog.infoWithNelo(TAG, "##### 서버로 싱크 초기화 전송 #####");
        ContactsServerResponse serverResponse = api.connectForInitContactApp();
        if (serverResponse.isFail()) {
            throw new SyncApiFailException(serverResponse);
        }

        return true;
    }

    /**
     * An empty or null list sends nothing and returns true. Otherwise the ids are split into pages
     * by LocalChangeSenderSupport and each page goes out as a JSON array. The first failing page
     * throws, and the pages before it stay sent.
     */
    private boolean sendNotSyncedContactServerIds(List<Long> serverContactIds) {
        NLog.infoWithNelo(TAG, "##### 서버로 삭제된 연락처의 server id 전송 #####" + "\n" + serverContactIds);

        if (CollectionUtils.isEmpty(serverContactIds)) {
            NLog.info(TAG, ">>>>> 변경된 연락처 없음");

        } else {
            int totalPageCount = localChangeSenderSupport.calcuratePagingCount(serverContactIds.size());

            for (int i = 0; i < totalPageCount; i++) {
                List<Long> contactIds = localChangeSenderSupport.createSubList(serverContactIds, i);

                String jsonContacts = JsonNodeSupport.serialize(contactIds);
                ContactsServerResponse serverResponse = api.connectForUpdateSyncContactLog(jsonContacts);
                if (serverResponse.isFail()) {
                    throw new SyncApiFailException(serverResponse);
                }
            }
        }

        return true;
    }

    private boolean hasMappingInfo() {
        return contactRepository.hasMappingInfo();
    }

    /**
     * Both counts are fetched first, and the start event is posted even when there is nothing to
     * fetch. Group mappings without system groups, the system group ids and the unsynced server
     * ids are read once and reused for every page. allInsertedRawContactIds grows across pages, so
     * later pages' identical-contact search is given the contacts inserted earlier in the run.
     */
    private boolean downloadContacts() {
        serverSelectContactsCount = getSelectContactsCount();
        totalCount = getUnsyncedServerContactsCount();

        NLog.infoWithNelo(TAG, "##### 백업 가져오기 - 전체 연락처 수 " + serverSelectContactsCount + ", 가져올 연락처 수 " + totalCount + "개 #####");

        EventBusProvider.getEventBus().post(BackupDownloadEvent.createStartEvent(totalCount));

        if (totalCount == 0) {
            NLog.info(TAG, ">>>>> 가져올 연락처가 없음");

        } else {
            Map<Long, List<Long>> groupMappings = getAllGroupMappingIdMap();
            List<Long> systemGroupIds = groupRepository.findSystemGroupLocalIds();
            Set<Long> unsyncedServerIds = findUnsyncedServerIds();

            List<Long> allInsertedRawContactIds = new ArrayList<Long>();
            PagingManager pagingManager = new PagingManager(totalCount, BACKUP_DOWNLOAD_BULK_SIZE);
            for (pagingManager.calculatePage(); pagingManager.isNotEnd(); pagingManager.moveNext()) {
                List<ServerContact> serverContacts = downloadServerContact(pagingManager);

                if (serverContacts.size() != BACKUP_DOWNLOAD_BULK_SIZE) {
                    NLog.infoWithNelo(TAG, ">>>>> 백업 가져오기 - page no:" + pagingManager.getCurrentPage() + ", length:" + pagingManager.getLengthPerPage() + "개,"
                            + pagingManager.findCurrentServerPacketOrder().name() + ", 가져온 연락처 수 - " + serverContacts.size());
                }
                // Counts the contacts actually received, not the page length requested.
                currentCount += serverContacts.size();

                processDownloadedContacts(serverContacts, groupMappings, systemGroupIds, unsyncedServerIds, allInsertedRawContactIds);

                // Progress is posted after the page has been saved, so the reported count covers
                // stored contacts.
                EventBusProvider.getEventBus().post(BackupDownloadEvent.createProgressEvent(currentCount, totalCount));
            }

        }

        return true;
    }

    /**
     * The map is keyed by server group id and holds local group ids. System group ids are removed
     * from each list in place, and keys left with an empty list are dropped. Example: {7:[3,9],
     * 8:[9]} with system ids [9] becomes {7:[3]}. Keys are first collected in removeItems and
     * removed after the loop, because removing while iterating the key set would throw
     * ConcurrentModificationException.
     */
    private Map<Long, List<Long>> getAllGroupMappingIdMap() {
        Map<Long, List<Long>> groupMappings = groupRepository.getAllGroupMappingIdMap();

        List<Long> systemGroupLocalIds = groupRepository.findSystemGroupLocalIds();
        List<Long> removeItems = new ArrayList<Long>();

        Set<Long> keySet = groupMappings.keySet();
        for (Long each : keySet) {
            List<Long> groupIds = groupMappings.get(each);

            List<Long> removeGroupIds = new ArrayList<Long>();
            for (Long groupId : groupIds) {
                if (systemGroupLocalIds.contains(groupId)) {
                    removeGroupIds.add(groupId);
                }
            }
            groupIds.removeAll(removeGroupIds);

            if (CollectionUtils.isEmpty(groupIds)) {
                removeItems.add(each);
            }
        }

        if (CollectionUtils.isNotEmpty(removeItems)) {
            for (Long each : removeItems) {
                groupMappings.remove(each);
            }
        }

        return groupMappings;
    }

    /**
     * Throws on an API failure or null data; Integer.valueOf throws NumberFormatException if the
     * data string is not a plain integer.
     */
    public int getSelectContactsCount() {
        ContactsServerResponse serverResponse = api.connectForSelectContactsCount();
        if (serverResponse.isFail()) {
            throw new SyncApiFailException(serverResponse);
        }

        if (serverResponse.getData() == null) {
            throw new BackupDownloadException("Server contacts count is null!!");
        }

        return Integer.valueOf(serverResponse.getDataString());
    }

    /**
     * Same checks as getSelectContactsCount, but for contacts the server has not yet synced; this
     * value drives the paging.
     */
    private int getUnsyncedServerContactsCount() {
        ContactsServerResponse serverResponse = api.connectForSelectNotSyncContactCount();
        if (serverResponse.isFail()) {
            throw new SyncApiFailException(serverResponse);
        }

        if (serverResponse.getData() == null) {
            throw new BackupDownloadException("Server not sync contacts count is null!!");
        }

        return Integer.valueOf(serverResponse.getDataString());
    }

    /**
     * Keeps only mappings that have a real server id (non-zero) and are flagged not synced. A set
     * is used because each downloaded contact is checked against it.
     */
    private Set<Long> findUnsyncedServerIds() {
        List<ContactMapping> unsyncedContactMappings = contactRepository.findUnsyncedContactMappings();
        Set<Long> unsyncedServerIds = new HashSet<Long>();
        for (ContactMapping each : unsyncedContactMappings) {
            if (each.getServerContactId() != 0 && each.isNotSynced()) {
                unsyncedServerIds.add(each.getServerContactId());
            }
        }

        return unsyncedServerIds;
    }

    /**
     * Start index and length come from the paging manager's current page.
     */
    private List<ServerContact> downloadServerContact(PagingManager manager) {
        return downloadServerContact(manager.findStartIndex(), manager.getLengthPerPage());
    }

    /**
     * Throws on failure; otherwise parses the returned data into ServerContact objects.
     */
    private List<ServerContact> downloadServerContact(int startIndex, int length) {
        ContactsServerResponse serverResponse = api.connectForDownloadContacts(startIndex, length);
        if (serverResponse.isFail()) {
            throw new SyncApiFailException(serverResponse);
        }

        return serverContactJsonParser.parseForList(serverResponse.getData());
    }

    /**
     * For each server contact, a local change is assumed when its server id is in the unsynced
     * set. Its server group ids are translated to local memberships, and the local contact with
     * the same server id, if any, is loaded. The three values go into a BackupContact, whose type
     * decides the action later. The whole page is then saved as one batch.
     */
    private void processDownloadedContacts(List<ServerContact> serverContacts, Map<Long, List<Long>> groupMappings,
                                           List<Long> systemGroupIds, Set<Long> unsyncedServerIds, List<Long> allInsertedRawContactIds) {

        List<BackupContact> parameters = new ArrayList<BackupContact>();
        for (ServerContact each : serverContacts) {

            ContactDetail serverContactDetail = each.getContactDetail();
            long serverContactId = each.getContactId();
            boolean isLocalChanged = unsyncedServerIds.contains(serverContactId);

            List<GroupMembership> serverContactGroupMemberships = createGroupMemberships(each, groupMappings);
            serverContactDetail.setGroupMemberships(serverContactGroupMemberships);

            // Null when no local contact is mapped to this server id.
            ContactDetail contactDetail = getContactDetailByServerId(serverContactId, systemGroupIds);

            parameters.add(new BackupContact(contactDetail, serverContactDetail, serverContactId, isLocalChanged));
        }

        saveDownloadedContactParameters(parameters, allInsertedRawContactIds);
    }

    /**
     * The local contact's system group memberships are removed, so only the same kind of
     * memberships as the server side (system groups are also stripped from groupMappings) are
     * compared or written. Its contact account is then set from its raw contact.
     */
    private ContactDetail getContactDetailByServerId(long serverContactId, List<Long> systemGroupIds) {
        ContactDetail contactDetail = contactRepository.findContactDetailByServerId(serverContactId);
        if (contactDetail == null) {
            contactDetail = null;
        } else {
            List<GroupMembership> newGroupMemberships = new ArrayList<GroupMembership>();
            List<GroupMembership> groupMemberships = contactDetail.getGroupMemberships();
            for (GroupMembership each : groupMemberships) {
                long groupId = each.getGroupId();
                if (!systemGroupIds.contains(groupId)) {
                    newGroupMemberships.add(each);
                }
            }
            contactDetail.setGroupMemberships(newGroupMemberships);
            contactDetail.setContactAccountFromRawContact();
        }

        return contactDetail;
    }

    /**
     * INSERT contacts first lose any stale mapping for their server id and are then searched for
     * an identical local raw contact. A positive id remaps that raw contact to the server id
     * instead of inserting. UPDATE_AND_UNSYNCED updates data and marks unsynced, UPDATE_AND_SYNCED
     * updates and marks synced, and any other type only marks synced without touching data.
     * Mapping updates run first, then inserts, then updates, then the synced flags.
     */
    private boolean saveDownloadedContactParameters(List<BackupContact> backupContacts, List<Long> allInsertedRawContactIds) {
        List<BackupContact> contactsForInsert = new ArrayList<BackupContact>();
        List<BackupContact> contactsForUpdate = new ArrayList<BackupContact>();
        List<Long> syncedRawContactIds = new ArrayList<Long>();
        List<Long> unsyncedRawContactIds = new ArrayList<Long>();
        Map<Long, Long> mappingToUpdate = new HashMap<Long, Long>();

        for (BackupContact each : backupContacts) {
            BackupContact.Type type = each.getType();
            if (type == BackupContact.Type.INSERT) {
                long serverId = each.getServerId();

                if (contactRepository.hasMappingInfoByServerId(serverId)) {
                    contactRepository.deleteMappingInfoByServerId(serverId);
                }

                // Given the ids inserted earlier in this run, so a server contact can be compared
                // with them as well.
                long rawContactId = identicalContactsFinder.find(each.getContactDetail(), allInsertedRawContactIds);
                if (rawContactId > 0) {
                    NLog.debug(TAG, "ServerId (" + serverId + ") and RawContacdId (" + rawContactId + "), NAme (" + each.getContactDetail().getStructuredName().getDislayName() + ") is identical Contacts");
                    mappingToUpdate.put(rawContactId, each.getServerId());
                } else {
                    NLog.debug(TAG, "ServerId (" + serverId + "), NAme (" + each.getContactDetail().getStructuredName().getDislayName() + ") is no identical Contacts");
                    contactsForInsert.add(each);
                }
            } else {
                long rawContactId = each.getRawContactId();

                if (type == BackupContact.Type.UPDATE_AND_UNSYNCED) {
                    contactsForUpdate.add(each);
                    unsyncedRawContactIds.add(rawContactId);

                } else if (type == BackupContact.Type.UPDATE_AND_SYNCED) {
                    contactsForUpdate.add(each);
                    syncedRawContactIds.add(rawContactId);

                } else {
                    syncedRawContactIds.add(rawContactId);
                }
            }
        }

        if (mappingToUpdate.size() > 0) {
            contactRepository.updateMappingInfo(mappingToUpdate);
        }

        // A false result from inserting or from setting synced flags aborts the run with
        // BackupDownloadException; the result of updateDownloadedContacts is not checked.
        if (!insertDownloadedContacts(contactsForInsert, allInsertedRawContactIds)) {
            throw new BackupDownloadException("Backup Import - Save added contactsForInsert : " + contactsForInsert.toString());
        }
        addedContactsCount += contactsForInsert.size();

        updateDownloadedContacts(contactsForUpdate);
        modifiedContactsCount += contactsForUpdate.size();


        // Called even when a list is empty; an empty list still goes through
        // updateSyncedByRawContactIds.
        if (!setMappingSynced(syncedRawContactIds, true)) {
            throw new BackupDownloadException("Backup Import - Set synced true : " + syncedRawContactIds.toString());
        }

        if (!setMappingSynced(unsyncedRawContactIds, false)) {
            throw new BackupDownloadException("Backup Import - Set synced false : " + unsyncedRawContactIds.toString());
        }

        return true;
    }

    /**
     * The raw ids returned by the replace call are added to the run-wide list and used to load the
     * new raw contacts for additional info. The mapping pairs each BackupContact's raw contact id,
     * read after the replace call, with its server id, and the result of saving that mapping is
     * returned.
     */
    private boolean insertDownloadedContacts(List<BackupContact> backupContacts, List<Long> allInsertedRawContactIds) {
        List<Long> rawContactIds = contactRepository.replaceContactsAndDownloadThumbnail(defaultAccount, backupContacts);
        allInsertedRawContactIds.addAll(rawContactIds);

        Map<Long, Long> contactMapping = new HashMap<Long, Long>();
        for (BackupContact each : backupContacts) {
            long serverId = each.getServerId();
            contactMapping.put(each.getRawContactId(), serverId);
        }

        List<RawContact> rawContacts = contactRepository.findRawContacts(rawContactIds);
        additionalInfoSupport.addContactAdditional(defaultAccount, rawContacts);

        return contactRepository.updateMappingInfo(contactMapping);
    }

    /**
     * Writes the new data to the default account, then calls changeContactAdditional with true for
     * each contact detail.
     */
    private void updateDownloadedContacts(List<BackupContact> backupContacts) {
        contactRepository.replaceContactsAndDownloadThumbnail(defaultAccount, backupContacts);

        for (BackupContact each : backupContacts) {
            ContactDetail detail = each.getContactDetail();
            additionalInfoSupport.changeContactAdditional(detail, true);
        }
    }

    private boolean setMappingSynced(List<Long> rawContactIds, boolean synced) {
        return contactRepository.updateSyncedByRawContactIds(rawContactIds, synced);
    }

    /**
     * For each server group id on the contact, every mapped local group id becomes a new
     * membership. Server groups without a mapping and null local ids are skipped. No duplicates
     * are removed: with ids [7,8] and map {7:[3], 8:[3]}, two memberships for group 3 are created.
     * A contact without group ids gets an empty list.
     */
    private List<GroupMembership> createGroupMemberships(ServerContact serverContact, Map<Long, List<Long>> groupMappings) {

        List<GroupMembership> result = new ArrayList<GroupMembership>();

        List<Long> eachGroupIds = serverContact.getGroupIds();
        if (!CollectionUtils.isEmpty(eachGroupIds)) {
            for (Long eachGroupId : eachGroupIds) {
                List<Long> localGroupIds = groupMappings.get(eachGroupId);
                if (!CollectionUtils.isEmpty(localGroupIds)) {
                    for (Long localGroupId : localGroupIds) {
                        if (localGroupId != null) {
                            result.add(GroupMembership.createNewGroupMembership(localGroupId));
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reached only after every contact page has been saved; a failure throws.
     */
    private boolean sendDownloadComplete() {
        NLog.infoWithNelo(TAG, "##### 서버로 가져오기 완료 전송 #####");

        ContactsServerResponse serverResponse = api.connectForDownloadComplete();
        if (serverResponse.isFail()) {
            throw new SyncApiFailException(serverResponse);
        }

        return true;
    }

    /**
     * Stores the current time from the installed clock. It runs whenever no earlier step threw,
     * before the finish event.
     */
    private void saveRecentDownloadDate() {
        NLog.info(TAG, "##### 가져오기 시간 저장 #####");

        ContactsPreference contactsPreference = ContactsPreference.getInstance();
        contactsPreference.setBackupDownloadDate(Clock.installed.now());
    }

}
