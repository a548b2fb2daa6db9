/*
 * Two constants marking automatic sync being switched on or off.
 */
package com.nhn.android.contacts.support.eventbus.events;

public enum AutoSyncModeChangeEvent {
	AUTO_SYNC_ON, AUTO_SYNC_OFF;
}
