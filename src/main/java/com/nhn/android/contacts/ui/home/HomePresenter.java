/*
 * Links the home screen to the event bus and to the stored last tab. Each @Subscribe handler maps
 * its event enum to a boolean or an action on the HomeDisplay. The handler runs inline when the
 * event arrives on the main thread and is posted to it otherwise. The display must be registered
 * between registerEventbus and unregisterEventbus to get events.
 */
package com.nhn.android.contacts.ui.home;

import android.os.Handler;
import android.os.Looper;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.home.HomeFragment.HomeTabType;
import com.squareup.otto.Subscribe;

/**
 * Presenter of the home screen. The tab fragments post the events below on the event bus (from any
 * thread); the presenter hands them to the screen on the main thread while it is registered.
 */
public class HomePresenter {

    public enum ShowingKeypadButtonEvent {
        SHOWN, HIDEN
    }

    public enum ActionBarButtonEvent {
        ENABLED, DISABLED
    }

    public enum PagerTabsEvent {
        ENABLED, DISABLED
    }

    public enum PagerPagingEvent {
        ENABLED, DISABLED
    }

    public enum KeypadEvent {
        CLOSE
    }

    public interface HomeDisplay extends BaseDisplay {
        void showKeypadButton(boolean shown);

        void setActionBarButtonsEnabled(boolean enabled);

        void setTabsEnabled(boolean enabled);

        void setPagingEnabled(boolean enabled);

        void hideKeypad();
    }

    private final HomeDisplay display;
    /**
     * Bound to the main looper when constructed, so posts land on the UI thread from any caller
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HomePresenter(HomeDisplay display) {
        this.display = display;
    }

    public void registerEventbus() {
        EventBusProvider.register(this);
    }

    public void unregisterEventbus() {
        EventBusProvider.unregister(this);
    }

    public HomeTabType getLatestTab() {
        return ContactsPreference.getInstance().getLateastHomeTab();
    }

    public void saveLatestTab(HomeTabType tab) {
        ContactsPreference.getInstance().setLateastHomeTab(tab);
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs inline on the main thread, so the UI changes at once without waiting for a posted
        // message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Subscribe
    public void onShowingKeypadButtonEvent(final ShowingKeypadButtonEvent event) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checked at run time rather than at post time, because a posted runnable can run
                // after the screen has gone. The same check guards every handler below.
                if (!display.cannotHandleUi()) {
                    // Any event other than SHOWN hides the button.
                    display.showKeypadButton(event == ShowingKeypadButtonEvent.SHOWN);
                }
            }
        });
    }

    @Subscribe
    public void onActionBarButtonEvent(final ActionBarButtonEvent event) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!display.cannotHandleUi()) {
                    display.setActionBarButtonsEnabled(event == ActionBarButtonEvent.ENABLED);
                }
            }
        });
    }

    @Subscribe
    public void onPagerTabsEvent(final PagerTabsEvent event) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!display.cannotHandleUi()) {
                    display.setTabsEnabled(event == PagerTabsEvent.ENABLED);
                }
            }
        });
    }

    @Subscribe
    public void onPagerPagingEvent(final PagerPagingEvent event) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!display.cannotHandleUi()) {
                    display.setPagingEnabled(event == PagerPagingEvent.ENABLED);
                }
            }
        });
    }

    @Subscribe
    public void onKeypadEvent(final KeypadEvent event) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!display.cannotHandleUi()) {
                    // CLOSE is the only value, so the event content is not read.
                    display.hideKeypad();
                }
            }
        });
    }
}
