/*
 * Shows a dialog that cannot be cancelled and asks the user to turn on automatic sync. The OK
 * button turns on the system's master auto-sync. Both OK and Cancel call the single registered
 * listener and then dismiss the dialog, so the listener learns only that the dialog closed, not
 * which button was pressed.
 */
package com.nhn.android.contacts.ui.main;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

public class MasterSyncOffWarningDialog extends DialogFragment {
	private OnClickPositiveNegativeButtonListener buttonListener = null;

	public static interface OnClickNegativeButtonListener
	{
		void onClick();
	}

	public static interface OnClickPositiveNegativeButtonListener
	{
		void onClick();
	}

	/**
	 * No arguments are set here; the button listener has to be attached separately through
	 * setOnClickPositiveNegativeButtonListener.
	 */
	public static MasterSyncOffWarningDialog newInstacne()
	{
		MasterSyncOffWarningDialog dialog = new MasterSyncOffWarningDialog();

		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		PWEAlertDialog alertDialog = new PWEAlertDialog(getActivity());
		alertDialog.setTitle(R.string.notification);
		alertDialog.setMessage(R.string.sync_notice_urge_auto_sync_setting);
		alertDialog.setRightButton(R.string.ok, true,
				R.drawable.shape_dialog_button_pressed,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Turns on the device-wide master auto-sync setting through
						// ContentResolver, which requires the WRITE_SYNC_SETTINGS permission.
						ContentResolver.setMasterSyncAutomatically(true);
						if (buttonListener != null) {
							buttonListener.onClick();
						}
						dismiss();
					}
				});

		alertDialog.setLeftButton(R.string.cancel, false,
				R.drawable.shape_dialog_button_pressed,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (buttonListener != null) {
							buttonListener.onClick();
						}
						dismiss();
					}
				});
		// Both the dialog and the fragment are made non-cancelable, so back presses and outside
		// touches do not close it; only the two buttons do.
		alertDialog.setCancelable(false); 
		setCancelable(false);
		return alertDialog;
	}

	public void setOnClickPositiveNegativeButtonListener(OnClickPositiveNegativeButtonListener listener)
	{
		buttonListener = listener;
	}

}
