/*
 * Base for group-name validation: subclasses supply verifyGroupName, and checkGroupValidation
 * turns its GroupValidation outcome into a result holding a validity flag and a message id. The
 * shared length check trims the name before comparing it to a limit of 25.
 */
package com.nhn.android.contacts.ui.group;

import com.nhn.android.contacts.functionalservice.group.GroupValidation;

public abstract class GroupValidator {

    protected int MAX_GROUP_NAME_LENGTH = 25;

    /**
     * Trims first, so "  abc  " counts as 3. A null name would throw here, which is why the
     * subclasses reject blank names before calling it.
     */
    protected boolean exceedGroupNameLength(String groupName) {

        String validGroupName = groupName.trim();
        if (validGroupName.length() > MAX_GROUP_NAME_LENGTH) {
            return true;
        }
        return false;
    }

    /**
     * ALL_OK gives a valid result whose message id is -1, and any other outcome gives an invalid
     * result carrying that outcome's message id.
     */
    public GroupValidationResult checkGroupValidation(final String groupName) {

        GroupValidation groupValidation = verifyGroupName(groupName);
        if (groupValidation == GroupValidation.ALL_OK) {
            return new GroupValidationResult(true);
        } else {
            return new GroupValidationResult(false, groupValidation.getMessageId());
        }
    }

    protected abstract GroupValidation verifyGroupName(String groupName);

    /**
     * As a non-static inner class it needs an enclosing validator instance, which
     * checkGroupValidation supplies.
     */
    public class GroupValidationResult {

        private static final int INVALID_MESSAGE_ID = -1;

        private boolean isValid;
        private int messageID;

        public GroupValidationResult(boolean isValid) {
            messageID = INVALID_MESSAGE_ID;
            this.isValid = isValid;
        }

        public GroupValidationResult(boolean isValid, int messageID) {
            this.messageID = messageID;
            this.isValid = isValid;
        }

        public int getMessageID() {
            return messageID;
        }

        public boolean isValid() {
            return isValid;
        }

        public boolean isNotValid() {
            return !isValid;
        }
    }
}
