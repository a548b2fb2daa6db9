/*
 * Loads the cached quick-call contacts through QuickCallCache on a background thread and delivers
 * them to the loader's client. The last result is kept in cachedQuickCalls so a restart can show
 * it at once. A content observer on the cached quick call URI triggers a reload whenever that data
 * changes while the observer is registered.
 */
package com.nhn.android.contacts.ui.home.quickcalls.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;

import com.nhn.android.contacts.provider.NaverContactsContract;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;

import java.util.List;

public class QuickCallLoadTask extends AsyncTaskLoader<List<RawContactsModel>> {

    private final String TAG = "QuickCallLoadTask";

    private final QuickCallCache cache;
    private final ContentResolver resolver;
    private ContentObserver cacheObserver;

    /**
     * Last result passed to deliverResult, stored even while the loader is stopped; null means
     * nothing has been loaded yet.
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

        registerContentObserver();

        // Reloads when the observer reported a change while stopped, or when no result exists yet;
        // otherwise the cached list delivered above is used as is.
        if (takeContentChanged() || cachedQuickCalls == null) {
            forceLoad();
        }
    }

    private void registerContentObserver() {
        // Registers only once per start/reset cycle; onReset clears the field so the next start
        // registers again.
        if (cacheObserver == null) {
            // The Handler binds to the looper of the thread calling onStartLoading, so onChange
            // runs there; onContentChanged then forces a load if started, or marks the content as
            // changed for the next start.
            cacheObserver = new ContentObserver(new Handler()) {

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);

                    onContentChanged();
                }
            };
            // The true flag also reports changes on URIs below CONTENT_URI.
            resolver.registerContentObserver(NaverContactsContract.CachedQuickCall.CONTENT_URI, true, cacheObserver);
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
        cachedQuickCalls = quickCalls;

        // Stores the result first so that a loader stopped at delivery time still hands it over on
        // the next onStartLoading.
        if (isStarted()) {
            super.deliverResult(quickCalls);
        }
    }
}
