/*
 * Contract between a group-selection screen and its presenter. The screen asks the presenter to
 * load groups, resolve its account, pick a screen mode and copy or move contacts, and the
 * presenter answers through the nested Display callbacks.
 */
package com.nhn.android.contacts.ui.group.change;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;

import java.util.List;

public interface GroupSelectionPresenter {

    void getGroupListData(ContactAccount contactAccount, final boolean isGroupSelectScreen);

    ContactAccount getContactAccount(Account account);

    GroupSelectionActivity.GroupScreenMode getScreenMode(final int requestCode);

    void addNewGroup();

    void copyOrMoveGroup(boolean isCopyMode,
                         List<Long> targetGroupIds, List<Long> contactsIds,
                         ContactAccount contactAccount, ContactsType contactsType);

    /**
     * Callbacks the presenter uses to push a group list, open the add-group dialog or report a
     * failed network load.
     */
    interface Display {
        void displayGroupList(List<Group> groupList);
        void showAddGroupDialog();
        void showNetworkFailView();
    }

}
