/*
 * Contract for one migration step, run through its single no-argument migration() call.
 */
package com.nhn.android.contacts.migration;

public interface Migration {

    void migration();
}
