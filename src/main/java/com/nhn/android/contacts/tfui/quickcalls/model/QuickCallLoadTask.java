/*
 * Loads the persisted quick-call list for display and reloads it whenever the cached quick-call
 * table changes. The last delivered list is kept so a restart shows it at once. A fresh query runs
 * only when a change was noted or nothing has loaded yet. The observer is registered on the first
 * start and removed in onReset.
 */
package com.nhn.android.contacts.tfui.quickcalls.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;

import com.nhn.android.contacts.provider.NaverContactsContract;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.tfui.common.model.RawContactsModel;

import java.util.List;

public class QuickCallLoadTask extends AsyncTaskLoader<List<RawContactsModel>> {
    private final String TAG = "QuickCallLoadTask";

    private final ContentResolver resolver;
    private final QuickCallCache cache;
    private ContentObserver cacheObserver;
    /**
     * Last list passed to deliverResult; null means no load has finished yet.
     */
    private List<RawContactsModel> cachedQuickCalls;

    public QuickCallLoadTask(Context context) {
        super(context);

        resolver = context.getContentResolver();
        cache = new QuickCallCache(resolver);
    }

    @Override
    public List<RawContactsModel> loadInBackground() {
        NLog.debug(TAG, "loadInBackground");
        return cache.getCaches();
    }

    @Override
    protected void onStartLoading() {
        NLog.debug(TAG, "onStartLoading");
        if (cachedQuickCalls != null) {
            deliverResult(cachedQuickCalls);
        }

        if (cacheObserver == null) {
            cacheObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    onContentChanged();
                }
            };
            resolver.registerContentObserver(
                    NaverContactsContract.CachedQuickCall.CONTENT_URI, true, cacheObserver);
        }

        // Checked after delivering the kept list, so a restart first shows the old data and then
        // refreshes it if the table changed while stopped.
        if (takeContentChanged() || cachedQuickCalls == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        NLog.debug(TAG, "onStopLoading");
        cancelLoad();
    }

    @Override
    protected void onReset() {
        NLog.debug(TAG, "onReset");
        onStopLoading();

        if (cacheObserver != null) {
            resolver.unregisterContentObserver(cacheObserver);
            cacheObserver = null;
        }
    }

    @Override
    public void onCanceled(List<RawContactsModel> contactList) {
        super.onCanceled(contactList);
    }

    @Override
    public void deliverResult(List<RawContactsModel> quickCalls) {
        // Stored even while stopped, so a result finishing after stop is shown on the next start.
        cachedQuickCalls = quickCalls;
        if (isStarted()) {
            super.deliverResult(quickCalls);
        }
    }
}
