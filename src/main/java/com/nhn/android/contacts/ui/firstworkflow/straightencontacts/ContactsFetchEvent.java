/*
 * Event-bus signal posted when the contact import step is done; COMPLETED is its only value.
 */
package com.nhn.android.contacts.ui.firstworkflow.straightencontacts;

public enum ContactsFetchEvent {
    COMPLETED
}
