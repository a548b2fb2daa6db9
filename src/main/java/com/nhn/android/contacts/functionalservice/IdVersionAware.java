/*
 * Contract for objects that expose a numeric id and an integer version.
 */
package com.nhn.android.contacts.functionalservice;

public interface IdVersionAware {
    long getId();

    int getVersion();
}
