/*
 * Pushes a locally recorded profile edit to the server: sendChangeLog acts only on PROFILE_CHANGE
 * logs and asks MyProfileBO to upload the current profile. Any other change type returns false. A
 * failed server response does not come back as false; it is thrown as SyncApiFailException.
 * Callers therefore see true, false for an unhandled type, or an exception.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.profile;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.profile.MyProfileBO;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;

public class LocalProfileModifySender implements LocalChangeSender {
    private final MyProfileBO myProfileBO = new MyProfileBO();

    @Override
    public boolean sendChangeLog(LocalChangeLog changeLog) {
        LocalChangeType changeType = changeLog.getType();

        boolean isSuccess = false;

        if (LocalChangeType.PROFILE_CHANGE == changeType) {
            isSuccess = sendProfileChangeLog();
        }

        return isSuccess;
    }

    private boolean sendProfileChangeLog() {
        ContactsServerResponse response = myProfileBO.updateServerProfile();

        // A failure is thrown rather than returned, so a false from sendChangeLog only ever means
        // the type was not handled.
        if (response.isFail()) {
            throw new SyncApiFailException(response);
        }

        return true;
    }
}
