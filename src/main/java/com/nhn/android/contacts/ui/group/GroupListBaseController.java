/*
 * Loads the groups of one account through GroupBO, optionally leaving out the group the app
 * currently shows, and keeps them in groupList, whose order must match the rows of the list view
 * so positions can be turned into group ids. Screen points are mapped to list positions and then
 * to ids or row views. Checking helpers read and set the list view's checked rows by id. A
 * subclass must install an adapter with setGroupListBaseAdapter before refreshGroupList or
 * notifyGroupDataChanged are called, because the adapter is null until then.
 */
package com.nhn.android.contacts.ui.group;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.support.util.ListViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupListBaseController {

    /**
     * Returned by getGroupIdFrom when a point or position hits no row.
     */
    public static final long NOGROUP = -1;

    protected final Activity activity;

    protected final GroupBO groupBO;

    protected final ListView groupListView;

    protected ArrayAdapter<Group> groupListBaseAdapter;

    protected List<Group> groupList;

    protected final ContactAccount contactAccount;

    private boolean showCurrentGroup;

    public GroupListBaseController(Activity activity, ContactAccount contactAccount, GroupBO groupBO, int listViewId,
            boolean showCurrentGroup) {

        this.activity = activity;
        this.contactAccount = contactAccount;
        this.showCurrentGroup = showCurrentGroup;
        this.groupBO = groupBO;
        // The group data is loaded before the list view is looked up, so groupList is ready when a
        // subclass builds its adapter.
        this.groupList = getGroupListData();

        groupListView = (ListView) activity.findViewById(listViewId);
    }

    public void setGroupListBaseAdapter(ArrayAdapter<Group> arrayAdapter) {

        groupListBaseAdapter = arrayAdapter;
        groupListView.setAdapter(groupListBaseAdapter);
    }

    public ListView getGroupListView() {
        return groupListView;
    }

    /**
     * Pairs the list view's checked rows with groupList by position and returns their ids in that
     * order; with nothing checked the result is empty.
     */
    public List<Long> getCheckedGroupIds() {

        List<Group> checkedGroups = ListViewUtils.findCheckedItem(groupListView, groupList);
        List<Long> result = new ArrayList<Long>(checkedGroups.size());
        for (Group each : checkedGroups) {
            result.add(each.getId());
        }

        return result;
    }

    /**
     * Expects a checked row in single-choice mode, because the checked position is used directly
     * as an index into groupList.
     */
    public long getSelectedGroupId() {

        int position = groupListView.getCheckedItemPosition();
        Group group = groupList.get(position);

        return group.getId();
    }

    public void refreshGroupList() {
        groupListBaseAdapter.notifyDataSetChanged();
    }

    /**
     * groupList is reloaded first, then the adapter is emptied and refilled from it, so row
     * positions line up with groupList again.
     */
    public void notifyGroupDataChanged() {

        groupList = getGroupListData();
        groupListBaseAdapter.clear();
        groupListBaseAdapter.addAll(groupList);

        groupListBaseAdapter.notifyDataSetChanged();
    }

    protected List<Group> getGroupListData() {

        List<Group> groups = groupBO.findAllGroupsWithCountFromDB(contactAccount);
        List<Group> list;

        // With showCurrentGroup off, the group whose id matches the app's current group is
        // dropped: ids 3, 5, 7 with current id 5 give 3, 7.
        if (!showCurrentGroup) {
            list = new ArrayList<Group>();
            long currentGroupId = NaverContactsApplication.getCurrentStatus().getGroupId();
            for (Group each : groups) {
                if (currentGroupId != each.getId()) {
                    list.add(each);
                }
            }
        } else {
            list = groups;
        }

        return list;
    }

    public long getGroupIdFrom(int position) {
        return (position != AdapterView.INVALID_POSITION) ? groupList.get(position).getId() : NOGROUP;
    }

    /**
     * Takes screen coordinates and returns the adapter position under them, or INVALID_POSITION
     * when the point is outside the list's visible area.
     */
    protected int globalPointToPosition(int x, int y) {

        Rect frame = new Rect();

        groupListView.getGlobalVisibleRect(frame);

        int position = AdapterView.INVALID_POSITION;
        if (frame.contains(x, y)) {
            // pointToPosition wants list-local coordinates: with the list frame at left 0, top
            // 200, a touch at (100, 350) becomes (100, 150).
            position = groupListView.pointToPosition(x - frame.left,
                    y - frame.top);
        }

        return position;
    }

    public long getGroupIdFrom(float x, float y) {

        int position = globalPointToPosition((int) x, (int) y);

        return getGroupIdFrom(position);
    }

    public View getItemViewFrom(float x, float y) {

        int position = globalPointToPosition((int) x, (int) y);
        // getChildAt indexes only the visible children, so the adapter position is shifted by the
        // first visible one: position 12 with row 10 first visible gives child 2; an invalid
        // position gives a negative index and a null view.
        int visiblePosition = position - groupListView.getFirstVisiblePosition();
        return groupListView.getChildAt(visiblePosition);
    }

    public void resetGroupCheckedState() {

        groupListView.clearChoices();
    }

    /**
     * Checks every row whose id is in groupIds; rows already checked stay checked.
     */
    public void selectGroupItemInList(List<Long> groupIds) {
        int totalCount = groupList.size();
        for (int i = 0; i < totalCount; i++) {
            if (groupIds.contains(groupList.get(i).getId())) {
                groupListView.setItemChecked(i, true);
            }
        }
    }


    /**
     * Checks only the first row with that id and stops.
     */
    public void selectGroupItem(long groupId) {
        int totalCount = groupList.size();
        for (int i = 0; i < totalCount; i++) {
            if (groupList.get(i).getId() == groupId) {
                groupListView.setItemChecked(i, true);
                break;
            }
        }
    }
}
