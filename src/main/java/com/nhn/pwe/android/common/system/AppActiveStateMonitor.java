/*
 * Works out whether the app as a whole is in the foreground by watching every activity's lifecycle
 * once init has registered the callback object. A pause marks that activity as the suspect, and a
 * later create, start or resume clears it. A stop of that same suspect while active switches the
 * app to inactive. A start while inactive switches it back to active. Each switch is passed to the
 * registered listeners. Task ids of tasks whose root activity was freshly created are recorded and
 * carried through the saved-instance bundle, so a recreated activity can report whether it runs in
 * one of those tasks.
 */
package com.nhn.pwe.android.common.system;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 패키지 전체를 기준으로 Active/Inactive 상태를 구분하기 위한 클래스.
 * 
 * 해당 모듈을 사용하려면 Application 클래스에서 적절한 위치에 init(Application, boolean) 함수를 호출해 주어야 한다.
 * - Activity 의 생명주기를 모니터해서 그 결과를 근거로 애플리케이션의 Active/Inactive 상태를 결정하기 때문에 Activity 가 아닌 클래스에서는
 * 초기화가 이루어지기 전까지는 이 모듈의 내부적인 상태가 사실과 다를 수 있다.
 */
public class AppActiveStateMonitor {
	
    /**
     * The isMyOwnTask argument tells whether the activity's task id was recorded at a fresh root
     * creation. The isNewTaskLaunch argument is true only for the first activation after such a
     * creation.
     */
    public interface AppActiveStateListener {
		void onActivated(Activity activity, boolean isMyOwnTask, boolean isNewTaskLaunch);
		void onDeactivated(Activity activity);
	}
	
	private static final AppActiveStateMonitor INSTANCE = new AppActiveStateMonitor();
	
	/**
	 * isAppActive changes only in the two check methods and at a fresh task-root creation. When
	 * isReal is true, all debug logging is skipped. isTaskLaunching is set at a fresh root
	 * creation and cleared once listeners have seen it.
	 */
	private boolean isAppActive, isReal, isTaskLaunching;
	/**
	 * A copy-on-write list lets a listener add or remove listeners from inside a callback while
	 * the notify loop iterates.
	 */
	private List<AppActiveStateListener> listeners = new CopyOnWriteArrayList<AppActiveStateListener>();
	private Set<Integer> myOwnTaskIds = new HashSet<Integer>();
	
	/**
	 * Held weakly so the singleton does not keep a paused activity alive.
	 */
	private WeakReference<Activity> suspect; // 의심되는 (백그라운드로 보내기 위해 pause 될) Activity
	private static final String BUNDLE_KEY_IS_MY_OWN_TASK_ACTIVITY = "keyForIsMyOwnTaskActivity";
	
	private AppActiveStateMonitor() {
		// just keep it private / single-tone
	}

	public static AppActiveStateMonitor getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Each call registers the callback again, so calling it once keeps every lifecycle event
	 * handled once.
	 */
	public void init(Application context, boolean isReal) {
		this.isReal = isReal;
		context.registerActivityLifecycleCallbacks(activityLifecycleCallback);
	}
	
	public void addListener(AppActiveStateListener listener){
		listeners.add(listener);
	}
	
	public void removeListener(AppActiveStateListener listener){
		listeners.remove(listener);
	}
	
	private boolean isMyOwnTask(int taskId) {
		return myOwnTaskIds.contains(Integer.valueOf(taskId));
	}
	
	private void activityLog(Activity activity, String eventName) {
		if (!isReal) {
			log(activity.getClass().getSimpleName()+" >> " + eventName);					
		}
	}
	
	private void log(String msg) {
		Log.d(getClass().getSimpleName(), msg);
	}
	
	private void putActivityToSuspect(Activity activity) {
		suspect = new WeakReference<Activity>(activity);
	} 
	
	private Activity getActivityFromSuspect() {
		return suspect == null ? null : suspect.get();
	}
	
	private void resetSuspect() {
		if (suspect != null) {
			suspect = null;
		}
	}
	
	private void checkAppActivated(Activity activity) {
		// Configuration changes are ignored, so an activity restarting on rotation does not count
		// as the app coming to the foreground.
		if (!isAppActive && !activity.isChangingConfigurations()) {
			
			isAppActive = true;
			
			for (AppActiveStateListener each : listeners) {
				each.onActivated(activity, isMyOwnTask(activity.getTaskId()), isTaskLaunching);
			}
			
			if (!isReal) {
				log("!!!!become activated!!!! >> task id: " + activity.getTaskId()+
					" is my task: " + isMyOwnTask(activity.getTaskId()) + 
					" is initial launched: " + isTaskLaunching);
			}
			
			// Cleared after the listeners are notified, so only this one activation reports a new
			// launch.
			if (isTaskLaunching) {
				isTaskLaunching = false;
			}
		} else {
			if (!isReal) {
				log("still active state. >> task id: " + activity.getTaskId());
			}
		}
	}
	
	private void checkAppDeactivated(Activity activity) {
		// Deactivation needs the stopped activity to be the last paused one with nothing started
		// or resumed since. If A pauses and B starts, the suspect is cleared and A's later stop
		// changes nothing. If A pauses and then stops, the app becomes inactive.
		if (isAppActive && getActivityFromSuspect() == activity && !activity.isChangingConfigurations()) {
			
			isAppActive = false;
			
			for (AppActiveStateListener each : listeners) {
				each.onDeactivated(activity);
			}
			
			if (!isReal) {
				log("!!!!become deactivated!!!! >> " + suspect.get().getClass().getSimpleName() + " has gone to BG task id: "+activity.getTaskId());
			}
			
			// Clearing here means a second stop of the same activity cannot deactivate the app
			// again.
			resetSuspect();
		} else {
			if (!isReal) {
				log(isAppActive ? "still active state." : "still inactive state. >> task id: " + activity.getTaskId());
			}
		}
	}
	
	public boolean isActiveState() {
		return isAppActive;
	}
	
    private Application.ActivityLifecycleCallbacks activityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
		
		@Override
		public void onActivityStopped(Activity activity) {
			activityLog(activity, "onStop!");
			checkAppDeactivated(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			activityLog(activity, "onStart!");
			// Activation is checked before the suspect is cleared; the check does not read the
			// suspect.
			checkAppActivated(activity);
			resetSuspect();
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			activityLog(activity, "onSaveInstanceState!");
			
			// The marker is only written for recorded tasks, so on restore a missing key reads as
			// false.
			if (isMyOwnTask(activity.getTaskId())) {
				outState.putBoolean(BUNDLE_KEY_IS_MY_OWN_TASK_ACTIVITY, true);				
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
			activityLog(activity, "onResume!");
			resetSuspect();
		}

		@Override
		public void onActivityPaused(Activity activity) {
			activityLog(activity, "onPause!");
			putActivityToSuspect(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			activityLog(activity, "onDestroy!");
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			activityLog(activity, "onCreate!: savedInstanceState is "+ (savedInstanceState == null ? "null" : "not null"));
			
			// No saved state plus being the task root means a task has just been started with this
			// activity at its base.
			if (savedInstanceState == null && activity.isTaskRoot()) {
				activityLog(activity, "ㄴㄴ This is root activity in task(Id: "+activity.getTaskId()+")");
				
				int taskId = activity.getTaskId();
				
				if (taskId >= 0) {
					myOwnTaskIds.add(taskId);
					isTaskLaunching = true;
					isAppActive = false; // 새 태스크가 시작되면 다음 onStart 에서 활성화 콜백이 호출되도록 함
				}
				
			} else if (savedInstanceState != null) {
				// getBoolean returns false when the key was never written.
				if (savedInstanceState.getBoolean(BUNDLE_KEY_IS_MY_OWN_TASK_ACTIVITY)) {
					int taskId = activity.getTaskId();
					if (taskId >= 0) {
						myOwnTaskIds.add(taskId);
					}
				}
			}
			
			resetSuspect();
		}
	};
}
