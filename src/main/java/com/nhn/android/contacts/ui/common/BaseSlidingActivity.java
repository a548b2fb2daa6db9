/*
 * Base activity for screens with the sliding side menu: it logs some lifecycle callbacks and
 * handles sync-error events from the event bus. The subscriber is registered in onCreate and
 * unregistered in onDestroy, so it receives events for the whole lifetime of the activity. It
 * passes an error on to the application only while isResumed is true. onResume also asks the
 * application to check for a sync error, so that check runs each time the screen comes back.
 */
package com.nhn.android.contacts.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.pwe.android.pweslidingmenu.PWESlidingActivity;
import com.squareup.otto.Subscribe;

/**
 * 사이드메뉴(PWESlidingActivity)가 붙은 BaseActivity
 * 
 * 공통 로우레벨 로깅
 * 동기화에러 Eventbus 처리
 * (동기화에러가 발생했을때 onResume()에 있는 activity 가 아니면 나타나지 않기때문에, 이벤트 수신때마다 resume 여부를 판단해서 처리한다.)
 *
 */
public abstract class BaseSlidingActivity extends PWESlidingActivity {

	/**
	 * Set true in onResume and false in onPause; decides whether a received sync error is
	 * processed by this activity or only logged.
	 */
	private boolean isResumed;
	
	public Object eventSubscriber = new Object() {
		@Subscribe
		public void onSyncError(SyncErrorEvent event) {
			Activity activity = BaseSlidingActivity.this;
			NLog.debug(activity.getClass().getSimpleName(), "onSyncError : " + event + " isResumed: " + isResumed);
            
            if(isResumed) {
				((NaverContactsApplication) activity.getApplication()).processSyncErrorEvent(activity);
            }
		}
	};

	/** 액티비티 생명주기 기록. 화면 돌입/퇴장 추적 **/
	private void activityLog(String msg) {
		NLog.debug(getClass().getSimpleName(), msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 동기화: 오류 처리
		EventBusProvider.register(eventSubscriber);
	}
	
	@Override
	protected void onResume() {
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
		isResumed = false;
		super.onPause();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		activityLog("onNewIntent!");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		activityLog("onWindowFocusChanged!: hasFocus: " + hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate; without it the bus would keep the subscriber,
		// and through it this activity, after destroy.
		EventBusProvider.unregister(eventSubscriber);
		super.onDestroy();
	}
	

	protected NaverContactsApplication getContactsApplication() {
		return (NaverContactsApplication) this.getApplication();
	}
}
