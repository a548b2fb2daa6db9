/*
 * Base fragment for the contacts screens. It registers a contacts-sync broadcast receiver once the
 * activity is created and removes it when the view is destroyed, passing each message to the
 * subclass's onPrivateBroadcastReceive with a null Intent. It also clears the image loader cache
 * on destroy. It offers shortcuts to the application's current account and status, used to test
 * whether the all group, the starred account type or the works account type is selected.
 */
package com.nhn.android.contacts.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.CurrentStatus;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.functionalservice.photo.ImageLoaderHelper;

public abstract class ContactsBaseFragment extends DrawerBaseFragment {

    /**
     * Assigned in onActivityCreated and unregistered in onDestroyView, so the registration follows
     * the view's lifecycle rather than the fragment's.
     */
    protected BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ImageLoaderHelper.clearImageLoaderCache();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiver = ContactsSyncBroadCast.registerBroadCastReceiver(getActivity(), new ContactsSyncBroadCast.Listener() {
            @Override
            public void onReceiveBroadcast(ContactsSyncBroadCast.Message message) {
                // The Intent argument is null on this path, so subclasses cannot read extra data
                // from it for these broadcasts.
                onPrivateBroadcastReceive(message, null);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver from onActivityCreated against the same activity before the
        // superclass tears down the view.
        ContactsSyncBroadCast.unregisterBroadCastReceiver(getActivity(), receiver);
        super.onDestroyView();
    }

    /**
     * Called for each sync broadcast; data is null when the message comes from the receiver
     * registered here.
     */
    protected abstract void onPrivateBroadcastReceive(ContactsSyncBroadCast.Message message, Intent data);

    protected ContactAccount getCurrentContactAccount() {
        return NaverContactsApplication.getCurrentContactAccount();
    }

    protected CurrentStatus getCurrentStatus() {
        return NaverContactsApplication.getCurrentStatus();
    }

    protected GroupCategory getCurrentGroupCategory() {
        return NaverContactsApplication.getCurrentStatus().getGroupCategory();
    }

    protected long getCurrentGroupId() {
        return NaverContactsApplication.getCurrentStatus().getGroupId();
    }

    /**
     * True only when the current status's group id equals the system all-group id.
     */
    public boolean isAllGroup() {
        return SystemGroupId.ALL_GROUP_ID.getGroupId() == getCurrentGroupId();
    }

    /**
     * Decided by the account type of the current status, not by the group id.
     */
    public boolean isStarredGroup() {
        CurrentStatus currentStatus = getCurrentStatus();
        return ContactAccountType.LOCAL_STARRED == currentStatus.getContactAccountType();
    }

    public boolean isWorksAccount() {
        CurrentStatus currentStatus = getCurrentStatus();
        return ContactAccountType.WORKS == currentStatus.getContactAccountType();
    }

    /**
     * Casts the activity's application. The fragment must be attached, since getActivity() returns
     * null otherwise.
     */
    protected NaverContactsApplication getContactsApplication() {
        return (NaverContactsApplication) getActivity().getApplication();
    }
}
