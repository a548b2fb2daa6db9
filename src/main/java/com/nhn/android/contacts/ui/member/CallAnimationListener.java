/*
 * Places a phone call once the call button's animation ends. isCallable is static and shared by
 * every instance. Starting an animation sets it to false, and the adapter ignores call clicks
 * while it is false. The stored context is cast to Activity before the call, so it must be one.
 */
package com.nhn.android.contacts.ui.member;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PhoneUtils;

public class CallAnimationListener implements Animation.AnimationListener {
	/**
	 * Shared across all listeners and adapters; read by ContactsItemAdapter's call button click
	 * handler.
	 */
	public static boolean isCallable = true;

	private final Context context;
	private final String phoneNumber;

	public CallAnimationListener(Context context , String phoneNumber) {
		this.context = context;
		this.phoneNumber = phoneNumber;
	}

	public void onAnimationStart(Animation animation) {
		NLog.debug(getClass().getSimpleName() , "onAnimationStart()");

		isCallable = false;
	}

	public void onAnimationRepeat(Animation animation) {
		NLog.debug(getClass().getSimpleName() , "onAnimationRepeat()");
	}

	public void onAnimationEnd(Animation animation) {
		NLog.debug(getClass().getSimpleName() , "onAnimationEnd()");

		// The call starts only after the animation has finished, not when the button is clicked.
		startDirectCallTo(context, phoneNumber);
	}

	private void startDirectCallTo(Context context, String phoneNumber) {
		PhoneUtils.startDirectCallTo((Activity) context, phoneNumber);
	}
}
