/*
 * Reports whether the device's API level, Build.VERSION.SDK_INT, is Jelly Bean or newer.
 */
package com.nhn.android.contacts.support.util;

import android.os.Build;

public class AndroidVersionChecker 
{
	public static boolean isJellyBeanUpperVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
	
}
