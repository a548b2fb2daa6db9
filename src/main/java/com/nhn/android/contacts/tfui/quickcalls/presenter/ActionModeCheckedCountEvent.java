/*
 * Bus event carrying how many list items are checked in action mode. It is built through
 * createEvent, which tags it CHECKED_COUNT, and QuickCallsPresenter shows the count as the
 * action-mode title.
 */
package com.nhn.android.contacts.tfui.quickcalls.presenter;

import com.nhn.android.contacts.support.eventbus.AbstractEvent;

public class ActionModeCheckedCountEvent extends AbstractEvent {

    private int checkedCount;

    protected ActionModeCheckedCountEvent(Enum type) {
        super(type);
    }

    public static ActionModeCheckedCountEvent createEvent(int checkedCount) {
        ActionModeCheckedCountEvent event = new ActionModeCheckedCountEvent(Type.CHECKED_COUNT);
        event.checkedCount = checkedCount;
        return event;
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public enum Type {
        CHECKED_COUNT
    }
}
