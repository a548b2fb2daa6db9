/*
 * Runs duplicate and useless contact detection on one background thread over the contacts held in
 * the contact cache. Each request submits a task that counts duplicate candidates and useless
 * contacts. The task stores the results in ContactsPreference as a count and flags. It posts a
 * DetectionFinishedEvent on the event bus only when no newer request is waiting.
 */
package com.nhn.android.contacts.functionalservice.cleanup;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.DuplicateDetector;
import com.nhn.android.contacts.functionalservice.cleanup.useless.UselessContactCleaner;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 중복/불필요 연락처 검색을 수행하기 위한 Worker Dispatcher.
 */
public class DirtyContactDetectorExecutor {

    /**
     * One worker with a one-slot queue means that while a detection runs, at most one request
     * waits. Under DiscardOldestPolicy a newer request evicts the waiting one, so a burst of
     * requests collapses into the running task plus the latest.
     */
    private static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    private DirtyContactDetectorExecutor() {
        // Nothing.
    }

    /**
     * Returns as soon as the task is queued. Results arrive only through preferences and the
     * finished event.
     */
    public static void createExecuted() {
        new DirtyContactDetectorExecutor().execute();
    }

    private void execute() {
        NLog.debug(DirtyContactDetectorExecutor.class, "Dupicate Contact Detection requested ~~!");
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    List<Contact> contacts = ContactCacheManager.getInstance().getContactCache().findAllContacts();

                    int duplicateCount = new DuplicateDetector(contacts).getDuplicateCandidatesCount(true);
                    UselessContactCleaner uselessContactCleaner = new UselessContactCleaner();
                    int uselessContactCount = uselessContactCleaner.findAllUselessContactCount(contacts);
                    ContactsPreference contactsPreference = ContactsPreference.getInstance();
                    contactsPreference.setNewDuplicationContact(duplicateCount);
                    // The arrange flag is set when either count is positive. For example, 0
                    // duplicates and 2 useless contacts sets both the useless and arrange flags,
                    // and the duplicate count is stored as 0.
                    contactsPreference.setNewUselessContact(uselessContactCount > 0);
                    contactsPreference.setNewArrangeContact(uselessContactCount > 0 || duplicateCount > 0);

                    // 중복/불필요 연락처 검색 진행 중인지도 여부를 판단하기 위해 Thread Queue Size를 체크
                    if (threadPoolExecutor.getQueue().size() == 0) {
                        // Skipped when a newer request is already queued, since that task will
                        // post fresh counts. Subscribers therefore see only the latest result of a
                        // burst.
                        EventBusProvider.getEventBus().post(
                                new DetectionFinishedEvent(duplicateCount, uselessContactCount));
                    }
                } catch (Exception e) {
                    // Failures are only logged and no event is posted. Preference values written
                    // before the failure stay as they are.
                    NLog.error(DirtyContactDetectorExecutor.class,
                            "duplicate or useless contact detection error", e);
                }
            }
        });
    }

    /**
     * 중복/불필요 연락처 검색 완료 event.
     */
    public static class DetectionFinishedEvent {
        private final int duplicateCount;
        private final int uselessContactCount;

        public DetectionFinishedEvent(int duplicateCount, int uselessContactCount) {
            this.duplicateCount = duplicateCount;
            this.uselessContactCount = uselessContactCount;
        }

        public int getDuplicateCount() {
            return duplicateCount;
        }

        public int getUselessContactCount() {
            return uselessContactCount;
        }
    }
}
