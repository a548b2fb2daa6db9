package com.nhn.android.contacts.ui.group.change;

import com.nhn.android.contacts.ui.group.GroupActivity;

/**
 * The group selection screen (request code 11000: pick groups for a contact; 12000: put the given
 * contacts into groups). The screen itself is GroupActivity, which reads the same extras.
 */
public class GroupSelectionActivity extends GroupActivity {

    public enum GroupScreenMode {
        SCREEN_MODE_GROUP_SELECT,
        SCREEN_MODE_GROUP_SELECT_MEMBERSHIP
    }
}
