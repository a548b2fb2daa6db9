/*
 * Stores login state in the app's default SharedPreferences: the last and current user id, the
 * auth token, the cookie domain and a few timestamps. Every setter commits synchronously, and
 * every getter falls back to a default when the key is absent. The reset methods write an empty
 * string or zero instead of removing the key, so a reset value reads the same as one that was
 * never set.
 */
package com.nhn.android.welogin.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * {@link SharedPreferences} лҘј нҶөн•ҙ key-value м •ліҙлҘј кё°лЎқ/кө¬л¶„н•ҙ мЈјлҠ” лӘЁл“Ҳ.
 *
 */
public class LoginPreference {

	/**
	 * These strings are the stored key names; changing one orphans the values already saved under
	 * the old name.
	 */
	private static final String WE_LOGIN_PREFERENCE_KEY_ID = "we_login_preference_key_id";
	private static final String WE_CURRENT_LOGIN_USER_PREFERENCE_KEY_ID = "we_current_login_user_preferenece_key_id"; 
	private static final String WE_CURRENT_AUTH_TOKEN = "we_current_auth_token"; 
	
	private static final String WE_LOGIN_PREFERENCE_KEY_SEND_MOBILE_INFO_LAST_TIME = "we_login_preference_key_send_mobile_info_last_time";
	
	/**
	 * Read and written by the account-update-time methods below.
	 */
	private static final String WE_LAST_SSO_TIME = "we_last_sso_time";
	
	private static final String WE_LOGIN_PREFERENCE_KEY_COOKIE_DOMAIN = "we_login_preference_key_cookie_domain";

	/**
	 * Only read in this class; getUserIdNo returns -1 when it was never stored.
	 */
	private static final String WE_LOGIN_PREFERENCE_KEY_USER_ID_NO = "we_login_preference_key_user_id_no";
	
	private Context applicationContext;

	public LoginPreference(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public String getLastLoginUserId() {
		return getPreferenceString(WE_LOGIN_PREFERENCE_KEY_ID);
	}

	public void setLastLoginUserId(String userId) {
		setPreference(WE_LOGIN_PREFERENCE_KEY_ID, userId);
	}

	public String getCurrentLoginUserId() {
		return getPreferenceString(WE_CURRENT_LOGIN_USER_PREFERENCE_KEY_ID);
	}

	public void resetCurrentLoginUserId() {
		// Writes an empty string, which getCurrentLoginUserId returns exactly as it does for a
		// missing key.
		setPreference(WE_CURRENT_LOGIN_USER_PREFERENCE_KEY_ID, "");
	}
	
	public void setCurrentLoginUserId(String userId) {
		setPreference(WE_CURRENT_LOGIN_USER_PREFERENCE_KEY_ID, userId);
	}
	
	public String getCurrentAuthToken() {
		return getPreferenceString(WE_CURRENT_AUTH_TOKEN);
	}
	
	public void resetCurrentAuthToken() {
		setPreference(WE_CURRENT_AUTH_TOKEN, "");
	}
	
	public void setCurrentAuthToken(String authToken) {
		setPreference(WE_CURRENT_AUTH_TOKEN, authToken);
	}
	
	public long getSendMobileInfoLastTime() {
		// 0 is both the default and the value resetSendMobileInfoLastTime writes.
		return getPreferenceLong(WE_LOGIN_PREFERENCE_KEY_SEND_MOBILE_INFO_LAST_TIME, 0L);
	}

	public void setSendMobileInfoLastTime(long sendMobileInfoLastTime) {
		setPreference(WE_LOGIN_PREFERENCE_KEY_SEND_MOBILE_INFO_LAST_TIME, sendMobileInfoLastTime);
	}	
	
	public void resetSendMobileInfoLastTime() {
		setSendMobileInfoLastTime(0);
	}
	
	public long getLastAccountUpdateTime() {
		return getPreferenceLong(WE_LAST_SSO_TIME, 0L);
	}

	public void setLastAccountUpdateTime(long lastSsoTime) {
		setPreference(WE_LAST_SSO_TIME, lastSsoTime);
	}
	
	public void resetLastAccountUpdateTime() {
		setPreference(WE_LAST_SSO_TIME, 0L);
	}
	
	public String getCookieDomain() {
		return getPreferenceString(WE_LOGIN_PREFERENCE_KEY_COOKIE_DOMAIN);
	}

	public void setCookieDomain(String cookieDomain) {
		setPreference(WE_LOGIN_PREFERENCE_KEY_COOKIE_DOMAIN, cookieDomain);
	}
	
	public void resetCookieDomain() {
		setCookieDomain("");
	}
	
	public long getUserIdNo(){
		return getPreferenceLong(WE_LOGIN_PREFERENCE_KEY_USER_ID_NO, -1L);
	}
		
	////////// Private metthods
	
	private SharedPreferences getSharedPreferences() {
		// Uses the default preferences file of the given context, so every instance built from the
		// same application sees the same values.
		return PreferenceManager.getDefaultSharedPreferences(applicationContext);
	}
	
	private void setPreference(String key, String value) {
		SharedPreferences.Editor edit = getSharedPreferences().edit();
		edit.putString(key, value);
		// commit writes to disk before returning; its boolean result is ignored.
		edit.commit();
	}

	private void setPreference(String key, long value) {
		SharedPreferences.Editor edit = getSharedPreferences().edit();
		edit.putLong(key, value);
		edit.commit();
	}
	
	private String getPreferenceString(String key) {
		// A missing key comes back as "" rather than null.
		String value = getSharedPreferences().getString(key, "");
		return value;
	}

	private long getPreferenceLong(String key, long defaultValue) {
		return getSharedPreferences().getLong(key, defaultValue);
	}
}
