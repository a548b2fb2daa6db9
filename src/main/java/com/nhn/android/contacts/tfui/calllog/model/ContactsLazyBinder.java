/*
 * Finds the raw contacts that match each call-log row's phone number off the UI thread, then has
 * the presenter fill that row's view holder. binding() records a Task and submits a
 * ContactsFindTasker to a thread pool. The finder normalizes the number, queries
 * MatchedRawContactsFinder and caches the result. It then submits a DisplayTasker for its own task
 * and for tasks waiting on the same number, and DisplayTasker posts the presenter calls through a
 * Handler. The cachedTasks map is guarded by locking on the map, and each holder's futures and key
 * check by locking on the holder.
 */
package com.nhn.android.contacts.tfui.calllog.model;

import android.accounts.Account;
import android.content.ContentResolver;
import android.os.Handler;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.tfui.calllog.presenter.CallLogPresenter;
import com.nhn.android.contacts.tfui.calllog.view.CallLogCursorAdapter;
import com.nhn.android.contacts.tfui.common.model.MatchedRawContactsFinder;
import com.nhn.android.contacts.tfui.common.model.RawContactsModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactsLazyBinder {
    private static final String TAG = "ContactsLazyBinder";
    private final MatchedRawContactsFinder matchedRawContactsFinder;
    private final ExpirableCache<String, RawContactsModel> rawContactsCache;
    private final CallLogPresenter presenter;

    // tasks waiting for the lookup of the same phone number, keyed by phone number
    private Map<String, Set<Task>> cachedTasks = new HashMap<String, Set<Task>>();
    private final ExecutorService findExecutor = Executors.newCachedThreadPool();
    /**
     * A single thread, so display posts are made one at a time in submission order.
     */
    private final ExecutorService displayExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * binder, and the presenter updates run there.
     */
    private final Handler handler = new Handler();

    public ContactsLazyBinder(ContentResolver contentResolver,
            CallLogPresenter presenter,
            ExpirableCache<String, RawContactsModel> rawContactsCache,
            List<Account> visibleAccounts) {

        this.presenter = presenter;
        this.matchedRawContactsFinder = new MatchedRawContactsFinder(contentResolver, visibleAccounts);
        this.rawContactsCache = rawContactsCache;
    }

    public void changeVisibleAccounts(List<Account> visibleAccountList) {
        matchedRawContactsFinder.changeVisibleAccountList(visibleAccountList);
    }

    /**
     * The first task for a number only creates an empty waiting set and is not added to it; later
     * tasks for that number join the set. Every call still submits its own find.
     */
    public void binding(String phoneNumber, CallLogCursorAdapter.ViewHolder holder) {
        Task task = new Task(phoneNumber, holder);

        synchronized (cachedTasks) {
            if (cachedTasks.containsKey(task.phoneNumber)) {
                Set<Task> caches = cachedTasks.get(task.phoneNumber);
                caches.add(task);
            } else {
                cachedTasks.put(task.phoneNumber, new HashSet<Task>());
            }
        }

        // Locked on the holder, the same lock the finder takes before setting displayTask, so
        // these writes and the finder's do not interleave.
        synchronized (holder) {
            holder.findTask = findExecutor.submit(new ContactsFindTasker(task));
            holder.displayTask = null;
        }
    }

    private class DisplayTasker implements Runnable {
        private final Task task;

        private DisplayTasker(Task task) {
            this.task = task;
        }

        @Override
        public void run() {
            NLog.debug(TAG, "DisplayTasker - " + task.phoneNumber);
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checks the interrupt flag of the thread running the posted code, not
                        // that of the display executor.
                        if (Thread.currentThread().isInterrupted()) {
                            NLog.debug(TAG, "Display Task - " + task.phoneNumber + " is interrupted");
                        } else {
                            presenter.setContactsProfileImage(task.holder.profileImage, task.holder.questionImage, task.rawContacts);
                            presenter.setContactsData(task.rawContacts, task.holder);
                        }
                    }
                });
            } catch (Throwable t) {
                NLog.error(TAG, "Handler post failed");
            }
        }
    }

    private class ContactsFindTasker implements Runnable {
        private final Task task;

        private ContactsFindTasker(Task task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Interruption is checked between steps, so an interrupted find stops before the
            // query; the query itself runs unchecked.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            String phoneNumber = PhoneNumberFormatUtils.normalizedFormat(task.phoneNumber);
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            RawContactsModel rawContacts = matchedRawContactsFinder.findByPhoneNumber(phoneNumber);

            // Cached under the number as given, not the normalized form used for the query.
            rawContactsCache.put(task.phoneNumber, rawContacts);
            synchronized (cachedTasks) {
                if (cachedTasks.containsKey(task.phoneNumber)) {
                    Set<Task> cachedTasks1 = cachedTasks.get(task.phoneNumber);
                    cachedTasks.remove(task.phoneNumber);
                    // Waiting tasks get this query's result and their own display, but only where
                    // the holder still holds their number. The set is removed first, so no other
                    // finder drains it again.
                    for (Task cachedTask : cachedTasks1) {
                        synchronized (cachedTask.holder) {
                            if (cachedTask.phoneNumber.equals(cachedTask.holder.key)) {
                                cachedTask.rawContacts = rawContacts;
                                cachedTask.holder.displayTask = displayExecutor.submit(new DisplayTasker(cachedTask));
                            }
                        }
                    }
                }
                cachedTasks.remove(task.phoneNumber);
            }

            NLog.debug(TAG, "Send to Display executor. phoenNumber - " + task.phoneNumber);
            synchronized (task.holder) {
                // Example: the holder was rebound from number A to B while A's query ran, so its
                // key is now B and A's result is dropped.
                if (Thread.currentThread().isInterrupted() || !task.phoneNumber.equals(task.holder.key)) {
                    NLog.debug(TAG, "Find Task - " + task.phoneNumber + " is interrupted");
                } else {
                    task.rawContacts = rawContacts;
                    task.holder.displayTask = displayExecutor.submit(new DisplayTasker(task));
                }
            }
        }
    }

    private static class Task {
        public final String phoneNumber;
        public final CallLogCursorAdapter.ViewHolder holder;
        /**
         * Set by a finder under the holder's lock just before the DisplayTasker for this task is
         * submitted.
         */
        public RawContactsModel rawContacts;

        private Task(String phoneNumber, CallLogCursorAdapter.ViewHolder holder) {
            this.phoneNumber = phoneNumber;
            this.holder = holder;
        }
    }
}
