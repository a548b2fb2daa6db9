/*
 * Orders ContentsCompare items by the natural String order of their compareValue, so that two
 * lists can be sorted alike before being compared item by item.
 */
package com.nhn.android.contacts.support;

import java.util.Comparator;

public class ContentsComparator implements Comparator<ContentsCompare> {
    private static ContentsComparator comparator;

    public static ContentsComparator getInstance() {
        if (comparator == null)
            return new ContentsComparator();
        return comparator;
    }

    @Override
    public int compare(ContentsCompare lhs, ContentsCompare rhs) {
        String lhsValue = lhs.compareValue();
        String rhsValue = rhs.compareValue();

        // A null compareValue on either side throws NullPointerException.
        return lhsValue.compareTo(rhsValue);
    }
}
