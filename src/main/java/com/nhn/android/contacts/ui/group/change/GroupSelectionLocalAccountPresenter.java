/*
 * Loads the group list for a device-local contact account, maps a screen request code to a screen
 * mode, and copies or moves contacts between groups through GroupBO. Group lists are read
 * synchronously from the database and pushed straight to the Display, so results arrive on the
 * calling thread. On the group-select screen every group is listed; otherwise the group the app
 * currently shows, read from NaverContactsApplication's current status, is left out.
 */
package com.nhn.android.contacts.ui.group.change;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;

import java.util.List;

/**
 * 로컬계정 그룹 선택 화면
 */
public class GroupSelectionLocalAccountPresenter implements GroupSelectionPresenter {

    private static final String TAG = GroupSelectionLocalAccountPresenter.class.getSimpleName();

    private GroupSelectionPresenter.Display display;

    private GroupBO groupBO = new GroupBO();

    public GroupSelectionLocalAccountPresenter(GroupSelectionPresenter.Display display) {
        this.display = display;
    }

    @Override
    public void getGroupListData(ContactAccount contactAccount, boolean isGroupSelectScreen) {
        // Both branches query the local database with per-group counts. Off the group-select
        // screen, the currently open group is excluded so it is not offered as a target.
        List<Group> groupList = null;

        if (isGroupSelectScreen) {
            groupList = groupBO.findAllGroupsWithCountFromDB(contactAccount);
        } else {
            long currentGroupId = NaverContactsApplication.getCurrentStatus().getGroupId();
            groupList = groupBO.findAllGroupsWithCountFromDBExceptSpecificGroup(contactAccount, currentGroupId);
        }

        display.displayGroupList(groupList);
    }

    @Override
    public ContactAccount getContactAccount(Account account) {
        return ContactCacheManager.getInstance().getContactCache().findLocalContactAccount(account);
    }

    @Override
    public GroupSelectionActivity.GroupScreenMode getScreenMode(int requestCode) {
        // Stays null for any request code other than the two group-select codes. An unknown code
        // is only logged, so callers must handle a null mode.
        GroupSelectionActivity.GroupScreenMode screenMode = null;

        if (requestCode == ContactsRequestCode.REQUEST_CODE_GROUP_SELECT) {
            screenMode = GroupSelectionActivity.GroupScreenMode.SCREEN_MODE_GROUP_SELECT;
        } else if (requestCode == ContactsRequestCode.REQUEST_CODE_GROUP_SELECT_COPY) {
            screenMode = GroupSelectionActivity.GroupScreenMode.SCREEN_MODE_GROUP_SELECT_MEMBERSHIP;
        } else {
            NLog.info(TAG, "Invalide requestCode: " + requestCode);
        }

        return screenMode;
    }

    @Override
    public void addNewGroup() {
        display.showAddGroupDialog();
    }

    @Override
    public void copyOrMoveGroup(boolean isCopyMode,
                                List<Long> targetGroupIds, List<Long> contactsIds,
                                ContactAccount contactAccount, ContactsType contactsType) {
        // Only copy mode sets a change type. A null type selects the move path, which needs both
        // the application's current account and the passed account.
        LocalChangeType changeType = null;

        if (isCopyMode) {
            changeType = LocalChangeType.CONTACTS_COPIES;
        }

        if (changeType != null) {
            groupBO.connectGroupMembership(targetGroupIds, contactsIds, changeType);
        } else {
            ContactAccount currentContactAccount = NaverContactsApplication.getCurrentContactAccount();
            groupBO.moveGroupMembership(currentContactAccount, contactAccount, targetGroupIds, contactsIds);
        }
    }

}
