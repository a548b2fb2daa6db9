/*
 * Builds per-number call statistics from the device call log for the quick-call ranking.
 * getCallLogs reads incoming and outgoing calls from a recent window, normalizes each number and
 * returns simple CallLogModel rows. weightingCalls folds those rows into one WeightedCallLogModel
 * per normalized number and sorts them. getWeightedCalls then drops numbers with too few calls,
 * and the result is the input that QuickCallFetcher re-sorts with the weekend factor.
 */
package com.nhn.android.contacts.ui.home.quickcalls.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.nhn.android.contacts.support.util.DateCalculator;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.ui.home.common.model.CallLogQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WeightedCallLogFetcher {

    private static final String TAG = "CallLogFetcher";

    private final ContentResolver resolver;

    /**
     * How many months back calls are read; passed to DateCalculator.getMonthsBeforeDate to get the
     * lower date bound of the query.
     */
    private static int ACCEPTABLE_CALL_LOG_PERIOD_IN_MONTH = 3;
    /**
     * Minimum number of counted calls a number needs to stay in the result.
     */
    private static int DEV_OPTION_MIN_CONTACTS_COUNT = 3;


    public WeightedCallLogFetcher(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public List<WeightedCallLogModel> getWeightedCalls() {
        List<CallLogModel> callLogs = getCallLogs();

        List<WeightedCallLogModel> weightedCallLogs = weightingCalls(callLogs);
        // Removes through the iterator because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException. A number with two incoming calls and one outgoing
        // call has a total count of 3 and is kept, while one with only two calls is removed; the
        // survivors keep the weight order from getSortedList.
        Iterator<WeightedCallLogModel> iterator = weightedCallLogs.iterator();

        while (iterator.hasNext()) {
            WeightedCallLogModel weightedCallLog = iterator.next();

            int totalCount = weightedCallLog.getTotalCount();
            if (totalCount < DEV_OPTION_MIN_CONTACTS_COUNT) {
                iterator.remove();
            }
        }

        return weightedCallLogs;
    }

    private List<CallLogModel> getCallLogs() {
        List<CallLogModel> callLogs = new ArrayList<CallLogModel>();

        long acceptableDate = DateCalculator.getMonthsBeforeDate(ACCEPTABLE_CALL_LOG_PERIOD_IN_MONTH);

        // Only rows dated at or after the cutoff, with a non-null number, and of incoming or
        // outgoing type come back, so missed and other call types never reach the weighting; no
        // sort order is requested.
        Cursor cursor = resolver.query(
                CallLog.Calls.CONTENT_URI,
                CallLogQuery.COLUMNS,
                CallLog.Calls.DATE + " >= ? AND " + CallLog.Calls.NUMBER + " NOT NULL AND " + CallLog.Calls.TYPE + " IN (" + CallLog.Calls.INCOMING_TYPE + ", " + CallLog.Calls.OUTGOING_TYPE + ")",
                new String[] {String.valueOf(acceptableDate)},
                null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // column indexes within CallLogQuery.COLUMNS: 1 = number, 2 = type, 3 = date
                    String e164PhoneNumber = PhoneNumberFormatUtils.normalizedFormat(cursor.getString(1));

                    // Numbers that normalize to an empty value are skipped, so they are never
                    // grouped or counted.
                    if (TextUtils.isEmpty(e164PhoneNumber)) {
                        continue;
                    }

                    int type = cursor.getInt(2);
                    long date = cursor.getLong(3);

                    callLogs.add(new CallLogModel(e164PhoneNumber, type, date));
                }
            } finally {
                // Closes the cursor even when reading a row throws.
                cursor.close();
            }
        }

        return callLogs;
    }

    private List<WeightedCallLogModel> weightingCalls(List<CallLogModel> callLogs) {
        WeightedCalls weightedCalls = new WeightedCalls();

        for (CallLogModel callLog : callLogs) {
            String e164PhoneNumber = callLog.getE164PhoneNumber();

            WeightedCallLogModel weightedCall;
            // Rows are grouped by normalized number: the first row for a number creates its model,
            // and each later row adds to that same model.
            if (weightedCalls.contain(e164PhoneNumber)) {
                weightedCall = weightedCalls.get(e164PhoneNumber);
            } else {
                weightedCall = new WeightedCallLogModel(e164PhoneNumber);
                weightedCalls.add(weightedCall);
            }

            weightedCall.addCallLog(callLog.getType(), callLog.getDate());
        }

        List<WeightedCallLogModel> weightedCallList = weightedCalls.getSortedList();

        return weightedCallList;
    }

    /**
     * Lookup table from normalized number to its accumulating WeightedCallLogModel; add replaces
     * any existing entry for the same number, which is why weightingCalls checks contain first.
     */
    private static class WeightedCalls {

        private final HashMap<String, WeightedCallLogModel> map;

        public WeightedCalls() {
            map = new HashMap<String, WeightedCallLogModel>();
        }

        public void add(WeightedCallLogModel weightedCall) {
            map.put(weightedCall.getE164PhoneNumber(), weightedCall);
        }

        public WeightedCallLogModel get(String phoneNumber) {
            return map.get(phoneNumber);
        }

        public boolean contain(String phoneNumber) {
            return map.containsKey(phoneNumber);
        }

        public List<WeightedCallLogModel> getSortedList() {
            // Copies the map values because HashMap iteration order is unspecified; the sort below
            // then fixes the order.
            List<WeightedCallLogModel> sortedWeightedCalls = Lists.newArrayList(map.values());
            // The reversed ordering gives descending weight and, among equal weights, the most
            // recent last call first.
            Collections.sort(sortedWeightedCalls, weightedCallOrdering.reverse());

            return sortedWeightedCalls;
        }

        private Ordering<WeightedCallLogModel> weightedCallOrdering = new Ordering<WeightedCallLogModel>() {
            @Override
            public int compare(WeightedCallLogModel left, WeightedCallLogModel right) {
                // Returns 0 when weight and last call date are both equal.
                int result = -1;
                // Ascending comparison: a larger weight wins, and equal weights fall back to the
                // later last call date. The default -1 covers a smaller left weight, or an earlier
                // left date when the weights are equal.
                if (left.getWeight() >= right.getWeight()) {
                    if (left.getWeight() > right.getWeight()) {
                        result = 1;
                    } else if (left.getLastCallDate() > right.getLastCallDate()) {
                        result = 1;
                    } else if (left.getLastCallDate() >= right.getLastCallDate()) {
                        result = 0;
                    }
                }
                return result;
            }
        };
    }
}
