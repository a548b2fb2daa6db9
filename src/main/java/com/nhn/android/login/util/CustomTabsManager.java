package com.nhn.android.login.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nhn.android.login.callback.CustomTabsListener;

/**
 * Sign-in pages opened in a custom tab (CustomTabsActivity): whether a browser offers custom tabs,
 * and the hand-over of the tab's answer to the screen that opened it.
 */
public class CustomTabsManager {
	private static final String ACTION_RESULT = "com.nhn.android.login.CUSTOM_TABS_RESULT";
	private static final String ACTION_CUSTOM_TABS_SERVICE = "android.support.customtabs.action.CustomTabsService";

	private final Context context;

	public CustomTabsManager(Context context) {
		// The application context is kept because the receiver stays registered until an answer
		// comes, and that must not hold an activity.
		this.context = context.getApplicationContext();
	}

	/** whether an installed browser offers custom tabs */
	public static boolean isCustomTabsAvailable(Context context) {
		// True when any installed service answers the custom tabs action.
		return !context.getPackageManager().queryIntentServices(new Intent(ACTION_CUSTOM_TABS_SERVICE), 0).isEmpty();
	}

	/** listener is told the next answer once */
	public void registerCustomTabsListener(final CustomTabsListener listener) {
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				// Unregisters before the listener runs, so each registration gets at most one
				// answer. Registering twice means being told twice.
				LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
				listener.onReceive(intent);
			}
		}, new IntentFilter(ACTION_RESULT));
	}

	/** hands a tab's answer to the registered listener */
	public static void sendResult(Context context, Intent data) {
		// Overwrites the intent's action; only the extras carry the answer. The broadcast is local
		// to this process.
		LocalBroadcastManager.getInstance(context).sendBroadcast(data.setAction(ACTION_RESULT));
	}
}
