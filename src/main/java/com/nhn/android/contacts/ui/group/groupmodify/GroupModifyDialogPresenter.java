/*
 * Sets the contract for a group-rename dialog: the presenter validates and applies a new name, and
 * Display shows messages and progress and closes the dialog with an outcome.
 */
package com.nhn.android.contacts.ui.group.groupmodify;

interface GroupModifyDialogPresenter {
    void modifyGroup(long groupId, String newName);

    interface Display {
        void showProgress();
        void dismissDialogOnSuccess();
        void dismissDialogOnFail();
        void dismissDialogWithNoConnectionNotice();
        void dismissDialogWithTemporaryServerErrorNotice();
        void dismissDialogWithGroupNotFound();
        void setDialogCancelable(boolean b);
        void showMessage(int resourceId);
    }
}
