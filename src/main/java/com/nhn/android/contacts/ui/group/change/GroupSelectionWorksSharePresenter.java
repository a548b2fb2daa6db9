/*
 * Presenter for a shared works-domain account, whose groups are fetched from a server rather than
 * read from the device. Group lists are requested asynchronously with WorksRequestApi and
 * delivered to the Display from Volley listeners, either as a sorted read-only list or as a
 * network-failure view. Membership changes go through GroupBO with an add change type, and the
 * screen-mode mapping matches the local presenter.
 */
package com.nhn.android.contacts.ui.group.change;

import android.accounts.Account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.ContactsComparator;
import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.functionalservice.group.GroupList;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 웍스공유계정 그룹 선택 화면
 */
public class GroupSelectionWorksSharePresenter implements GroupSelectionPresenter {

    private static final String TAG = GroupSelectionWorksSharePresenter.class.getSimpleName();

    private GroupSelectionPresenter.Display display;

    private GroupBO groupBO = new GroupBO();

    /**
     * Works domain of the account this screen serves. Zero means no domain, and getContactAccount
     * then returns null.
     */
    private long domainId;

    public GroupSelectionWorksSharePresenter(GroupSelectionPresenter.Display display,
                                      long domainId) {
        this.display = display;
        this.domainId = domainId;
    }

    @Override
    public void getGroupListData(ContactAccount contactAccount, final boolean isGroupSelectScreen) {

        // Requests WORKS_SHARE groups using the domain id read from the passed account rather than
        // the domainId field. The call returns at once, and exactly one of the two listeners below
        // handles the outcome later.
        new WorksRequestApi().connectForSelectGroups(contactAccount.getDomainId(), 0L, GroupCategory.WORKS_SHARE, TAG,
                new Response.Listener<GroupList>() {
                    @Override
                    public void onResponse(final GroupList response) {
                        List<Group> groupList = response.getList();
                        // Sorts a copy so the response's own list is left unchanged, then hands
                        // the screen an unmodifiable view so it cannot reorder or edit the list.
                        List<Group> workShareGroupList = new ArrayList<Group>(groupList);
                        Collections.sort(workShareGroupList, ContactsComparator.createGroupComparator());
                        display.displayGroupList(Collections.unmodifiableList(workShareGroupList));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error ends in the same network-fail view, and no partial
                        // list is shown.
                        display.showNetworkFailView();
                    }
                }
        );

    }

    @Override
    public ContactAccount getContactAccount(Account account) {
        return domainId == 0L ? null : ContactCacheManager.getInstance().getContactCache()
                .findWorksContactAccount(domainId);
    }

    @Override
    public GroupSelectionActivity.GroupScreenMode getScreenMode(int requestCode) {
        // Unknown request codes are logged and yield null, as in the local presenter.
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
        // Records the membership change as CONTACTS_ADD for the chosen target groups, whatever the
        // copy flag says.
        LocalChangeType changeType = LocalChangeType.CONTACTS_ADD;
        groupBO.connectGroupMembership(targetGroupIds, contactsIds, changeType);
    }


}
