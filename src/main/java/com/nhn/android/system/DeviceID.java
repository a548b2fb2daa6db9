/*
 * Returns an MD5 hex digest of the telephony device id, falling back to ANDROID_ID when that id is
 * null, and null when neither value is usable.
 */
package com.nhn.android.system;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceID {
	// returns the unique id, hashed with MD5
	// 1. imei
	// 2. android_id
	public static String getUniqueDeviceId( Context context ) {
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String tmDevice = tm.getDeviceId();
		
		if ( tmDevice == null ) {
			tmDevice = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// These two ANDROID_ID values are discarded and handled like a missing id.
			if (  "000000000000000".equals(tmDevice) || "9774d56d682e549c".equals(tmDevice)) {
				tmDevice = null;
			}
		}
	
		if ( tmDevice != null ) {
			try {
				MessageDigest digester = MessageDigest.getInstance("MD5");
				digester.update(tmDevice.getBytes(), 0, tmDevice.length());
				// Signum 1 keeps the number positive, and toString(16) drops leading zeros, so the
				// hex can be shorter than 32 characters.
				tmDevice = new BigInteger(1, digester.digest()).toString(16);
		     } catch (NoSuchAlgorithmException e) {
		    	 e.printStackTrace();
		    }
		
		}
		return tmDevice;
	}
	

}
