/*
 * Adds a group to a device-local account on a background thread from ShortLivedTaskThreadPool. It
 * locks the dialog and shows progress, then checks in order that an Android account exists, that
 * GroupBO allows another group, and that the name passes local validation. Only after all three
 * pass does it write the group and return its id. Each branch re-enables cancelling and reports
 * through Display, which moves the UI work to the main thread.
 */
package com.nhn.android.contacts.ui.group.groupadd;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.functionalservice.group.GroupValidation;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.ui.group.GroupValidator;
import com.nhn.android.contacts.ui.group.GroupValidatorLocalAccount;

import java.util.concurrent.Callable;

class GroupAddLocalAccountDialogPresenter implements GroupAddDialogPresenter {

    private GroupAddDialogPresenter.Display display;

    private ContactAccount contactAccount;
    private GroupBO groupBO = new GroupBO();

    GroupAddLocalAccountDialogPresenter(
            GroupAddDialogPresenter.Display display,
            ContactAccount contactAccount
    ) {
        this.display = display;
        this.contactAccount = contactAccount;
    }

    @Override
    public void addGroup(final String groupName) {
        // These run on the caller's thread before the task is queued, so the dialog is locked and
        // busy before any work starts.
        display.setDialogCancelable(false);
        display.showProgress();

        ShortLivedTaskThreadPool.getInstance().submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Account account = contactAccount.getAccount();

                if (account == null) {
                    display.setDialogCancelable(true);
                    display.dismissDialogOnFail();
                } else {
                    // When isAbleToAddGroup returns false, the max-count message is shown and the
                    // dialog stays open.
                    final boolean isGroupMaxCountOver = groupBO.isAbleToAddGroup(account);

                    if (!isGroupMaxCountOver) {
                        display.setDialogCancelable(true);
                        display.showMessage(GroupValidation.GROUP_COUNT_MAX_OVER.getMessageId());
                    } else {
                        final GroupValidator.GroupValidationResult groupValidationResult = new GroupValidatorLocalAccount()
                                .checkGroupValidation(groupName);

                        if (groupValidationResult.isNotValid()) {
                            display.setDialogCancelable(true);
                            display.showMessage(groupValidationResult.getMessageID());
                        } else {
                            // The group is written only after all three checks pass, and its
                            // returned id is handed to the dialog as the success result.
                            final long groupId = groupBO.addGroup(account, groupName);

                            display.setDialogCancelable(true);
                            display.dismissDialogOnSuccess(groupId);
                        }
                    }
                }

                return null;
            }

        });
    }

}
