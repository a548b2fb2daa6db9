/*
 * Tracks whether the app is in front and spreads activation, deactivation and start events as
 * in-process local broadcasts. init chooses one of two modes. In lifecycle-callback mode,
 * AppActiveCallback decides and sends the events itself. In preference mode, the app's activities
 * call start, resume, pause and destroy, and the state survives in three SharedPreferences flags.
 * Receivers join through registerReceiver and classify each intent with the is* helpers, which
 * read the action and its extras.
 */
package com.nhn.android.system;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

public  class AppActiveChecker {
	public final static String ACTION_APP_ACTIVATED = "com.nhn.android.common.APP_ACTIVATED";
	public final static String ACTION_APP_DEACTIVATED = "com.nhn.android.common.APP_DEACTIVATED";
	public final static String ACTION_APP_STARTED = "com.nhn.android.common.APP_STARTED";

	public final static String EXTRA_SCREEN_ON = "SCREEN_ON";
	public final static String EXTRA_USER_BROADCAST = "USER_BROADCAST";
	public final static String EXTRA_SRC_TAG = "SRC_TAG";

	public final static String PREF_KEY_APPTERMINATED_CHECK = "keyAppTerminatedCheck";
	public final static String PREF_KEY_ACTIVEAPPCHECK = "keyActiveAppCheck";
	public final static String PREF_KEY_SCREEENON_CHECK = "keyScreenOffCheck";

	/**
	 * Set only in preference mode. While it is null, start, resume and pause return false, and the
	 * two-argument destroy does nothing.
	 */
	static IActivePreference mActivePreference = null;
	static AppActiveCallback mActiveCallback = null;

	/**
	 * Three flags. App-check marks that another package came on top. Screen-check marks that the
	 * screen went off while the app stayed on top. Terminate-check marks that the last activity
	 * was destroyed.
	 */
	public interface IActivePreference {
		public abstract boolean init(Context context, String name);

		public abstract void setAppCheck(Context context, boolean check);

		public abstract boolean getAppCheck();

		public abstract void setScreenCheck(Context context, boolean check);

		public abstract boolean getScreenCheck();

		public abstract void setTerminateCheck(Context context, boolean check);

		public abstract boolean getTerminateCheck();
	}

 	/**
 	 * The context must be the Application itself; any other Context makes the cast throw
 	 * ClassCastException.
 	 */
 	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void init(Context context) {
		
		if (SystemInfo.useLifeCycleCallbacks()) {
			mActiveCallback = new AppActiveCallback(context);
			((Application)context).registerActivityLifecycleCallbacks(mActiveCallback);
		}
		else {
			setPreference(context, null);
		}
	}

	/**
	 * A null argument keeps any existing store, or else creates and initialises the default one
	 * once. A non-null argument replaces the store.
	 */
	static public void setPreference(Context context, IActivePreference ap) {
		if (ap == null) {
			if (mActivePreference == null) {
				mActivePreference = new ActivePreference();
				mActivePreference.init(context, null);
			}
		} else
			mActivePreference = ap;
	}

	/**
	 * Acts only when iActivityCount is 1 and the termination mark is set. APP_STARTED is skipped
	 * if app-check is set, and the mark is cleared in both cases. Returns true only when the mark
	 * was consumed.
	 */
	public static boolean start(Context context, int iActivityCount, boolean clearFlags) {
		boolean bRet = false;

		if (mActivePreference != null && iActivityCount == 1) {
			if (mActivePreference.getTerminateCheck() == true) {
				if (mActivePreference.getAppCheck() == false)
					sendAction(context, ACTION_APP_STARTED, false, false);

				mActivePreference.setTerminateCheck(context, false);
				bRet = true;
			}
		}

		return bRet;
	}

	/**
	 * Turns flags left by pause into an ACTIVATED event. If app-check is set, the event goes out
	 * with the screen extra false; if only screen-check is set, it goes out with true. The flag
	 * used is then cleared. With neither flag set nothing is sent, yet the result is true.
	 */
	public static boolean resume(Context context) {
		boolean bRet = false;

		if (mActivePreference != null) {
			if (mActivePreference.getAppCheck() == false) {
				if(mActivePreference.getScreenCheck() == true) {
					sendAction(context, ACTION_APP_ACTIVATED, true, false);
					mActivePreference.setScreenCheck(context, false);
					bRet = true;
				}
				else
					bRet = true;
			} 
			else {
				sendAction(context, ACTION_APP_ACTIVATED, false, false);
				mActivePreference.setAppCheck(context, false);
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * Preference mode asks which package is on top, and an unreadable top package counts as
	 * foreground. Callback mode returns mIsBG. With neither mode set up, the result is false.
	 */
	public static boolean isBackground(Context context) {
		boolean bBG = true;
		
		if (mActivePreference == null) {
			if (mActiveCallback != null) {
				bBG = mActiveCallback.mIsBG;
			}
			else
				bBG = false;
		}
		else {
			String strName = getTopActivityPackageName(context);
			if (strName == null || strName.equals(context.getPackageName()))
				bBG = false;
		}
		return bBG;
	}
	
	/**
	 * In callback mode this is true when mIsBG is set or mScreenOnFlag is false. In preference
	 * mode it is true when either stored flag is set.
	 */
	public static boolean isBGChecked() {
		boolean bRet = false;
		if (mActiveCallback != null) {
			if (mActiveCallback.mIsBG || !mActiveCallback.mScreenOnFlag)
				bRet = true;
		} else if (mActivePreference != null) {
			if (mActivePreference.getAppCheck() || mActivePreference.getScreenCheck()) {
				bRet = true;
			}
		}
		
		return bRet;
	}
	
	
	@SuppressLint("NewApi")
	public static boolean pause(Context context) {
		boolean bRet = false;

		if (mActivePreference != null) {
			String pkgnName = getTopActivityPackageName(context);
			// An unreadable top package leaves every flag untouched, so the next resume sees the
			// older flags.
			if (pkgnName == null)
				return false;
			
			if (pkgnName.compareTo(context.getPackageName()) != 0) { //  앱이 아닌게 실행됨
					mActivePreference.setAppCheck(context, true);
					sendAction(context, ACTION_APP_DEACTIVATED, false, false);
			} 
			else { // 현재 앱이 최상위
				mActivePreference.setAppCheck(context, false);

				// Screen state is checked only while the app is on top. DEACTIVATED with the
				// screen extra true therefore means the screen went off, not that another app took
				// over.
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				boolean screenOn = pm.isScreenOn();
				if (screenOn == false) { // 화면 꺼짐
					mActivePreference.setScreenCheck(context, true);
					sendAction(context, AppActiveChecker.ACTION_APP_DEACTIVATED, true, false);
				}
				else
					mActivePreference.setScreenCheck(context, false);
			}

			bRet = true;
		}

		return bRet;
	}
	
	public static void destroy(Context context) {
		// Clears both flags on KitKat and later when a state is pending, so the next resume sends
		// no ACTIVATED for them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isBGChecked()) {
			mActivePreference.setScreenCheck(context, false);
			mActivePreference.setAppCheck(context, false);
		}
	}

	public static void destroy(Context context, int iActivityCount) 
	{
		if (mActivePreference != null) {
			destroy(context);

			// A count of 0 sets the mark that lets the next start with one activity send
			// APP_STARTED.
			if (iActivityCount == 0) {
				mActivePreference.setTerminateCheck(context, true);
			}
		}
	}

	/**
	 * Marked with USER_BROADCAST so isUserBroadcast can tell it apart from detected transitions.
	 */
	public static void sendBroadcast(Context context) {
		sendAction(context, ACTION_APP_ACTIVATED, false, true);
	}

	/**
	 * The same receiver is registered under three filters; unregisterReceiver removes all of them
	 * at once.
	 */
	public static  void registerReceiver(Context context, BroadcastReceiver br) {
		LocalBroadcastManager.getInstance(context).registerReceiver(br, new IntentFilter(ACTION_APP_ACTIVATED));
		LocalBroadcastManager.getInstance(context).registerReceiver(br, new IntentFilter(ACTION_APP_DEACTIVATED));
		LocalBroadcastManager.getInstance(context).registerReceiver(br, new IntentFilter(ACTION_APP_STARTED));
	}

	public static  void unregisterReceiver(Context context, BroadcastReceiver br) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(br);
	}

	public static boolean isAppStart(Intent intent) {
		return 	intent.getAction().compareTo(ACTION_APP_STARTED) == 0;
	}
	
	public static boolean isActive(Intent intent) {
		return 	intent.getAction().compareTo(ACTION_APP_ACTIVATED) == 0;
	}
	
	public static boolean isDeactive(Intent intent) {	
		return intent.getAction().compareTo(ACTION_APP_DEACTIVATED) == 0;
	}
	
	public static boolean isScreenOn(Intent intent) {	
		return ((intent.getAction().compareTo(ACTION_APP_ACTIVATED) == 0) && intent.getBooleanExtra(EXTRA_SCREEN_ON, false));
	}
	
	public static boolean isScreenOff(Intent intent) {
		return ((intent.getAction().compareTo(ACTION_APP_DEACTIVATED) == 0) && intent.getBooleanExtra(EXTRA_SCREEN_ON, false));
	}
	
	public static boolean isUserBroadcast(Intent intent) {
		return ((intent.getAction().compareTo(ACTION_APP_ACTIVATED) == 0) && intent.getBooleanExtra(EXTRA_USER_BROADCAST, false));
	}

	/**
	 * Both extras are always written, so the false defaults in the readers apply only to intents
	 * built elsewhere.
	 */
	public static void sendAction(Context context, String strAction, boolean bScreenOn, boolean bUserBroadcast) {
		Intent intent = new Intent();
		intent.setAction(strAction);
		intent.putExtra(EXTRA_SCREEN_ON, bScreenOn);
		intent.putExtra(EXTRA_USER_BROADCAST, bUserBroadcast);
		
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Returns null when the activity manager is missing or reports nothing. Without running-task
	 * access, it takes the first process with foreground importance and returns its process name.
	 * That name equals the package name for an app's default process.
	 */
	public static String getTopActivityPackageName(Context context) {
		String packageName = null;
	    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    
	    if (am == null)
	    	return null;
	    
	    if (SystemInfo.canUseRunningTasks()) {
		    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		    if (taskInfo != null && taskInfo.size() != 0) {
		        packageName = taskInfo.get(0).topActivity.getPackageName();
		    }
	    }
	    else {
	    	List<ActivityManager.RunningAppProcessInfo>  appProcInfoList = am.getRunningAppProcesses();
	    	if (appProcInfoList != null) {
	    		for (ActivityManager.RunningAppProcessInfo runningAppProcess : appProcInfoList) {
	    			if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	    				packageName = runningAppProcess.processName;
	    				break;
	    			}
	    		}
	    	}
	    }
	    
	    return packageName;
	}
	
	public static boolean checkAppRunning(Context context, String packageName) {
		boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                // Compares against process names, so only a process named exactly packageName
                // counts.
                if (appProcess.processName.equals(packageName)) {
                    isRunning = true;
                    break;
                }
            }
        }
        
        return isRunning;
    }

	/**
	 * Default store, backed by the private SharedPreferences file keyNaverCommon. init must run
	 * before any getter or setter; it ignores name and returns false. Each setter commits
	 * synchronously.
	 */
	public static class ActivePreference	implements IActivePreference {
		SharedPreferences mPreference = null;

		@Override
		public boolean init(Context context, String name) {
			mPreference  = context.getSharedPreferences("keyNaverCommon", android.content.Context.MODE_PRIVATE);
			return false;
		}

		@Override
		public void setAppCheck(Context context, boolean check) {
			SharedPreferences.Editor editor = mPreference.edit();
			editor.putBoolean(PREF_KEY_ACTIVEAPPCHECK, check);
			editor.commit();
		}

		@Override
		public boolean getAppCheck() {
			boolean result = mPreference.getBoolean(PREF_KEY_ACTIVEAPPCHECK, false);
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
			boolean result = mPreference.getBoolean(PREF_KEY_SCREEENON_CHECK, false);
			return result;
		}

		@Override
		public void setTerminateCheck(Context context, boolean check) {
			SharedPreferences.Editor editor = mPreference.edit();
			editor.putBoolean(PREF_KEY_APPTERMINATED_CHECK, check);
			editor.commit();
		}

		@Override
		public boolean getTerminateCheck() {
			// An absent key reads as true, so the very first start counts as following a
			// termination.
			boolean result = mPreference.getBoolean(PREF_KEY_APPTERMINATED_CHECK, true);
			return result;
		}
	}
}
