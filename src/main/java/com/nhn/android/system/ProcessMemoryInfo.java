/*
 * Samples how much memory one running process uses and logs it, either once on demand or
 * repeatedly on a timer. startMonitor turns the stored package name into a process id through
 * getPid. A Timer thread then runs the shared task, which calls printMemoryInfo, which queries
 * getMemoryInfo for that id. The static printPackageMemoryInfo does a one-off lookup and report
 * for any named process, and can also show the report as a toast.
 */
package com.nhn.android.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProcessMemoryInfo {

	Timer mTimer = null;
	Context mContext = null;
	String mPackageName = "com.nhn.android.search";
	int mPid = 0;

	/**
	 * A single task instance is shared by every start. The context is copied to a local first, so
	 * stopMonitor clearing mContext from another thread between the null check and the call cannot
	 * leave a null to dereference.
	 */
	final TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			Context context = mContext;
			if (context != null) {
				printMemoryInfo(context);
			}
		}
	};

	/**
	 * The pid is resolved once here, so setPackageName must come before this call, and 0 is kept
	 * when no process matches. A TimerTask can be scheduled only once, so a second start on the
	 * same instance throws IllegalStateException. delay is the period in milliseconds and must be
	 * positive: 5000 logs at once, then every five seconds.
	 */
	public void startMonitor(Context context, int delay) {
		mPid = getPid(context, mPackageName);
		mContext = context;
		mTimer = new Timer();
		mTimer.scheduleAtFixedRate(mTimerTask, 0, delay); // 즉시 시작하여 delay 간격으로 반복
	}

	public void stopMonitor() {
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
			mContext = null;
		}
	}

	public void setPackageName(String name) {
		mPackageName = name;
	}

	/**
	 * Passes a one-element pid array, so the returned array holds one entry, which printMemoryInfo
	 * reads as index 0.
	 */
	public Debug.MemoryInfo[] getMemoryInfo(Context context) {
		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int[] id = new int[1];
		id[0] = mPid;
		return activityManager.getProcessMemoryInfo(id);
	}

	public void printMemoryInfo(Context context) {
		Debug.MemoryInfo memoryInfo[];
		memoryInfo = getMemoryInfo(context);

		if (memoryInfo != null) {
			Logger.d("ProcessMemoryInfo", "---------------------MEMORY------------------------");

			// These totals are in kilobytes, as Debug.MemoryInfo reports them.
			Logger.i("ProcessMemoryInfo",
					String.format("Private : %d KB", memoryInfo[0].getTotalPrivateDirty()));
			Logger.i("ProcessMemoryInfo",
					String.format("PSS : %d KB", memoryInfo[0].getTotalPss()));
			Logger.i("ProcessMemoryInfo",
					String.format("Shared : %d KB", memoryInfo[0].getTotalSharedDirty()));
		}
	}

	public static void printPackageMemoryInfo(Context context, String packageName, boolean isToast) {
		if (!TextUtils.isEmpty(packageName)) {
			ActivityManager activityManager =
					(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<Integer> list = new ArrayList<Integer>();

			List<ActivityManager.RunningAppProcessInfo> pids =
					activityManager.getRunningAppProcesses();

			// Stops at the first process whose name equals the package name, so at most one pid is
			// collected; when none matches, nothing is logged or shown.
			for (ActivityManager.RunningAppProcessInfo pid : pids) {
				if (!TextUtils.isEmpty(pid.processName) && pid.processName.equals(packageName)) {
					Logger.v("ProcessMemoryInfo",
							"processName : " + pid.processName + ", pid : " + pid.pid);
					list.add(pid.pid);
					break;
				}
			}
			if (list.size() > 0) {
				int[] id = new int[list.size()];
				for (int i = 0; i < list.size(); i++) {
					id[i] = list.get(i);
				}
				Debug.MemoryInfo memoryInfo[] = activityManager.getProcessMemoryInfo(id);
				if (memoryInfo != null) {
					String memMessage = "";

					for (int i = 0; i < memoryInfo.length; i++) {
						// Kilobytes are divided by 1024 to give megabytes: a PSS of 51200 KB
						// prints as 50.00MB.
						memMessage += String
								.format("PackageName = %s\nMemory: Pss=%.2fMB, Private=%.2fMB, Shared=%.2fMB",
										packageName,
										(double) memoryInfo[i].getTotalPss() / 1024.0,
										(double) memoryInfo[i].getTotalPrivateDirty() / 1024.0,
										(double) memoryInfo[i].getTotalSharedDirty() / 1024.0);
					}

					Logger.i("ProcessMemoryInfo", memMessage);

					if (isToast) {
						Toast.makeText(context, memMessage, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	public static int getPid(Context context, String packageName) {
		int pid = 0;
		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> pids =
				activityManager.getRunningAppProcesses();

		// Returns 0 when no running process has exactly this name.
		for (ActivityManager.RunningAppProcessInfo processInfo : pids) {
			if (processInfo.processName.equals(packageName)) {
				Logger.v("TEST",
						"processName : " + processInfo.processName + ", pid : " + processInfo.pid);
				pid = processInfo.pid;
				break;
			}
		}
		return pid;
	}
}
