/*
 * Drives GroupManagementActivity, opened from the main screen with the tree drawer, using helpers
 * and the ACCOUNT inherited from DeviceAccountScreensTest. Rows are tapped and dragged with
 * MotionEvents built by hand, and settle() runs after each interaction so that dialogs and
 * database writes complete. Results are checked both in the groups table through count and in the
 * list's adapter. One test opens the modify dialog directly, and another stops the screen while a
 * group add is still finishing.
 */
package com.nhn.android.contacts.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.ui.group.groupmodify.GroupModifyDialogFragment;
import com.nhn.android.contacts.ui.group.management.GroupManagementActivity;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Group management from the main screen: a group renamed and deleted by taps on its row, groups reordered by dragging. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagementTest extends DeviceAccountScreensTest {

    /**
     * The main screen is started first with the tree drawer, then the management screen is opened
     * for ACCOUNT through the "SelectedLocalAccount" extra.
     */
    private GroupManagementActivity open() {
        startMain(ContactsDrawerFragment.DrawerMenuType.TREE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagementActivity.class);
        intent.putExtra("SelectedLocalAccount", ACCOUNT);
        return start(GroupManagementActivity.class, intent);
    }

    /** Taps a row where the screen reads it: near its left edge (delete) or in its middle (rename). */
    private static void tapRow(GroupManagementActivity activity, int row, boolean leftEdge) {
        Rect rect = new Rect();
        ((ListView) activity.findViewById(R.id.group_list)).getChildAt(row).getGlobalVisibleRect(rect);
        // For a row spanning x 0..720, a left-edge tap lands at x 2 and a middle tap at x 360; in
        // both cases y is the row's vertical centre.
        float x = leftEdge ? rect.left + 2 : rect.centerX();
        // Down at 0 ms and up at 10 ms at the same point make a tap rather than a move.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, rect.centerY(), 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, rect.centerY(), 0));
        settle();
    }

    private static String groupAt(GroupManagementActivity activity, int row) {
        // The name is read from the adapter's item, cast to Group, rather than from the row view.
        return ((Group) ((ListView) activity.findViewById(R.id.group_list)).getAdapter().getItem(row)).getUiName();
    }

    @Test
    public void groupIsRenamedAndDeleted() {
        addGroup("Family");
        GroupManagementActivity activity = open();

        // A middle tap opens the rename dialog. The button with the negative id is the one that
        // applies the rename here, as the assertions that follow show.
        tapRow(activity, 0, false);
        PWEInputDialog rename = (PWEInputDialog) ShadowDialog.getLatestDialog();
        rename.setInputText("Relatives");
        rename.findViewById(com.nhn.android.welogin.R.id.inputdlg_negative_button).performClick();
        settle();
        // Exactly one undeleted row titled Relatives must exist, and the list's first row must
        // show it.
        assertEquals(1, count("groups", "title = 'Relatives' AND deleted = 0"));
        assertEquals("Relatives", groupAt(activity, 0));

        // A left-edge tap opens the delete confirmation; after confirming, no undeleted Relatives
        // row may remain.
        tapRow(activity, 0, true);
        ShadowDialog.getLatestDialog().findViewById(com.nhn.pwe.android.common.R.id.alertex_negative_button).performClick();
        settle();
        assertEquals(0, count("groups", "title = 'Relatives' AND deleted = 0"));
    }

    @Test
    public void groupDraggedDownComesSecond() {
        addGroup("Family");
        addGroup("Work");
        GroupManagementActivity activity = open();
        String first = groupAt(activity, 0);

        ListView list = (ListView) activity.findViewById(R.id.group_list);
        // Window locations are used to turn the grabber's centre into list coordinates. For
        // example, with the list at (0,200) and a 48x48 grabber at (16,230), the result is x
        // 16+24=40 and y 30+24=54.
        int[] listAt = new int[2];
        int[] grabberAt = new int[2];
        list.getLocationInWindow(listAt);
        View grabber = list.getChildAt(0).findViewById(R.id.grouplist_item_sort_anchor);
        grabber.getLocationInWindow(grabberAt);
        float x = grabberAt[0] - listAt[0] + grabber.getWidth() / 2f;
        float y = grabberAt[1] - listAt[1] + grabber.getHeight() / 2f;
        View second = list.getChildAt(1);
        // getTop is already relative to the list, so the target is the second row's vertical
        // centre.
        float y2 = second.getTop() + second.getHeight() / 2f;
        // Down, move and up are sent at 0, 10 and 20 ms to the list itself, so they use the
        // list-local coordinates worked out above.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y2, 0));
        settle();
        // After the drag, the group that was first must sit at index 1.
        assertEquals(first, groupAt(activity, 1));
    }

    @Test
    public void worksShareRenameToBlankNameStopsProgressAndSaysWhy() {
        long groupId = addGroup("Family");
        GroupManagementActivity activity = open();
        // The dialog is shown directly for a works-share group with listeners that do nothing, so
        // the outcome is checked in the dialog itself.
        GroupModifyDialogFragment.newInstance(GroupCategory.WORKS_SHARE, groupId, "Family", null,
                new GroupModifyDialogFragment.ResultListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                    }
                }).show(activity.getSupportFragmentManager(), GroupModifyDialogFragment.class.getSimpleName());
        settle();

        PWEInputDialog rename = (PWEInputDialog) ShadowDialog.getLatestDialog();
        // A name made only of spaces is entered. After confirming, the progress bar must be
        // INVISIBLE again and the dialog's comment must show the prohibition message.
        rename.setInputText("   ");
        rename.findViewById(com.nhn.android.welogin.R.id.inputdlg_negative_button).performClick();
        settle();
        assertEquals(View.INVISIBLE, rename.findViewById(com.nhn.pwe.android.common.R.id.loading_progress_bar).getVisibility());
        assertEquals(activity.getString(R.string.toast_error_msg_groups_prohibition),
                ((TextView) rename.findViewById(com.nhn.pwe.android.common.R.id.inputdlg_comment)).getText().toString());
    }

    @Test
    public void groupAddFinishingWhileTheScreenIsInTheBackgroundDoesNotCrash() {
        startMain(ContactsDrawerFragment.DrawerMenuType.TREE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagementActivity.class);
        intent.putExtra("SelectedLocalAccount", ACCOUNT);
        // The controller is kept so the test can drive the lifecycle by hand.
        ActivityController<GroupManagementActivity> controller = Robolectric.buildActivity(GroupManagementActivity.class, intent).setup();
        settle();
        GroupManagementActivity activity = controller.get();

        activity.findViewById(R.id.group_titlebar_new_button).performClick();
        settle();
        PWEInputDialog add = (PWEInputDialog) ShadowDialog.getLatestDialog();
        add.setInputText("Work");
        // The add is confirmed and the screen is immediately paused, saved and stopped, before
        // settle(), so the add completes while the screen is stopped.
        add.findViewById(com.nhn.android.welogin.R.id.inputdlg_negative_button).performClick();
        controller.pause().saveInstanceState(new Bundle()).stop();
        settle();
        // The group must still be stored even though the screen was in the background.
        assertEquals(1, count("groups", "title = 'Work' AND deleted = 0"));

        // Bringing the screen back and destroying it must not throw; no further assertion is made.
        controller.start().resume();
        settle();
        controller.pause().stop().destroy();
    }
}
