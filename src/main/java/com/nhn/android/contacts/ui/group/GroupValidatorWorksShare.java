/*
 * Validates Works shared group names with only the blank and length checks, so duplicate and
 * reserved names are not checked here.
 */
package com.nhn.android.contacts.ui.group;

import com.nhn.android.contacts.functionalservice.group.GroupValidation;

import org.apache.commons.lang3.StringUtils;

public class GroupValidatorWorksShare extends GroupValidator {

    @Override
    protected GroupValidation verifyGroupName(String groupName) {

        if (StringUtils.isBlank(groupName))  {
            return GroupValidation.PROHIBITION_GROUP_NAME;
        }

        if (exceedGroupNameLength(groupName)) {
            return GroupValidation.GROUP_NAME_LENGTH_OVER;
        }

        return GroupValidation.ALL_OK;
    }

}
