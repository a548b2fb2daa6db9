/*
 * Reports the package and class names of activities in the first running task returned by
 * ActivityManager. Each public getter asks getRunningTaskInfo for that one task and returns null
 * when the list is empty, so callers must handle a null name.
 */
package com.nhn.pwe.android.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import java.util.List;

public class PWEActivityUtil {

	/**
	 * Requests at most one task and takes the first entry of the list; null stands for an empty
	 * list.
	 */
	private static RunningTaskInfo getRunningTaskInfo(Context context) {		
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfos = mActivityManager.getRunningTasks(1);
		if(taskInfos.size() > 0){
			return taskInfos.get(0);
		}
		return null;
	}
	public static String getTopActivityPackageName(Context context) {
		RunningTaskInfo runningTaskInfo = getRunningTaskInfo(context);
		if(runningTaskInfo!=null){
			return runningTaskInfo.topActivity.getPackageName();
		}
		return null;
	}
	
	public static String getTopActivityClassName(Context context) {
		RunningTaskInfo runningTaskInfo = getRunningTaskInfo(context);
		if(runningTaskInfo!=null){
			return runningTaskInfo.topActivity.getClassName();
		}
		return null;
	}
	
	public static String getBaseActivityClassName(Context context) {
		RunningTaskInfo runningTaskInfo = getRunningTaskInfo(context);
		if(runningTaskInfo!=null){
			return runningTaskInfo.baseActivity.getClassName();
		}
		return null;
	}

}
