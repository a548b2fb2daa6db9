/*
 * Keeps login state in preferences through the PREF_KEY entries: last tried id, login type and
 * device-key-encrypted password, RSA key fields, login result, one-time login number, timestamps
 * and flags. Most methods are static wrappers over get2 and set2, and several getters turn a
 * missing value into a default such as 0 or true. Constructing an instance reads the stored data
 * version and, if it is below 530, runs migrateVersion, which moves the data forward through
 * versions 0, 500, 503, 510, 516 and 522 to 530. A step that needs appContext stops when there is
 * none and leaves the stored version where it stopped, so a later construction resumes from there.
 */
package com.nhn.android.login.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.naver.login.core.account.NidAccountManager;
import com.naver.login.core.cookie.NidCookieManager;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.crypt.RSAKey;
import com.nhn.android.login.crypt.SSLLoginAES;

/**
 * SharedPreferences 관리
 * 
 */
public class LoginPreferenceManager extends LoginDefaultPreferenceManager {

	/**
	 * Constructor
	 * 
	 * @param context
	 */

	public LoginPreferenceManager(final Context context) {
		super(context);

		// -1 tells migrateVersion there is nothing to migrate.
		int dataVersion = -1; // 현재 version

		Object version = PREF_KEY.PREF_DATA_VERSION.get2();
		if (version == null) {
			// 저장된 버전이 없으면 최신 버전으로 기록하고 마이그레이션하지 않는다
			PREF_KEY.PREF_DATA_VERSION.set2(530);
		} else {
			dataVersion = (Integer) version;
			// A stored version of 530 or more also maps to -1, while any lower value, e.g. 500, is
			// passed on unchanged.
			if (dataVersion >= 530) {
				dataVersion = -1;
				// 필요 없음
			}
		}

		migrateVersion(dataVersion);
	}

	/**
	 * RSA 키의 발급 시간을 반환한다.
	 * 
	 * @return RSA 키 발급 시간, preference가 없으면 0
	 */
	public static long getRsaKeyIssueTime() {
		// Without the preference object no key is read, and the result is 0, the same as a missing
		// issue time.
		if (LoginDefaultPreferenceManager.loginpref != null) {
			// A missing issue time reads as 0.
			Long time = (Long) PREF_KEY.RSAKEY_ISSUETIME.get2();
			return time == null ? 0L : time;
		}
		return 0L;
	}

	/**
	 * 저장된 데이터 버전에서 최신 버전까지 단계적으로 마이그레이션한다.
	 * 
	 * @param version
	 */
	private synchronized void migrateVersion(int version) {
		// Only exact versions advance. 0 or 500 leads to 503, and each later if-block moves one
		// step, so 500 goes to 503, 510, 516, 522 and 530 in one call when appContext is set. A
		// version that matches no block, or a step that fails, leaves the stored version
		// unchanged.
		if (version == -1) {
			return;
		}
		boolean migrated = false;
		// If the legacy copy fails, version stays 0, no later block matches, and the next
		// construction retries from 0.
		if (version == 0) {
			migrated = migrateLegacyPreferences();
			if (migrated) {
				PREF_KEY.PREF_DATA_VERSION.set2(503);
				version = 503;
			}
		}
		else if (version == 500) {
			// 500 버전 키의 값을 현재 키로 옮긴다
			LoginResult loginResult = new LoginResult();
			loginResult.mAccountInfo = (LoginResult.AccountInfo) PREF_KEY.VER_500_ACCOUNT_INFO.get2();
			loginResult.mLoginResultInfo = (LoginResult.LoginResultInfo) PREF_KEY.VER_500_LOGIN_RESULT_INFO.get2();
			saveLoginResult(loginResult);

			String autoSessionKey = (String) PREF_KEY.VER_500_AUTO.get2();

			// The old auto session value only fills an empty cookie; a cookie that is already set
			// is kept.
			if (TextUtils.isEmpty(NidCookieManager.getInstance().getSAutoCookie()) && !TextUtils.isEmpty(autoSessionKey)) {
				NidCookieManager.getInstance().setSAutoCookie(autoSessionKey);
			}

			// The old keys, and any stored OTN, are dropped once their values have been copied.
			PREF_KEY.VER_500_ACCOUNT_INFO.removeDefault();
			PREF_KEY.VER_500_LOGIN_RESULT_INFO.removeDefault();
			PREF_KEY.VER_500_AUTO.removeDefault();
			PREF_KEY.OTN.removeDefault();
			// Calling equals on the constant tolerates a missing type. With type NONE and either a
			// stored encrypted password or an RSA e value, the SSO flag is cleared and the stored
			// password is removed.
			if (LoginType.NONE.equals(PREF_KEY.LAST_TRY_LOGIN_TYPE.get2())) {
				String encPW = (String) PREF_KEY.LAST_TRY_LOGIN_ENCPW.get2();
				if (!TextUtils.isEmpty(encPW) || !TextUtils.isEmpty((String) PREF_KEY.RSAKEY_E_VALUE.get2())) {
					setNeedSsoLogin(false);
					PREF_KEY.LAST_TRY_LOGIN_ENCPW.removeDefault();
				}
			}

			PREF_KEY.PREF_DATA_VERSION.set2(503);
			version = 503;
		}

		if (version == 503) {
			// Without appContext the old UI flags stay, and the version remains 503.
			if (appContext != null) {
				PREF_KEY.VER_503_UI_AUTO_LOGIN_CHECKED.removeDefault();
				PREF_KEY.VER_503_UI_SIMPLE_LOGIN_CHECKED.removeDefault();
				migrated = true;
			} else {
				migrated = false;
			}
			if (migrated) {
				PREF_KEY.PREF_DATA_VERSION.set2(510);
				version = 510;
			}
		}

		/**
		 * 510 => 516 버전 없데이트시 String(해당버전에서 Long으로 변경) => Long
		 */
		if (version == 510) {
			boolean nMigrated = false;
			// migrateRefreshTime returns false only when appContext is null, which leaves version
			// 510 pending.
			nMigrated = migrateRefreshTime();
			if (nMigrated) {
				PREF_KEY.PREF_DATA_VERSION.set2(516);
				version = 516;
			}
		}

		if (version == 516) {
			if (appContext != null) {
				PREF_KEY.VER_516_UI_LAST_ID_EDITVIEW_TEXT.removeDefault();
				migrated = true;
			} else {
				migrated = false;
			}
			if (migrated) {
				PREF_KEY.PREF_DATA_VERSION.set2(522);
				version = 522;
			}
		}

		// Step 522 moves no data; it only needs appContext before it records 530.
		if (version == 522) {
			if (appContext != null) {
				migrated = true;
			} else {
				migrated = false;
			}
			if (migrated) {
				PREF_KEY.PREF_DATA_VERSION.set2(530);
				version = 530;
			}
		}
	}

	/**
	 * 마지막 갱신 요청 시간 저장
	 * 
	 * @param lastReqRefreshTime
	 *            마지막 갱신 요청 시간
	 */
	public static void setLastReqRefreshTime(long lastReqRefreshTime) {
		PREF_KEY.LAST_REQ_REFRESH_TIME.set2(lastReqRefreshTime);
	}

	/**
	 * 마지막 로그인 실패 타입을 설정한다.<br>
	 * 
	 * @param type
	 *            마지막 로그인 실패 타입
	 */
	public static void setLastLoginFailed(LoginFailType type) {
		PREF_KEY.LAST_LOGIN_FAILED.set2(type);
	}

	/**
	 * 마지막 로그인 시도에 대한 로그인 타입을 설정한다.
	 * 
	 * @param loginType
	 *            로그인 타입.
	 */
	public static void setLastTryLoginType(LoginType loginType) {
		PREF_KEY.LAST_TRY_LOGIN_TYPE.set2(loginType);
	}

	/**
	 * 로그인 ID를 설정한다.<br>
	 * 
	 * @param id
	 *            로그인 ID
	 */
	public static void setLastTryLoginId(String id) {
		PREF_KEY.LAST_TRY_LOGIN_ID.set2(id);
	}

	/**
	 * 마지막으로 로그인(메뉴얼 로그인, 자동 로그인, 간단한 로그인) 시도를 한 ID 와 로그인 타입을 저장한다.
	 * 
	 * @param lastId
	 *            로그인 시도를 한 ID
	 * @param loginType
	 *            로그인 시도에 대한 로그인 타입
	 */
	public static void saveLastTryLogin(String lastId, LoginType loginType) {
		// A null id leaves both the stored id and the stored type untouched.
		if (lastId == null) {
			return;
		}

		if (LoginDefine.DEBUG) {
			StringBuilder sb = new StringBuilder(">> set lastlogin id : ");
			sb.append(lastId).append(" , LoginType : ").append(loginType);
		}

		PREF_KEY.LAST_TRY_LOGIN_ID.set2(lastId);
		PREF_KEY.LAST_TRY_LOGIN_TYPE.set2(loginType);
	}

	/**
	 * RSA 정보를 저장한다.<br>
	 * RSA computing 시 필요한 정보<br>
	 * 
	 * @param keyName
	 *            RSA key의 name
	 * @param keyE
	 *            RSA key의 e value
	 * @param keyN
	 *            RSA key의 n value
	 * @param issueTime
	 *            RSA key의 발급 시간(received_time)
	 */
	public static void saveRsaKey(String keyName, String keyE, String keyN, long issueTime) {
		// Nulls become empty strings, so keys written here are stored as strings and never as
		// null.
		if (keyName == null)
			keyName = "";
		if (keyE == null)
			keyE = "";
		if (keyN == null)
			keyN = "";

		PREF_KEY.RSAKEY_NAME.set2(keyName);
		PREF_KEY.RSAKEY_E_VALUE.set2(keyE);
		PREF_KEY.RSAKEY_N_VALUE.set2(keyN);
		// This issue time is the value getRsaKeyIssueTime returns.
		PREF_KEY.RSAKEY_ISSUETIME.set2(issueTime);

		if (LoginDefine.DEBUG) {
			if (keyName.equalsIgnoreCase("")) {
				if (LoginDefine.DEBUG) {
					return;
				}
			} else {
				if (LoginDefine.DEBUG) {
					new StringBuilder("RSAKey saved (key-name:").append(keyName).append(",e:").append(keyE).append(",n:").append(keyN)
							.append(",issuetime:").append(issueTime).append(")");
				}
			}
		}
	}

	/**
	 * 재로그인 필요 여부를 설정한다.
	 * 
	 * @param needReLogin
	 *            로그인 필요 여부
	 */
	public static void setNeedSsoLogin(boolean needReLogin) {
		PREF_KEY.NEED_SSO_LOGIN.set2(needReLogin);
	}

	/**
	 * 로그인 결과 정보를 저장한다.
	 * 
	 * @param loginResult
	 *            로그인 결과 정보
	 * @return 저장 성공 여부
	 */
	public static boolean saveLoginResult(LoginResult loginResult) {
		// Both writes run before the results are combined, so a failed account write does not skip
		// the result-info write; the method returns true only if both succeed.
		boolean isOK1 = PREF_KEY.ACCOUNT_INFO.set2(loginResult.mAccountInfo);
		boolean isOK2 = PREF_KEY.LOGIN_RESULT_INFO.set2(loginResult.mLoginResultInfo);
		return isOK1 && isOK2;
	}

	/**
	 * OTN 정보를 저장한다.
	 * 
	 * @param otn
	 *            OTN 정보
	 * @return 저장 성공 여부
	 */
	public static boolean saveOneTimeLoginNumber(OneTimeLoginNumber otn) {
		// An invalid number is not stored and the method returns false, leaving any earlier OTN in
		// place.
		if (otn.isValid() == false) {
			return false;
		}

		return PREF_KEY.OTN.set2(otn);
	}

	public static RSAKey getRsaKey() {
		String name = (String) PREF_KEY.RSAKEY_NAME.get2();
		String e = (String) PREF_KEY.RSAKEY_E_VALUE.get2();
		String n = (String) PREF_KEY.RSAKEY_N_VALUE.get2();

		// The name, e and n fields are the ones last written by saveRsaKey.
		return new RSAKey(appContext, name, e, n);
	}

	/**
	 * check_confident_id API를 요청한 시간을 설정한다.
	 * 
	 * @param lastReqCheckConfidentId
	 *            API 요청 시간 (ms 단위)
	 */
	public static void setLastReqCheckConfidentId(long lastReqCheckConfidentId) {
		PREF_KEY.LAST_REQ_CHECK_CONFIDENT_ID.set2(lastReqCheckConfidentId);
	}

	public static OneTimeLoginNumber getOneTimeLoginNumber() {
		return (OneTimeLoginNumber) PREF_KEY.OTN.get2();
	}

	public static void setLastLoginSuccessTimestamp(long timestamp) {
		PREF_KEY.LAST_LOGIN_SUCCESS_TIMESTAMP.set2(timestamp);
	}

	public static void setLastLoginSuccessId(String lastLoginSuccessId) {
		PREF_KEY.LAST_LOGIN_SUCCESS_ID.set2(lastLoginSuccessId);
	}

	public static void resetOneTimeLoginNumber() {
		// Stores a new empty instance instead of removing the key.
		PREF_KEY.OTN.set2(new OneTimeLoginNumber());
	}

	public static void setLastLogoutTimestamp(long timestamp) {
		PREF_KEY.LAST_LOGOUT_TIMESTAMP.set2(timestamp);
	}

	public static void setKeySendingNow(String sendingNow) {
		if (sendingNow == null) {
			sendingNow = "";
		}
		PREF_KEY.KEY_SENDING_NOW.set2(sendingNow);
	}

	public final void setLastTryLoginEncPw(String password) {
		// The password is encrypted with the device key before it is stored; getLastTryLoginEncPw
		// reverses this through decryptPassword.
		String encPassword = SSLLoginAES.encryptWithDeviceKey(password, appContext);
		PREF_KEY.LAST_TRY_LOGIN_ENCPW.set2(encPassword);
	}

	private static String decryptPassword(String encPassword) {
		String decPassword = "";

		// Null or empty input yields an empty string without any decryption attempt.
		if (encPassword == null || encPassword.length() == 0)
			;
		else {
			decPassword = SSLLoginAES.decryptWithDeviceKey(encPassword, appContext);

			// 기기 키로 복호화 되지 않았다면, default key로 복호화 한다.
			if (decPassword.equalsIgnoreCase("error")) {
				decPassword = SSLLoginAES.decryptWithDefaultKey(encPassword);
			}
		}

		return decPassword;
	}

	public static LoginResult getLoginResult() {
		LoginResult loginResult = new LoginResult();
		loginResult.mAccountInfo = (LoginResult.AccountInfo) PREF_KEY.ACCOUNT_INFO.get2();
		loginResult.mLoginResultInfo = (LoginResult.LoginResultInfo) PREF_KEY.LOGIN_RESULT_INFO.get2();
		return loginResult;
	}

	public static void setKeySendingDone(String sendingDone) {
		if (sendingDone == null) {
			sendingDone = "";
		}
		PREF_KEY.KEY_SENDING_DONE.set2(sendingDone);
	}

	public static LoginType getLastLoginType() {
		LoginType type = (LoginType) PREF_KEY.LAST_TRY_LOGIN_TYPE.get2();
		if (LoginDefine.DEBUG) {
			StringBuilder sb = new StringBuilder("<< getLastLoginType type : ");
			sb.append(type);
		}
		return type;
	}

	public final String getLastTryLoginEncPw() {
		String encPassword = (String) PREF_KEY.LAST_TRY_LOGIN_ENCPW.get2();
		// Returns the decrypted text, not the stored cipher text, so a missing password comes back
		// as an empty string.
		return decryptPassword(encPassword);
	}

	public static String getLastLoginId() {
		String id = (String) PREF_KEY.LAST_TRY_LOGIN_ID.get2();
		if (LoginDefine.DEBUG) {
			StringBuilder sb = new StringBuilder("<< getLastLoginId id : ");
			sb.append(id);
		}
		return id;
	}

	public static LoginFailType getLastLoginFailed() {
		return (LoginFailType) PREF_KEY.LAST_LOGIN_FAILED.get2();
	}

	public static long getLastReqRefreshTime() {
		Long time = (Long) PREF_KEY.LAST_REQ_REFRESH_TIME.get2();
		// A missing time reads as 0.
		if (time == null) {
			return 0;
		} else {
			return time;
		}
	}

	public static long getLastReqCheckConfidentId() {
		// Returns the later of the account manager's timestamp and the stored one. For example,
		// stored 1000 and manager 1500 give 1500; with nothing stored, the manager value is used.
		long lastReqCheckConfidentIdTimestamp = NidAccountManager.getLastReqCheckConfidentIdTimestamp();
		Long time = (Long) PREF_KEY.LAST_REQ_CHECK_CONFIDENT_ID.get2();
		if (time == null) {
			return lastReqCheckConfidentIdTimestamp;
		} else if (lastReqCheckConfidentIdTimestamp > time) {
			return lastReqCheckConfidentIdTimestamp;
		} else {
			return time;
		}
	}

	public static boolean isNeedSsoLogin() {
		Boolean bool = (Boolean) PREF_KEY.NEED_SSO_LOGIN.get2();
		// No stored flag means SSO login is needed.
		if (bool == null) {
			return true;
		} else {
			return bool;
		}
	}

	public static String getLastLoginSuccessId() {
		return (String) PREF_KEY.LAST_LOGIN_SUCCESS_ID.get2();
	}

	public static String getKeySendingNow() {
		return (String) PREF_KEY.KEY_SENDING_NOW.get2();
	}

	public static String getKeySendingDone() {
		return (String) PREF_KEY.KEY_SENDING_DONE.get2();
	}

	private static boolean migrateRefreshTime() {
		// Without a context, returning false keeps the 510 step pending for a later run.
		if (appContext == null) {
			return false;
		}
		try {
			/*
			 * 510 => 516 버전 없데이트시 String(해당버전에서 Long으로 변경) => Long
			 */
			String strLastReqRefreshTime = (String) PREF_KEY.VER_510_LAST_REQ_REFRESH_TIME.get2();
			if (strLastReqRefreshTime != null) {
				// A stored string such as "1500" becomes 1500L under the current key; a missing
				// value writes nothing.
				Long nLastReqRefreshTime = Long.valueOf(strLastReqRefreshTime);
				PREF_KEY.LAST_REQ_REFRESH_TIME.set2(nLastReqRefreshTime);
			}
		} catch (Exception e) {
			return true;
		} finally {
			// 변환에 실패해도 마이그레이션은 완료된 것으로 처리
			return true;
		}
	}

	// 버전 0 데이터를 현재 키로 옮긴다
	private static boolean migrateLegacyPreferences() {
		if (appContext == null) {
			return false;
		}

		// Opens the preference file named by Build.DEVICE. Only a null result stops the migration;
		// the values below are read through PREF_KEY.
		SharedPreferences pre = appContext.getSharedPreferences(Build.DEVICE, Context.MODE_PRIVATE);
		if (pre == null) {
			return false;
		}

		LoginResult loginResult = new LoginResult();

		boolean isDottedId = false; 		// dotted ID 사용자 여부
		String sRealAccountId = "";
		String sEffectiveId = "";

		String id = null;
		String loginTypeString = "";
		String encpw = "";
		LoginType loginType = LoginType.NONE;
		String auto = null;
		Boolean uiAutoLoginChecked = null;
		Boolean uiSimpleLoginChecked = null;

		// The old cookie key and the old RSA and OTN entries are discarded, not copied.
		PREF_KEY.VER_0_COOKIE.removeDefault();

		/**  legacy rsakey */
		PREF_KEY.VER_0_RSAKEY_NAME.clearPrefs();
		/**  legacy OTN key */
		PREF_KEY.VER_0_OTN_ID.clearPrefs();

		String auto_id = null;
		boolean isNoAutoLogin = true;

		// The auto-login id wins over the plain id. Auto login counts as active only when both
		// keys hold the same id; otherwise isNoAutoLogin stays true and the type later becomes
		// NONE.
		auto_id = (String) PREF_KEY.VER_0_TRY_LOGIN_ID_AUTO.get2();

		if (auto_id == null || auto_id.length() == 0) {
			id = (String) PREF_KEY.VER_0_TRY_LOGIN_ID.get2();
		} else {
			id = auto_id;
			try {
				String iddd = (String) PREF_KEY.VER_0_TRY_LOGIN_ID.get2();
				if (auto_id.equals(iddd)) {
					isNoAutoLogin = false;
					if (LoginDefine.DEBUG) {
						StringBuilder sb = new StringBuilder("isNoAutoLogin : ");
						sb.append(isNoAutoLogin);
						sb.append(", id : ").append(id);
					}
				}
			} catch (Exception e) {
			}
		}

		// The last fallback for the id is the oldest key.
		if (id == null || id.length() == 0) {
			id = (String) PREF_KEY.VER_0_TRY_LOGIN_ID_OLD.get2();
		}

		isDottedId = NaverAccount.isDottedId(id);

		// For a dotted id, sRealAccountId is its first segment, and sEffectiveId becomes a dot
		// plus the second segment of the domain-stripped id. For example, a stripped "a.b" gives
		// ".b", so the split needs at least two segments.
		if (isDottedId) {
			sRealAccountId = NaverAccount.getFirstIdSegment(id);
			sEffectiveId = NaverAccount.stripNaverDomain(id);
			String arrayIds[] = sEffectiveId.split("\\.");
			sEffectiveId = "." + arrayIds[1];
		}

		if (LoginDefine.DEBUG) {
			StringBuilder sb = new StringBuilder("VER_0_TRY_LOGIN_ID_AUTO : ");
			sb.append(PREF_KEY.VER_0_TRY_LOGIN_ID_AUTO.get2());
			sb = new StringBuilder("VER_0_TRY_LOGIN_ID : ");
			sb.append(PREF_KEY.VER_0_TRY_LOGIN_ID.get2());
			sb = new StringBuilder("VER_0_LAST_LOGIN_SUCCESS : ");
			sb.append(PREF_KEY.VER_0_LAST_LOGIN_SUCCESS.get2());
			sb = new StringBuilder("VER_0_LAST_LOGIN_TYPE : ");
			sb.append(PREF_KEY.VER_0_LAST_LOGIN_TYPE.get2());
			sb = new StringBuilder("VER_0_TRY_LOGIN_TYPE : ");
			sb.append(PREF_KEY.VER_0_TRY_LOGIN_TYPE.getFormatted(id));
		}

		// The id keys are removed only after the id has been read, because the later per-id
		// lookups are formatted with it.
		PREF_KEY.VER_0_TRY_LOGIN_ID_AUTO.removeDefault();
		PREF_KEY.VER_0_TRY_LOGIN_ID.removeDefault();
		PREF_KEY.VER_0_TRY_LOGIN_ID_OLD.removeDefault();

		// Passwords are looked up in this order: the per-id manual key, then the plain password
		// key, then the old one. All three are removed afterwards.
		encpw = (String) PREF_KEY.VER_0_MENUAL_PW.getFormatted(id);
		if (encpw == null || encpw.length() == 0) {
			encpw = (String) PREF_KEY.VER_0_TRY_LOGIN_PW.get2();
		}

		if (encpw == null || encpw.length() == 0) {
			encpw = (String) PREF_KEY.VER_0_TRY_LOGIN_PW_OLD.get2();
		}

		PREF_KEY.VER_0_MENUAL_PW.removeFormatted(id);
		PREF_KEY.VER_0_TRY_LOGIN_PW.removeDefault();
		PREF_KEY.VER_0_TRY_LOGIN_PW_OLD.removeDefault();

		// The login type comes from the per-id key, then from the last-type key. For a dotted id
		// whose type is still empty or "NONE", the real-account key is tried, then the
		// effective-id key.
		loginTypeString = (String) PREF_KEY.VER_0_TRY_LOGIN_TYPE.getFormatted(id);

		if (TextUtils.isEmpty(loginTypeString)) {
			loginTypeString = (String) PREF_KEY.VER_0_LAST_LOGIN_TYPE.get2();
		}

		if (!TextUtils.isEmpty(sRealAccountId)) {
			if (TextUtils.isEmpty(loginTypeString) || "NONE".equals(loginTypeString)) {
				loginTypeString = (String) PREF_KEY.VER_0_TRY_LOGIN_TYPE.getFormatted(sRealAccountId);
				PREF_KEY.VER_0_TRY_LOGIN_TYPE.removeFormatted(sRealAccountId);
				if (TextUtils.isEmpty(loginTypeString) || "NONE".equals(loginTypeString)) {
					loginTypeString = (String) PREF_KEY.VER_0_TRY_LOGIN_TYPE.getFormatted(sEffectiveId);
				}
				PREF_KEY.VER_0_TRY_LOGIN_TYPE.removeFormatted(sEffectiveId);
			}
		}

		PREF_KEY.VER_0_TRY_LOGIN_TYPE.removeFormatted(id);
		PREF_KEY.VER_0_LAST_LOGIN_TYPE.removeDefault();

		// An unrecognised string keeps NONE, and a non-matching auto id forces NONE even for
		// "AutoLogin".
		if ("ManualLogin".equals(loginTypeString)) {
			loginType = LoginType.NORMAL;
		} else if ("AutoLogin".equals(loginTypeString)) {
			loginType = LoginType.AUTO;
		} else if ("SimpleLogin".equals(loginTypeString)) {
			loginType = LoginType.TOKEN;
		}
		if (isNoAutoLogin) {
			loginType = LoginType.NONE;
		}

		Boolean v_last_login_success = (Boolean) PREF_KEY.VER_0_LAST_LOGIN_SUCCESS.get2();
		// A missing success flag counts as success, which fills the result with the full id and
		// uses its first segment as the effective id.
		if (v_last_login_success == null || true == v_last_login_success) {
			loginResult.mLoginResultInfo.mResultCode = LoginResult.LoginResultType.SUCCESS;
			loginResult.mAccountInfo.mNaverFullId = id;
			loginResult.mAccountInfo.mEffectiveId = NaverAccount.getFirstIdSegment(id);
		}
		PREF_KEY.VER_0_LAST_LOGIN_SUCCESS.removeDefault();

		uiAutoLoginChecked = (Boolean) PREF_KEY.VER_0_AUTO_LOGIN_CHECKED.get2();
		uiSimpleLoginChecked = (Boolean) PREF_KEY.VER_0_SIMPLE_LOGIN_CHECKED.get2();
		PREF_KEY.VER_0_AUTO_LOGIN_CHECKED.removeDefault();
		PREF_KEY.VER_0_SIMPLE_LOGIN_CHECKED.removeDefault();

		Boolean isNomoreOtnHelpPage = (Boolean) PREF_KEY.VER_0_OTN_NOMORE_HELPPAGE.get2();

		// The auto session value uses the same fallback as the login type: the per-id key, then
		// the real-account key, then the effective-id key.
		auto = (String) PREF_KEY.VER_0_AUTO.getFormatted(id);

		if(TextUtils.isEmpty(auto) && !TextUtils.isEmpty(sRealAccountId)) {
			auto =  (String) PREF_KEY.VER_0_AUTO.getFormatted(sRealAccountId);
			PREF_KEY.VER_0_AUTO.removeFormatted(sRealAccountId);
			if(TextUtils.isEmpty(auto)) {
				auto =  (String) PREF_KEY.VER_0_AUTO.getFormatted(sEffectiveId);
			}
			PREF_KEY.VER_0_AUTO.removeFormatted(sEffectiveId);
		}

		PREF_KEY.VER_0_AUTO.clearPrefs();
		PREF_KEY.VER_0_OTN_NOMORE_HELPPAGE.clearPrefs();

		if (LoginDefine.DEBUG) {
			StringBuilder sb = new StringBuilder("id:");
			sb.append(id);
			sb = new StringBuilder("encpw:");
			sb.append(encpw);
			sb = new StringBuilder("loginType:");
			sb.append(loginType);
			sb = new StringBuilder("auto:");
			sb.append(auto);
			sb = new StringBuilder("isNomoreOtnHelpPage:");
			sb.append(isNomoreOtnHelpPage);
			sb = new StringBuilder("uiAutoLoginChecked:");
			sb.append(uiAutoLoginChecked);
			sb = new StringBuilder("uiSimpleLoginChecked:");
			sb.append(uiSimpleLoginChecked);
		}

		// The gathered values go to the current keys; the encrypted password is copied as stored,
		// not re-encrypted.
		setLastTryLoginId(id);

		PREF_KEY.LAST_TRY_LOGIN_ENCPW.set2(encpw);
		setLastTryLoginType(loginType);

		if (TextUtils.isEmpty(NidCookieManager.getInstance().getSAutoCookie()) && !TextUtils.isEmpty(auto)) {
			NidCookieManager.getInstance().setSAutoCookie(auto);

		}

		saveLoginResult(loginResult);

		// This key is removed again by the 516 step of migrateVersion.
		PREF_KEY.VER_516_UI_LAST_ID_EDITVIEW_TEXT.set2(id);

		PREF_KEY.LAST_TRY_SIMPLE_ID.set2(id);
		PREF_KEY.LAST_SUCCESS_SIMPLE_ID.set2(id);

		// Reaching this point always reports success, even when no legacy value was found.
		return true;
	}

}
