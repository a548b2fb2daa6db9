/*
 * Resolves the contact behind each call log number off the main thread and hands the result to the
 * presenter. binding records a Task per row in cachedTasks, keyed by number, and submits a
 * ContactsFindTasker to a cached thread pool. The tasker looks the number up, stores the result in
 * rawContactsCache, and queues a DisplayTasker for each pending task of that number whose holder
 * still shows it. Display tasks run one at a time and post the presenter calls through the
 * Handler, while locks on cachedTasks and on each holder guard the shared map and the holder's
 * future fields.
 */
package com.nhn.android.contacts.ui.home.calllog.model;

import android.accounts.Account;
import android.content.ContentResolver;
import android.os.Handler;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.ui.home.calllog.CallLogCursorAdapter;
import com.nhn.android.contacts.ui.home.calllog.CallLogPresenter;
import com.nhn.android.contacts.ui.home.common.model.MatchedRawContactsFinder;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactsLazyBinder {

    private final MatchedRawContactsFinder matchedRawContactsFinder;

    private final CallLogPresenter presenter;

    /**
     * Pending tasks per phone number, read and written only inside synchronized (cachedTasks); the
     * entry is removed when a lookup for that number finishes.
     */
    private Map<String, Set<Task>> cachedTasks = new HashMap<String, Set<Task>>();

    private final ExecutorService findExecutor;
    private final ExecutorService displayExecutor;

    private final ExpirableCache<String, RawContactsModel> rawContactsCache;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this binder.
     */
    private final Handler handler = new Handler();

    public ContactsLazyBinder(ContentResolver resolver, CallLogPresenter presenter,
            ExpirableCache<String, RawContactsModel> rawContactsCache,
            List<Account> visibleAccounts) {
        // Lookups may run in parallel, but display tasks run one at a time on a single thread.
        this.findExecutor = Executors.newCachedThreadPool();
        this.displayExecutor = Executors.newSingleThreadExecutor();

        this.presenter = presenter;
        this.matchedRawContactsFinder = new MatchedRawContactsFinder(resolver, visibleAccounts);
        this.rawContactsCache = rawContactsCache;
    }

    public void changeVisibleAccounts(List<Account> visibleAccounts) {
        matchedRawContactsFinder.changeVisibleAccountList(visibleAccounts);
    }

    public void binding(String phoneNumber, CallLogCursorAdapter.ViewHolder holder) {
        final Task task = new Task(phoneNumber, holder);

        // The first binding of a number only opens an empty set. Later bindings made before a
        // lookup for that number finishes join the set, so a finished lookup can serve them too.
        synchronized (cachedTasks) {
            if ( cachedTasks.containsKey(task.phoneNumber) ) {
                Set<Task> caches = cachedTasks.get(task.phoneNumber);
                caches.add(task);
            } else {
                cachedTasks.put(task.phoneNumber, new HashSet<Task>());
            }
        }

        // Uses the same holder lock that ContactsFindTasker takes when it assigns displayTask, so
        // the two never write the holder's fields at once.
        synchronized (holder) {
            holder.findTask = findExecutor.submit(new ContactsFindTasker(task));

            // Drops the reference to any display task queued for the number this holder showed
            // before.
            holder.displayTask = null;
        }
    }

    private static class Task {
        public final String phoneNumber;
        public final CallLogCursorAdapter.ViewHolder holder;

        /**
         * Set by the find tasker just before its DisplayTasker is submitted.
         */
        public RawContactsModel rawContacts;

        private Task(String phoneNumber, CallLogCursorAdapter.ViewHolder holder) {
            this.phoneNumber = phoneNumber;
            this.holder = holder;
        }
    }

    private class ContactsFindTasker implements Runnable {

        private final Task task;

        private ContactsFindTasker(Task task) {
            this.task = task;
        }

        @Override
        public void run() {
            // These interrupt checks, before and after normalization, let an interrupted lookup
            // end before the provider query runs.
            if ( Thread.currentThread().isInterrupted() ) {
                return;
            }

            String normalizedPhoneNumber = PhoneNumberFormatUtils.normalizedFormat(task.phoneNumber);

            if ( Thread.currentThread().isInterrupted() ) {
                return;
            }

            // Null means no visible contact matched; a model built from the bare number is cached
            // instead, so unknown numbers are cached as well.
            RawContactsModel rawContacts = matchedRawContactsFinder.findByE164PhoneNumber(normalizedPhoneNumber);

            if ( rawContacts == null ) {
                rawContacts = new RawContactsModel(task.phoneNumber);
            }
            rawContactsCache.put(task.phoneNumber, rawContacts);

            // Every task waiting on this number gets the same result, but only while its holder's
            // key still equals the number, since the holder may have been bound to another number
            // since.
            synchronized (cachedTasks) {
                if ( cachedTasks.containsKey(task.phoneNumber) ) {
                    Set<Task> cachedTasks = ContactsLazyBinder.this.cachedTasks.get(task.phoneNumber);
                    ContactsLazyBinder.this.cachedTasks.remove(task.phoneNumber);
                    for ( Task cachedTask : cachedTasks ) {
                        synchronized (cachedTask.holder) {
                            if ( cachedTask.phoneNumber.equals(cachedTask.holder.key) ) {
                                cachedTask.rawContacts = rawContacts;
                                cachedTask.holder.displayTask = displayExecutor.submit(new DisplayTasker(cachedTask));
                            }
                        }
                    }
                }
                ContactsLazyBinder.this.cachedTasks.remove(task.phoneNumber);
            }

            synchronized (task.holder) {
                // The task's own holder gets the same key check, plus an interrupt check, before
                // its display is queued.
                if ( Thread.currentThread().isInterrupted() || !task.phoneNumber.equals(task.holder.key) ) {
                    return;
                }
                task.rawContacts = rawContacts;
                task.holder.displayTask = displayExecutor.submit(new DisplayTasker(task));
            }
        }
    }

    private class DisplayTasker implements Runnable {

        private final Task task;

        private DisplayTasker(Task task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ( Thread.currentThread().isInterrupted() ) {
                            return;
                        }

                        // Both presenter calls read the holder's views and the model stored in the
                        // task, and they run on the Handler's thread.
                        presenter.setContactsProfileImage(task.holder.profileImage, task.holder.questionImage, task.rawContacts);
                        presenter.setContactsData(task.rawContacts, task.holder);
                    }
                });
            } catch (Throwable e) {
                // Any Throwable from posting is logged here and not rethrown.
                NLog.error(ContactsLazyBinder.class,"Handler post failed");
            }
        }
    }
}
