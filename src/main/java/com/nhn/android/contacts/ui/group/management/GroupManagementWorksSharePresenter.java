/*
 * Loads the shared groups of a works account's domain and hands them to the display in sorted
 * order. fetchGroupList sends an asynchronous request through the works request API. On success,
 * its callback copies the returned list, orders the copy with the group comparator and passes a
 * read-only view to the display. On failure, it shows the network failure view instead. The
 * display and account are set at construction and used by both callbacks.
 */
package com.nhn.android.contacts.ui.group.management;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.ContactsComparator;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupManagementWorksSharePresenter implements GroupManagementPresenter {

    /**
     * Tag taken from this class's simple name, attached to each group request it sends.
     */
    private static final String REQUEST_TAG = GroupManagementWorksSharePresenter.class.getSimpleName();

    private GroupManagementPresenter.Display getGroupListDisplay;
    private ContactAccount contactAccount;

    GroupManagementWorksSharePresenter(GroupManagementPresenter.Display getGroupListDisplay, ContactAccount contactAccount) {
        this.getGroupListDisplay = getGroupListDisplay;
        this.contactAccount = contactAccount;
    }

    @Override
    public void sortGroupOrder(int targetPosition, Group expectNextGroup) {
        // not implemented
    }

    @Override
    public void sortAllGroupsAsc() {
        // not implemented
    }

    @Override
    public void sortAllGroupsDesc() {
        // not implemented
    }

    @Override
    public ContactAccount getContactAccount() {
        return contactAccount;
    }

    @Override
    public void fetchGroupList() {
        (new WorksRequestApi()).connectForSelectGroups(contactAccount.getDomainId(), 0L, GroupCategory.WORKS_SHARE, REQUEST_TAG, new Response.Listener<GroupList>() {
            @Override
            public void onResponse(GroupList response) {
                List<Group> groupList = response.getList();
                // Sorts a new copy so the response's own list is left in its original order.
                List<Group> allGroupList = new ArrayList<Group>(groupList);
                Collections.sort(allGroupList, ContactsComparator.createGroupComparator());
                // The unmodifiable wrapper keeps the display from changing the sorted list it
                // receives.
                getGroupListDisplay.displayGroupList(Collections.unmodifiableList(allGroupList));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every request failure shows the network failure view, and the error is not
                // inspected.
                getGroupListDisplay.showNetworkFailView();
            }
        });
    }

    @Override
    public boolean isEnabledSort() {
        // Returns false whatever the account or loaded groups.
        return false;
    }
}
