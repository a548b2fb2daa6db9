/*
 * Remembers the last signed-in user ID in ContactsPreference so a handler can tell when a
 * different account is now logged in. Subclasses decide how to reset the state that depends on
 * that ID.
 */
package com.nhn.android.contacts.functionalservice.auth;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.support.log.NLog;

import org.apache.commons.lang3.StringUtils;

abstract class LoginAdditionalInfo {

    /**
     * A blank current ID returns false and leaves the stored ID untouched. If nothing is stored
     * yet, the current ID is saved first, so the first check returns false. For example, with
     * nothing stored, "userA" is saved and the result is false; a later call with "userB" returns
     * true.
     */
    public boolean isUserIdChanged(String currentUserId) {
        boolean changed = false;
        if (!StringUtils.isBlank(currentUserId)) {
            String prevUserId = getPreviousUserId();
            if (StringUtils.isEmpty(prevUserId)) {
                prevUserId = currentUserId;
                setPreviousUserId(currentUserId);
            }

            NLog.debug(LoginAdditionalInfo.class, "User Id Change Check! " + 
                    "current ID: " + currentUserId + " prev Id: " + prevUserId);
            if (!currentUserId.equals(prevUserId)) {
                changed = true;
            }
        }
        return changed;
    }

    public String getPreviousUserId() {
        return ContactsPreference.getInstance().getUserId();
    }

    public void setPreviousUserId(String userId) {
        ContactsPreference.getInstance().setUserId(userId);
    }

    public abstract void resetLoginRelatedInfo(String userId);
}
