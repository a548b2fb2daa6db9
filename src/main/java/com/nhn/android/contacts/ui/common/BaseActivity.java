/*
 * Logs every lifecycle callback under the concrete subclass's simple name. It also passes sync
 * error events from the shared event bus to the application object, but only while the activity is
 * resumed. The anonymous subscriber is registered in onCreate and unregistered in onDestroy, so it
 * hears events for the whole created lifetime. The isResumed flag, set in onResume and cleared in
 * onPause, decides whether an event is acted on or only logged. On every resume the application
 * object is also handed this activity through checkSyncErrorEvent, so a sync error is looked at
 * when the screen comes back to the foreground, not only when an event fires.
 */
package com.nhn.android.contacts.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.pwe.android.common.pwepasscode.PWEPasscodeBaseActivityV2;
import com.squareup.otto.Subscribe;

public class BaseActivity extends PWEPasscodeBaseActivityV2 implements BaseDisplay {

    /*********************************************************************
     * Field
     *********************************************************************/
    public Object eventSubscriber = new Object() {
        // Called for each SyncErrorEvent posted on the bus; the event and the current resumed
        // state are always logged, even when nothing else happens.
        @Subscribe
        public void onSyncError(SyncErrorEvent errorEvent) {
            Activity activity = BaseActivity.this;
            NLog.debug(activity.getClass().getSimpleName(), "onSyncError : " + errorEvent
                    + " isResumed: " + isResumed);

            // Events that arrive while the activity is paused or stopped are dropped here, so
            // error handling is only given an activity that is in the foreground.
            if (isResumed) {
                NaverContactsApplication contactsApplication = (NaverContactsApplication) activity.getApplication();
                contactsApplication.processSyncErrorEvent(activity);
            }
        }
    };

    /**
     * True only between onResume and onPause; written on the main lifecycle path and read by the
     * subscriber above.
     */
    private boolean isResumed;


    /*********************************************************************
     * Override
     *********************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityLog("OnCreate!");
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate and is paired with the unregister in onDestroy;
        // removing either side leaves the subscriber attached to a dead activity or never
        // attached.
        EventBusProvider.register(eventSubscriber);
    }

    @Override
    protected void onStart() {
        activityLog("onStart!");
        super.onStart();
    }

    @Override
    protected void onResume() {
        activityLog("onResume!");
        // The flag is raised before the sync error check, so events delivered from this point on
        // are handled rather than skipped.
        isResumed = true;
        NaverContactsApplication contactsApplication = (NaverContactsApplication) getApplication();
        contactsApplication.checkSyncErrorEvent(this);
        super.onResume();
    }

    @Override
    protected void onRestart() {
        activityLog("onRestart!");
        super.onRestart();
    }

    @Override
    protected void onPause() {
        activityLog("onPause!");
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        activityLog("onStop!");
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        activityLog("onNewIntent!");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        activityLog("onWindowFocusChanged! focus: " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    public void onEnterBackgroundStack() {
        activityLog("onEnterBackground!");
    }

    @Override
    protected void onDestroy() {
        activityLog("onDestroy!");
        // Unregistering before super.onDestroy keeps the bus from holding a reference to the
        // destroyed activity.
        EventBusProvider.unregister(eventSubscriber);
        super.onDestroy();
    }

    @Override
    public boolean cannotHandleUi() {
        // Delegates to isIllegalState so subclasses can widen the test by overriding it.
        return isIllegalState();
    }

    /*********************************************************************
     * Method
     *********************************************************************/
    protected boolean isIllegalState() {
        // Only a finishing activity counts as an illegal state for UI work here.
        if (isFinishing()) {
            return true;
        }
        return false;
    }

    private void activityLog(String msg) {
        NLog.debug(this.getClass().getSimpleName(), msg);
    }
}
