/*
 * Keeps the group screen's current mode and updates the titlebar and toolbars to match it. The
 * mode starts at Integer.MIN_VALUE, matching none of the constants, so the first setScreenMode
 * always applies its changes, and repeating the same mode does nothing. On a change, only edit
 * mode gets a new title and a visible done button, and the toolbar mapped to the new mode is shown
 * while the others are left as they are. In the two selectable modes the title shows the number of
 * checked rows.
 */
package com.nhn.android.contacts.ui.group;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.support.util.ListViewUtils;
import com.nhn.android.ncscontacts.R;

import java.util.HashMap;
import java.util.Map;

public class GroupScreenModeHandler {

    public static final int SCREEN_MODE_GROUP_VIEW = 1000;
    public static final int SCREEN_MODE_GROUP_EDIT = 1001;
    public static final int SCREEN_MODE_GROUP_SELECT = 1002;
    public static final int SCREEN_MODE_GROUP_SELECT_MEMBERSHIP = 1003;

    private final GroupActivity activity;
    private int screenMode;
    private TextView titleTextView;
    private Map<Integer, View> toolbars;

    public GroupScreenModeHandler(GroupActivity activity, TextView titleTextView,
            Map<Integer, View> toolbars) {

        this.screenMode = Integer.MIN_VALUE;
        this.activity = activity;
        this.titleTextView = titleTextView;
        this.toolbars = toolbars;
    }

    public int getScreenMode() {
        return this.screenMode;
    }

    public boolean isGroupViewMode() {
        return screenMode == SCREEN_MODE_GROUP_VIEW;
    }

    public boolean isGroupEditMode() {
        return screenMode == SCREEN_MODE_GROUP_EDIT;
    }

    public boolean isGroupMembershipMode() {
        return screenMode == SCREEN_MODE_GROUP_SELECT_MEMBERSHIP;
    }

    public boolean isGroupSelectableMode() {
        return screenMode == SCREEN_MODE_GROUP_SELECT || screenMode == SCREEN_MODE_GROUP_SELECT_MEMBERSHIP;
    }

    public void setToolbars(HashMap<Integer, View> toolbars) {
        this.toolbars = toolbars;
    }

    public void setTitlebar(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public void setScreenMode(int screenMode) {

        // The titlebar and toolbar are changed before the new mode is stored.
        if (this.screenMode != screenMode) {
            changeTitlebarFor(screenMode);
            changeToolbarFor(screenMode);

            this.screenMode = screenMode;
        }
    }

    /**
     * Acts only in the selectable modes; in SCREEN_MODE_GROUP_SELECT the OK button is enabled
     * whatever the count, even zero.
     */
    public void setTitleAndToobarWithCheckedState(ListView listView) {
        if (this.isGroupSelectableMode()) {
            int checkedCount = ListViewUtils.getCheckedItemCount(listView);
            setTitlebarTextWithCheckedCount(checkedCount);
            if (getScreenMode() == SCREEN_MODE_GROUP_SELECT)
                setToolbarSelectOkButtonEnabled(true);
        }
    }

    private void changeTitlebarFor(int screenMode) {
        View editDoneBtn = activity.findViewById(R.id.group_titlebar_edit_done);

        // Only edit mode changes the title; the other modes leave it as it is.
        switch (screenMode) {

            case SCREEN_MODE_GROUP_EDIT:
                titleTextView.setText(activity.getString(R.string.group_management));

                editDoneBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setTitlebarTextWithCheckedCount(int checkedCount) {
        // The count is put into the format string and the result is parsed as HTML markup.
        String markupString = activity.getString(R.string.inform_selected_groups_count, checkedCount);
        titleTextView.setText(Html.fromHtml(markupString));
    }

    private void setToolbarSelectOkButtonEnabled(boolean isEnabled) {
        Button btn = (Button) activity.findViewById(R.id.group_toolbar_select_ok);
        btn.setEnabled(isEnabled);
    }

    private void changeToolbarFor(int screenMode) {

        // Toolbars are keyed by mode constant; a mode with no entry shows none.
        View toolbar = toolbars.get(screenMode);
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

}
