/*
 * Contract between the add-group dialog and a presenter: the dialog passes in the entered name,
 * and the presenter answers through Display, possibly from a background thread.
 */
package com.nhn.android.contacts.ui.group.groupadd;

public interface GroupAddDialogPresenter {
    void addGroup(final String inputGroupName);

    interface Display {
        void dismissDialogOnSuccess(long groupId);

        void dismissDialogOnFail();

        void showProgress();

        void showMessage(int strId);

        void showErrorMsgMaxSizeOver(String maxCount);

        void dismissDialogWithNoConnectionNotice();

        void dismissDialogWithTemporaryServerErrorNotice();

        void setDialogCancelable(boolean flag);
    }

}
