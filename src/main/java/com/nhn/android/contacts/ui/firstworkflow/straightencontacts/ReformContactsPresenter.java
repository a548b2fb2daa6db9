/*
 * Runs the contact reform step of first-run setup. When the bring-contacts preference is false,
 * reformContacts posts COMPLETED at once. Otherwise it first runs
 * IllegalAccountContactsImportExecuter on ShortLivedTaskThreadPool and posts COMPLETED afterwards.
 * This presenter also subscribes to that event: onCompleted starts ChangeProcessor.execute on the
 * pool and, separately, tells the display to move on from the main thread. registerObservers must
 * come before reformContacts for the event to be received.
 */
package com.nhn.android.contacts.ui.firstworkflow.straightencontacts;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.importcontacts.IllegalAccountContactsImportExecuter;
import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.squareup.otto.Subscribe;

import java.util.concurrent.Callable;

class ReformContactsPresenter {
    private Display display;

    public ReformContactsPresenter(Display display) {
        this.display = display;
    }

    public void reformContacts() {
        if (ContactsPreference.getInstance().needToBringContactsOfIllegalAccounts() == false) {
            EventBusProvider.getEventBus().post(ContactsFetchEvent.COMPLETED);
        } else {
            // If the import throws, COMPLETED is never posted and the display never moves on.
            ShortLivedTaskThreadPool.getInstance().submit(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    IllegalAccountContactsImportExecuter.newInstance().run();
                    EventBusProvider.getEventBus().post(ContactsFetchEvent.COMPLETED);
                    return null;
                }
            });
        }
    }

    @Subscribe
    public void onCompleted(ContactsFetchEvent event) {
        if (event == ContactsFetchEvent.COMPLETED) {
            // execute is not awaited: startNextUI is posted right away, so the next screen can
            // appear before change processing ends.
            ShortLivedTaskThreadPool.getInstance().submit(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    new ChangeProcessor().execute();
                    return null;
                }
            });
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    display.startNextUI();
                }
            });
        }
    }

    public void registerObservers() {
        EventBusProvider.register(this);
    }

    public void unregisterObservers() {
        EventBusProvider.unregister(this);
    }

    /**
     * The presenter calls startNextUI only from a Runnable posted to the main thread.
     */
    public interface Display {
        void startNextUI();
    }
}
