/*
 * Single-value event posted on the event bus when contact fetching finishes.
 */
package com.nhn.android.contacts.tfui.firstworkflow.straightencontacts;

public enum ContactsFetchEvent {
	COMPLETED;
}
