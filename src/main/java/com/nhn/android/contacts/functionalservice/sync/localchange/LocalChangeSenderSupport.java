/*
 * Shared helper that local-change senders use to turn local contact and group ids into server ids
 * through the mapping tables. It also marks mappings as synced, builds the JSON strings for
 * requests, and splits id lists into pages. Each instance creates its own DAOs, JSON generator,
 * additional-info helper and partitioner as final fields, and holds no other state. Most methods
 * read a mapping, transform it, and then write it back or serialize it.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange;

import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.contact.AndroidGroupMembershipDAO;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.functionalservice.json.ContactDetailJsonGenerator;
import com.nhn.android.contacts.functionalservice.json.ContactDetailParameter;
import com.nhn.android.contacts.support.JsonNodeSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalChangeSenderSupport {
    private final ContactDetailJsonGenerator contactDetailJsonGenerator = new ContactDetailJsonGenerator();

    private final ContactMappingDAO contactMappingDAO = new ContactMappingDAO();
    private final GroupMappingDAO groupMappingDAO = new GroupMappingDAO();
    private final AndroidGroupMembershipDAO androidGroupMembershipDAO = new AndroidGroupMembershipDAO();

    private final AdditionalInfoSupport additionalInfoSupport = new AdditionalInfoSupport();
    private final LocalChangeLogPartitioner localChangeLogPartitioner = new LocalChangeLogPartitioner();

    /**
     * May return null when no mapping row exists. The batch sync method below checks for this.
     */
    public ContactMapping findContactMapping(long rawContactId) {
        return contactMappingDAO.selectBylocalId(rawContactId);
    }

    /**
     * An empty list returns an immutable empty list without querying the DAO.
     */
    public List<ContactMapping> findContactMappings(List<Long> rawContactIds) {
        if(rawContactIds.size() == 0){
            return Collections.emptyList();
        }
        return contactMappingDAO.selectBylocalIds(rawContactIds);
    }

    /**
     * Keeps only distinct, non-zero server ids and skips null entries. For example, mappings with
     * server ids 7, 0 and 7 give {7}. The result is a HashSet, so its order is not defined.
     */
    public Set<Long> findServerIdSet(List<Long> rawContactIds){
        if(rawContactIds.size() == 0){
            return Collections.emptySet();
        }
        List<ContactMapping> contactMappingList = contactMappingDAO.selectBylocalIds(rawContactIds);
        Set<Long> serverIdSet = new HashSet<Long>();
        for(ContactMapping contactMapping : contactMappingList){
            if(contactMapping != null && contactMapping.getServerContactId() != 0L){
                serverIdSet.add(contactMapping.getServerContactId());
            }
        }
        return serverIdSet;
    }

    public GroupMapping findGroupMapping(long groupId) {
        return groupMappingDAO.selectBylocalId(groupId);
    }

    /**
     * Unlike findContactMappings, there is no empty-list shortcut, so an empty list goes straight
     * to the DAO.
     */
    public List<GroupMapping> findGroupMappings(List<Long> groupIds) {
        return groupMappingDAO.selectBylocalIds(groupIds);
    }

    /**
     * The boxed argument is unboxed for the comparison, so null throws NullPointerException. Zero
     * returns an immutable empty list without a query.
     */
    public List<GroupMapping> findGroupMappingsByServerId(Long serverGroupId) {
        if (0 == serverGroupId) {
            return Collections.emptyList();
        }
        return groupMappingDAO.selectByServerId(serverGroupId);
    }

    public void deleteContactAdditional(List<Long> rawContactIds) {
        additionalInfoSupport.deleteContactAdditional(rawContactIds);
    }

    public void deleteGroupAdditional(long groupId) {
        // The single id is wrapped in a one-element list so the list-based helper can be reused.
        additionalInfoSupport.deleteGroupAdditional(Arrays.asList(groupId));
    }

    /**
     * Reads the current mapping and derives the new row from it plus the given server id, then
     * writes it with replace. There is no null check, unlike the batch version.
     */
    public void modifyContactMappingToSync(long localRawContactId, long serverContactId) {
        ContactMapping beforeContactMapping = findContactMapping(localRawContactId);
        contactMappingDAO.replace(ContactMapping.createSyncedContactMapping(beforeContactMapping, serverContactId));
    }

    /**
     * Does one lookup per id and silently skips ids with no mapping row. All results are written
     * in a single bulkReplace, which receives an empty list when nothing matched.
     */
    public void modifyContactMappingToSync(List<Long> localRawContactIds) {
        List<ContactMapping> contactMappings = new ArrayList<ContactMapping>();
        for (Long each : localRawContactIds) {
            ContactMapping beforeContactMapping = findContactMapping(each);
            if (beforeContactMapping != null) {
                contactMappings.add(ContactMapping.createSyncedContactMapping(beforeContactMapping));
            }
        }
        contactMappingDAO.bulkReplace(contactMappings);
    }

    public void modifyGroupMappingToSync(long groupId, long serverGroupId) {
        GroupMapping beforeGroupMapping = findGroupMapping(groupId);
        groupMappingDAO.replace(GroupMapping.createSyncedGroupMapping(beforeGroupMapping, serverGroupId));
    }

    /**
     * Wraps the id in a list so that single and batch calls share one path.
     */
    public void modifyGroupMappingToSync(long groupId) {
        List<Long> groupIds = new ArrayList<Long>();
        groupIds.add(groupId);
        modifyGroupMappingToSync(groupIds);
    }

    public void modifyGroupMappingToSync(List<Long> groupIds) {
        List<GroupMapping> groupMappings = new ArrayList<GroupMapping>();
        for (Long each : groupIds) {
            GroupMapping beforeGroupMapping = findGroupMapping(each);
            if (beforeGroupMapping != null) {
                groupMappings.add(GroupMapping.createSyncedGroupMapping(beforeGroupMapping));
            }
        }
        groupMappingDAO.bulkReplace(groupMappings);
    }


    /**
     * Writes the server id directly, without first reading the current mapping as the sync methods
     * do.
     */
    public void modifyGroupMappingServerId(long groupId, long serverGroupId) {
        groupMappingDAO.updateServerId(groupId, serverGroupId);
    }


    /**
     * The contact's group memberships are translated to server group ids before the parameter is
     * built.
     */
    public ContactDetailParameter createContactDetailParameter(long serverContactId, ContactDetail contactDetail, boolean needPhoto) {
        List<Long> serverGroupIds = findServerGroupIds(contactDetail.getGroupMemberships());
        return new ContactDetailParameter(serverContactId, contactDetail, serverGroupIds, false, needPhoto);
    }

    public String createJsonContacts(List<ContactDetailParameter> params) {
        return contactDetailJsonGenerator.generate(params);
    }

    /**
     * Loads every group mapping and indexes it as local id to server id, so each call reads the
     * whole table whatever the number of memberships. Memberships with no mapping are dropped, and
     * duplicates merge through the set. For example, groups 3, 3 and 5 with only 3→40 mapped give
     * [40], in no defined order. Zero server ids are not filtered here.
     */
    private List<Long> findServerGroupIds(List<GroupMembership> groupMemberships) {

        List<GroupMapping> allGroupMappings = groupMappingDAO.selectAll();

        Map<Long, Long> serverIdByLocalGroupId = new HashMap<Long, Long>();
        for (GroupMapping each : allGroupMappings) {
            serverIdByLocalGroupId.put(each.getId(), each.getServerId());
        }

        Set<Long> result = new HashSet<Long>(groupMemberships.size());

        for (GroupMembership each : groupMemberships) {
            Long serverGroupId = serverIdByLocalGroupId.get(each.getGroupId());
            if (serverGroupId != null) {
                result.add(serverGroupId);
            }
        }

        return new ArrayList<Long>(result);
    }

    /**
     * Skips zero server ids but keeps the input order and any duplicates. For example, ids 11, 0
     * and 11 serialize as [11,11].
     */
    public String createJsonServerContactIds(List<ContactMapping> contactMappings) {
        List<Long> serverContactIds = new ArrayList<Long>(contactMappings.size());
        for (ContactMapping each : contactMappings) {
            long serverContactId = each.getServerContactId();
            if (serverContactId != 0L) {
                serverContactIds.add(serverContactId);
            }
        }
        return JsonNodeSupport.serialize(serverContactIds);
    }

    /**
     * Same rule as the contact version: a mapping with server id 0 is left out of the JSON array.
     */
    public String createJsonServerGroupIds(List<GroupMapping> groupMappings) {
        List<Long> serverGroupIds = new ArrayList<Long>(groupMappings.size());
        for (GroupMapping each : groupMappings) {
            if (each.getServerId() != 0L) {
                serverGroupIds.add(each.getServerId());
            }
        }
        return JsonNodeSupport.serialize(serverGroupIds);
    }

    /**
     * Data1 of the change log is read as a JSON list of local group ids, which are then looked up
     * in the group mapping table.
     */
    public List<GroupMapping> createGroupMappingsFromData1(LocalChangeLog changeLog) {
        String jsonLocalGroupIds = changeLog.getData1();
        List<Long> localGroupIds = JsonNodeSupport.deserialize(jsonLocalGroupIds);
        return groupMappingDAO.selectBylocalIds(localGroupIds);
    }

    public List<Long> findGroupIdsFromRawContactIds(List<Long> rawContactIds) {
        return androidGroupMembershipDAO.selectGroupIdsFrom(rawContactIds);
    }

    /**
     * The page size and paging rules come from the partitioner. This method only passes the call
     * through.
     */
    public List<Long> createSubList(List<Long> keyIds, int currentPage) {
        return localChangeLogPartitioner.createSubList(keyIds, currentPage);
    }

    public int calcuratePagingCount(int total) {
        return localChangeLogPartitioner.calcuratePagingCount(total);
    }


}
