/*
 * Rebuilds a CurrentStatus from the values saved in ContactsPreference. The saved account type
 * picks which lookup in the shared ContactCache restores the account, and the saved group id and
 * category are carried over unchanged. When the saved account can't be found, the first local
 * account in the cache is used instead. A group name is then filled in from the account or the
 * group.
 */
package com.nhn.android.contacts;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

public class CurrentStatusDeserializer {

    private static final String LOG_TAG = CurrentStatusDeserializer.class.getSimpleName();

    private final GroupBO groupBO = new GroupBO();

    private final ContactsPreference preference = ContactsPreference.getInstance();
    public CurrentStatus createCurrentStatus() {
        NLog.debug(LOG_TAG, "create Current Status~");

        ContactAccountType contactAccountType = ContactAccountType.find(preference.getRecentAccountType());
        ContactAccount contactAccount = restoreContactAccount(contactAccountType);
        long groupId = preference.getRecentGroupId();
        GroupCategory groupCategory = preference.getRecentGroupCategory();
        CurrentStatus currentStatus = CurrentStatus.valueOf(contactAccount, groupId, groupCategory);

        // The group name defaults to the account's name. It is replaced by the group's UI name
        // only for a LOCAL account whose saved group is not a system group and is still found; for
        // example, group id 0 keeps the account name. With no account restored, the name stays
        // null.
        if (contactAccount != null) {
            String newGroupName = contactAccount.getName();
            if (ContactAccountType.LOCAL == contactAccountType && SystemGroupId.isNotSystemGroup(groupId)) {
                Group currentGroup = groupBO.findGroup(groupId);
                if (currentGroup != null) {
                    newGroupName = currentGroup.getUiName();
                }
            }
            currentStatus.setGroupName(newGroupName);
        }

        NLog.debug(LOG_TAG, "currentStatus : " + currentStatus);
        return currentStatus;
    }

    /**
     * Each type is looked up by its own key: LOCAL needs the saved Android Account, LOCAL_STARRED
     * needs none, and WORKS needs the saved domain id. Any other type, a missing saved account or
     * a failed lookup leaves result null for the fallback below.
     */
    private ContactAccount restoreContactAccount(ContactAccountType contactAccountType) {
        ContactCache contactCache = getContactCache();

        ContactAccount result = null;

        if (ContactAccountType.LOCAL == contactAccountType) {
            Account localAccount = preference.getRecentLocalAccount();
            if (localAccount != null) {
                result = contactCache.findLocalContactAccount(localAccount);
            }
        } else if (ContactAccountType.LOCAL_STARRED == contactAccountType) {
            result = contactCache.findStarredContactAccount();
        } else if (ContactAccountType.WORKS == contactAccountType) {
            long domainId = preference.getRecentWorksAccountDomainId();
            result = contactCache.findWorksContactAccount(domainId);
        }

        // The fallback is the first of all local accounts; with none, null is returned and the
        // status is built without an account.
        if (result == null) {
            List<ContactAccount> localContactAccounts = contactCache.findAllLocalContactAccounts();
            if (CollectionUtils.isNotEmpty(localContactAccounts)) {
                result = localContactAccounts.get(0);
            }
        }

        return result;
    }

    private ContactCache getContactCache() {
        return ContactCacheManager.getInstance().getContactCache();
    }

}
