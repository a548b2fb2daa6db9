/*
 * Carries the number of entries checked in multi-select mode as an event. createEvent fixes the
 * event type to CHECKED_COUNT and stores the count, which getCheckedCount reads back.
 */
package com.nhn.android.contacts.ui.home.quickcalls;

import com.nhn.android.contacts.support.eventbus.AbstractEvent;

/**
 * 컨텍스트 액션 모드(멀티 선택)에서 전화번호부 체크 수에 대한 EventBus Event Object.
 *
 */
public class ActionModeCheckedCountEvent extends AbstractEvent {
	private int checkedCount;

	protected ActionModeCheckedCountEvent(Enum type) {
		super(type);
	}

	public static ActionModeCheckedCountEvent createEvent(int checkedCount) {
		ActionModeCheckedCountEvent result = new ActionModeCheckedCountEvent(Type.CHECKED_COUNT);
		result.checkedCount = checkedCount;
		return result;
	}


	public static enum Type {
		CHECKED_COUNT;
	}

	public int getCheckedCount() {
		return checkedCount;
	}
}
