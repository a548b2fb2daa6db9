/*
 * Builds the intents that open SearchFragmentActivity in its search or select modes. They copy the
 * current group context and a preview of the contacts on screen into extras. The four factory
 * methods differ in their group source (a CurrentStatus, a ContactShareInfo or the fixed starred
 * group), in whether checked ids are passed, and in whether total search is on. All of them share
 * createDisplayedContacts, which caps the preview and converts it to SearchContact values.
 */
package com.nhn.android.contacts.functionalservice.linkage.lerverage;

import android.content.Context;
import android.content.Intent;

import com.nhn.android.contacts.CurrentStatus;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.search.SearchType;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.ui.search.SearchFragmentActivity;
import com.nhn.android.contacts.ui.search.SearchMode;
import com.nhn.android.contacts.ui.share.ContactShareInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsSearchLeverage {
    /**
     * Upper bound on the contacts copied into the SearchDisplayedContacts extra; longer lists are
     * cut to their first 15.
     */
    private static final int MAX_DISPLAYED_CONTACTS = 15;

    private ContactsSearchLeverage() {
    }

    /**
     * Group extras are added only when currentStatus is non-null, while the displayed-contacts
     * preview and SearchTotalSearch set to true are always added.
     */
    public static Intent createIntentForSearch(Context context, CurrentStatus currentStatus,
            List<Contact> currentDisplayedContacts) {
        Intent intent = new Intent(context, SearchFragmentActivity.class);
        intent.putExtra("SearchMode", SearchMode.SEARCH.getCode());
        if (currentStatus != null) {
            intent.putExtra("RequestDomainId", currentStatus.getDomainId());
            intent.putExtra("SearchGroupCategory", currentStatus.getGroupCategoryCode());
            intent.putExtra("SearchGroupId", currentStatus.getGroupId());
            intent.putExtra("SearchGroupName", currentStatus.getGroupName());
        }
        intent.putExtra("SearchTotalSearch", true);
		intent.putExtra("SearchDisplayedContacts", (Serializable) createDisplayedContacts(currentDisplayedContacts));
        return intent;
    }

    /**
     * Here the displayed-contacts preview sits inside the currentStatus check, so a null status
     * sends checked ids but no preview.
     */
    public static Intent createIntentForSelect(Context context, CurrentStatus currentStatus,
            List<Contact> currentDisplayedContacts, List<Long> checkedIdList) {
        long[] checkedIdArray = ListUtils.convertLongTypeListToPrimitiveArray(checkedIdList);

        Intent intent = new Intent(context, SearchFragmentActivity.class);
        intent.putExtra("SearchMode", SearchMode.SELECT.getCode());
        if (currentStatus != null) {
            intent.putExtra("RequestDomainId", currentStatus.getDomainId());
            intent.putExtra("SearchGroupCategory", currentStatus.getGroupCategoryCode());
            intent.putExtra("SearchGroupId", currentStatus.getGroupId());
            intent.putExtra("SearchGroupName", currentStatus.getGroupName());
    		intent.putExtra("SearchDisplayedContacts", (Serializable) createDisplayedContacts(currentDisplayedContacts));
        }
        intent.putExtra("SearchCheckedId", checkedIdArray);
        return intent;
    }

    /**
     * contactShareInfo may be null, which skips the group extras; searchType may not, since its
     * code is read unconditionally.
     */
    public static Intent createIntentForMessageSelect(Context context, ContactShareInfo contactShareInfo,
            List<Contact> currentDisplayedContacts, List<Long> checkedIdList, boolean withChildGroupMember,
            SearchType searchType) {
        long[] checkedIdArray = ListUtils.convertLongTypeListToPrimitiveArray(checkedIdList);

        Intent intent = new Intent(context, SearchFragmentActivity.class);
        intent.putExtra("SearchMode", SearchMode.SELECT.getCode());
        if (contactShareInfo != null) {
            long domainId = contactShareInfo.getDomainId();
            intent.putExtra("RequestDomainId", domainId);
            intent.putExtra("SearchGroupCategory", contactShareInfo.getGroupCategory().getCode());
            intent.putExtra("SearchGroupId", contactShareInfo.getGroupId());
            intent.putExtra("SearchGroupName", contactShareInfo.getGroupName());

            // A non-zero domain id turns on SearchOnlyWorksGroupSearch; with id 0 the extra is
            // absent.
            if (domainId != 0L) {
                intent.putExtra("SearchOnlyWorksGroupSearch", true);
            }
        }
        intent.putExtra("SearchCheckedId", checkedIdArray);
        intent.putExtra("SearchWorksChildIncludeOption", withChildGroupMember);
        intent.putExtra("SearchDisplayedContacts", (Serializable) createDisplayedContacts(currentDisplayedContacts));
        intent.putExtra("SearchType", searchType.getCode());
        return intent;
    }

    /**
     * Always targets the starred system group with total search off; the caller chooses the mode
     * and the group label.
     */
    public static Intent createIntentForStarredAdd(Context context, List<Contact> currentDisplayedContacts,
            List<Long> checkedIdList, String starredGroupName, SearchMode searchMode) {
        long[] checkedIdArray = ListUtils.convertLongTypeListToPrimitiveArray(checkedIdList);

        Intent intent = new Intent(context, SearchFragmentActivity.class);
        intent.putExtra("SearchMode", searchMode.getCode());
        intent.putExtra("SearchGroupId", SystemGroupId.STARRED_GROUP_ID.getGroupId());
        intent.putExtra("SearchCheckedId", checkedIdArray);
        intent.putExtra("SearchDisplayedContacts", (Serializable) createDisplayedContacts(currentDisplayedContacts));
        intent.putExtra("SearchTotalSearch", false);
        intent.putExtra("SearchGroupName", starredGroupName);
        return intent;
    }

    /**
     * Returns an empty list for empty input; otherwise converts the first min(15, size) contacts,
     * so 40 contacts give 15 entries and 7 give 7.
     */
    private static List<SearchContact> createDisplayedContacts(List<Contact> currentDisplayedContacts) {
        if (CollectionUtils.isEmpty(currentDisplayedContacts)) {
            // Collections.emptyList() is immutable but serializable, so it can still be cast and
            // put as the extra.
            return Collections.emptyList();
        }
        int startIndex = 0;
        int toIndex = Math.min(MAX_DISPLAYED_CONTACTS, currentDisplayedContacts.size());
        // Copying the sublist into a new ArrayList detaches it from the caller's list and gives a
        // Serializable list for the extra.
        List<Contact> contacts = new ArrayList<Contact>(currentDisplayedContacts.subList(startIndex, toIndex));
        List<SearchContact> searchContacts = new ArrayList<SearchContact>();

        for (Contact contact : contacts) {
            searchContacts.add(SearchContact.valueOfContact(contact));
        }
        return searchContacts;
    }
}
