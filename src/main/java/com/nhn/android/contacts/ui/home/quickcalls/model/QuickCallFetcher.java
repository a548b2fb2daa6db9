/*
 * Picks up to eight contacts for quick calls from weighted call-log entries. getQuickCalls first
 * sorts the given list in place so the entries with the highest weekend-adjusted weight come
 * first, with ties going to the most recent call. It then walks that order and maps each phone
 * number to a raw contact through MatchedRawContactsFinder, limited to the visible accounts.
 */
package com.nhn.android.contacts.ui.home.quickcalls.model;

import android.accounts.Account;

import com.google.common.collect.Ordering;
import com.nhn.android.contacts.ui.home.common.model.MatchedRawContactsFinder;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickCallFetcher {

    /**
     * Upper bound on the returned list; the scan in extractQuickCalls stops as soon as this many
     * contacts have been collected.
     */
    private static final int MAX_QUICK_CALLS_SIZE = 8;

    private MatchedRawContactsFinder matchedRawContactsFinder;

    public QuickCallFetcher(MatchedRawContactsFinder matchedRawContactsFinder) {
        this.matchedRawContactsFinder = matchedRawContactsFinder;
    }

    public List<RawContactsModel> getQuickCalls(List<WeightedCallLogModel> weightedCallLogs, List<Account> visibleAccounts) {
        List<WeightedCallLogModel> weekendOrderedCallLogs = orderCallLogWithWeekendFactor(weightedCallLogs);
        return extractQuickCalls(weekendOrderedCallLogs, visibleAccounts);
    }

    private List<WeightedCallLogModel> orderCallLogWithWeekendFactor(List<WeightedCallLogModel> weightedCallLogs) {
        // Sorts the caller's list itself rather than a copy. Reversing the ordering gives
        // descending order: with weekend factor weights 60, 40 and 40 and last call dates 300, 100
        // and 200, the result is 60/300, 40/200, 40/100.
        Collections.sort(weightedCallLogs, weightedCallOrderingWithWeekendFactor.reverse());

        return weightedCallLogs;
    }

    private static Ordering<WeightedCallLogModel> weightedCallOrderingWithWeekendFactor = new Ordering<WeightedCallLogModel> () {
        @Override
        public int compare(WeightedCallLogModel left, WeightedCallLogModel right) {
            // Ascending comparison on weekend factor weight, then last call date; the initial 1
            // covers a larger left weight or, on equal weights, a later left call date.
            int result = 1;

            if (left.getWeekendFactorWeight() <= right.getWeekendFactorWeight()) {
                if (left.getWeekendFactorWeight() < right.getWeekendFactorWeight()) {
                    result = -1;
                }
                else if (left.getLastCallDate() <= right.getLastCallDate()){

                    if (left.getLastCallDate() < right.getLastCallDate()) {
                        result = -1;
                    } else {
                        result = 0;
                    }
                }
            }

            return result;
        }
    };

    private List<RawContactsModel> extractQuickCalls(List<WeightedCallLogModel> weightedCallLogs, List<Account> visibleAccounts) {
        // Must run before the lookups below so each number is matched only against contacts of the
        // visible accounts.
        matchedRawContactsFinder.changeVisibleAccountList(visibleAccounts);

        List<RawContactsModel> quickCallList = new ArrayList<RawContactsModel>();

        for (WeightedCallLogModel weightedCall : weightedCallLogs) {
            RawContactsModel rawContact = matchedRawContactsFinder.findByE164PhoneNumber(weightedCall.getE164PhoneNumber());

            // Numbers with no matching contact, or whose match reports isNewContacts, are skipped
            // and do not count toward the limit.
            if (rawContact == null || rawContact.isNewContacts()) {
                continue;
            }

            quickCallList.add(rawContact);

            if (quickCallList.size() >= MAX_QUICK_CALLS_SIZE) {
                break;
            }
        }

        return quickCallList;
    }

}
