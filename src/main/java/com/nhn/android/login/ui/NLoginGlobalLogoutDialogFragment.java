package com.nhn.android.login.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.nhn.android.login.callback.LogoutEventCallBack;

public class NLoginGlobalLogoutDialogFragment extends DialogFragment {
	private NLoginGlobalLogoutDialog mDialog;
	/**
	 * State lives in static fields, so the newest newInstance call overrides all earlier ones, and
	 * after process death these fields are null; a fragment the system recreates therefore closes
	 * itself in onCreate.
	 */
	private static Context sContext = null;
	private static String sId = null;
	public static final int LOGOUT_ONLY = 100;
	public static final int DELETE_TOKEN = 200;
	public static final int DELETE_ALL_TOKEN = 300;

	private static LogoutEventCallBack sCallback = null;
	private static DialogInterface.OnKeyListener sKeyListener = null;
	
	static NLoginGlobalLogoutDialogFragment newInstance(Context context, final String idItem, LogoutEventCallBack callback, DialogInterface.OnKeyListener keyListener) {
		NLoginGlobalLogoutDialogFragment f = new NLoginGlobalLogoutDialogFragment();
		sContext = context;
		sId = idItem;
		sCallback = callback;
		sKeyListener = keyListener;
		
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated without newInstance, the fragment has no valid context, id or callback for the
		// screen it now belongs to, so it removes itself before a dialog is built.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog gets the fragment's activity as its context, while the popup listener gets
		// the context given to newInstance; the latter is the one cast to Activity on logout.
		mDialog = new NLoginGlobalLogoutDialog(getActivity());
		mDialog.setPopupListener(sContext, sId, sCallback);
		mDialog.setOnKeyListener(sKeyListener);
		
		Window window = mDialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// The title feature is requested before the dialog is shown, since Android does not allow
		// it after content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		
		return mDialog;
	}
}
