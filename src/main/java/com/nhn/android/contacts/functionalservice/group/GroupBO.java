/*
 * Coordinates group operations across the local group and membership repositories, the shared
 * contact cache and the local change log used for server sync. Reads come either from the cache
 * (findAllGroups, findGroup) or straight from the database (the FromDB methods and the name
 * lookups). Most local mutations write through a repository, mark the affected raw contacts
 * unsynced, notify the cache with the changed contact and group ids, and send a LocalChangeType
 * through LocalChangeLogReceiver. The FromServer methods update the repository and cache without
 * sending change logs. The rename path compares names and server ids across every local account to
 * decide which logs to emit.
 */
package com.nhn.android.contacts.functionalservice.group;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.NameSortOrder;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.ServerGroup;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.LocalContactRepository;
import com.nhn.android.contacts.functionalservice.contact.LocalGroupMembershipRepository;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLogReceiver;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class GroupBO {

    /**
     * Limit applied to the trimmed name in isValidGroup.
     */
    private static final int MAX_GROUP_NAME_LENGTH = 25;

    private final LocalGroupRepository localGroupRepository = new LocalGroupRepository();
    private final LocalContactRepository localContactRepository = new LocalContactRepository();
    private final LocalGroupMembershipRepository localGroupMembershipRepository = new LocalGroupMembershipRepository();
    private final LocalChangeLogReceiver localChangeLogReceiver = new LocalChangeLogReceiver(true);

    public List<Group> findAllGroups(ContactAccount contactAccount) {
        // Sorts the list returned by the cache with Group.compareTo: by groupOrder first, then
        // larger id first.
        List<Group> all = getContactCache().findAllGroups(contactAccount);
        Collections.sort(all);
        return all;
    }

    public List<Group> findAllGroupsWithCountFromDB(ContactAccount contactAccount) {
        // A null account yields an immutable empty list; otherwise the repository's list with
        // member counts is sorted the same way as in findAllGroups.
        if (contactAccount == null) {
            return Collections.emptyList();
        }

        List<Group> all = localGroupRepository.findAllGroupsWithCount(contactAccount.getAccount());
        Collections.sort(all);
        return all;
    }

    public List<Group> findAllGroupsWithCountFromDBExceptSpecificGroup(ContactAccount contactAccount, long exceptionGroupId) {
        if (contactAccount == null) {
            return Collections.emptyList();
        }
        // Drops only the group whose id equals exceptionGroupId; an id that matches no group
        // removes nothing.
        List<Group> all = localGroupRepository.findAllGroupsWithCount(contactAccount.getAccount());
        List<Group> result = new ArrayList<Group>();
        for (Group each : all) {
            if (exceptionGroupId != each.getId()) {
                result.add(each);
            }
        }
        Collections.sort(result);
        return result;
    }

    public Group findGroup(long groupId) {
        return getContactCache().findGroup(groupId);
    }

    public Group findGroupFromDB(long groupId){
        return localGroupRepository.findGroup(groupId);
    }

    public Group findGroup(ContactAccount account, String groupName) {
        return localGroupRepository.findGroup(account.getAccount(), groupName);
    }

    /**
     * The rules of a new local group name (those of ui/group/GroupValidatorLocalAccount): not blank,
     * at most 25 characters trimmed, not used by a group of any local account, neither the default
     * group's name nor an Android system group's.
     */
    public GroupValidation isValidGroup(String groupName) {
        // The checks run in this order and the first failure wins, so a 30-character name is
        // reported as GROUP_NAME_LENGTH_OVER without querying any account. Length is measured on
        // the trimmed name, while the existence, default-name and system-group checks use the name
        // as passed, including surrounding spaces.
        if (StringUtils.isBlank(groupName)) {
            return GroupValidation.PROHIBITION_GROUP_NAME;
        }
        if (groupName.trim().length() > MAX_GROUP_NAME_LENGTH) {
            return GroupValidation.GROUP_NAME_LENGTH_OVER;
        }
        for (Account each : getContactCache().findAllLocalRawAccounts()) {
            if (localGroupRepository.isExistGroupName(each, groupName)) {
                return GroupValidation.EXIST_GROUP_NAME;
            }
        }
        if (groupName.equals(ContactsResources.getInstance().findDefaultGroupName()) || AndroidSystemGroup.contains(groupName)) {
            return GroupValidation.PROHIBITION_GROUP_NAME;
        }
        return GroupValidation.ALL_OK;
    }

    public boolean isAbleToAddGroup(Account account) {
        // A null account can never take a new group.
        return account == null ? false : localGroupRepository.isAvailableAdd(account);
    }

    public long addGroup(Account account, String groupName) {
        long groupId = localGroupRepository.addGroup(account, groupName);

        // The cache hears only of the new group id, with no contact ids, before the GROUP_ADD
        // change log is sent.
        List<Long> emptyList = Collections.emptyList();
        getContactCache().notifyChange(emptyList, Arrays.asList(groupId));

        localChangeLogReceiver.send(LocalChangeType.GROUP_ADD, groupId);
        return groupId;
    }

    public void modifyGroupName(long groupId, String groupName) {
        localGroupRepository.modifyGroupName(groupId, groupName);
        // In sync mode the group is re-read from the database so the change logs see the new name;
        // if the group is gone, the method returns before notifying the cache.
        if (ContactsSyncAccount.isSyncMode()) {
            Group group = findGroupFromDB(groupId);
            if (group == null) {
                return;
            }
            sendLocalChangeLog(group);
        }
        List<Long> emptyList = Collections.emptyList();
        getContactCache().notifyChange(emptyList, Arrays.asList(groupId));
    }

    public void sendLocalChangeLog(Group group) {
        // hasOldGroupName asks whether another local group shares this group's server mapping, and
        // hasNewGroupName asks whether another local account already has a group with the new
        // display name. When both are true, the group takes over that other group's server id
        // after the logs are sent.
        long groupId = group.getId();
        boolean hasOldGroupName = hasOldGroupName(groupId);
        boolean hasNewGroupName = hasNewGroupName(groupId, group.getUiName());
        List<LocalChangeLog> localChangeLogs = getGroupModifyChangeLogs(group, hasOldGroupName, hasNewGroupName);
        localChangeLogReceiver.sendDirect(localChangeLogs);
        if (hasOldGroupName && hasNewGroupName) {
            updateSameGroupsServerId(group);
        }
    }

    public List<LocalChangeLog> getGroupModifyChangeLogs(Group group, boolean hasOldGroupName, boolean hasNewGroupName) {
        NLog.debug("", "getGroupModifyChangeLogs group : " + group);
        NLog.debug("", "getGroupModifyChangeLogs hasOldGroupName : " + hasOldGroupName);
        NLog.debug("", "getGroupModifyChangeLogs hasNewGroupName : " + hasNewGroupName);

        // Outcome by flags: old true and new false resets the group mapping and emits
        // GROUP_MODIFY_ADD; every other combination emits GROUP_MODIFY. When old is true, the
        // group's cached contacts are also marked unsynced, and one CONTACTS_GROUP_MAPPING log is
        // added, keyed by their ids serialized as JSON.
        long groupId = group.getId();
        List<Long> groupIds = Arrays.asList(groupId);
        List<LocalChangeLog> localChangeLogs = new ArrayList<LocalChangeLog>();
        if (hasOldGroupName && !hasNewGroupName) {
            localGroupRepository.resetGroupMapping(groupId);
            localChangeLogs.add(LocalChangeLog.createNewLocalChangeLog(groupIds, null,
                    LocalChangeType.GROUP_MODIFY_ADD));
        } else
            localChangeLogs.add(LocalChangeLog.createNewLocalChangeLog(groupIds, null,
                    LocalChangeType.GROUP_MODIFY));

        if (hasOldGroupName) {
            List<Contact> contacts = getContactCache().findContacts(groupId);
            List<Long> contactIds = null;
            if (CollectionUtils.isEmpty(contacts)) {
                contactIds = Collections.emptyList();
            } else {
                contactIds = new ArrayList<Long>();
                for (Contact each : contacts) {
                    contactIds.add(each.getContactId());
                }
            }

            // With no contacts in the group, nothing is marked unsynced and no mapping log is
            // added.
            if (contactIds.size() > 0) {
                localContactRepository.updateToUnsync(contactIds);
                String jsonKey = JsonNodeSupport.serialize(contactIds);
                localChangeLogs.add(LocalChangeLog.createNewLocalChangeLog(jsonKey, "", LocalChangeType.CONTACTS_GROUP_MAPPING));
            }
        }
        NLog.info("", "getGroupModifyChangeLogs localChangeLogs : " + localChangeLogs);

        return localChangeLogs;
    }

    public boolean hasNewGroupName(long groupId, String newGroupName) {
        // findGroupIdsByName returns at most one match per local account. The group's own id is
        // ignored, and any other id means the new name is already used elsewhere. Each Long is
        // unboxed, so the comparison is by value.
        List<Long> groupIdsByNewName = findGroupIdsByName(newGroupName);
        NLog.debug("", "getGroupModifyChangeLogs-hasNewGroupName groupIdsByNewName : " + groupIdsByNewName);

        for (Long each : groupIdsByNewName) {
            if (each != groupId)
                return true;
        }
        return false;
    }

    public boolean hasOldGroupName(long groupId) {
        // True when the repository lookup keyed by groupId returns any id other than groupId
        // itself; an empty result, or only groupId, gives false.
        List<Long> groupIdsFromServerIds = localGroupRepository.findGroupIdsHasEqualServerId(groupId);
        NLog.debug("", "getGroupModifyChangeLogs-hasOldGroupName groupIdsFromServerIds : " + groupIdsFromServerIds);

        for (Long groupIdsFromServerId : groupIdsFromServerIds) {
            if (groupIdsFromServerId != groupId)
                return true;
        }

        return false;
    }

    public void updateSameGroupsServerId(Group group) {
        // Takes the server id of the first same-named group with a different id. It stays 0 when
        // there is none, and only a positive value is written, so this never maps a group to
        // server id 0.
        List<Group> groupsByNewName = findGroupsByName(group.getUiName());
        long serverId = 0;
        for (Group each : groupsByNewName) {
            if (each.getId() != group.getId()) {
                serverId = each.getServerId();
                break;
            }
        }

        NLog.info("", "getGroupModifyChangeLogs-updateSameGroupsServerId group : " + group);
        NLog.info("", "getGroupModifyChangeLogs-updateSameGroupsServerId serverId : " + serverId);
        if (serverId > 0)
            localGroupRepository.updateServerId(group.getId(), serverId);
    }

    private List<Group> findGroupsByName(String groupName, Account excludeAccount) {
        List<Group> groups = findGroupsByName(groupName);
        if (excludeAccount != null) {
            List<Group> removeGroups = new ArrayList<Group>();
            for (Group each : groups) {
                if (each.getAccount() == excludeAccount)
                    removeGroups.add(each);
            }
            if (CollectionUtils.isNotEmpty(removeGroups))
                groups.removeAll(removeGroups);
        }
        return groups;
    }

    private List<Group> findGroupsByName(String groupName) {
        // Resolves the name to ids per account first, then loads those groups in one repository
        // call.
        List<Long> groupIds = findGroupIdsByName(groupName);
        return localGroupRepository.findGroups(groupIds);
    }

    private List<Long> findGroupIdsByName(String groupName) {
        // Asks each local contact account for a group with this exact name. An id of 0 means no
        // match and is skipped, so the list holds at most one id per account.
        List<ContactAccount> contactAccounts = getContactCache().findAllLocalContactAccounts();
        List<Long> groupIds = new ArrayList<Long>();
        for (ContactAccount each : contactAccounts) {
            long groupId = localGroupRepository.findGroupIdByGroupName(each.getAccount(), groupName);
            if (groupId != 0)
                groupIds.add(groupId);
        }
        return groupIds;
    }

    public void connectGroupMembership(List<Long> groupIds, List<Long> rawContactIds, LocalChangeType localChangeType) {
        // An empty contact list does nothing, not even a cache notification; otherwise membership
        // is written, the contacts are marked unsynced, the cache gets both contact and group ids,
        // and the given change type is logged.
        if (CollectionUtils.isEmpty(rawContactIds))
            return;

        localGroupMembershipRepository.connectGroupMembership(groupIds, rawContactIds);

        localContactRepository.updateToUnsync(rawContactIds);

        getContactCache().notifyChange(rawContactIds, groupIds);

        localChangeLogReceiver.send(localChangeType, rawContactIds, groupIds);
    }

    public void moveGroupMembership(ContactAccount oldContactAccount, ContactAccount newContactAccount,
            List<Long> newGroupIds, List<Long> rawContactIds) {
        if (CollectionUtils.isEmpty(rawContactIds))
            return;

        Account oldAccount = oldContactAccount.getAccount();
        Account newAccount = newContactAccount.getAccount();
        // Both accounts must resolve to an Account, otherwise nothing moves.
        if (oldAccount == null || newAccount == null)
            return;

        // The starred contacts and their current group ids are read before the move. Afterwards
        // those contacts are marked starred again, and the cache is notified for the old groups
        // plus the new ones, so both lists refresh.
        List<Long> starredRawContactIds = localContactRepository.findStarredRawcontactsId(rawContactIds);
        Set<Long> oldGroupIds = localGroupMembershipRepository.findGroupIdsFrom(rawContactIds);
        localGroupMembershipRepository.moveGroupMembership(oldAccount, newAccount, newGroupIds, rawContactIds);
        localContactRepository.modifyContactsStarred(starredRawContactIds, true);

        List<Long> changedGroupIds = new ArrayList<Long>(oldGroupIds);
        changedGroupIds.addAll(newGroupIds);
        localContactRepository.updateToUnsync(rawContactIds);
        getContactCache().notifyChange(rawContactIds, changedGroupIds);

        localChangeLogReceiver.send(LocalChangeType.CONTACTS_MOVES, rawContactIds, newGroupIds);
    }

    public void disconnectGroupMembership(long groupId, List<Long> rawContactIds) {
        // Removing contacts from the ALL system group is ignored, as is an empty contact list.
        if (groupId == SystemGroupId.ALL_GROUP_ID.getGroupId() || CollectionUtils.isEmpty(rawContactIds))
            return;

        localGroupMembershipRepository.disconnectGroupMembership(groupId, rawContactIds);
        localContactRepository.updateToUnsync(rawContactIds);
        getContactCache().notifyChange(rawContactIds, Arrays.asList(groupId));

        // The exclude log is sent only for groups mapped to a server group (server id not 0), and
        // only for the contacts that getFilteredRawContactIds keeps.
        Group group = localGroupRepository.findGroup(groupId);
        if (group != null && group.getServerId() != 0) {
            List<Long> filteredRawContactIds = getFilteredRawContactIds(group.getServerId(), rawContactIds, groupId);
            localChangeLogReceiver.send(LocalChangeType.CONTACTS_EXCLUDES, filteredRawContactIds, Arrays.asList(groupId));
        }
    }

    // Drops contacts that still belong to another local group mapped to the same server group.
    private List<Long> getFilteredRawContactIds(long serverId, List<Long> rawContactIds, long excludeGroupId) {
        // Example: server id 7 maps to local groups 3 and 5. Removing contacts 10 and 11 from
        // group 3, while 11 is still in group 5, returns only 10.
        List<Long> groupIds = localGroupRepository.findGroupIdsFromServerIds(Arrays.asList(serverId));
        // Long.valueOf makes this List.remove(Object), which removes the id itself; a bare long
        // would be taken as an index.
        groupIds.remove(Long.valueOf(excludeGroupId));

        // With no other group mapped to the server group, every contact is excluded.
        if (groupIds.size() == 0)
            return rawContactIds;

        List<Long> result = new ArrayList<Long>();
        List<Long> ids = localGroupMembershipRepository.findRawContactIdsFrom(groupIds);
        for (Long rawContactId : rawContactIds) {
            if (!ids.contains(rawContactId)) {
                result.add(rawContactId);
            }
        }

        return result;
    }

    public void sortGroupOrder(ContactAccount contactAccount, long groupId, int newGroupIndex) {
        boolean isSuccess = localGroupRepository.sortGroupOrder(contactAccount.getAccount(), groupId, newGroupIndex);
        // The cache reloads group order only when the repository reports that the move succeeded.
        if (isSuccess) {
            getContactCache().notifyChangeGroupOrder(contactAccount);
        }
    }

    public void sortAllGroups(ContactAccount contactAccount, NameSortOrder nameSortOrder) {
        // The cache's current sorted list goes to the repository, which rewrites the order of all
        // groups by nameSortOrder.
        List<Group> allGroups = findAllGroups(contactAccount);
        localGroupRepository.modifyAllGroupOrder(contactAccount.getAccount(), allGroups, nameSortOrder);
        getContactCache().notifyChangeGroupOrder(contactAccount);
    }

    public void deleteGroup(long groupId) {
        // Members are read first so that the cache and the CONTACTS_GROUP_MAPPING log get the
        // group's former members.
        List<Long> beforeDeleteRawContactIds = localGroupMembershipRepository.findRawContactIdsFrom(groupId);
        localGroupRepository.deleteGroup(groupId);
        List<Long> changedGroupIds = new ArrayList<Long>();
        changedGroupIds.add(groupId);
        getContactCache().notifyChange(beforeDeleteRawContactIds, changedGroupIds);

        localChangeLogReceiver.send(LocalChangeType.GROUP_DELETE, groupId);
        localChangeLogReceiver.send(LocalChangeType.CONTACTS_GROUP_MAPPING, beforeDeleteRawContactIds);

        // Outside sync mode, the former members are marked unsynced and the group's mapping is
        // deleted.
        if (!ContactsSyncAccount.isSyncMode()) {
            localContactRepository.updateToUnsync(beforeDeleteRawContactIds);
        }

        if (!ContactsSyncAccount.isSyncMode()) {
            localGroupRepository.deleteGroupMapping(groupId);
        }
    }

    public void addFromServer(List<ServerGroup> serverGroups) {
        // Server groups are always added under the default contact account, and only the cache
        // hears of them; no change log is sent.
        Account account = findManageAccount();
        List<Long> newGroupIds = localGroupRepository.addFromServer(account, serverGroups);

        List<Long> emptyList = Collections.emptyList();
        getContactCache().notifyChange(emptyList, newGroupIds);
    }

    public void modifyFromServer(List<ServerGroup> serverGroups) {
        List<Long> modifyGroupIds = localGroupRepository.modifyFromServer(serverGroups);

        List<Long> emptyList = Collections.emptyList();
        getContactCache().notifyChange(emptyList, modifyGroupIds);
    }

    public void deleteFromServer(List<Long> serverGroupIds) {
        // Server ids are mapped to local group ids first; if none match, nothing is read or
        // deleted.
        List<Long> groupIds = localGroupRepository.findGroupIdsFromServerIds(serverGroupIds);
        if (CollectionUtils.isEmpty(groupIds)) {
            return;
        }
        List<Long> beforeDeleteRawContactIds = localGroupMembershipRepository.findRawContactIdsFrom(groupIds);

        List<Long> changedGroupIds = localGroupRepository.deleteFromServer(groupIds);
        getContactCache().notifyChange(beforeDeleteRawContactIds, changedGroupIds);

        // If the deleted groups include the one currently shown, the application's current status
        // is revalidated.
        long currentGroupId = NaverContactsApplication.getCurrentStatus().getGroupId();
        if (changedGroupIds.contains(currentGroupId)) {
            NaverContactsApplication.validateCurrentStatus();
        }
    }

    private ContactCache getContactCache() {
        // Fetched from the manager on every call rather than held in a field.
        return ContactCacheManager.getInstance().getContactCache();
    }

    private Account findManageAccount() {
        return ContactsSyncAccount.getDefaultContactAccount();
    }
}
