/*
 * Accumulates call statistics for one normalized phone number: a weight that adds 10 per incoming
 * and 20 per outgoing call, counts split by call type and by whether the call fell on a weekend,
 * and the latest call date. getWeight feeds the first sort in WeightedCallLogFetcher.
 * getWeekendFactorWeight computes a second score that favours calls made on the same kind of day
 * as today.
 */
package com.nhn.android.contacts.ui.home.quickcalls.model;

import android.provider.CallLog;

import com.nhn.android.contacts.support.util.DateCalculator;

public class WeightedCallLogModel {

    private static final int INCOMING_CALL_WEIGHT = 10;
    private static final int OUTGOING_CALL_WEIGHT = 20;
    private static final int MISSED_CALL_WEIGHT = 0;
    /**
     * Multiplier applied to the weight of calls whose weekday/weekend kind matches today.
     */
    private static int WEEKEND_FACTOR = 2;

    private String e164PhoneNumber;
    private int weight;

    private int weekIncomingCount;
    private int weekOutgoingCount;

    private int weekendIncomingCount;
    private int weekendOutgoingCount;

    /**
     * Starts at 0 and only grows, so it holds the latest date passed to addCallLog whatever order
     * the calls arrive in.
     */
    private long lastCallDate;


    public WeightedCallLogModel(String e164PhoneNumber) {
        this.e164PhoneNumber = e164PhoneNumber;
    }

    /**
     * Types other than incoming and outgoing add 0 to the weight and are not counted, so they
     * change only lastCallDate.
     */
    public void addCallLog(int type, long date) {
        setLastCallDate(date);
        count(type, date);
        weight += getWeightByType(type);
    }

    private void setLastCallDate(long date) {
        if (lastCallDate < date) {
            lastCallDate = date;
        }
    }

    private void count(int type, long date) {
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE :
                if (DateCalculator.isDateWeekend(date)) {
                    ++weekendIncomingCount;
                } else {
                    ++weekIncomingCount;
                }
                break;

            case CallLog.Calls.OUTGOING_TYPE :
                if (DateCalculator.isDateWeekend(date)) {
                    ++weekendOutgoingCount;
                } else {
                    ++weekOutgoingCount;
                }
                break;
        }
    }

    private int getWeightByType(int type) {
        int weight;
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE : weight = INCOMING_CALL_WEIGHT; break;
            case CallLog.Calls.OUTGOING_TYPE : weight = OUTGOING_CALL_WEIGHT; break;
            default : weight = MISSED_CALL_WEIGHT; break;
        }

        return weight;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Computed from the counts on every call and depends on the current day, so the same model can
     * score differently on different days. With two weekday outgoing calls and one weekend
     * incoming call, the score is 2 * 40 + 10 = 90 on a weekday and 2 * 10 + 40 = 60 on a weekend.
     */
    public int getWeekendFactorWeight() {
        int weekWeight = (weekIncomingCount * INCOMING_CALL_WEIGHT) + (weekOutgoingCount * OUTGOING_CALL_WEIGHT);
        int weekendWeight = (weekendIncomingCount * INCOMING_CALL_WEIGHT) + (weekendOutgoingCount * OUTGOING_CALL_WEIGHT);

        int presentWeight;
        if (DateCalculator.isTodayWeekend()) {
            presentWeight = (WEEKEND_FACTOR * weekendWeight) + weekWeight;
        } else {
            presentWeight = (WEEKEND_FACTOR * weekWeight) + weekendWeight;
        }
        return presentWeight;
    }

    public String getE164PhoneNumber() {
        return e164PhoneNumber;
    }

    public long getLastCallDate() {
        return lastCallDate;
    }

    /**
     * Counts only incoming and outgoing calls, since those are the only types that count records.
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
                ", lastCallDate=" + lastCallDate +
                '}';
    }
}
