/*
 * Single constant UPDATED, marking an update to the shared group data.
 */
package com.nhn.android.contacts.support.eventbus.events;

public enum WorksShareGroupUpdateEvent {
	UPDATED;
}
