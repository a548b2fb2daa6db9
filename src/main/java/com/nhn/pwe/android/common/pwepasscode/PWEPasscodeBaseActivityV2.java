/*
 * On each resume, asks PWEAppActiveChecker whether the app has come back to the foreground and, if
 * so, activates the passcode lock before super.onResume; each pause schedules the checker's leave
 * test.
 */
package com.nhn.pwe.android.common.pwepasscode;

import android.app.Activity;
import android.os.Bundle;

public class PWEPasscodeBaseActivityV2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		if (PWEAppActiveChecker.resume(this)) {
			PWEPasscodeManager.activatePasscodeLock(this);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PWEAppActiveChecker.pause(this);
	}
}
