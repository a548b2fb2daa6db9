package com.nhn.android.contacts.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Passcode에 대한 정보 제공 및, Passcode를 실행해야 하는 액티비티에서 기능을 불러오는데 사용한다.
 */
public class PWEPasscodeManager {
	
	/** Disable Constructor */
	private PWEPasscodeManager() {}

	/**
	 * 패스코드 사용 여부를 확인
	 * @param context
	 * @return	True if passcode was used.
	 */
	public static boolean isPasscodeOn(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PWEPasscodeInputViewActivity.PREFS_NAME, Context.MODE_PRIVATE);
		boolean used = prefs.getBoolean(PWEPasscodeInputViewActivity.PREFS_PASSCODE_USED, false);
		return used;
	}
	
	/**
	 * Passcode을 얻어온다.
	 * @param context
	 * @return	저장된 passcode 혹은 null
	 */
	public static String getPasscode(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PWEPasscodeInputViewActivity.PREFS_NAME, Context.MODE_PRIVATE);
		// Returns the Base64 SHA-256 hash with its trailing line break, not the digits; an empty
		// string after turning off, and null if never set.
		return prefs.getString(PWEPasscodeInputViewActivity.PREFS_PASSCODE_VALUE, null);
	}
	
	/**
	 * 어플리케이션에 passcode를 걸고 unlock할 수 있도록 액티비티를 실행한다.
	 * @param activity	Passcode 액티비티를 실행할 액티비티
	 */
	public static void activatePasscodeLock(Activity activity){
		// Does nothing when the lock is off, so callers can run this on every resume.
		if(isPasscodeOn(activity)){
			startPasscodeInputActivity(activity, PWEPasscodeInputViewActivity.PASSCODE_MODE_UNLOCK);
		}
	}
	
	/**
	 * Passcode Input Activity를 실행한다.
	 * @param activity
	 * @param mode Passcode 모드
	 */
	private static void startPasscodeInputActivity(Activity activity, int mode){
		Intent passcodeIntent = new Intent(activity, PWEPasscodeInputViewActivity.class);
		// NO_HISTORY keeps the lock screen off the back stack once it is left. REORDER_TO_FRONT
		// with SINGLE_TOP reuses a running instance instead of stacking a second one.
		passcodeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		passcodeIntent.putExtra(PWEPasscodeInputViewActivity.EXTRA_PARAM_MODE, mode);
		activity.startActivity(passcodeIntent);
	}
}
