/*
 * Presenter for a local device account, and the only one here that enables sorting. fetchGroupList
 * reads every group of the account with its member count from the database through GroupBO,
 * leaving out the group id held in the app's current status, and passes the list straight to the
 * display on the calling thread. The sort methods only write the new order. The activity then
 * fetches again to show it.
 */
package com.nhn.android.contacts.ui.group.management;

import com.nhn.android.contacts.NameSortOrder;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;

import java.util.List;

public class GroupManagementLocalAccountPresenter implements GroupManagementPresenter {

    private ContactAccount contactAccount;

    private GroupBO groupBO;

    private GroupManagementPresenter.Display display;

    public GroupManagementLocalAccountPresenter(GroupManagementPresenter.Display display, ContactAccount contactAccount) {
        groupBO = new GroupBO();

        this.display = display;
        this.contactAccount = contactAccount;
    }

    public List<Group> getGroupListData() {
        // The group currently selected in the app is left out of the managed list.
        long currentGroupId = NaverContactsApplication.getCurrentStatus().getGroupId();

        List<Group> groups = groupBO.findAllGroupsWithCountFromDBExceptSpecificGroup(contactAccount, currentGroupId);

        return groups;
    }

    @Override
    public void sortGroupOrder(int to, Group targetGroup) {
        // Passes the group's id and its target index, so the stored order is changed by moving one
        // group.
        groupBO.sortGroupOrder(contactAccount, targetGroup.getId(), to);
    }

    @Override
    public void sortAllGroupsAsc() {
        groupBO.sortAllGroups(contactAccount, NameSortOrder.ASC);
    }

    @Override
    public void sortAllGroupsDesc() {
        groupBO.sortAllGroups(contactAccount, NameSortOrder.DESC);
    }

    @Override
    public ContactAccount getContactAccount() {
        return contactAccount;
    }

    @Override
    public void fetchGroupList() {
        // Runs synchronously on the caller's thread. displayGroupList itself posts to the main
        // thread.
        fetchAndDisplayGroupList();
    }

    private void fetchAndDisplayGroupList() {
        List<Group> groupList = getGroupListData();

        display.displayGroupList(groupList);
    }

    @Override
    public boolean isEnabledSort() {
        return true;
    }
}
