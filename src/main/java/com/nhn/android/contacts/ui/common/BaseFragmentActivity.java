/*
 * Base activity that logs its lifecycle callbacks, finishes during creation when essential
 * permissions are missing, and listens on the event bus for sync errors. isResumed is set in
 * onResume and cleared in onPause. A sync error event reaches the application only while that flag
 * is true. onResume also asks the application to check for sync errors each time the activity
 * resumes.
 */
package com.nhn.android.contacts.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.squareup.otto.Subscribe;

public class BaseFragmentActivity extends FragmentActivity implements BaseDisplay {

    /**
     * Registered with the event bus in onCreate and unregistered in onDestroy.
     */
    public Object eventSubscriber = new Object() {

        @Subscribe
        public void onSyncError(final SyncErrorEvent event) {
            final Activity activity = BaseFragmentActivity.this;
            NLog.debug(activity.getClass().getSimpleName(), "onSyncError : " + event + " isResumed: " + isResumed);
            // Events that arrive while the activity is not resumed are only logged.
            if (isResumed) {
                NaverContactsApplication application = (NaverContactsApplication)activity.getApplication();
                application.processSyncErrorEvent(activity);
            }
        }
    };

    private boolean isResumed;

    private void activityLog(String message) {
        NLog.debug(getClass().getSimpleName(), message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityLog("OnCreate!");
        super.onCreate(savedInstanceState);
        // Without permissions the activity finishes and returns before registering the subscriber.
        if (!PermissionUtils.hasEssentialPermissions()) {
            activityLog("activity finish : permission deny..");
            finish();
            return;
        }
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
        // Set before the application check, so a sync error event delivered during that call is
        // processed.
        isResumed = true;
        ((NaverContactsApplication)getApplication()).checkSyncErrorEvent(this);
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
        EventBusProvider.unregister(eventSubscriber);
        super.onDestroy();
    }

    @Override
    public boolean cannotHandleUi() {
        return isIllegalState();
    }

    protected boolean isIllegalState() {
        return isFinishing();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the permission result to PermissionUtils.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
