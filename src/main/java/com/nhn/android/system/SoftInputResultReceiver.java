/*
 * Forces the soft keyboard open for an EditText and passes the input method manager a
 * ResultReceiver that gets one of the four shown or hidden result codes. One overload takes the
 * caller's receiver. The other creates a plain ResultReceiver on the view's handler and returns
 * it.
 */
package com.nhn.android.system;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputResultReceiver extends ResultReceiver {

	public SoftInputResultReceiver(Handler handler) {
		super(handler);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		super.onReceiveResult(resultCode, resultData);

		switch (resultCode) {
			case InputMethodManager.RESULT_SHOWN:
				break;
			case InputMethodManager.RESULT_UNCHANGED_SHOWN:
				break;
			case InputMethodManager.RESULT_HIDDEN:
				break;
			case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
				break;
		}
	}

	/**
	 * SHOW_FORCED keeps the keyboard open until it is closed explicitly, not just when the user
	 * leaves the field.
	 */
	public static void registerView(EditText view, ResultReceiver receiver) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED, receiver);
	}

	/**
	 * view.getHandler() returns null while the view is not attached to a window, so the new
	 * receiver then has no handler.
	 */
	public static ResultReceiver registerView(EditText view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// chances are the provided handler matches the one created as a member of the view
		// thus making both EditText and ResultReceiver events handled in the same way
		ResultReceiver receiver = new ResultReceiver(view.getHandler());
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED, receiver);
		return receiver;
	}
}
