/*
 * Rebuilds the stored quick-call list in the background from recent call history, blocked numbers
 * and matched raw contacts. The loader yields no result; its only effect is rewriting the cached
 * quick-call table through QuickCallCache, which QuickCallLoadTask watches. Observers on the call
 * log and on the blocked-number table set a dirty flag and call onContentChanged. The next load
 * then re-queries only the changed source and reuses the other from the cached fields. Observers
 * and the event-bus registration stay active from onStartLoading until onReset.
 */
package com.nhn.android.contacts.tfui.quickcalls.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.content.AsyncTaskLoader;

import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.provider.NaverContactsContract;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.tfui.common.model.MatchedRawContactsFinder;
import com.nhn.android.contacts.tfui.common.model.RawContactsModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CallLogLoadTask extends AsyncTaskLoader<Void> {
	private static final String TAG = "CallLogLoadTask";

	private final WeightedCallLogFetcher weightedCallLogFetcher;
	private final QuickCallBlocker quickCallBlocker;
	private final QuickCallFetcher quickCallFetcher;
	private final QuickCallCache quickCallCache;
	private final ContentResolver resolver;
	private final MatchedRawContactsFinder matchedRawContactsFinder;

	private ContentObserver callLogObserver;
	private ContentObserver blockObserver;
	/**
	 * Last call-log and blocked-number results, kept between loads so an unchanged source is not
	 * queried again; each is replaced whole on refresh.
	 */
	private List<WeightedCallLogModel> cachedWeightedCallLogs = new ArrayList<WeightedCallLogModel>();
	private Set<String> cachedBlockNumbers = new HashSet<String>();

	/**
	 * Both start true so the first load fetches both sources; observers set them and
	 * loadInBackground clears each after its fetch.
	 */
	private boolean callLogChanged = true;
	private boolean blockChanged = true;
	/**
	 * Makes the very first onStartLoading load even when no content change is pending.
	 */
	private boolean isBeforeStart = true;

	public CallLogLoadTask(Context context) {
		super(context);

		resolver = context.getContentResolver();
		quickCallBlocker = new QuickCallBlocker(resolver);
		weightedCallLogFetcher = new WeightedCallLogFetcher(resolver);
		matchedRawContactsFinder = new MatchedRawContactsFinder(resolver,
				ContactCacheManager.getInstance().getContactCache().findAllLocalRawAccounts());
		quickCallFetcher = new QuickCallFetcher(matchedRawContactsFinder);
		quickCallCache = new QuickCallCache(resolver);
	}

	@Override
	public Void loadInBackground() {
		NLog.debug(CallLogLoadTask.class, "loadInBackground");

		if (callLogChanged) {
			NLog.debug(TAG, "Get weighted call logs");
			cachedWeightedCallLogs = weightedCallLogFetcher.getWeightedCalls();
			callLogChanged = false;
		}
		if (blockChanged) {
			NLog.debug(TAG, "Get blocked numbers");
			cachedBlockNumbers = quickCallBlocker.getBlockedQuickCalls();
			blockChanged = false;
		}

		// This is a copy, and QuickCallFetcher later sorts it in place, so the cached list keeps
		// its weight order.
		List<WeightedCallLogModel> weightedCallsWithoutBlocked = removeBlockedNumber();

		// With nothing left to rank, the stored quick calls are cleared so the displayed list
		// becomes empty.
		if (weightedCallsWithoutBlocked.size() == 0) {
			NLog.debug(TAG, "NO Starred rawContacts and weighted call log");
			quickCallCache.clearCache();

		} else {

			ContactCache contactCache = ContactCacheManager.getInstance().getContactCache();

			List<RawContactsModel> quickCalls = quickCallFetcher.getQuickCalls(
					weightedCallsWithoutBlocked, contactCache.findAllLocalRawAccounts());

			quickCallCache.replaceCaches(quickCalls);
		}

		return null;
	}

	/**
	 * Copies the cached call logs and drops every entry whose normalized number is in the blocked
	 * set, e.g. logs for A, B, C with B blocked give A, C.
	 */
	private List<WeightedCallLogModel> removeBlockedNumber() {
		List<WeightedCallLogModel> weightedCallLogWithoutBlocked = new ArrayList<WeightedCallLogModel>(
				cachedWeightedCallLogs);

		for (WeightedCallLogModel weightedCall : cachedWeightedCallLogs) {
			if (cachedBlockNumbers.contains(weightedCall.getE164PhoneNumber())) {
				weightedCallLogWithoutBlocked.remove(weightedCall);
			}
		}
		return weightedCallLogWithoutBlocked;
	}

	@Override
	public void deliverResult(Void data) {
		super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		NLog.debug(CallLogLoadTask.class, "onStartLoading");
		registerObservers();
		// takeContentChanged reports and clears a change noted while stopped; without one, a
		// restart does not rebuild the list.
		if (takeContentChanged() || isBeforeStart) {
			isBeforeStart = false;
			forceLoad();
		}
	}

	/**
	 * Each observer is created only when absent, so repeated starts register it once; the
	 * event-bus registration runs on every start.
	 */
	private void registerObservers() {
		EventBusProvider.register(this);

		if (callLogObserver == null) {
			callLogObserver = new ContentObserver(new Handler()) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					NLog.debug(CallLogLoadTask.class, "CallLogLoadTask onChange from call log");
					callLogChanged = true;
					onContentChanged();
				}
			};

			resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
		}

		if (blockObserver == null) {
			blockObserver = new ContentObserver(new Handler()) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					NLog.debug(TAG, "CallLogLoadTask. onChange at block number");
					blockChanged = true;
					onContentChanged();
				}
			};
			resolver.registerContentObserver(NaverContactsContract.BlockedQuickCall.CONTENT_URI, true,
					blockObserver);
		}
	}

	@Subscribe
	public void onContactsChanged(final ContactsUpdateEvent event) {
		// The reload is posted to the main thread, and only PERSON_CHANGED triggers it; no dirty
		// flag is set, so cached call logs and blocked numbers are reused and only contact
		// matching runs again.
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (ContactsUpdateEvent.PERSON_CHANGED == event) {
					NLog.debug(TAG, "onContactsChanged");
					onContentChanged();
				}
			}
		});
	}

	@Override
	protected void onStopLoading() {
		NLog.debug(CallLogLoadTask.class, "onStopLoading");
		// A change arriving while stopped is picked up by takeContentChanged on the next start.
		cancelLoad();
	}

	@Override
	protected void onReset() {
		NLog.debug(CallLogLoadTask.class, "onReset");
		releaseObserver();
	}

	/**
	 * Each observer is nulled after unregistering so a later onStartLoading registers a fresh one.
	 */
	private void releaseObserver() {
		if (callLogObserver != null) {
			resolver.unregisterContentObserver(callLogObserver);
			callLogObserver = null;
		}
		if (blockObserver != null) {
			resolver.unregisterContentObserver(blockObserver);
			blockObserver = null;
		}

		EventBusProvider.unregister(this);
	}
}
