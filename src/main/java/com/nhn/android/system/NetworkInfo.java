/*
 * Static helpers that query the telephony, settings, Wi-Fi and connectivity services and return
 * plain values for the diagnostic report.
 */
package com.nhn.android.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class NetworkInfo {
	/**
	 * Snapshot of operator name, roaming flag and data state, filled by getCarrierInfo; dataState
	 * starts as DATA_DISCONNECTED.
	 */
	static class CarrierInfo {
		public String carrierName = null;
		public boolean isRoaming = false;
		public int dataState = TelephonyManager.DATA_DISCONNECTED;
	}
	public static CarrierInfo getCarrierInfo( Context context ) {
		
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		CarrierInfo info = new CarrierInfo();
		info.carrierName = manager.getNetworkOperatorName();
		info.isRoaming = manager.isNetworkRoaming();
		info.dataState = manager.getDataState();
		
		return info;
	}
	
	
	/**
	 * True only when the setting equals 1; a missing setting defaults to 0 and gives false, and
	 * the value is read from Settings.System on every API level.
	 */
	public static boolean isAirplainMode( Context context ) {
		
		int settingValue = Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0);
		
		if ( settingValue == 1 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null when the Wi-Fi service or its connection info is unavailable.
	 */
	public static String getWifiAPName( Context context ) {
		String ssid = null; 
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		if ( mWifiManager != null ) {
			WifiInfo info = mWifiManager.getConnectionInfo();
			if ( info != null ) {
				ssid = info.getSSID();
			}
			
		}
		return ssid;
	}
	
	public static DhcpInfo getDhcpInfo( Context context) {
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (mWifiManager != null ) {
			DhcpInfo info = mWifiManager.getDhcpInfo();
			if ( info != null ) {
				return info;
			}
		}
		return null;
	}
	
	/**
	 * Checks mobile, then Wi-Fi, then Bluetooth and returns the first connected type, so a device
	 * with mobile and Wi-Fi both up reports MOBILE; with none connected it gives UNKNOWN, and NONE
	 * only when the connectivity service is missing.
	 */
	public static String getConnectedNetwork( Context context) throws Exception {
		String network = "NONE";
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ( manager != null ) {
			android.net.NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			
			if ( netInfo != null && netInfo.isConnected() ) {
				network = "MOBILE";
			}
			else {
				netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
				if ( netInfo != null && netInfo.isConnected() ) {
					network = "WIFI";
				} else {
					netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
					if ( netInfo != null && netInfo.isConnected() ) {
						network = "BLUETOOTH";
					} else {
						network="UNKNOWN";
					}
				}
			}
		}
		return network;
	}
	
	/**
	 * Any failure, such as a missing Wi-Fi service, returns null.
	 */
	static public String getWIFIMacAdddress( Context context ) {
		String mac = null;
		try {
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			mac = wifiInf.getMacAddress();
		} catch ( Exception e ){
			
		}
		
		return mac;
	}
}
