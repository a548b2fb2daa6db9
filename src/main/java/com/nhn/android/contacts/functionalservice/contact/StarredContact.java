/*
 * Pairs a raw contact id with its starred position; its natural ordering sorts by that position.
 */
package com.nhn.android.contacts.functionalservice.contact;

import com.nhn.android.contacts.support.ObjectSupport;

public class StarredContact extends ObjectSupport implements Comparable<StarredContact> {

    private long rawContactId;
    private int starredOrder;

    public StarredContact(long rawContactId, int starredOrder) {
        this.rawContactId = rawContactId;
        this.starredOrder = starredOrder;
    }

    /**
     * New entries start at order 0.
     */
    public static StarredContact createNewStarredContact(long rawContactId) {
        return new StarredContact(rawContactId, 0);
    }

    public long getRawContactId() {
        return rawContactId;
    }

    public int getStarredOrder() {
        return starredOrder;
    }

    public void setStarredOrder(int starredOrder) {
        this.starredOrder = starredOrder;
    }

    @Override
    public int compareTo(StarredContact another) {
        // Equal orders are broken by id in descending order: with orders 2 and 2 and ids 5 and 3,
        // id 5 gets -1 and sorts first.
        if (starredOrder == another.starredOrder) {
            return rawContactId - another.rawContactId > 0 ? -1 : 1;
        }

        // Plain int subtraction puts the lower starred_order first.
        return starredOrder - another.starredOrder;
    }

}
