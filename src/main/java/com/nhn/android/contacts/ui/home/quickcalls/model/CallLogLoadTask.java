/*
 * Rebuilds the quick-call cache as a side effect and delivers no data. Each load takes the
 * weighted call logs and the blocked numbers, refetching each only when its flag is set. It drops
 * the blocked numbers, then either clears the cache or writes the contacts that QuickCallFetcher
 * matches. Two content observers and an event-bus subscription are registered on start and
 * released on reset; they mark what changed and call onContentChanged, which reloads at once while
 * started or on the next start. A contact change reuses the cached call logs and block set and
 * only redoes the matching.
 */
package com.nhn.android.contacts.ui.home.quickcalls.model;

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
import com.nhn.android.contacts.ui.home.common.model.MatchedRawContactsFinder;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 가중치가 적용된 통화 기록에서 차단 번호를 제외하고
 * Quick Call 캐시를 갱신하는 Loader
 *
 * 통화 기록, 차단 번호, 연락처가 변경되면 다시 로드한다.
 */
public class CallLogLoadTask extends AsyncTaskLoader<Void> {
    private static final String TAG = "CallLogLoadTask";

    private final ContentResolver resolver;
    private final QuickCallBlocker quickCallBlocker;
    private final WeightedCallLogFetcher weightedCallLogFetcher;
    private final MatchedRawContactsFinder matchedRawContactsFinder;
    private final QuickCallFetcher quickCallFetcher;
    private final QuickCallCache quickCallCache;
    /**
     * These are kept between loads so that contact or block changes need not query call logs
     * again; they are replaced only when callLogChanged is set.
     */
    private List<WeightedCallLogModel> cachedWeightedCallLogs = new ArrayList<WeightedCallLogModel>();
    private Set<String> cachedBlockNumbers = new HashSet<String>();

    private ContentObserver callLogObserver;
    private ContentObserver blockObserver;
    /**
     * Both flags start true so the first load reads call logs and blocks; the observers set them
     * back to true when their content changes.
     */
    private boolean callLogChanged = true;
    private boolean blockChanged = true;
    /**
     * This forces a load on the first start, when no content change has been recorded yet.
     */
    private boolean isBeforeStart = true;

    public CallLogLoadTask(Context context) {
        super(context);
        resolver = context.getContentResolver();
        quickCallBlocker = new QuickCallBlocker(resolver);
        weightedCallLogFetcher = new WeightedCallLogFetcher(resolver);
        // The finder gets the local raw accounts as they are at construction, while each load
        // passes freshly read accounts to getQuickCalls.
        matchedRawContactsFinder = new MatchedRawContactsFinder(resolver, ContactCacheManager.getInstance().getContactCache().findAllLocalRawAccounts());
        quickCallFetcher = new QuickCallFetcher(matchedRawContactsFinder);
        quickCallCache = new QuickCallCache(resolver);
    }

    @Override
    public Void loadInBackground() {
        NLog.debug(CallLogLoadTask.class, "loadInBackground");

        // After this fetch, later loads reuse cachedWeightedCallLogs until the call-log observer
        // sets the flag again; the block set below follows the same rule.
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

        List<WeightedCallLogModel> weightedCallsWithoutBlocked = removeBlockedNumber();

        // If nothing is left, for example when every logged number is blocked, the cache is
        // emptied.
        if (weightedCallsWithoutBlocked.size() == 0) {
            NLog.debug(TAG, "NO Starred rawContacts and weighted call log");
            quickCallCache.clearCache();
        } else {
            ContactCache contactCache = ContactCacheManager.getInstance().getContactCache();
            List<RawContactsModel> quickCalls = quickCallFetcher.getQuickCalls(weightedCallsWithoutBlocked, contactCache.findAllLocalRawAccounts());

            quickCallCache.replaceCaches(quickCalls);
        }

        // It returns null because the result is the cache write itself.
        return null;
    }

    /**
     * Works on a copy so the cached list stays whole for the next load. E.164 numbers are matched
     * exactly against the block set; logs for A, B and C with B blocked yield A and C.
     */
    private List<WeightedCallLogModel> removeBlockedNumber() {
        List<WeightedCallLogModel> weightedCallLogWithoutBlocked = new ArrayList<>(cachedWeightedCallLogs);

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

        // takeContentChanged returns, and then clears, the flag that onContentChanged set while
        // the loader was stopped.
        if (takeContentChanged() || isBeforeStart) {
            isBeforeStart = false;
            forceLoad();
        }
    }

    /**
     * This runs on every start; the null checks keep each observer registered only once until
     * releaseObserver clears it.
     */
    private void registerObservers() {
        EventBusProvider.register(this);

        if (callLogObserver == null) {
            // The Handler is bound to the thread running onStartLoading, so onChange runs on that
            // thread and may call onContentChanged there.
            callLogObserver = new ContentObserver(new Handler()) {

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);

                    NLog.debug(CallLogLoadTask.class, "CallLogLoadTask onChange from call log");
                    // The flag is set before the reload is requested, so loadInBackground
                    // refetches the call logs.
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
            resolver.registerContentObserver(NaverContactsContract.BlockedQuickCall.CONTENT_URI, true, blockObserver);
        }
    }

    /**
     * Only PERSON_CHANGED triggers a reload, and it sets no flag, so that load reuses the cached
     * call logs and blocks. The call goes to the main thread because onContentChanged must run
     * there.
     */
    @Subscribe
    public void onContactsChanged(final ContactsUpdateEvent event) {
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

    /**
     * Cancelling the current load keeps the observers registered, so changes made while stopped
     * are noted and picked up on the next start.
     */
    @Override
    protected void onStopLoading() {
        NLog.debug(CallLogLoadTask.class, "onStopLoading");

        cancelLoad();
    }

    /**
     * Reset undoes registerObservers, so the next start registers fresh observers.
     */
    @Override
    protected void onReset() {
        NLog.debug(CallLogLoadTask.class, "onReset");

        releaseObserver();
    }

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
