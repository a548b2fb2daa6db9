/*
 * Carries the two contact counts read from the provider's group summary for one group: all
 * members, and members with phone numbers.
 */
package com.nhn.android.contacts.functionalservice.group;

public class AndroidGroupSummary {

    private final int summaryCount;

    private final int summaryWithPhonesCount;

    public AndroidGroupSummary(int summaryCount, int summaryWithPhonesCount) {
        this.summaryCount = summaryCount;
        this.summaryWithPhonesCount = summaryWithPhonesCount;
    }

    public int getSummaryCount() {
        return summaryCount;
    }

    public int getSummaryWithPhonesCount() {
        return summaryWithPhonesCount;
    }

}
