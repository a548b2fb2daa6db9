/*
 * Contract between the group management screen and a presenter that loads groups, reorders them
 * and reports whether sorting is allowed.
 */
package com.nhn.android.contacts.ui.group.management;

import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.group.Group;

import java.util.List;

interface GroupManagementPresenter {

    /**
     * Callbacks the presenter drives to show groups, show a network failure, or close the screen.
     */
    interface Display {
        void showNetworkFailView();
        void displayGroupList(List<Group> groupList);
        void finishWithCancel();
    }

    ContactAccount getContactAccount();

    void fetchGroupList();

    void sortGroupOrder(int targetPosition, Group expectNextGroup);

    void sortAllGroupsAsc();

    void sortAllGroupsDesc();

    boolean isEnabledSort();
}
