/*
 * Drives the group list of GroupActivity: it puts a GroupListItemAdapter on the TouchListView,
 * saves drag-and-drop reordering through GroupBO and reloads the list, and keeps row toggles and
 * the title count in step with clicks in the selectable modes. Hit tests use the row under a
 * screen point and the visible position of its header or tail divider to tell whether the point
 * lies on the left or right icon area. The activity must be a GroupActivity whose screen mode
 * handler already exists, because the constructor and the adapter both fetch it.
 */
package com.nhn.android.contacts.ui.group;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.TouchListView;
import com.nhn.android.ncscontacts.R;

public class GroupListController extends GroupListBaseController {

    /**
     * The toolbar is disabled when a drag starts and enabled again on drop or cancel, so it cannot
     * be used mid-drag.
     */
    private final TouchListView.DragAndDropListener onTrouchDrop = new TouchListView.DragAndDropListener() {

        @Override
        public void onDragStart(int position) {
            ((GroupActivity) activity).setToolbarEnabled(false);
        }

        @Override
        public void onDrop(int from, int to) {

            ((GroupActivity) activity).setToolbarEnabled(true);

            if (from != to) {
                NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.ORDER);
                // groupList still has the order from before the move, so index from yields the
                // dragged group; its new place is stored, then the list is reloaded and the
                // activity is marked as changed.
                Group groupItem = groupList.get(from);
                groupBO.sortGroupOrder(contactAccount, groupItem.getId(), to);
                // false refills the current adapter instead of creating a new one.
                notifyGroupDataChanged(false);

                ((GroupActivity) activity).setGroupInfoChanged(true);
            }
        }

        @Override
        public void onCancel() {
            ((GroupActivity) activity).setToolbarEnabled(true);
        }
    };

    public GroupListController(Activity activity, ContactAccount contactAccount, GroupBO groupBO,
            boolean showCurrentGroup) {

        super(activity, contactAccount, groupBO, R.id.group_list, showCurrentGroup);

        // The adapter is only built when data was loaded; otherwise groupListBaseAdapter stays
        // null.
        if (groupList != null) {
            setCustomGroupListAdapter(activity);
        }

        TouchListView listView = (TouchListView) groupListView;
        listView.setDragAndDropListener(onTrouchDrop);
        setOnItemClickListener(activity, listView);

        GroupScreenModeHandler screenModeHandler = ((GroupActivity) activity).getScreenModeHandler();
        // Sets the title count for rows already checked when the controller is made.
        screenModeHandler.setTitleAndToobarWithCheckedState(listView);

    }

    /**
     * Refreshes the title and toolbar from the list's current checked rows; it has effect only in
     * selectable modes.
     */
    public void setTitleAndToolbarState() {

        TouchListView listView = (TouchListView) groupListView;
        GroupScreenModeHandler screenModeHandler = ((GroupActivity) activity).getScreenModeHandler();
        screenModeHandler.setTitleAndToobarWithCheckedState(listView);
    }

    private void setOnItemClickListener(final Activity activity, final ListView listView) {

        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                GroupScreenModeHandler screenModeHandler = ((GroupActivity) activity).getScreenModeHandler();

                // The list view has already flipped the row's checked state when this runs, so the
                // row's toggle button is set to match it and the title count is updated.
                if (screenModeHandler.isGroupSelectableMode()) {
                    GroupListItemAdapter.GroupViewHolder viewHolder = (GroupListItemAdapter.GroupViewHolder) view.getTag();
                    viewHolder.toggleButton.setChecked(listView.isItemChecked(position));

                    screenModeHandler.setTitleAndToobarWithCheckedState(listView);
                }
            }
        };

        listView.setOnItemClickListener(clickListener);
    }

    /**
     * A new adapter over the current groupList replaces the one on the list view.
     */
    private void setCustomGroupListAdapter(Activity activity) {

        GroupListItemAdapter groupListItemAdapter = new GroupListItemAdapter(activity, R.layout.group_list_item,
                groupList);

        setGroupListBaseAdapter(groupListItemAdapter);
    }

    /**
     * With reset true, a fresh adapter is built over the reloaded list; with false, the existing
     * adapter is emptied and refilled.
     */
    public void notifyGroupDataChanged(boolean reset) {

        if (reset) {
            groupList = getGroupListData();
            setCustomGroupListAdapter(activity);
        } else {
            super.notifyGroupDataChanged();
        }

        NLog.debug(activity.getClass().getSimpleName(), " notifyGroupDataChange");
    }

    /**
     * True when the point lies in the row under it and to the right of the centre of the tail
     * divider. The adapter gives no divider while it is hidden, so the test fails in modes that
     * hide it.
     */
    public boolean isInRightIconRegion(float x, float y) {

        Rect layoutFrame = new Rect();
        View itemView = getItemViewFrom(x, y);
        if (itemView == null) {
            return false;

        } else {
            itemView.getGlobalVisibleRect(layoutFrame);
        }

        // The cast relies on the adapter set in the constructor being a GroupListItemAdapter.
        View tailDivider = ((GroupListItemAdapter) groupListBaseAdapter).getTailDivider(itemView);
        if (tailDivider == null) {
            return false;
        }

        Rect separatorFrame = new Rect();
        if (!tailDivider.getGlobalVisibleRect(separatorFrame)) {
            return false;
        }

        // the region right of the divider's center counts as the right icon
        layoutFrame.left = separatorFrame.centerX();

        boolean result = layoutFrame.contains((int) x, (int) y);
        return result;
    }

    /**
     * True when the point lies in its row and left of the centre of the header divider; with the
     * row spanning 0 to 720 and the divider centred at 96, x = 50 hits and x = 100 misses. Modes
     * that hide the header divider always give false.
     */
    public boolean isInLeftIconRegion(float x, float y) {

        Rect layoutFrame = new Rect();
        View itemView = getItemViewFrom(x, y);
        if (itemView == null) {
            return false;

        } else {
            itemView.getGlobalVisibleRect(layoutFrame);
        }

        View header = ((GroupListItemAdapter) groupListBaseAdapter).getHeaderDivider(itemView);
        if (header == null) {
            return false;
        }

        Rect separatorFrame = new Rect();
        if (!header.getGlobalVisibleRect(separatorFrame)) {
            return false;
        }

        // the region left of the divider's center counts as the left icon
        layoutFrame.right = separatorFrame.centerX();

        boolean result = layoutFrame.contains((int) x, (int) y);
        return result;
    }

    /**
     * Gives the list's visible area in screen coordinates, or null when there is no list view.
     */
    public Rect getGroupLayoutRect() {

        Rect rect = new Rect();

        if (groupListView != null) {
            groupListView.getGlobalVisibleRect(rect);
        } else {
            rect = null;
        }

        return rect;
    }

    /**
     * Returns null for INVALID_POSITION; any other position must be a valid index into groupList.
     */
    public Group getGroupFrom(int position) {
        return (position != AdapterView.INVALID_POSITION) ? groupList.get(position) : null;
    }
}
