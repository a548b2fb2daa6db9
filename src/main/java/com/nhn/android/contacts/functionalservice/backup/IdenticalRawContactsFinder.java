/*
 * Looks for a local raw contact that matches a contact detail coming from the server, returning
 * its id or -1. The candidates are the dangled-mapping raw contact ids, loaded once in the
 * constructor. find builds a candidate list from the first phone number, or else the first email,
 * or else the name, or else all raw contacts the finder returns for having no phone or data. It
 * strips blacklisted ids from that list and hands it to findMatchedRawContacts, which compares
 * contents and group names. A matched id is removed from the dangled list, so one instance returns
 * each raw contact at most once.
 */
package com.nhn.android.contacts.functionalservice.backup;

import android.accounts.Account;
import android.content.ContentResolver;
import android.text.TextUtils;

import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.LocalContactRepository;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupName;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.LocalGroupRepository;
import com.nhn.android.contacts.support.ContentsCompareUtils;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.home.common.model.MatchedRawContactsFinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IdenticalRawContactsFinder {

    private static final String TAG = IdenticalRawContactsFinder.class.getName();
    /**
     * Sentinel returned by find and findMatchedRawContacts when no candidate passes every check.
     */
    private static final int NO_MATCHED_RAW_CONTACTS = -1;
    /**
     * Only ids in this list can be returned, and each match removes its id, so the list shrinks
     * over the finder's lifetime and is shared by all find calls.
     */
    private final List<Long> dangledMappingRawContactIds;

    private final List<Account> visibleAccounts;
    private final LocalContactRepository localContactRepository;
    private final LocalGroupRepository localGroupRepository;
    private final MatchedRawContactsFinder matchedRawContactsFinder;

    /**
     * Filled on the first find call that reaches the last fallback, then reused by later calls;
     * blacklist removals on it stay for later calls too.
     */
    private List<Long> rawContactIdsNoPhoneNumber;
    private final List<Long> allGroupIds;
    /**
     * Decided once in the constructor; when true, every find returns -1 without querying.
     */
    private boolean skipSearching = false;
    private final List<Long> systemGroupsLocalIds;

    public IdenticalRawContactsFinder(ContentResolver contentResolver, List<Account> visibleAccounts,
            final List<Long> allGroupIds, final List<Long> systemGroupsLocalIds) {
        this.visibleAccounts = visibleAccounts;
        this.localContactRepository = new LocalContactRepository();
        this.localGroupRepository = new LocalGroupRepository();
        this.matchedRawContactsFinder = new MatchedRawContactsFinder(contentResolver,
                ContactCacheManager.getInstance().getContactCache().findAllLocalRawAccounts());
        // Loaded once here; if empty there is nothing to match against, so all searching is
        // switched off.
        this.dangledMappingRawContactIds = localContactRepository.findDangledMappingRawContactIds();
        if (dangledMappingRawContactIds.isEmpty()) {
            skipSearching = true;
        }
        this.allGroupIds = allGroupIds;
        this.systemGroupsLocalIds = systemGroupsLocalIds;
    }

    /**
     * The first usable key decides the search. A contact whose first phone is non-empty is
     * searched only by that phone, even if that search matches nothing. Email and name are tried
     * only when the earlier keys are missing or empty. For example, an empty first phone and an
     * email "x" lead to the email search.
     */
    public long find(ContactDetail sourceContactDetail, List<Long> backupTargetRawContactIdBlackList) {

        if (skipSearching) {
            return NO_MATCHED_RAW_CONTACTS;
        }

        List<Long> rawContactIds;

        List<Phone> phones = sourceContactDetail.getPhones();
        // Only the first phone is used as the search key; later phones still count in the content
        // comparison.
        if (CollectionUtils.isNotEmpty(phones)) {
            String phoneNum = phones.get(0).getValue();
            if (!TextUtils.isEmpty(phoneNum)) {
                rawContactIds = matchedRawContactsFinder.findIdsByPhoneNumber(phoneNum);
                removeBlackListRawContactIds(rawContactIds, backupTargetRawContactIdBlackList);
                return findMatchedRawContacts(sourceContactDetail, rawContactIds);
            }

        }

        List<Email> emails = sourceContactDetail.getEmails();
        if (CollectionUtils.isNotEmpty(emails)) {
            String emailAddress = emails.get(0).getValue();
            if (!TextUtils.isEmpty(emailAddress)) {
                rawContactIds = matchedRawContactsFinder.findIdsByEmailsAndNoPhoneNumber(emailAddress);
                removeBlackListRawContactIds(rawContactIds, backupTargetRawContactIdBlackList);
                return findMatchedRawContacts(sourceContactDetail, rawContactIds);
            }
        }

        StructuredName structuredName = sourceContactDetail.getStructuredName();
        if (structuredName != null) {
            String givenName = structuredName.getGivenName();
            String familyName = structuredName.getFamilyName();
            // 전화번호가 없는 연락처 중 이름이 일치하는 연락처 찾기
            if (!TextUtils.isEmpty(givenName) || !TextUtils.isEmpty(familyName)) {
                rawContactIds = matchedRawContactsFinder.findIdsByNameAndNoPhoneNumber(givenName, familyName);
                removeBlackListRawContactIds(rawContactIds, backupTargetRawContactIdBlackList);
                return findMatchedRawContacts(sourceContactDetail, rawContactIds);
            }
        }

        // Cached because this query can cover many raw contacts; the same result serves every
        // later contact that reaches this step.
        if (rawContactIdsNoPhoneNumber == null) {
            // 전화번호, 이메일, 이름이 없는 연락처 찾기
            // 이 경우 전화번호,이메일,이름이 없는 연락처를 모두 가져와서 서버 데이터와 비교하게 된다.
            // 연락처가 많은 사람의 경우 많은 시간이 소요될 수 있다.
            rawContactIdsNoPhoneNumber = matchedRawContactsFinder
                    .findIdsNoPhoneNumberOrNoData(dangledMappingRawContactIds);
        }

        // This edits the cached list in place, so an id blacklisted for one call is also gone for
        // every later call.
        removeBlackListRawContactIds(rawContactIdsNoPhoneNumber, backupTargetRawContactIdBlackList);
        if (rawContactIdsNoPhoneNumber.size() > 0) {
            NLog.warn(TAG, "가져오기 insert - 전화번호, 이메일, 이름이 없는 연락처 rawContactIds : "
                    + rawContactIdsNoPhoneNumber);
            return findMatchedRawContacts(sourceContactDetail, rawContactIdsNoPhoneNumber);
        }

        return NO_MATCHED_RAW_CONTACTS;
    }

    /**
     * Removes in place each id that also appears in the blacklist. Does nothing when either list
     * is null or empty. The candidate list must support Iterator.remove.
     */
    private void removeBlackListRawContactIds(final List<Long> rawContactIds,
            final List<Long> backupTargetRawContactIdBlackList) {
        if (!CollectionUtils.isEmpty(rawContactIds) && !CollectionUtils.isEmpty(backupTargetRawContactIdBlackList)) {
            Iterator<Long> iter = rawContactIds.iterator();
            while (iter.hasNext()) {
                long rawContactId = iter.next();
                if (backupTargetRawContactIdBlackList.contains(rawContactId)) {
                    NLog.debug(TAG, "RawContact " + rawContactId
                            + " is in black list (해당 내려받기 작업 중에 저장된 연락처에 매칭되었기 때문에 동일 연락처 비교 대상이 아님)");
                    iter.remove();
                }
            }
        }
    }

    /**
     * Returns the first candidate, in list order, that is still dangled, has a local detail,
     * equals the source under contentsEqualsWithServer, and has group names equal under
     * ContentsCompareUtils.equalsWithServer. Candidates that are no longer dangled, for example
     * because an earlier call already matched them, are skipped.
     */
    private long findMatchedRawContacts(final ContactDetail sourceContactDetail, final List<Long> rawContactIds) {
        for (long rawContactId : rawContactIds) {
            if (!dangledMappingRawContactIds.contains(rawContactId)) {
                continue;
            }
            final ContactDetail targetContactDetail = getContactDetail(rawContactId);
            if (targetContactDetail == null) {
                continue;
            }

            if (!targetContactDetail.contentsEqualsWithServer(sourceContactDetail, allGroupIds, systemGroupsLocalIds)) {
                continue;
            }
            List<GroupName> sourceGroupNames = getGroupNames(sourceContactDetail);
            List<GroupName> targetGroupNames = getGroupNames(targetContactDetail);
            NLog.debug("", "### sourceGroupNames : " + sourceGroupNames);
            NLog.debug("", "### targetGroupNames : " + targetGroupNames);
            if (ContentsCompareUtils.equalsWithServer(sourceGroupNames, targetGroupNames)) {
                // 매칭된 RawContact는 dangleList 에서 제거한다.
                dangledMappingRawContactIds.remove(rawContactId);
                NLog.debug(TAG, "Matched RawContact is finded - " + rawContactId);
                return rawContactId;
            }
        }
        return NO_MATCHED_RAW_CONTACTS;
    }

    /**
     * Turns the contact's group memberships into a list of GroupName built from each group's real
     * name, so that groups are compared by name rather than by local id.
     */
    private List<GroupName> getGroupNames(ContactDetail contactDetail) {
        List<GroupMembership> gms = contactDetail.getGroupMemberships();
        // No memberships means no repository query and an empty list.
        if (gms.size() == 0) {
            return new ArrayList<GroupName>();
        }
        List<Long> ids = new ArrayList<Long>();
        for (GroupMembership gm : gms) {
            ids.add(gm.getGroupId());
        }
        List<Group> groups = localGroupRepository.findGroups(ids);
        List<GroupName> groupNames = new ArrayList<GroupName>();
        for (Group group : groups) {
            GroupName groupName = GroupName.createNewGroupName(group.getRealName());
            // Names that are equal under GroupName.equals are kept once, so two groups with the
            // same real name count as one.
            if (!groupNames.contains(groupName)) {
                groupNames.add(groupName);
            }
        }
        return groupNames;
    }

    private ContactDetail getContactDetail(long rawContactId) {
        ContactDetail targetContactDetail = localContactRepository.findContactDetail(rawContactId);
        return targetContactDetail;
    }
}
