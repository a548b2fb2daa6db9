/*
 * Deletes a group through GroupBO on a ShortLivedTaskThreadPool thread and then reports success to
 * the dialog, whose Display methods move back to the main thread.
 */
package com.nhn.android.contacts.ui.group.groupdelete;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;

import java.util.concurrent.Callable;

class GroupDeleteLocalAccountDialogPresenter implements GroupDeleteDialogPresenter {

    private GroupDeleteDialogPresenter.Display display;
    private ContactAccount contactAccount;

    GroupDeleteLocalAccountDialogPresenter(Display display, ContactAccount contactAccount) {
        this.display = display;
        this.contactAccount = contactAccount;
    }

    @Override
    public void deleteGroup(final long groupId) {
        // Cancelation stays blocked while the deletion runs and is turned back on just before
        // success is reported.
        this.display.setDialogCancelable(false);

        ShortLivedTaskThreadPool.getInstance().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                new GroupBO().deleteGroup(groupId);

                // If the deleted group is the app's currently selected group, the current group
                // info is reset so that nothing keeps pointing at the removed id.
                if ( groupId == NaverContactsApplication.getCurrentStatus().getGroupId() ) {
                    NaverContactsApplication.initCurrentGroupInfo();
                }

                display.setDialogCancelable(true);
                display.dismissDialogOnSuccess();

                return null;
            }
        });
    }

    @Override
    public String getRootGroupName() {
        return contactAccount.getName();
    }
}
