/*
 * Sets the contract between a group-delete dialog and its presenter: the presenter runs the
 * deletion, and the Display side shows progress, controls cancelation and closes the dialog with
 * the matching outcome.
 */
package com.nhn.android.contacts.ui.group.groupdelete;

import android.content.Context;

interface GroupDeleteDialogPresenter {
    void deleteGroup(long groupId);
    String getRootGroupName();

    interface Display{
        void showProgress();
        void dismissDialogOnSuccess();
        void dismissDialogOnFail();
        void dismissDialogWithNoConnectionNotice();
        void dismissDialogWithTemporaryServerErrorNotice();
        void dismissDialogWithGroupNotFound();
        void setDialogCancelable(boolean b);
        Context getContext();
    }
}
