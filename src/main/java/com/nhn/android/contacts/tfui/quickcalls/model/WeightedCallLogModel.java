/*
 * Accumulates the call-log entries of one phone number into a running weight and into per-type
 * counters that are split between weekday and weekend calls. Each addCallLog call updates three
 * things: the latest call date, one counter, and the weight. getWeekendFactorWeight rebuilds a
 * weight from the counters and multiplies whichever half, weekday or weekend, matches today. Call
 * types other than incoming and outgoing are counted but add nothing to either weight or to
 * getTotalCount.
 */
package com.nhn.android.contacts.tfui.quickcalls.model;

import android.provider.CallLog;

import com.nhn.android.contacts.tfui.common.utils.DateCalculator;

public class WeightedCallLogModel {
    private static final int INCOMING_CALL_WEIGHT = 10;
    private static final int OUTGOING_CALL_WEIGHT = 20;
    private static final int MISSED_CALL_WEIGHT = 0;
    /**
     * Multiplier applied to the weekday or weekend part of the weight, whichever matches today in
     * getWeekendFactorWeight.
     */
    private static int WEEKEND_FACTOR = 2;

    private String e164PhoneNumber;
    private int weight;

    private int weekIncomingCount;
    private int weekOutgoingCount;

    private int weekendIncomingCount;
    private int weekendOutgoingCount;

    private int weekMissedCallCount;
    private int weekendMissedCallCount;

    private long lastCallDate;

    public WeightedCallLogModel(String e164PhoneNumber) {
        this.e164PhoneNumber = e164PhoneNumber;
    }

    /**
     * Entries can be added in any order, and each one updates the date, a counter and the weight.
     * For example, one incoming and one outgoing call give a weight of 10 + 20 = 30.
     */
    public void addCallLog(int callType, long callDate) {
        setLastCallDate(callDate);
        count(callType, callDate);
        weight += getWeightByType(callType);
    }

    private void setLastCallDate(long calldate) {
        // Keeps only the newest date, so older entries added later do not move it back. The field
        // starts at 0, so the first call always replaces it.
        if (lastCallDate < calldate) {
            lastCallDate = calldate;
        }
    }

    private void count(int callType, long callDate) {
        switch (callType) {
            case CallLog.Calls.INCOMING_TYPE:
                if (DateCalculator.isDateWeekend(callDate)) {
                    weekendIncomingCount++;
                } else {
                    weekIncomingCount++;
                }
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                if (DateCalculator.isDateWeekend(callDate)) {
                    weekendOutgoingCount++;
                } else {
                    weekOutgoingCount++;
                }
                break;
            // Any type that is neither incoming nor outgoing lands here, not only missed calls.
            default:
                if (DateCalculator.isDateWeekend(callDate)) {
                    weekendMissedCallCount++;
                } else {
                    weekMissedCallCount++;
                }
                break;
        }
    }

    private int getWeightByType(int callType) {
        switch (callType) {
            case CallLog.Calls.INCOMING_TYPE:
                return INCOMING_CALL_WEIGHT;
            case CallLog.Calls.OUTGOING_TYPE:
                return OUTGOING_CALL_WEIGHT;
            default:
                return MISSED_CALL_WEIGHT;
        }
    }

    public int getWeight() {
        return weight;
    }

    public int getWeekendFactorWeight() {
        // For example, 2 weekday incoming calls give weekWeight 20, and 1 weekend outgoing call
        // gives weekendWeight 20. On a weekday the result is 20 * 2 + 20 = 60.
        int weekWeight = weekIncomingCount * INCOMING_CALL_WEIGHT + weekOutgoingCount * OUTGOING_CALL_WEIGHT;
        int weekendWeight = weekendIncomingCount * INCOMING_CALL_WEIGHT + weekendOutgoingCount* OUTGOING_CALL_WEIGHT;

        return DateCalculator.isTodayWeekend() ? weekendWeight * WEEKEND_FACTOR + weekWeight
                : weekWeight * WEEKEND_FACTOR + weekendWeight;
    }

    public String getE164PhoneNumber() {
        return e164PhoneNumber;
    }

    public long getLastCallDate() {
        return lastCallDate;
    }

    /**
     * Missed and other counts are left out, matching their zero weight.
     */
    public int getTotalCount() {
        return weekIncomingCount + weekendIncomingCount + weekOutgoingCount + weekendOutgoingCount;
    }

    @Override
    public String toString() {
        return "WeightedCallLogModel{" +
                "e164PhoneNumber='" + e164PhoneNumber + '\'' +
                ", weight=" + weight +
                ", weekIncomingCount=" + weekIncomingCount +
                ", weekOutgoingCount=" + weekOutgoingCount +
                ", weekendIncomingCount=" + weekendIncomingCount +
                ", weekendOutgoingCount=" + weekendOutgoingCount +
                ", lastCallDate=" + lastCallDate + '}';
    }
}
