/*
 * Gives callers static entry points for the FIDO screens: a device identifier, a check that a UAF
 * client is installed, and launchers for the register, deregister and authenticate activities.
 * Each launcher has an Activity and a support Fragment form. The outcome comes back to the
 * caller's onActivityResult under the requestCode it passed.
 */
package com.naver.android.fido;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nhn.android.login.proguard.FidoUtil;

public class NaverFidoManager {

	public NaverFidoManager() {}
	
	public static String getDeviceId( Context context ) {
		return FidoUtil.getUniqueDeviceId(context);
	}
	
	public static boolean isFidoOperationAvailable(Context context) {
		// True when some installed component resolves this action and MIME pair, the same pair
		// NaverFidoExistValidAuthenticatorActivity sends.
		return FidoUtil.isIntentHandled(context, "org.fidoalliance.intent.FIDO_OPERATION", "application/fido.uaf_client+json");
	}
	
	/**
	 * FIDO 단말등록 화면으로 이동
	 */
	public static void startFidoRegisterActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent( activity, NaverFidoRegisterActivity.class );
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startFidoRegisterActivityForResult(Fragment fragment, int requestCode) {
		// The fragment must be attached, since getActivity() is dereferenced. Starting through the
		// fragment routes the result to the fragment rather than its activity.
		Context context = fragment.getActivity().getApplicationContext();
		Intent intent = new Intent( context, NaverFidoRegisterActivity.class );
		fragment.startActivityForResult(intent, requestCode);
	}
	
	public static void startFidoDeregisterActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent( activity, NaverFidoDeRegisterActivity.class );
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startFidoDeregisterActivityForResult(Fragment fragment, int requestCode) {
		Context context = fragment.getActivity().getApplicationContext();
		Intent intent = new Intent( context, NaverFidoDeRegisterActivity.class );
		fragment.startActivityForResult(intent, requestCode);
	}
	
	
	public static void startFidoAuthenticateActivityForResult(Activity activity, String session, int requestCode) {
		Intent intent = new Intent( activity, NaverFidoAuthenticateActivity.class );
		// The session string travels under the FIDO_SessionKey extra, which
		// NaverFidoAuthenticateActivity is expected to read.
		intent.putExtra("FIDO_SessionKey", session);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startFidoAuthenticateActivityForResult(Fragment fragment, String session, int requestCode) {
		Activity activity = fragment.getActivity();
		Context context = activity.getApplicationContext();
		Intent intent = new Intent( context, NaverFidoAuthenticateActivity.class );
		intent.putExtra("FIDO_SessionKey", session);
		fragment.startActivityForResult(intent, requestCode);
	}
}
