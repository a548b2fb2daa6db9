/*
 * Static entry points that decide whether a passcode lock applies and start the input screen for
 * it. Whether a lock applies is read from the in-use flag in the input activity's private
 * preference file, and getPasscode returns the stored digest from the same file. The launchers
 * differ only in target activity class, intent flags and extras. openPasscodeLock adds a 200 ms
 * debounce through the shared currentTime field. activatePasscodeLock sets a static activated
 * flag, which the input activity clears after a successful unlock.
 */
package com.nhn.pwe.android.common.pwepasscode;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

/*******************************************************************************
 * 넘버패드 등 인증화면을 관리.
 *
 ******************************************************************************/
public class PWEPasscodeManager {

    public static final String ACTIVITY_PREFS_NAME = "preferences.activityprefs";
    public static final String ACTIVITY_PREFS_STATUS = "preferences.activitystatus";
    /**
     * Mode values re-exported from the input activity for callers of these methods.
     */
    public static final int PASSCODE_MODE_UNLOCK = PWEPasscodeInputViewActivityV2.PASSCODE_MODE_UNLOCK;
    public static final int PASSCODE_MODE_CHANGE = PWEPasscodeInputViewActivityV2.PASSCODE_MODE_CHANGE;
    public static final int PASSCODE_MODE_FORCED_TURN_ON = PWEPasscodeInputViewActivityV2.PASSCODE_MODE_FORCED_TURN_ON;

    /**
     * Time of the last accepted openPasscodeLock call, shared by all callers; 0 lets the next call
     * through.
     */
    public static long currentTime = 0;
    /**
     * Set when activatePasscodeLock starts an unlock screen and cleared by the input activity
     * after a correct unlock.
     */
    private static boolean isActivated = false;

    private PWEPasscodeManager() {
    }

    /**
     * 200ms 이내의 중복 호출은 무시하고 패스코드 화면을 띄움
     */
    public static void openPasscodeLock(Activity activity) {
        long time = System.currentTimeMillis();
        synchronized (activity) {
            // Example: calls at 1000 ms and 1150 ms; the second is dropped because 150 is not over
            // 200. currentTime moves even when no passcode is set, so such a call still blocks the
            // next 200 ms.
            if (time - currentTime > 200) {
                currentTime = time;
                if (usePasscode(activity))
                    startPasscodeInputActivity(activity, PWEPasscodeManager.PASSCODE_MODE_UNLOCK, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
        }
    }

    public static void resetTimer() {
        currentTime = 0;
    }

    /*
     * 패스코드를 사용 중이면 넘버패드를 즉시 띄우는 콜.
     */
    public static void checkPasscodeLock(Context context) {
        if (!usePasscode(context))
            return;
        // NEW_TASK is added because the context may not be an activity, and starting an activity
        // from a non-activity context requires that flag.
        startPasscodeInputActivity(context, PASSCODE_MODE_UNLOCK, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    /*
     * 홈패드를 새로 생성하여 화면에 띄는 함수
     */
    public static void startPasscodeInputActivity(Context context, int passcodeMode, int flags) {
        Intent activityIntent;
        // This overload starts PWEPasscodeInputViewActivity with the caller's flags and puts the
        // mode under the key defined in PWEPasscodeInputViewActivityV2.
        activityIntent = new Intent(context, PWEPasscodeInputViewActivity.class);
        activityIntent.setFlags(flags);
        activityIntent.putExtra(PWEPasscodeInputViewActivityV2.EXTRA_PARAM_MODE, passcodeMode);
        context.startActivity(activityIntent);
    }

    /**
     * 패스 코드를 적용할 것인지 확인
     */
    public static boolean usePasscode(Context context) {
        // Returns false when the flag was never written, so there is no lock until a passcode has
        // been saved.
        SharedPreferences prefs = context.getSharedPreferences(PWEPasscodeInputViewActivityV2.PREFS_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(PWEPasscodeInputViewActivityV2.PREFS_PASSCODE_USED, false);
    }

    /**
     * 패스 코드를 리턴
     */
    public static String getPasscode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PWEPasscodeInputViewActivityV2.PREFS_NAME,
                Context.MODE_PRIVATE);
        // Returns the stored Base64 digest rather than the digits, or null when nothing has been
        // saved.
        return prefs.getString(PWEPasscodeInputViewActivityV2.PREFS_PASSCODE_VALUE, null);
    }

    /**
     * 현재 최상위 Activity의 패키지명을 리턴
     */
    public static String getTopActivityPackageName(Context applicationContext) {
        ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only one task is requested; an empty list yields null.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.size() > 0) {
            ActivityManager.RunningTaskInfo topActivity = taskInfo.get(0);
            if (topActivity != null)
                return topActivity.topActivity.getPackageName();
        }
        return null;
    }

    public static boolean isActivated() {
        return isActivated;
    }

    public static void setActivated(boolean isActivated) {
        PWEPasscodeManager.isActivated = isActivated;
    }

    public static void activatePasscodeLock(Activity activity) {
        if (PWEPasscodeManager.usePasscode(activity)) {
            // The activated flag is set only when a lock screen was actually started.
            startPasscodeInputActivity(activity, PASSCODE_MODE_UNLOCK);
            PWEPasscodeManager.setActivated(true);
        }
    }

    public static void startPasscodeInputActivity(Activity activity, int mode) {
        Intent newActivity = new Intent(activity, PWEPasscodeInputViewActivityV2.class);
        // Launches PWEPasscodeInputViewActivityV2 with single-top, multiple-task and
        // reorder-to-front flags, without NEW_TASK.
        newActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        newActivity.putExtra(PWEPasscodeInputViewActivityV2.EXTRA_PARAM_MODE, mode);
        activity.startActivity(newActivity);
    }

    // 활성 체크 알림 없이 1회성 잠금 화면을 띄움
    public static void activateOneTimePasscodeLock(Activity activity) {
        if (PWEPasscodeManager.usePasscode(activity)) {
            Intent newActivity = new Intent(activity, PWEPasscodeInputViewActivityV2.class);
            newActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            newActivity.putExtra(PWEPasscodeInputViewActivityV2.EXTRA_PARAM_MODE,
                    PWEPasscodeManager.PASSCODE_MODE_UNLOCK);
            // Turns off active-check reporting in the launched screen; unlike
            // activatePasscodeLock, it leaves the activated flag untouched.
            newActivity.putExtra(PWEPasscodeInputViewActivityV2.EXTRA_PARAM_NOTIFY_ACTIVE_CHECK, false);
            activity.startActivity(newActivity);
        }
    }

}
