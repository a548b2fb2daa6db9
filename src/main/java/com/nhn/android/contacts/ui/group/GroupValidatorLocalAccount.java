/*
 * Validates a new local group name in order: non-blank, at most 25 trimmed characters, not already
 * used in any local raw account, not the default group name, and not an Android system group name.
 * The first failing check decides the outcome.
 */
package com.nhn.android.contacts.ui.group;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.group.AndroidSystemGroup;
import com.nhn.android.contacts.functionalservice.group.GroupValidation;
import com.nhn.android.contacts.functionalservice.group.LocalGroupRepository;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GroupValidatorLocalAccount  extends GroupValidator {

    private LocalGroupRepository localGroupRepository = new LocalGroupRepository();

    @Override
    protected GroupValidation verifyGroupName(String groupName) {

        // Runs first so that null never reaches the trim in exceedGroupNameLength.
        if (StringUtils.isBlank(groupName))  {
            return GroupValidation.PROHIBITION_GROUP_NAME;
        }

        if (exceedGroupNameLength(groupName)) {
            return GroupValidation.GROUP_NAME_LENGTH_OVER;
        }

        List<Account> accountList = ContactCacheManager.getInstance().getContactCache().findAllLocalRawAccounts();

        // A match in any single local account rejects the name, and the name is passed exactly as
        // typed, without trimming.
        for (Account account: accountList) {
            if (localGroupRepository.isExistGroupName(account, groupName)) {
                return GroupValidation.EXIST_GROUP_NAME;
            }
        }

        String defaultGroupName = ContactsResources.getInstance().findDefaultGroupName();

        // The default and system group names are reserved even when no group with that name exists
        // yet.
        if (groupName.equals(defaultGroupName)) {
            return GroupValidation.PROHIBITION_GROUP_NAME;
        }

        if (AndroidSystemGroup.contains(groupName)) {
            return GroupValidation.PROHIBITION_GROUP_NAME;
        }

        return GroupValidation.ALL_OK;

    }

}
