/*
 * Keeps at most one indeterminate progress dialog per instance: showProgressDlg dismisses any
 * dialog it still holds before showing a new one, and hideProgressDlg dismisses it and drops it.
 * Both lock the same monitor, so a show and a hide from different threads cannot interleave on the
 * field. Failures of the dialog calls are logged, not thrown.
 */
package com.nhn.android.naverlogin.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;

import com.nhn.android.login.logger.Logger;

/**
 * The progress dialog that the OAuth sign-in screens show while a request runs.
 */
public class OAuthLoginDialogMng {
	private final Object progressDialogSync = new Object();
	private ProgressDialog progressDialog;

	/** Replaces any dialog still shown; onCancelListener may be null. */
	public void showProgressDlg(Context context, String message, OnCancelListener onCancelListener) {
		synchronized (progressDialogSync) {
			try {
				// Dismissing first keeps an earlier dialog from staying on screen with no
				// reference left to close it.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = new ProgressDialog(context);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage(message);
				progressDialog.setOnCancelListener(onCancelListener);
				progressDialog.show();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	public void hideProgressDlg() {
		synchronized (progressDialogSync) {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					// Cleared so that a second hide does nothing.
					progressDialog = null;
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
}
