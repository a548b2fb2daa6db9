/*
 * Uploads the device's groups and contacts to the server as a backup and reports progress on the
 * event bus. process first makes sure the device has mapping info. It then picks the contact
 * mappings to send: all of them when server contacts are to be overwritten, otherwise those marked
 * unsynced locally or reported by the server. Next it uploads groups, uploads contacts in pages of
 * 20, and calls the completion API. Groups go first because each contact page is serialized with a
 * local-to-server group id map read after the group upload. A failed API response throws
 * SyncApiFailException, which process turns into an error event and a false result.
 */
package com.nhn.android.contacts.functionalservice.backup;

import com.fasterxml.jackson.databind.JsonNode;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.api.ContactAppSyncApi;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.LocalContactRepository;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.LocalGroupRepository;
import com.nhn.android.contacts.functionalservice.json.CreateContactJsonResult;
import com.nhn.android.contacts.functionalservice.json.GroupJsonGenerator;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.clock.Clock;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PagingManager;
import com.nhn.android.contacts.ui.backup.model.BackupUploadEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class BackupUploader {

    private final static String TAG = BackupUploader.class.getName();
    /**
     * Contacts per upload request. It is also the page size given to PagingManager, and the
     * position math in uploadContacts relies on both using this same value.
     */
    private static final int BACKUP_UPLOAD_BULK_SIZE = 20;

    private final ContactAppSyncApi api = new ContactAppSyncApi();
    private final LocalContactRepository contactRepository = new LocalContactRepository();
    private final LocalGroupRepository groupRepository = new LocalGroupRepository();
    private final GroupJsonGenerator groupJsonGenerator = new GroupJsonGenerator();
    /**
     * Size of the list being uploaded. It is reset to zero on each process call, set in
     * uploadContacts and reused by completeUpload for the finish event.
     */
    private int totalCount;

    public void setSyncMode(boolean isSyncMode) {
        api.setSyncMode(isSyncMode);
    }

    public boolean process(boolean trashServerYn) {
        boolean result = false;
        NLog.infoWithNelo(TAG, "Start uploading backup. trashServerYn - " + trashServerYn);
        totalCount = 0;
        try {
            // Without mapping info, the server is first asked to initialize the contact app; a
            // failed response aborts the whole upload through the catch below.
            if (!contactRepository.hasMappingInfo()) {
                NLog.infoWithNelo(TAG, "This device have no mapping info");
                ContactsServerResponse response = api.connectForInitContactApp();
                if (response.isFail()) {
                    NLog.errorWithNelo(TAG, "Api response is failed.");
                    NLog.errorWithNelo(TAG, "Api response code - " + response.getFailCode());
                    NLog.errorWithNelo(TAG, "Api response mesage - " + response.getMessage());
                    throw new SyncApiFailException(response);
                }
            }

            NLog.infoWithNelo(TAG, "Get unsynced contact mappings");
            List<ContactMapping> unsyncedContactMappings;
            // An overwrite upload sends every mapping. An incremental upload first marks the
            // contacts of unsynced, server-known groups as unsynced, so fetchUnsyncedContacts
            // picks them up.
            if (trashServerYn) {
                unsyncedContactMappings = fetchAllContactMappings();
            } else {
                updateContactsOfUnsyncedGroupsToUnsync();
                unsyncedContactMappings = fetchUnsyncedContacts();
            }

            NLog.infoWithNelo(TAG, "Post upload start event");
            // The start event carries the number of contacts to upload and is posted before the
            // group upload, so the count is known even if later steps fail.
            EventBusProvider.getEventBus().post(BackupUploadEvent.createStartEvent(unsyncedContactMappings.size()));

            uploadGroups(trashServerYn);
            uploadContacts(unsyncedContactMappings, trashServerYn);
            completeUpload(trashServerYn);

            result = true;
        } catch (Exception e) {
            NLog.errorWithNelo(TAG, "Post upload error event", e);
            EventBusProvider.getEventBus().post(BackupUploadEvent.createErrorEvent());
            NLog.printStackTrace(TAG, e);
        }

        return result;
    }

    /**
     * Targets groups that are unsynced but already have a server id; the contacts in them, found
     * through the contact cache, are marked unsynced. Returns early when either id list is empty.
     */
    private void updateContactsOfUnsyncedGroupsToUnsync() {
        List<Long> unsyncedGroupIds = groupRepository.findGroupIdsUnsyncedAndHavingServerId();
        if (CollectionUtils.isEmpty(unsyncedGroupIds)) {
            return;
        }
        List<Long> contactIds = ContactCacheManager.getInstance().getContactCache().findContactIdsByGroupIds(unsyncedGroupIds);
        if (CollectionUtils.isEmpty(contactIds)) {
            return;
        }
        contactRepository.updateToUnsync(contactIds);
    }

    private List<ContactMapping> fetchUnsyncedContacts() {
        // Builds a union of two sources: contacts the server reports as not synced, translated to
        // local mappings by server id, and contacts marked unsynced locally.
        List<Long> changedServerContactIds = selectNotSyncedContactNos();
        NLog.debug(TAG, "Changed Server Contact Ids count - " + changedServerContactIds.size());
        List<ContactMapping> changedServerContactMappings = contactRepository.findContactMappingsByServerIds(changedServerContactIds);
        List<ContactMapping> unsyncedLocalContactMappings = contactRepository.findUnsyncedContactMappings();

        NLog.debug(TAG, "changedServerContactMappings count - " + changedServerContactMappings.size());
        NLog.debug(TAG, "unsyncedLocalContactMappings count - " + unsyncedLocalContactMappings.size());

        List<ContactMapping> unsyncedContactMappings = new ArrayList<ContactMapping>();
        unsyncedContactMappings.addAll(changedServerContactMappings);
        unsyncedContactMappings.addAll(unsyncedLocalContactMappings);

        // A contact found in both lists appears twice. The HashSet removes duplicates by
        // ContactMapping equality but drops list order, so the upload order is not stable.
        if (CollectionUtils.isNotEmpty(unsyncedContactMappings)) {
            Set<ContactMapping> unsyncedMappingSet = new HashSet<>();
            unsyncedMappingSet.addAll(unsyncedContactMappings);
            unsyncedContactMappings = new ArrayList<>(unsyncedMappingSet);
        }
        NLog.debug(TAG, "unsyncedContactMappings(remove duplicate) count - " + unsyncedContactMappings.size());


        // Mappings of deleted contacts are removed after the merge, so a deleted contact is not
        // uploaded from either source.
        List<ContactMapping> notDeletedAndUnsyncedContactMappings = contactRepository.filteringDeletedContacts(unsyncedContactMappings);
        NLog.debug(TAG, "NotDeletedAndUnsyncedContactMappings count - " + notDeletedAndUnsyncedContactMappings.size());

        return notDeletedAndUnsyncedContactMappings;
    }

    private List<Long> selectNotSyncedContactNos() {
        // Throws SyncApiFailException on a failed response. Otherwise the data node is turned back
        // into text and deserialized into the list of server contact ids.
        ContactsServerResponse response = api.connectForSelectNotSyncContactNos();
        NLog.debug(TAG, "NotSyncedContactsNos - " + response.toString());
        if (response.isFail()) {
            NLog.errorWithNelo(TAG, "Api response is failed.");
            NLog.errorWithNelo(TAG, "Api response code - " + response.getFailCode());
            NLog.errorWithNelo(TAG, "Api response mesage - " + response.getMessage());
            throw new SyncApiFailException(response);
        }

        // 반환: Server ContactId 객체 목록
        JsonNode responseData = response.getData();
        return JsonNodeSupport.deserialize(responseData.toString());
    }

    private List<ContactMapping> fetchAllContactMappings() {
        return contactRepository.getAllContactMappings();
    }

    private void uploadGroups(boolean trashServerYn) {
        NLog.infoWithNelo(TAG, "Upload groups");
        List<Group> allLocalGroups = new ArrayList<>();

        // Groups are collected from every local contact account in the cache and sent together in
        // one request.
        final ContactCache cache = ContactCacheManager.getInstance().getContactCache();
        List<ContactAccount> contactAccounts = cache.findAllLocalContactAccounts();
        for (ContactAccount contactAccount : contactAccounts) {
            allLocalGroups.addAll(cache.findAllGroups(contactAccount));
        }

        String allLocalGroupJson = groupJsonGenerator.generate(allLocalGroups);

        // An empty JSON is only logged; the request below is still sent with it.
        if (StringUtils.isEmpty(allLocalGroupJson)) {
            NLog.info(TAG, "All local groups size is " + allLocalGroups.size());
            NLog.info(TAG, "All local group json is empty.");
        }

        ContactsServerResponse response = api.connectForUploadGroups(allLocalGroupJson, trashServerYn);
        if (response.isFail()) {
            NLog.errorWithNelo(TAG, "Api response is failed.");
            NLog.errorWithNelo(TAG, "Api response code - " + response.getFailCode());
            NLog.errorWithNelo(TAG, "Api response mesage - " + response.getMessage());
            throw new SyncApiFailException(response);
        }

        JsonNode responseData = response.getData();
        // The returned server ids are handed to updateGroupMapping along with the same local group
        // list, in the order it was serialized.
        List<Long> serverGroupIds = JsonNodeSupport.deserialize(responseData.toString());
        NLog.debug(TAG, "Group Upload response - " + responseData.toString());
        groupRepository.updateGroupMapping(allLocalGroups, serverGroupIds);
    }

    private void uploadContacts(List<ContactMapping> unsyncedContactMappings, boolean trashServerYn) {
        NLog.infoWithNelo(TAG, "Upload contacts");
        // Built after uploadGroups has stored the group mappings, so groups mapped during this run
        // are included.
        Map<Long, Long> groupLocalIdAndServerIdMap = groupRepository.createGroupLocalIdAndServerIdMap();
        totalCount = unsyncedContactMappings.size();
        NLog.infoWithNelo(TAG, "Total Contact count = " + totalCount);

        PagingManager pagingManager = new PagingManager(unsyncedContactMappings.size(), BACKUP_UPLOAD_BULK_SIZE);
        pagingManager.calculatePage();

        while (pagingManager.isNotEnd()) {
            // For 45 mappings, page index 2 starts at 2 × 20 = 40 and ends at min(40 + 20, 45) =
            // 45, so the last request carries 5 contacts.
            int startPosition = pagingManager.getCurrentPage() * BACKUP_UPLOAD_BULK_SIZE;
            int endPosition = Math.min(startPosition + BACKUP_UPLOAD_BULK_SIZE, totalCount);
            NLog.info(TAG, "Paging start position - " + startPosition + ", endPosition - " + endPosition);
            // subList is a view of the caller's list, valid only while that list is not
            // structurally changed.
            List<ContactMapping> partedContactMappings = unsyncedContactMappings.subList(startPosition, endPosition);
            NLog.info(TAG, "PartedContactMappings size - " + partedContactMappings.size());
            CreateContactJsonResult createContactsJsonResult = CreateContactJsonResult.createContactsJson(
                    partedContactMappings, groupLocalIdAndServerIdMap);
            String partedContactsJson = createContactsJsonResult.getJson();
            // A page whose JSON is empty is skipped with no request and no progress event, so the
            // next progress event jumps ahead.
            if (StringUtils.isEmpty(partedContactsJson)) {
                NLog.infoWithNelo(TAG, "PartedContactsJson is empty. Skip current page");
            } else {
                ContactsServerResponse response = api.connectForUploadContacts(partedContactsJson, trashServerYn);
                if (response.isFail()) {
                    NLog.errorWithNelo(TAG, "Api response is failed.");
                    NLog.errorWithNelo(TAG, "Api response code - " + response.getFailCode());
                    NLog.errorWithNelo(TAG, "Api response mesage - " + response.getMessage());
                    throw new SyncApiFailException(response);
                }

                // The mappings passed on are the ones the JSON builder reports as affected, not
                // the raw page sublist; these are paired with the returned server ids.
                List<ContactMapping> exportContactMappings = createContactsJsonResult.getAffectedContactMappings();
                JsonNode responseData = response.getData();
                List<Long> serverContactIds = JsonNodeSupport.deserialize(responseData.toString());
                contactRepository.processExportContacts(serverContactIds, exportContactMappings);

                NLog.info(TAG, "Post upload progress event. EndPosition - " + endPosition + ", TotalCount - " + totalCount);
                // Progress reports endPosition, the number of mappings paged through so far; for
                // example, 40 of 45 after the second page.
                EventBusProvider.getEventBus().post(BackupUploadEvent.createProgressEvent(endPosition, totalCount));
            }

            pagingManager.moveNext();
        }
    }

    private void completeUpload(boolean trashServerYn) {
        NLog.info(TAG, "Complete upload");
        // Sent only after every page has succeeded. A failure here still throws, which leaves the
        // contacts uploaded but the upload date unchanged.
        ContactsServerResponse response = api.connectForUploadComplete(trashServerYn);
        if (response.isFail()) {
            NLog.errorWithNelo(TAG, "Api response is failed.");
            NLog.errorWithNelo(TAG, "Api response code - " + response.getFailCode());
            NLog.errorWithNelo(TAG, "Api response mesage - " + response.getMessage());
            throw new SyncApiFailException(response);
        }

        JsonNode responseData = response.getData();
        // path() yields a missing node for an absent field and asInt() turns it into 0, so a
        // response without these counts reports 0 instead of failing.
        int insertCount = responseData.path("insertCount").asInt();
        int updateCount = responseData.path("updateCount").asInt();
        NLog.debug(TAG, "CompleteUpload API Response - " + responseData);
        NLog.infoWithNelo(TAG, "InsertedCount - " + insertCount + ", UpdateCount - " + updateCount);
        // The backup upload date is recorded only here, after the completion API has succeeded.
        ContactsPreference.getInstance().setBackupUploadDate(Clock.installed.now());
        NLog.info(TAG, "Post upload finish event");
        EventBusProvider.getEventBus().post(BackupUploadEvent.createFinishEvent(totalCount,
                insertCount, updateCount));
    }

}
