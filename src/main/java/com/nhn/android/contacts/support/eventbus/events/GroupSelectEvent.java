/*
 * Wraps a CurrentStatus given at construction; no setter exists, so it is only read afterwards.
 */
package com.nhn.android.contacts.support.eventbus.events;

import com.nhn.android.contacts.CurrentStatus;

public class GroupSelectEvent {

	private CurrentStatus currentStatus;

	public GroupSelectEvent(CurrentStatus currentStatus) {
		this.currentStatus = currentStatus;
	}

	public CurrentStatus getCurrentStatus() {
		return currentStatus;
	}

}
