/*
 * Tracks when the app leaves and returns to the foreground and announces each change through local
 * broadcasts. Activities call pause in onPause, and the check is posted to run later: it compares
 * the front task with the caller's task and stores either an app-switch flag or a screen-off flag
 * in a preference. On the next resume, if the task's base activity is from this package, the
 * stored flag is cleared and an ACTIVATED broadcast is sent, and a true result lets callers show a
 * lock. init or setPreference must run first; until then, resume and pause do nothing and return
 * false.
 */
package com.nhn.pwe.android.common.pwepasscode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.List;

public class PWEAppActiveChecker {

	/**
	 * When false, resume and pause write task and package details to the debug log.
	 */
	private static boolean isReal;

	public static final String PREF_KEY_ACTIVEAPPCHECK = "keyActiveAppCheck";
	public static final String PREF_KEY_SCREEENON_CHECK = "keyScreenOffCheck";

	public static final String ACTION_APP_ACTIVATED = "com.nhn.android.common.APP_ACTIVATED";
	public static final String ACTION_APP_DEACTIVATED = "com.nhn.android.common.APP_DEACTIVATED";
	public static final String EXTRA_SCREEN_ON = "SCREEN_ON";
	public static final String EXTRA_USER_BROADCAST = "USER_BROADCAST";

	/**
	 * Storage for the two flags that pause writes and resume reads; setPreference can swap in a
	 * custom one for the default.
	 */
	public static interface IActivePreference {
		/**
		 * 초기화
		 */
		public boolean init(Context context, String prefKey);

		/**
		 * App 상태 Preference 설정
		 */
		public void setAppCheck(Context context, boolean check);

		/**
		 * App 상태 Preference 반환
		 */
		public boolean getAppCheck();

		/**
		 * 화면 On/Off Preference 설정
		 * 
		 * @param check
		 *            - true 화면 OFF 상태, false 화면 ON 상태
		 */
		public void setScreenCheck(Context context, boolean check);

		/**
		 * 화면 On/Off Preference 반환
		 * 
		 * @return true 화면 OFF 상태, false 화면 ON 상태
		 */
		public boolean getScreenCheck();
	}

	/**
	 * Shared by all activities, and null until init or setPreference runs.
	 */
	private static IActivePreference mActivePreference = null;

	/**
	 * 
	 * 기본 Preference 처리
	 * 
	 */
	public static class ActivePreference implements IActivePreference {
		android.content.SharedPreferences mPreference = null;

		@Override
		public boolean init(Context context, String prefKey) {
			// Both flags are kept in one fixed preferences file; prefKey is ignored and the method
			// always returns false.
			mPreference = context.getSharedPreferences("keyNaverCommon",
					Context.MODE_PRIVATE);
			return false;
		}

		@Override
		public void setAppCheck(Context context, boolean check) {
			SharedPreferences.Editor editor = mPreference.edit();
			editor.putBoolean(PREF_KEY_ACTIVEAPPCHECK, check);
			// commit writes synchronously, so the flag is saved before the broadcast that follows
			// it in pause.
			editor.commit();
		}

		@Override
		public boolean getAppCheck() {
			boolean result = mPreference
					.getBoolean(PREF_KEY_ACTIVEAPPCHECK, false);
			return result;
		}

		@Override
		public void setScreenCheck(Context context, boolean check) {
			SharedPreferences.Editor editor = mPreference.edit();
			editor.putBoolean(PREF_KEY_SCREEENON_CHECK, check);
			editor.commit();
		}

		@Override
		public boolean getScreenCheck() {
			boolean result = mPreference
					.getBoolean(PREF_KEY_SCREEENON_CHECK, false);
			return result;
		}
	}

	public PWEAppActiveChecker() {
	}

	/**
	 * isReal turns the debug logging off; because null is passed, an already set preference is
	 * kept rather than replaced.
	 */
	public static void init(Context common, boolean isReal) {
		PWEAppActiveChecker.isReal = isReal;
		setPreference(common, null);
	}

	/**
	 * App Active Checker에서 사용할 preference 처리
	 * 
	 */
	public static void setPreference(Context context, IActivePreference ref) {
		// With null, the default is created only once; a non-null ref always replaces the current
		// one.
		if (ref == null) {
			if (mActivePreference == null) {
				mActivePreference = new ActivePreference();
				mActivePreference.init(context, null);
			}
		} else
			mActivePreference = ref;
	}

	/**
	 * 앱이 다시 활성화된 경우 true를 반환한다
	 */
	public static boolean resume(Activity activity) {
		boolean result = false;

		if (mActivePreference != null) {

			if (!isReal) {
				Log.d("PWEAppActiveChecker", "Resumed! >>  "
						+ "top activity task ID: "
						+ getTopActivityTaskId(activity)
						+ " this activity: "
						+ activity.getClass().getSimpleName() + " task ID: "
						+ activity.getTaskId());

				Log.d("PWEAppActiveChecker", "Resumed(cont.) >> "
						+ "top activity package name: "
						+ getTopActivityPackageName(activity)
						+ " this activity package name: "
						+ activity.getPackageName());

				Log.d("PWEAppActiveChecker", "Resumed(cont.) >> "
						+ "base activity package name: "
						+ getBaseActivityPackageName(activity));

				Log.d("PWEAppActiveChecker", "Resumed(cont.) >> " + "getAppCheck: "
						+ mActivePreference.getAppCheck());
			}

			// 태스크의 기본 Activity가 이 앱인 경우에만 처리
			if (activity.getPackageName().equals(
					getBaseActivityPackageName(activity))) {
				// The app-switch flag is checked before the screen flag, and one resume clears
				// only one of them. For example, after a screen-off pause, appCheck is false and
				// screenCheck is true, so ACTIVATED goes out with SCREEN_ON true and the method
				// returns true.
				if (mActivePreference.getAppCheck()) {
					// Clearing the flag first means a second resume with no pause in between
					// returns false.
					mActivePreference.setAppCheck(activity, false);
					sendAction(activity, ACTION_APP_ACTIVATED, false, false);

					result = true;
				} else if (mActivePreference.getScreenCheck()) {
					sendAction(activity, ACTION_APP_ACTIVATED, true, false);
					mActivePreference.setScreenCheck(activity, false);
					result = true;
				}
			}
		}
		return result;
	}

	@SuppressLint("NewApi")
	public static boolean pause(Activity activity) {
		boolean result = false;

		if (mActivePreference != null) {
			final Activity callerActivity = activity;

			// The check is posted to the calling thread's looper so it runs after onPause returns,
			// by which time a task that replaces this one can already be in front.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (!isReal) {
						Log.d("PWEAppActiveChecker", "Paused! >> "
								+ "top activity task ID: "
								+ getTopActivityTaskId(callerActivity)
								+ " this activity: "
								+ callerActivity.getClass().getSimpleName()
								+ " task ID: "
								+ callerActivity.getTaskId());

						Log.d("PWEAppActiveChecker", "Paused(cont.) >> "
								+ "top activity package name: "
								+ getTopActivityPackageName(callerActivity)
								+ " this activity package name: "
								+ callerActivity.getPackageName());
					}

					// A different front task means another app or task took over; the MIN_VALUE
					// returned when there is no task info also leads here.
					if (getTopActivityTaskId(callerActivity) != callerActivity
							.getTaskId()) {
						mActivePreference.setAppCheck(callerActivity, true);
						sendAction(callerActivity, ACTION_APP_DEACTIVATED,
								false, false);
					} else {
						// Screen ON/OFF 여부 판단
						PowerManager pm = (PowerManager) callerActivity
								.getSystemService(Context.POWER_SERVICE);
						boolean screenOnFlag = pm.isScreenOn();

						// A pause in the same task with the screen off is stored separately, so
						// resume can report it with SCREEN_ON true; with the screen on, the flag
						// is cleared, so moving between screens inside the app sends no broadcast.
						if (!screenOnFlag) {
							mActivePreference
									.setScreenCheck(callerActivity, true);
							sendAction(callerActivity, ACTION_APP_DEACTIVATED,
									true, false);
						} else {
							mActivePreference
									.setScreenCheck(callerActivity, false);
						}
					}
				}
			});

			// True only means the check was scheduled, not that the app was deactivated.
			result = true;
		}
		return result;
	}

	/**
	 * Sends ACTIVATED marked as user-originated, which isUserBroadcast detects.
	 */
	public static void sendBroadcast(Context ctx) {
		sendAction(ctx, ACTION_APP_ACTIVATED, false, true);
	}

	/**
	 * The receiver is registered for both actions, so its handler has to tell them apart with
	 * isActive or isDeactive.
	 */
	public static void registerReceiver(Context ctx, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(ctx).registerReceiver(receiver,
				new IntentFilter(ACTION_APP_ACTIVATED));
		LocalBroadcastManager.getInstance(ctx).registerReceiver(receiver,
				new IntentFilter(ACTION_APP_DEACTIVATED));
	}

	public static void unregisterReceiver(Context ctx,
			BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(ctx).unregisterReceiver(receiver);
	}

	public static boolean isActive(Intent intent) {
		return intent.getAction().compareTo(ACTION_APP_ACTIVATED) == 0;
	}

	public static boolean isDeactive(Intent intent) {
		return intent.getAction().compareTo(ACTION_APP_DEACTIVATED) == 0;
	}

	/**
	 * On ACTIVATED, the SCREEN_ON extra means the app is coming back from a pause made while the
	 * screen was off.
	 */
	public static boolean isScreenOn(Intent intent) {
		return intent.getAction().compareTo(ACTION_APP_ACTIVATED) == 0
				&& intent.getBooleanExtra(EXTRA_SCREEN_ON, false);
	}

	/**
	 * On DEACTIVATED, the same extra marks a pause made while the screen was off.
	 */
	public static boolean isScreenOff(Intent intent) {
		return intent.getAction().compareTo(ACTION_APP_DEACTIVATED) == 0
				&& intent.getBooleanExtra(EXTRA_SCREEN_ON, false);
	}

	public static boolean isUserBroadcast(Intent intent) {
		return intent.getAction().compareTo(ACTION_APP_ACTIVATED) == 0
				&& intent.getBooleanExtra(EXTRA_USER_BROADCAST, false);
	}

	/**
	 * Goes through LocalBroadcastManager, so only receivers in this process that were added
	 * through registerReceiver see it.
	 */
	protected static void sendAction(Context ctx, String action,
			boolean screenOn, boolean userBroadcast) {
		Intent i = new Intent();
		i.setAction(action);
		i.putExtra(EXTRA_SCREEN_ON, screenOn);
		i.putExtra(EXTRA_USER_BROADCAST, userBroadcast);
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(i);
	}

	private static int getTopActivityTaskId(Context context) {
		RunningTaskInfo taskInfo = getTaskInfo(context);
		// MIN_VALUE stands in for missing task info, which sends pause into the deactivated
		// branch.
		return taskInfo == null ? Integer.MIN_VALUE : taskInfo.id;
	}

	public static String getBaseActivityPackageName(Context context) {
		RunningTaskInfo taskInfo = getTaskInfo(context);
		return (taskInfo == null) ? null : taskInfo.baseActivity
				.getPackageName();
	}

	private static RunningTaskInfo getTaskInfo(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		RunningTaskInfo runningTaskInfo = null;
		if (activityManager != null) {
			List<RunningTaskInfo> taskInfoList = activityManager
					.getRunningTasks(1);
			if (taskInfoList != null) {
				runningTaskInfo = taskInfoList.get(0);
			}
		}
		return runningTaskInfo;
	}

	private static String getTopActivityPackageName(Context context) {
		ComponentName topActivity = getTopActivity(context);
		// An empty string stands in for no top activity; the value is used only in the debug logs.
		return topActivity == null ? "" : topActivity.getPackageName();
	}

	private static ComponentName getTopActivity(Context context) {
		RunningTaskInfo taskInfo = getTaskInfo(context);
		ComponentName topActivity = taskInfo.topActivity;
		return topActivity;
	}

	/**
	 * The flag is inverted: check true clears the app-switch flag, so the next resume does not
	 * report a return for that reason, and false sets it, which forces one.
	 */
	public static void setActiveCheck(Activity context, boolean check) {
		mActivePreference.setAppCheck(context, !check);
	}
}
