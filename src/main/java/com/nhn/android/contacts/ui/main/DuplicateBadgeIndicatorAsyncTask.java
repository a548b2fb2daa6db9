/*
 * Counts duplicate and useless contacts off the main thread and turns the counts into badge flags.
 * doInBackground reads the contacts from the cache, runs duplicate detection and the
 * useless-contact count, and packs both into an IndicateCount. onPostExecute stores those values
 * in ContactsPreference, asks the member fragment to refresh its arrange badge and clears the
 * need-detect flag. A static isProcessing flag is set in onPreExecute and cleared on completion or
 * cancellation, so callers can check whether a run is under way.
 */
package com.nhn.android.contacts.ui.main;

import android.os.AsyncTask;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.DuplicateDetector;
import com.nhn.android.contacts.functionalservice.cleanup.useless.UselessContactCleaner;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.log.NLog;

import java.util.List;

public class DuplicateBadgeIndicatorAsyncTask extends AsyncTask<Void, Void, DuplicateBadgeIndicatorAsyncTask.IndicateCount> {
    private static final String TAG = DuplicateBadgeIndicatorAsyncTask.class.getSimpleName();
    private final ContactsMemberFragment memberFragment;
    /**
     * Static, so it is shared by every instance: any task that finishes or is cancelled clears it.
     */
    private static boolean isProcessing = false;

    public DuplicateBadgeIndicatorAsyncTask(ContactsMemberFragment memberFragment) {
        this.memberFragment = memberFragment;
    }

    @Override
    protected IndicateCount doInBackground(Void... params) {
        int duplicateCount = 0;
        int uselessContactCount = 0;
        try {
            List<Contact> contacts = getContactCache().findAllContacts();
            DuplicateDetector duplicateDetector = new DuplicateDetector(contacts);
            // The false-flag count runs first, and the true-flag count runs only when the first
            // one is above zero; otherwise the duplicate count stays 0.
            int looseCount = duplicateDetector.getDuplicateCandidatesCount(false);
            duplicateCount =  looseCount > 0 ? duplicateDetector.getDuplicateCandidatesCount(true) : 0;

            UselessContactCleaner uselessContactCleaner = new UselessContactCleaner();
            uselessContactCount = uselessContactCleaner.findAllUselessContactCount(contacts);
        } catch (Exception e) {
            NLog.error(TAG, "duplicate find error", e);
        }
        return new IndicateCount(duplicateCount, uselessContactCount);
    }

    @Override
    protected void onPreExecute() {
        isProcessing = true;
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(IndicateCount indicateCount) {
        ContactsPreference contactsPreference = ContactsPreference.getInstance();

        int duplicateCount = indicateCount.getDuplicateCount();
        contactsPreference.setNewDuplicationContact(duplicateCount);

        int uselessContactCount = indicateCount.getUselessContactCount();
        // The useless flag is set for any count above zero, and the arrange flag is set when
        // either count is positive. For example, 0 duplicates and 3 useless contacts give
        // useless=true and arrange=true.
        contactsPreference.setNewUselessContact((uselessContactCount > 0));
        contactsPreference.setNewArrangeContact((uselessContactCount > 0) || (duplicateCount > 0));

        memberFragment.refreshContactArrangeBadge();

        // Detection is marked as no longer needed only here, on completion; a cancelled run leaves
        // the flag as it was.
        contactsPreference.setNeedDuplicateDetect(false);
        isProcessing = false;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // AsyncTask does not call onPostExecute after a cancellation, so the flag must also be
        // cleared here.
        isProcessing = false;
    }

    private ContactCache getContactCache() {
        return ContactCacheManager.getInstance().getContactCache();
    }

    /**
     * Immutable pair that carries both counts from the background thread to onPostExecute.
     */
    static class IndicateCount {
        private final int duplicateCount;
        private final int uselessContactCount;

        public IndicateCount(int duplicateCount, int uselessContactCount) {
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

    public static boolean isProcessing() {
        return isProcessing;
    }
}
