/*
 * Shows the logout confirmation for one account id. On API levels below 11 it builds a plain
 * dialog; from 11 on it shows a DialogFragment. Both paths get the id and callback kept by the
 * constructor and a shared key listener that dismisses on Back.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;

import com.nhn.android.login.callback.LogoutEventCallBack;

public class NLoginLogoutPopup {

	private Context context = null;
	private String id;
	private LogoutEventCallBack logoutCallback = null;

	public static final int LOGOUT_ONLY = 100; 
	public static final int DELETE_TOKEN = 200;
	public static final int DELETE_ALL_TOKEN = 300;
	
	/**
	 * Back dismisses on key-down, and returning false lets the event continue to the dialog's own
	 * handling.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ) {
				dialog.dismiss();
			}
			return false;
		}
	};

	public NLoginLogoutPopup(Context context, String id, String deviceId, LogoutEventCallBack logoutCallback) {
		this.context = context;
		this.id = id;
		this.logoutCallback = logoutCallback;
	}

	public void showLogoutPopup(String id) {

		int sdkVersion = Build.VERSION.SDK_INT;

		// API level 11 is the first with DialogFragment, so older systems need the plain dialog.
		if (sdkVersion < 11) {
			NLoginGlobalLogoutDialog dlg = new NLoginGlobalLogoutDialog(context);
			dlg.setPopupListener(context, this.id, logoutCallback);
			dlg.setOnKeyListener(keyListener);

			Window window = dlg.getWindow();
			window.setBackgroundDrawableResource(android.R.color.transparent);
			// requestFeature has to be called before show, or the window rejects it.
			window.requestFeature(Window.FEATURE_NO_TITLE);
			dlg.show();
		} else {
			DialogFragment newFragment = NLoginGlobalLogoutDialogFragment.newInstance(context, this.id, logoutCallback, keyListener);
			// The cast requires the context given to the constructor to be an Activity; any other
			// Context throws ClassCastException.
			newFragment.show(((Activity) context).getFragmentManager(), "logoutDialog");
		}

	}
}
