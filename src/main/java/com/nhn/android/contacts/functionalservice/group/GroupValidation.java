/*
 * Lists the outcomes of group validation, each holding the string resource id of its toast
 * message; getMessageId returns that id. ALL_OK holds -1 instead of a resource id, so callers must
 * check for it before looking up a string.
 */
package com.nhn.android.contacts.functionalservice.group;

import com.nhn.android.ncscontacts.R;

public enum GroupValidation {
    ALL_OK(-1), GROUP_NAME_LENGTH_OVER(R.string.toast_error_msg_over_limit_group_name_length), EXIST_GROUP_NAME(
            R.string.toast_error_msg_exist_group_name), GROUP_COUNT_MAX_OVER(R.string.toast_error_msg_groups_max_over), PROHIBITION_GROUP_NAME(
            R.string.toast_error_msg_groups_prohibition);

    private int strResId;

    GroupValidation(int resId) {
        this.strResId = resId;
    }

    public int getMessageId() {
        return strResId;
    }
}
