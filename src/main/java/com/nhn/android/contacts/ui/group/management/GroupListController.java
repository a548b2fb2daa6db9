/*
 * Binds group data to a drag-and-drop group list and answers hit tests made in screen (global)
 * coordinates. The constructor wires the list to a GroupManagementListAdapter,
 * notifyGroupDataChanged replaces the adapter's data, and the lookup methods read groups back by
 * position, id or touch point. Touch points pass through globalPointToPosition, which subtracts
 * the list's on-screen origin before asking the ListView for a row. getItemViewFrom and both
 * icon-region checks build on it, so they all expect raw screen coordinates, not view-local ones.
 */
package com.nhn.android.contacts.ui.group.management;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.common.TouchListView;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class GroupListController {
    /**
     * Returned by getGroupIdFrom when no row lies under the given position or point.
     */
    public static final long NOGROUP = -1L;
    protected final Context context;
    protected final ListView groupListView;
    protected GroupManagementListAdapter groupListAdapter;

    public GroupListController(Context context, ListView listView,
                               TouchListView.DragAndDropListener onTrouchDrop, boolean visibleSortAnchor) {
        this.context = context;
        this.groupListView = listView;
        // The list passed in must be a TouchListView, or this cast throws ClassCastException.
        TouchListView dragListView = (TouchListView)listView;
        dragListView.setDragAndDropListener(onTrouchDrop);
        groupListAdapter = new GroupManagementListAdapter(context, R.layout.group_management_list_item);
        groupListAdapter.setVisibleSortAnchor(visibleSortAnchor);
        groupListView.setAdapter(groupListAdapter);
    }

    public void notifyGroupDataChanged(List<Group> groups) {
        // The data is replaced before the notify call so the redraw reads the new list.
        groupListAdapter.setGroups(groups);
        groupListAdapter.notifyDataSetChanged();
    }

    /**
     * The item's screen rect is cut down to start at the tail divider's center. Example: the item
     * spans x 0 to 1080 and the divider spans 960 to 1040, so the region is 1000 to 1080; a touch
     * at x 1020 returns true and one at 990 returns false. The result is also false when no row is
     * under the point or the divider is not visible.
     */
    public boolean isInRightIconRegion(float x, float y) {
        boolean ret = false;
        Rect groupListRect = new Rect();
        View touchedListItem = getItemViewFrom(x, y);
        if (touchedListItem != null) {
            touchedListItem.getGlobalVisibleRect(groupListRect);
            View sortHandle = groupListAdapter.getTailDivider(touchedListItem);
            if (sortHandle != null) {
                Rect iconRect = new Rect();
                if (sortHandle.getGlobalVisibleRect(iconRect) == true) {
                    // region spans from the tail divider's center to the item's right edge
                    groupListRect.left = iconRect.centerX();
                    if (groupListRect.contains((int) x, (int) y) == true) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Mirror of isInRightIconRegion: the item rect ends at the header divider's center. With a
     * divider spanning x 40 to 120 the region is 0 to 80, and Rect.right is exclusive, so x 80
     * itself is outside.
     */
    public boolean isInLeftIconRegion(float x, float y) {
        boolean ret = false;
        Rect groupListRect = new Rect();
        View touchedListItem = getItemViewFrom(x, y);
        if (touchedListItem != null) {
            touchedListItem.getGlobalVisibleRect(groupListRect);
            View sortHandle = groupListAdapter.getHeaderDivider(touchedListItem);
            if (sortHandle != null) {
                Rect iconRect = new Rect();
                if (sortHandle.getGlobalVisibleRect(iconRect) == true) {
                    // region spans from the item's left edge to the header divider's center
                    groupListRect.right = iconRect.centerX();
                    if (groupListRect.contains((int) x, (int) y) == true) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    public long getGroupIdFrom(int position) {
        // Maps INVALID_POSITION to NOGROUP so the adapter is never asked for an id at -1.
        return position != AdapterView.INVALID_POSITION ? groupListAdapter.getItemId(position) : NOGROUP;
    }

    public Group getGroup(int position) {
        return groupListAdapter.getItem(position);
    }

    /**
     * Linear scan returning the first group with a matching id; null when the list is null or
     * empty or nothing matches.
     */
    public Group getGroupById(long groupId) {
        List<Group> groups = groupListAdapter.getGroups();
        if (CollectionUtils.isEmpty(groups) == false) {
            for (Group group : groups) {
                if (group.getId() == groupId) {
                    return group;
                }
            }
        }

        return null;
    }

    /**
     * Example: the list's visible rect starts at (0, 200) and a touch arrives at (50, 350), so
     * pointToPosition receives (50, 150). Points outside the visible rect return INVALID_POSITION
     * without asking the list.
     */
    protected int globalPointToPosition(int x, int y) {
        Rect groupListRect = new Rect();
        groupListView.getGlobalVisibleRect(groupListRect);
        return groupListRect.contains(x, y) == true ?
                groupListView.pointToPosition(x - groupListRect.left, y - groupListRect.top) : AdapterView.INVALID_POSITION;
    }

    public long getGroupIdFrom(float x, float y) {
        int position = globalPointToPosition((int) x, (int) y);
        return getGroupIdFrom(position);
    }

    public View getItemViewFrom(float x, float y) {
        int position = globalPointToPosition((int) x, (int) y);
        // getChildAt indexes only the visible children, so the adapter position is shifted by the
        // first visible position. For INVALID_POSITION or a row that is not on screen, the index
        // falls outside the children and null is returned.
        return groupListView.getChildAt(position - groupListView.getFirstVisiblePosition());
    }
}
