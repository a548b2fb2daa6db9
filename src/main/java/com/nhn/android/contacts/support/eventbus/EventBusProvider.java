/*
 * Holds one process-wide Otto bus, created at class load with ThreadEnforcer.ANY so it accepts
 * calls from any thread. register and unregister pass objects straight to that bus and drop the
 * IllegalArgumentException Otto raises, so repeated registration or unregistration is harmless.
 */
package com.nhn.android.contacts.support.eventbus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class EventBusProvider {
	private final static Bus bus;
	static {
		bus = new Bus(ThreadEnforcer.ANY);
	}

	private EventBusProvider() {

	}

	public static Bus getEventBus() {
		return bus;
	}

	public static void register(Object object) {
		try {
			bus.register(object);
		} catch (IllegalArgumentException e) {
			// 이미 등록되있으면 발생하는 Exception. handle하지 않음.
		}
	}

	public static void unregister(Object object) {
		try {
			bus.unregister(object);
		} catch (IllegalArgumentException e) {
			// 등록이 안되있어도 발생하는 Exception. handle하지 않음.
		}
	}
}
