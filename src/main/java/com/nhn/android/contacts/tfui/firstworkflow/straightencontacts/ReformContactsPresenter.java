/*
 * Drives the reform step. It optionally fetches contacts of illegal accounts, posts
 * ContactsFetchEvent.COMPLETED, and on that event starts local change detection in the background
 * and tells the display to move on. The presenter must be registered on the bus before
 * reformContacts is called, or it misses the event. Completion can arrive on the caller's thread
 * or on a pool thread. The UI callback is always moved to the main thread.
 */
package com.nhn.android.contacts.tfui.firstworkflow.straightencontacts;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.importcontacts.IllegalAccountContactsFetch;
import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.squareup.otto.Subscribe;

import java.util.concurrent.Callable;

class ReformContactsPresenter {
	public interface Display {
		void startNextUI();
	}

	private Display display;

	public ReformContactsPresenter(Display display) {
		this.display = display;
	}

	public void reformContacts() {
		// When no fetch is needed, COMPLETED is posted at once on the calling thread. Otherwise
		// the fetch runs on the pool and posts COMPLETED from the worker thread when run returns.
		if (ContactsPreference.getInstance().needToBringContactsOfIllegalAccounts() == false) {
			EventBusProvider.getEventBus().post(ContactsFetchEvent.COMPLETED);
		} else {
			ShortLivedTaskThreadPool.getInstance().submit(new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					IllegalAccountContactsFetch.newInstance().run();
					EventBusProvider.getEventBus().post(ContactsFetchEvent.COMPLETED);
					return null;
				}
			});
		}
	}

	@Subscribe
	public void onCompleted(ContactsFetchEvent event) {
		if (event == ContactsFetchEvent.COMPLETED) {
			// Change detection is submitted and not awaited, so the next UI starts without waiting
			// for it.
			ShortLivedTaskThreadPool.getInstance().submit(new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					ChangeProcessor changeProcessor = new ChangeProcessor();
					changeProcessor.detectLocalChange();
					return null;
				}
			});

			// The event may arrive on a pool thread, so the display callback is posted to the main
			// thread.
			ThreadUtils.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					display.startNextUI();
				}
			});
		}
	}

	/**
	 * Subscribes onCompleted to ContactsFetchEvent on the shared bus; unregisterObservers must
	 * pair with it.
	 */
	public void registerObservers() {
		EventBusProvider.register(this);
	}

	public void unregisterObservers() {
		EventBusProvider.unregister(this);
	}
}
