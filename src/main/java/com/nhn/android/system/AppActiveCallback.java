/*
 * Infers when the whole app moves to the background or foreground from activity lifecycle
 * callbacks, and announces it through AppActiveChecker.sendAction. It keeps two counters: started
 * minus stopped activities, and created minus destroyed activities. Each start or stop posts one
 * shared check to the handler of the thread that built this object. The check therefore runs after
 * the current callback returns, and it flips mIsBG and broadcasts.
 */
package com.nhn.android.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Toast;

@SuppressLint("NewApi")
public class AppActiveCallback implements
		Application.ActivityLifecycleCallbacks {
	Context mContext;
	int mCount = 0;
	int mActivityCount = 0;

	public boolean mIsBG = false;
	public boolean mScreenOnFlag = false;

	boolean mCheckingFinish = false;

	Handler mHandler;
	Runnable mCheckRunnable;

	public AppActiveCallback(Context context) {
		mHandler = new Handler();
		mCheckRunnable = new Runnable() {
			@Override
			public void run() {
				// Example: a user presses Home in a one-activity app. The stop drops mCount to 0
				// while mActivityCount stays 1, which takes the background branch. The next start
				// lifts mCount to 1 with mIsBG set, which lands here. The screen extra is true
				// when the background state began with the screen off.
				if (mCount >= 1 && mIsBG == true) { // foreground
					showToast("Go to FG", Toast.LENGTH_SHORT);
					mIsBG = false;
					AppActiveChecker.sendAction(mContext, AppActiveChecker.ACTION_APP_ACTIVATED, mScreenOnFlag ? false : true, false);
					mScreenOnFlag = false;
				} else if (mCount == 0) {
					if (mCheckingFinish) {
						mCheckingFinish = false;
						mHandler.post(mCheckRunnable);
					} else if (mCheckingFinish == false && mActivityCount > 0) {
						PowerManager mPower = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
						mScreenOnFlag = mPower.isScreenOn();

						showToast("Go to BG", Toast.LENGTH_SHORT);
						mIsBG = true;
						AppActiveChecker.sendAction(mContext, AppActiveChecker.ACTION_APP_DEACTIVATED, mScreenOnFlag ? false : true, false);
					}
				}
			}
		};
		mContext = context;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		mCount--;
		mHandler.post(mCheckRunnable);

	}

	@Override
	public void onActivityStarted(Activity activity) {
		mCount++;
		mHandler.post(mCheckRunnable);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		mActivityCount--;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				showToast("Destroyed count=" + mActivityCount, Toast.LENGTH_SHORT);

				// Clearing mIsBG once the last activity is gone lets the next onActivityCreated
				// report a fresh app start.
				if (mActivityCount == 0 && mIsBG) {
					mIsBG = false;
				}
			}
		});

	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Only the first activity of a run sends APP_STARTED, and only when the app is not marked
		// as in the background.
		if (mActivityCount == 0 && mIsBG == false) {
			AppActiveChecker.sendAction(mContext, AppActiveChecker.ACTION_APP_STARTED, false, false);
		}

		mActivityCount++;
	}

	void showToast(String text, int duration) {
	}

}
