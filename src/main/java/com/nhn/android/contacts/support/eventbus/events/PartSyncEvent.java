/*
 * Single constant signalling that a manually started partial sync failed.
 */
package com.nhn.android.contacts.support.eventbus.events;

public enum PartSyncEvent {

	FAIL_MANUAL_PART_SYNC;

}
