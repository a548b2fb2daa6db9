/*
 * Applies the same resume and pause checks to support FragmentActivity subclasses, but activates
 * the lock after super.onResume.
 */
package com.nhn.pwe.android.common.pwepasscode;

import android.support.v4.app.FragmentActivity;

public abstract class PWEPasscodeBaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		if (PWEAppActiveChecker.resume(this)) {
			PWEPasscodeManager.activatePasscodeLock(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PWEAppActiveChecker.pause(this);
	}
}
