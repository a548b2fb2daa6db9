/*
 * Classifies current connectivity into one of the NETWORK_STATUS codes by asking
 * ConnectivityManager about each network type in turn. The checks run in a fixed priority order,
 * and the first connected type wins.
 */
package com.nhn.pwe.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PWENetworkUtil {

	public static final int NETWORK_STATUS_NONE = 0;
	public static final int NETWORK_STATUS_WIFI = 1;
	public static final int NETWORK_STATUS_3G = 2;
	public static final int NETWORK_STATUS_WIBRO = 3;
	public static final int NETWORK_STATUS_BLUETOOTH = 4;

	/**
	 * Passed directly to getNetworkInfo as the type id for the Bluetooth check.
	 */
	private static final int TYPE_BLUETOOTH = 7;

	private PWENetworkUtil() {
	}

	public static int getNetworkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo;

		// The order sets priority: with both Wi-Fi and mobile connected, this returns 1 and the
		// mobile check never runs.
		activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (isAvailable(activeNetInfo)) {
			return NETWORK_STATUS_WIFI;
		}

		activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		if (isAvailable(activeNetInfo)) {
			return NETWORK_STATUS_WIBRO;
		}

		activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (isAvailable(activeNetInfo)) {
			return NETWORK_STATUS_3G;
		}

		activeNetInfo = connectivityManager.getNetworkInfo(TYPE_BLUETOOTH);
		if (isAvailable(activeNetInfo)) {
			return NETWORK_STATUS_BLUETOOTH;
		}

		return NETWORK_STATUS_NONE;
	}

	private static boolean isAvailable(NetworkInfo networkInfo) {
		// A type counts only if its info exists, is available and is in the CONNECTED state; a
		// network that is still connecting returns false.
		return networkInfo != null && networkInfo.isAvailable() && networkInfo.getState() == NetworkInfo.State.CONNECTED;
	}
}
