/*
 * Shows an alert that no account exists; OK runs the caller's click listener and Cancel runs the
 * cancel listener. Both listeners must be set before the dialog is created, because onCreateDialog
 * reads them while building the buttons.
 */
package com.nhn.android.contacts.tfui.firstworkflow.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

public class GoogleAccountCreationDialog extends DialogFragment {

	/**
	 * Callback for both the Cancel button and a dialog cancel, so the host handles either path in
	 * one place.
	 */
	interface OnCancelListener {
		void cancel();
	}

	private DialogInterface.OnClickListener onClickListener;
	private OnCancelListener onCancelListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		PWEAlertDialog dialog = new PWEAlertDialog(getActivity());
		dialog.setTitle(R.string.initial_account_picker_not_exist_accounts_title);
		dialog.setMessage(R.string.initial_account_picker_not_exist_accounts);
		dialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed, onClickListener);
		dialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed,
				new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						// Checked for null like onCancel below, as the listener is not restored
						// when the system recreates the dialog.
						if (onCancelListener != null) {
							onCancelListener.cancel();
						}
					}
				});
		return dialog;
	}

	public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setOnCancelListener(OnCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}

	/**
	 * Runs when the dialog is cancelled, for example by the back key, rather than through a
	 * button, so that path reaches the same listener as Cancel.
	 */
	@Override public void onCancel(DialogInterface dialog) {
		if (onCancelListener != null) {
			onCancelListener.cancel();
		}
		super.onCancel(dialog);
	}
}
