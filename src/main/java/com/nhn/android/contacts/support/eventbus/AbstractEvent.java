/*
 * Base for events that carry an enum identifying their kind, returned by getType.
 */
package com.nhn.android.contacts.support.eventbus;

public abstract class AbstractEvent {

	private Enum type;

	protected AbstractEvent(Enum type) {
		this.type = type;
	}

	public Enum getType() {
		return type;
	}

}
