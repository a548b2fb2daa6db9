/*
 * Loads the starred contacts in their stored order on a background thread. The sorted id list is
 * read from LocalContactRepository only when starredOrderChanged is set. That flag starts true and
 * is set again by a content observer on the starred-order URI. Otherwise the previous id list is
 * reused, and only the contact rows for those ids are fetched again. onStartLoading hands back the
 * cached result at once, registers the observer and the event bus subscriber, and forces a load
 * when content changed or nothing is cached. Observer callbacks and PERSON_CHANGED bus events both
 * go through onContentChanged, and onReset unregisters both.
 */
package com.nhn.android.contacts.ui.home.favorite.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;

import com.nhn.android.contacts.functionalservice.contact.LocalContactRepository;
import com.nhn.android.contacts.provider.NaverContactsContract;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.common.model.StarredRawContactsFetcher;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FavoriteLoadTask extends AsyncTaskLoader<List<RawContactsModel>> {

    private final ContentResolver resolver;
    private final LocalContactRepository localContactRepository;
    private final StarredRawContactsFetcher starredRawContactsFetcher;

    private Bus bus;
    /**
     * Written by the observer's onChange on the Handler's thread and read in loadInBackground on
     * the loader's worker thread; while true, the next load reads the ids again.
     */
    private boolean starredOrderChanged = true;
    /**
     * Sorted raw contact ids kept across loads, so a reload caused only by a PERSON_CHANGED event
     * refetches rows for these same ids.
     */
    private List<Long> starredRawContactIds;

    /**
     * Last list passed to deliverResult, kept even while stopped; null means no load has finished
     * yet, which makes onStartLoading force a load.
     */
    private List<RawContactsModel> cachedRawContactList;
    private ContentObserver starredOrderObserver;

    public FavoriteLoadTask(Context context) {
        super(context);
        this.resolver = context.getContentResolver();
        this.localContactRepository = new LocalContactRepository();
        this.starredRawContactsFetcher = new StarredRawContactsFetcher(resolver);
        // order는 맨 처음 starred가 변경되었다고 간주하고 최초 1회 조회한다.
        this.starredRawContactIds = new ArrayList<Long>();
    }

    @Override
    public List<RawContactsModel> loadInBackground() {

        NLog.debug(FavoriteLoadTask.class, "loadInBackground");

        // The flag is cleared only after the ids were read, so a change arriving mid-read sets it
        // again and the next load reads the ids once more.
        if (starredOrderChanged) {
            starredRawContactIds = localContactRepository.findManagedSortedStarredContactIds();
            starredOrderChanged = false;
        }
        List<RawContactsModel> sortedStarredRawContacts = starredRawContactsFetcher
            .getStarredRawContacts(starredRawContactIds);

        return sortedStarredRawContacts;
    }

    @Override
    protected void onStartLoading() {
        NLog.debug(FavoriteLoadTask.class, "onStartLoading start");

        if (cachedRawContactList != null) {
            //주의: 캐쉬된 데이터가 없어도 forceLoad를 진행한다!
            deliverResult(cachedRawContactList);
        }

        registerModelObserver();

        if (takeContentChanged() || cachedRawContactList == null) {
            forceLoad();
        }
    }

    private void registerModelObserver() {
        // The null check keeps a single observer across start/stop cycles; onStopLoading leaves it
        // registered, and only onReset removes it.
        if (starredOrderObserver == null) {
            // new Handler() binds to the looper of the thread calling onStartLoading, so onChange
            // runs on that thread.
            starredOrderObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(final boolean selfChange) {
                    super.onChange(selfChange);
                    NLog.debug(FavoriteLoadTask.class, "onChange at starred order");
                    starredOrderChanged = true;
                    onContentChanged();
                }
            };
            // The true argument also reports changes on URIs below the starred-order URI.
            resolver.registerContentObserver(NaverContactsContract.StarredContactOrder.CONTENT_URI, true,
                starredOrderObserver);
        }

        EventBusProvider.register(this);
    }

    @Subscribe
    public void onContactsChanged(final ContactsUpdateEvent event) {
        // onContentChanged is a Loader method meant for the main thread, and the bus may post from
        // any thread, so the call is moved there.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (ContactsUpdateEvent.PERSON_CHANGED == event) {
                    NLog.debug(FavoriteLoadTask.class, "onContactsChanged");
                    onContentChanged();
                }
            }
        });
    }

    @Override
    protected void onStopLoading() {
        NLog.debug(FavoriteLoadTask.class, "onStopLoading");
        // Only the running load is cancelled; the subscriptions stay, so changes seen while
        // stopped are kept by onContentChanged and picked up by takeContentChanged on the next
        // start.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        NLog.debug(FavoriteLoadTask.class, "onReset");
        unRegisterModelObserver();
        onStopLoading();
    }

    private void unRegisterModelObserver() {
        EventBusProvider.unregister(this);

        if (starredOrderObserver != null) {
            resolver.unregisterContentObserver(starredOrderObserver);
            starredOrderObserver = null;
        }
    }

    @Override
    public void onCanceled(List<RawContactsModel> starredRawContactList) {
        super.onCanceled(starredRawContactList);
    }

    @Override
    public void deliverResult(List<RawContactsModel> starredRawContactList) {
        // The cache is updated even when stopped, so the next onStartLoading can hand it back
        // without waiting for a load.
        cachedRawContactList = starredRawContactList;
        if (isStarted()) {
            super.deliverResult(starredRawContactList);
        }
    }

}
