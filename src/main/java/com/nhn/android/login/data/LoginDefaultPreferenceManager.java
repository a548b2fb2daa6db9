/*
 * Persists the login module's settings in Android SharedPreferences, with one enum constant per
 * stored entry that records its entry name, its value type and, for legacy entries, the file it
 * lives in. Current entries all use the one file that the manager's constructor opens, while
 * legacy entries open the file named by their prefName on each call. Every accessor first picks
 * the file and then goes through readValue, writeValue or removeKey, which switch on the type
 * name. The manager must be constructed with a non-null context before any constant is used,
 * because the context and the shared file live in static fields.
 */
package com.nhn.android.login.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.nhn.android.login.LoginDefine;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Instances hold no state of their own; constructing one only fills the static context and file,
 * and only on the first successful call.
 */
public class LoginDefaultPreferenceManager {
    /**
     * Used only as a prefix in the retry text built by set2.
     */
    private static final String TAG = LoginDefaultPreferenceManager.class.getSimpleName();

    /**
     * Each constant is both the description of an entry and its accessor: get2, set2,
     * removeDefault and clearPrefs work on fixed files, while getFormatted and removeFormatted
     * work on legacy files whose name contains %s.
     */
    public enum PREF_KEY {
        /**
         * Read by handleVersionUp; as an int entry it reads as 0 until something stores it.
         */
        PREF_DATA_VERSION("PREF_DATA_VERSION", int.class),
        LAST_TRY_LOGIN_ID("TRY_LOGIN_ID", String.class),
        LAST_TRY_LOGIN_ENCPW("TRY_LOGIN_ENCPW", String.class),
        LAST_TRY_LOGIN_TYPE("TRY_LOGIN_TYPE", LoginType.class),
        /**
         * Stored as the LoginFailType code text, so a missing or unrecognized value reads back as
         * NONE through LoginFailType.fromString.
         */
        LAST_LOGIN_FAILED("TRY_LOGIN_FAIL", LoginFailType.class),
        LAST_TRY_SIMPLE_ID("UI_LAST_TRY_SIMPLE_ID", String.class),
        LAST_SUCCESS_SIMPLE_ID("UI_LAST_SUCCESS_SIMPLE_ID", String.class),
        LAST_LOGIN_SUCCESS_ID("LAST_LOGIN_SUCCESS_ID", String.class),
        LAST_LOGIN_SUCCESS_TIMESTAMP("LAST_LOGIN_SUCCESS_TIMESTAMP", long.class),
        LAST_LOGOUT_TIMESTAMP("LAST_LOGOUT_TIMESTAMP", long.class),
        TIME_GAP("TIME_GAP", long.class),
        LAST_REQ_REFRESH_TIME("LAST_REQ_REFRESH_TIME", long.class),
        LAST_REQ_CHECK_CONFIDENT_ID("LAST_REQ_CHECK_CONFIDENT_ID", long.class),
        /**
         * The WITHOUT_GSON_ prefix on the entry name is what makes writeValue and readValue use
         * the toStringForSerialization text instead of Gson JSON, so renaming this key changes the
         * stored format.
         */
        ACCOUNT_INFO("WITHOUT_GSON_ACCOUNT_INFO", LoginResult.AccountInfo.class),
        LOGIN_RESULT_INFO("WITHOUT_GSON_LOGIN_RESULT_INFO", LoginResult.LoginResultInfo.class),
        RSAKEY_NAME("RSAKEY_NAME", String.class),
        RSAKEY_E_VALUE("RSAKEY_E_VALUE", String.class),
        RSAKEY_N_VALUE("RSAKEY_N_VALUE", String.class),
        RSAKEY_ISSUETIME("RSAKEY_ISSUETIME", long.class),

        /**
         * Always stored as toStringForSerialization text, whatever the key; reading empty or
         * missing text yields a freshly constructed OneTimeLoginNumber.
         */
        OTN("OTN", OneTimeLoginNumber.class),
        OTP_IMEI_REGISTED("OTP_IMEI_REGISTED", String.class),
        /**
         * Boolean entries read as null, not false, when the key is absent, so callers must handle
         * null.
         */
        UI_STAY_OTN_IN_CHECKED("UI_STAY_OTN_IN_CHECKED", boolean.class),
        NEED_SSO_LOGIN("NEED_SSO_LOGIN", boolean.class),

        KEY_SENDING_NOW("KEY_SENDING_NOW", String.class),
        KEY_SENDING_DONE("KEY_SENDING_DONE", String.class),

        SNSLOGIN_LAST_TRY_SNSNAME("SNSLOGIN_LAST_TRY_SNSNAME", String.class),
        SNSLOGIN_LAST_TRY_SNSTOKEN("SNSLOGIN_LAST_TRY_SNSTOKEN", String.class),
        SNSLOGIN_LAST_TRY_SNSID("SNSLOGIN_LAST_TRY_SNSID", String.class),
        SNSLOGIN_WECHAT_TOKEN("SNSLOGIN_WECHAT_TOKEN", String.class),
        SNSLOGIN_LINE_FAILED_CNT("SNSLOGIN_LINE_FAILED_CNT", int.class),
        SNSLOGIN_FACEBOOK_FAILED_CNT("SNSLOGIN_FACEBOOK_FAILED_CNT", int.class),
        SNSLOGIN_WEIBO_FAILED_CNT("SNSLOGIN_WEIBO_FAILED_CNT", int.class),
        SNSLOGIN_WECHAT_FAILED_CNT("SNSLOGIN_WECHAT_FAILED_CNT", int.class),

        FIDO_REG_CNT("FIDO_REG_CNT", int.class),
        NAVER_APP_FCM_DEVICE_TOKEN("NAVER_APP_FCM_DEVICE_TOKEN", String.class),
        NAVER_SIGN_REGISTER_COUNT("NAVER_SIGN_REGISTER_COUNT", int.class),
        NAVER_SIGN_SIGNING_COUNT("NAVER_SIGN_SIGNING_COUNT", int.class),
        NAVER_SIGN_UUID("NAVER_SIGN_UUID", String.class),
        NAVER_SIGN_KEYGUARD_ID("NAVER_SIGN_KEYGUARD_ID", String.class),
        NAVER_SIGN_BIOMETRIC_ID("NAVER_SIGN_BIOMETRIC_ID", String.class),

        // 이전 버전 데이터 키 (별도 preference 파일에 저장됨)
        VER_516_UI_LAST_ID_EDITVIEW_TEXT("NaverLoginPreferenceData", "UI_LAST_ID_EDITVIEW_TEXT", String.class),
        /**
         * Opens the same file name that loginpref uses and the same entry name as
         * LAST_REQ_REFRESH_TIME, but is typed String; when the stored value has the other type,
         * the typed getter throws inside readValue and the read yields null.
         */
        VER_510_LAST_REQ_REFRESH_TIME("NaverLoginPreferenceData", "LAST_REQ_REFRESH_TIME", String.class),
        VER_503_UI_AUTO_LOGIN_CHECKED("NaverLoginPreferenceData", "UI_AUTO_LOGIN_CHECKED", boolean.class),
        VER_503_UI_SIMPLE_LOGIN_CHECKED("NaverLoginPreferenceData", "UI_SIMPLE_LOGIN_CHECKED", boolean.class),
        VER_500_AUTO("NaverLoginPreferenceData", "AUTO", String.class),
        VER_500_ACCOUNT_INFO("NaverLoginPreferenceData", "ACCOUNT_INFO", LoginResult.AccountInfo.class),
        VER_500_LOGIN_RESULT_INFO("NaverLoginPreferenceData", "LOGIN_RESULT_INFO", LoginResult.LoginResultInfo.class),
        /**
         * The file name is the four-letter text "null", not a null reference, so this entry takes
         * the legacy path like the others.
         */
        VER_0_COOKIE("null", "keyLoginCookie", String.class),
        /**
         * The file name is the device's Build.DEVICE value, so it differs between device models
         * but stays fixed on one device.
         */
        VER_0_TRY_LOGIN_ID(Build.DEVICE, "kKeyLastLoginedIdentify", String.class),
        VER_0_TRY_LOGIN_ID_OLD(Build.DEVICE, "kKeyLoginIdentify", String.class),
        VER_0_TRY_LOGIN_PW_OLD(Build.DEVICE, "kKeyLoginPassword", String.class),
        VER_0_TRY_LOGIN_ID_AUTO(Build.DEVICE, "kKeyLoginID", String.class),
        VER_0_TRY_LOGIN_PW(Build.DEVICE, "kKeyLoginPW", String.class),
        VER_0_LAST_LOGIN_SUCCESS(Build.DEVICE, "kKeyLoginSuccess", boolean.class),
        VER_0_AUTO_LOGIN_CHECKED(Build.DEVICE, "kKeyAutoLogin", boolean.class),
        VER_0_SIMPLE_LOGIN_CHECKED("keyLastLogin_" + LoginDefine.LAST_LOGIN_PREF_SUFFIX, "keySimpleCheck", boolean.class),
        VER_0_LAST_LOGIN_TYPE("keyLastLogin_" + LoginDefine.LAST_LOGIN_PREF_SUFFIX, "keyLoginType", String.class),
        VER_0_OTN_EXPIRED_TIME("LoingPreferenceData_OTLN", "kKeyOtlnExpiredTimestamp", long.class),
        VER_0_OTN_ID("LoingPreferenceData_OTLN", "kKeyOtlnId", String.class),
        VER_0_OTN_NUMBER("LoingPreferenceData_OTLN", "kKeyOtlnNumber", String.class),
        VER_0_OTN_NOMORE_HELPPAGE("LoingPreferenceData_OneTimeLoginNum", "kKeyOneTimeLogin_HelpPageShow", boolean.class),
        VER_0_RSAKEY_NAME("LoingPreferenceData_RSAKey", "RSAKEY_NAME", String.class),
        VER_0_RSAKEY_E_VALUE("LoingPreferenceData_RSAKey", "RSAKEY_E_VALUE", String.class),
        VER_0_RSAKEY_N_VALUE("LoingPreferenceData_RSAKey", "RSAKEY_N_VALUE", String.class),
        VER_0_RSAKEY_ISSUETIME("LoingPreferenceData_RSAKey", "RSAKEY_ISSUETIME", long.class),
        /**
         * File names containing %s are patterns that getFormatted and removeFormatted fill with
         * String.format; get2, set2 and clearPrefs would open the unfilled name literally.
         */
        VER_0_TRY_LOGIN_TYPE("key_" + Build.DEVICE + "_%s", "kKeyLoginType", String.class),
        VER_0_MENUAL_ID("key_manual_" + Build.DEVICE + "_%s", "kManualLoginID", String.class),
        VER_0_MENUAL_PW("key_manual_" + Build.DEVICE + "_%s", "kManualLoginPW", String.class),
        VER_0_AUTO("OtpAuto_%s", "OtpAutoValue", String.class),
        ;

        /**
         * Entry name inside the chosen file, used by every read, write and remove path.
         */
        private String key;
        /**
         * Canonical type name such as "int" or "java.lang.String", compared as text in writeValue
         * and readValue; a type that matches no branch is neither written nor read.
         */
        private String valueType;
        /**
         * Stays null for current entries, which use loginpref instead.
         */
        private String prefName = null;
        /**
         * 530 for current entries; the legacy constructor leaves the default 0, which routes every
         * accessor to the prefName file.
         */
        private int version;

        PREF_KEY(String key, Class type) {
            this.version = 530;
            this.key = key;
            this.valueType = type.getCanonicalName();
        }

        PREF_KEY(String prefName, String key, Class type) {
            this.prefName = prefName;
            this.key = key;
            this.valueType = type.getCanonicalName();
        }

        /**
         * Reaches Gson by reflection, so there is no compile-time reference to it. The loop stops
         * at the first constructor with no parameters; if none has zero parameters, the last one
         * examined is kept and newInstance fails. Every failure, including Gson being absent, is
         * caught and gives null.
         */
        private static Object fromJson(String jsonString, Class tClass){
            Object result = null;
            try {
                Class<?> gsonClass = Class.forName("com.google.gson.Gson");
                Constructor[] constructors = gsonClass.getDeclaredConstructors();
                Constructor gsonConstructor = null;
                for (int i = 0; i < constructors.length; i++) {
                    gsonConstructor = constructors[i];
                    if (gsonConstructor.getGenericParameterTypes().length == 0) {
                        break;
                    }
                }
                Object gson = gsonConstructor.newInstance();
                Method fromJson = gsonClass.getMethod("fromJson", String.class, Class.class);

                if (fromJson != null) {
                    result = fromJson.invoke(gson, jsonString, tClass);
                }
            } catch (Exception e) {
                if (LoginDefine.DEBUG)
                    e.printStackTrace();
            }

            return result;
        }

        /**
         * Deletes only this entry and returns the synchronous commit result; a null file or
         * editor, or any exception, gives false.
         */
        private boolean removeKey(SharedPreferences pref) {
            if (pref == null)
                return false;

            SharedPreferences.Editor editor = pref.edit();
            if (editor == null)
                return false;

            boolean result = false;
            try {
                editor.remove(key);
                result = editor.commit();
            } catch (Exception e) {
                if (LoginDefine.DEBUG)
                    new StringBuilder("Prefernce del() fail, key:").append(key)
                            .append(", mType:").append(valueType).append("e:").append(e.getMessage());
            }

            return result;
        }

        /**
         * Puts the value with the putter matching valueType and commits synchronously, returning
         * commit's result. A null value for an int, long, boolean, LoginType or LoginFailType
         * entry fails on unboxing or dereference, which is caught and reported as false.
         */
        private boolean writeValue(SharedPreferences pref, Object value) {
            if (pref == null)
                return false;

            SharedPreferences.Editor editor = pref.edit();
            if (editor == null)
                return false;

            boolean result = false;
            try {
                if (valueType.equals(int.class.getCanonicalName())) {
                    editor.putInt(key, (Integer) value);
                } else if (valueType.equals(long.class.getCanonicalName())) {
                    editor.putLong(key, (Long) value);
                } else if (valueType.equals(String.class.getCanonicalName())) {
                    editor.putString(key, (String) value);
                } else if (valueType.equals(boolean.class.getCanonicalName())) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (valueType.equals(LoginType.class.getCanonicalName())) {
                    editor.putString(key, ((LoginType) value).getValue());
                } else if (valueType.equals(LoginFailType.class.getCanonicalName())) {
                    editor.putString(key, ((LoginFailType) value).code);
                } else if (valueType.equals(LoginResult.AccountInfo.class.getCanonicalName())) {
                    // Keys without the WITHOUT_GSON_ prefix hold Gson JSON; when Gson cannot be
                    // used, toJson returns an empty string, and that empty string is what gets
                    // stored.
                    if (!key.startsWith("WITHOUT_GSON_")) {
                        new StringBuilder("set() with gson : accountInfo : ").append((LoginResult.AccountInfo) value);
                        editor.putString(key, toJson((LoginResult.AccountInfo) value));
                    } else {
                        // A null value is stored as an empty string, which readValue later maps
                        // back to the default object rather than to null.
                        String str = (value != null) ? ((LoginResult.AccountInfo) value).toStringForSerialization() : "";
                        if (LoginDefine.DEBUG)
                            new StringBuilder("set() no gson : accountInfo : ").append(str);
                        editor.putString(key, str);
                    }
                } else if (valueType.equals(LoginResult.LoginResultInfo.class.getCanonicalName())) {
                    if (!key.startsWith("WITHOUT_GSON_")) {
                        new StringBuilder("set() with gson : LoginResultInfo : ").append((LoginResult.LoginResultInfo) value);
                        editor.putString(key, toJson((LoginResult.LoginResultInfo) value));
                    } else {
                        String str = (value != null) ? ((LoginResult.LoginResultInfo) value).toStringForSerialization() : "";
                        if (LoginDefine.DEBUG)
                            new StringBuilder("set() no gson : loginResult : ").append(str);
                        editor.putString(key, str);
                    }
                } else if (valueType.equals(OneTimeLoginNumber.class.getCanonicalName())) {
                    String str = (value != null) ? ((OneTimeLoginNumber) value).toStringForSerialization() : "";
                    if (LoginDefine.DEBUG)
                        new StringBuilder("no gson : otn : ").append(str);
                    editor.putString(key, str);
                }
                // Commit runs even when no type branch matched, in which case nothing was put.
                result = editor.commit();
            } catch (Exception e) {
                if (LoginDefine.DEBUG)
                    new StringBuilder("Prefernce Set() fail,exception :").append(
                            e.getMessage()).append(", key:").append(key).append(", mType:").append(valueType);
            } catch (Error e) {
                if (LoginDefine.DEBUG)
                    new StringBuilder("Prefernce Set() fail,error:").append(
                            e.getMessage()).append(", key:").append(key).append(", mType:").append(valueType);
            }

            return result;
        }

        /**
         * Returns the stored value boxed, or a default when the key is absent: 0 for int and long,
         * "" for String, and for the object types whatever their empty-text branch builds. Any
         * exception, such as a null pref or a stored value of a different type, is caught and
         * gives null.
         */
        private Object readValue(SharedPreferences pref) {
            Object result = null;
            try {
                if (valueType.equals(int.class.getCanonicalName())) {
                    result = pref.getInt(key, 0);
                } else if (valueType.equals(long.class.getCanonicalName())) {
                    result = pref.getLong(key, 0);
                } else if (valueType.equals(String.class.getCanonicalName())) {
                    result = pref.getString(key, "");
                } else if (valueType.equals(boolean.class.getCanonicalName())) {
                    // 키가 없으면 (두 기본값이 그대로 돌아오면) null 을 돌려준다.
                    boolean value1 = pref.getBoolean(key, true);
                    boolean value2 = pref.getBoolean(key, false);
                    // Absent key: value1 is true and value2 is false, so the test is false and
                    // result stays null. Stored true: both reads give true, the test is true and
                    // result is true. Stored false: value1 is false, the test is true and result
                    // is false.
                    if (true != value1 || value2)
                        result = pref.getBoolean(key, true);
                } else if (valueType.equals(LoginType.class.getCanonicalName())) {
                    result = LoginType.fromString(pref.getString(key, null));
                } else if (valueType.equals(LoginFailType.class.getCanonicalName())) {
                    // A missing entry passes null to fromString, which turns it into NONE.
                    result = LoginFailType.fromString(pref.getString(key, null));
                } else if (valueType.equals(LoginResult.AccountInfo.class.getCanonicalName())) {
                    String accountInfo = pref.getString(key, null);
                    // Null or empty text gives the mAccountInfo field of a freshly created
                    // LoginResult instead of parsing.
                    if (TextUtils.isEmpty(accountInfo)) {
                        if (LoginDefine.DEBUG)
                            new StringBuilder("getSub() : AccountInfo empty : ").append(accountInfo);
                        result = (new LoginResult()).mAccountInfo;
                    } else {
                        if (key.startsWith("WITHOUT_GSON_")) {
                            if (LoginDefine.DEBUG)
                                new StringBuilder("getSub() : AccountInfo : ").append(accountInfo);
                            // The qualified creation is required because AccountInfo is an inner
                            // class of LoginResult; its constructor parses the stored text.
                            result = (new LoginResult()).new AccountInfo(accountInfo);
                        } else {
                            if (LoginDefine.DEBUG)
                                new StringBuilder("getSub() with gson : AccountInfo Str : ").append(accountInfo);
                            // On the Gson path the result is null if Gson is unavailable or
                            // parsing fails, because fromJson swallows the error.
                            result = fromJson(accountInfo, LoginResult.AccountInfo.class);

                            if (LoginDefine.DEBUG)
                                new StringBuilder("getSub() with gson : AccountInfo : ").append((LoginResult.AccountInfo) result);
                        }
                    }
                } else if (valueType.equals(LoginResult.LoginResultInfo.class.getCanonicalName())) {
                    String accountInfo = pref.getString(key, null);
                    if (TextUtils.isEmpty(accountInfo)) {
                        if (LoginDefine.DEBUG)
                            new StringBuilder("getSub() : LoginResultInfo empty : ").append(accountInfo);
                        result = (new LoginResult()).mLoginResultInfo;
                    } else {
                        if (key.startsWith("WITHOUT_GSON_")) {
                            if (LoginDefine.DEBUG)
                                new StringBuilder("getSub()  : LoginResultInfo : ").append(accountInfo);
                            result = (new LoginResult()).new LoginResultInfo(accountInfo);
                        } else {
                            if (LoginDefine.DEBUG)
                                new StringBuilder("getSub() with gson : LoginResultInfo Str : ").append(accountInfo);
                            result = fromJson(accountInfo, LoginResult.LoginResultInfo.class);

                            if (LoginDefine.DEBUG)
                                new StringBuilder("getSub() with gson : LoginResultInfo : ").append((LoginResult.LoginResultInfo) result);
                        }
                    }
                } else if (valueType.equals(OneTimeLoginNumber.class.getCanonicalName())) {
                    String otn = pref.getString(key, null);
                    // Empty or missing text gives a new OneTimeLoginNumber, so this type reads as
                    // null only when an exception occurs.
                    if (TextUtils.isEmpty(otn)) {
                        result = new OneTimeLoginNumber();
                    } else {
                        if (LoginDefine.DEBUG)
                            new StringBuilder("getSub() : OneTimeLoginNumber : ").append(otn);
                        result = new OneTimeLoginNumber(otn);
                    }
                }
            } catch (Exception e) {
                if (LoginDefine.DEBUG) {
                    new StringBuilder("get(), key:").append(key).append(", pref:").append((pref != null) ? "ok" : "null");
                }
            } catch (Error e) {
                if (LoginDefine.DEBUG)
                    new StringBuilder("get(), error msg : ").append(e.getMessage()).append(", key:").append(key).append(", pref:").append((pref != null) ? "ok" : "null");
            }

            return result;
        }

        /**
         * Uses the same reflective Gson lookup as fromJson, but any failure leaves an empty string
         * instead of null.
         */
        private static String toJson(Object obj) {
            String result = "";
            try {
                Class<?> gsonClass = Class.forName("com.google.gson.Gson");
                Constructor[] constructors = gsonClass.getDeclaredConstructors();
                Constructor gsonConstructor = null;
                for (int i = 0; i < constructors.length; i++) {
                    gsonConstructor = constructors[i];
                    if (gsonConstructor.getGenericParameterTypes().length == 0) {
                        break;
                    }
                }
                Object gson = gsonConstructor.newInstance();
                Method toJson = gsonClass.getMethod("toJson", Object.class);

                if (toJson != null) {
                    result = (String) toJson.invoke(gson, obj);
                }
            } catch (Exception e) {
                if (LoginDefine.DEBUG)
                    e.printStackTrace();
            }
            return result;
        }

        /**
         * Does nothing for current entries. For a legacy entry that holds a value, editor.clear
         * empties the whole prefName file, not just this entry. The VER_5xx entries name the same
         * file as loginpref, so clearing one of them also drops the current entries. Absent
         * booleans and empty strings count as nothing stored and skip the clear, but an absent int
         * or long reads as 0 and still clears.
         */
        public final void clearPrefs() {
            if (LoginDefine.DEBUG)
                new StringBuilder("Prefernce clear(), key:").append(key).append(", mType:").append(valueType);

            if (version == 0) {
                SharedPreferences pref = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                Object oldValue = readValue(pref);
                if (oldValue == null) return;
                if (oldValue instanceof String && TextUtils.isEmpty((String) oldValue)) return;
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.commit();
            }
        }

        /**
         * Writes to loginpref for current entries and to the prefName file for legacy ones. It
         * tries up to three times, pausing 50 ms before each retry, so a write that keeps failing
         * blocks the caller for about 100 ms and then returns false. When loginpref is still null,
         * every attempt fails at once; a null appContext makes a legacy entry throw here.
         */
        public final boolean set2(Object value) {
            SharedPreferences pref = version == 0 ? appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE) : loginpref;

            boolean bRet = false;
            int tryCnt = 0;
            while (!bRet && (tryCnt < 3)) {
                if (tryCnt > 0) {
                    if (LoginDefine.DEBUG)
                        new StringBuilder("preference set() fail (cnt:").append(tryCnt).append(") (mPrefName:[").append(prefName).append("])");
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                        if (LoginDefine.DEBUG)
                            new StringBuilder(TAG).append(e.getMessage());
                    }
                }
                bRet = writeValue(pref, value);
                tryCnt++;
            }
            return bRet;
        }

        /**
         * Fills the %s in prefName with the argument, so "OtpAuto_%s" with "abc" opens the file
         * "OtpAuto_abc". The entry is then removed only if readValue finds something there, so
         * false means either nothing was stored or the removal failed. For an entry with a null
         * prefName, String.format throws a NullPointerException that is not caught here.
         */
        public final boolean removeFormatted(String formatStringValue) {
            String name = String.format(prefName, formatStringValue);
            SharedPreferences pref = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            Object oldValue = readValue(pref);
            if (oldValue == null) return false;
            if (oldValue instanceof String && ((String) oldValue).length() == 0) return false;

            return removeKey(pref);
        }

        /**
         * Uses the same file-name formatting as removeFormatted, followed by a plain readValue
         * with its defaults and its null-on-error behavior.
         */
        public final Object getFormatted(String formatStringValue) {
            String name = String.format(prefName, formatStringValue);
            SharedPreferences pref = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            return readValue(pref);
        }

        /**
         * Chooses the file the same way set2 does and removes the entry unless it reads as null or
         * empty text; an absent int or long reads as 0, so removeKey still runs.
         */
        public final boolean removeDefault() {
            SharedPreferences pref = version == 0 ? appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE) : loginpref;
            Object oldValue = readValue(pref);
            if (oldValue == null) return false;
            if (oldValue instanceof String && ((String) oldValue).length() == 0) return false;

            return removeKey(pref);
        }

        /**
         * Tests version == 530 where set2 tests version == 0; since the only possible values are
         * 530 and 0, both select the same file. A failure outside readValue, such as a null
         * appContext for a legacy entry, is caught here and gives null.
         */
        public final Object get2() {
            try {
                SharedPreferences pref = version == 530 ? loginpref : appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                return readValue(pref);
            } catch (Exception e) {
                if (LoginDefine.DEBUG)
                    new StringBuilder("get() fail, e:").append(e.getMessage());
            }
            return null;
        }
    }

    /**
     * Shared by all enum constants to open legacy files; it is assigned only in the constructor,
     * and only while loginpref is still null.
     */
    protected static Context appContext;
    /**
     * The file that holds the current entries; once it is non-null it is never replaced, so later
     * constructions with a different context change nothing.
     */
    protected static SharedPreferences loginpref;

    /**
     * Only a call made while loginpref is null does any work. A null context stores null into
     * appContext and leaves loginpref unset, so a later call with a real context still
     * initializes. handleVersionUp runs once, right after loginpref is opened.
     */
    public LoginDefaultPreferenceManager(Context context) {
        // singleton
        if (null != loginpref) {
            // nothing
        } else {
            appContext = context;
            if (null != appContext) {
                if (null == loginpref) {
                    loginpref = context.getSharedPreferences("NaverLoginPreferenceData", Context.MODE_PRIVATE);
                }
                handleVersionUp();
            }
        }
    }

    /**
     * Reads the stored data version, which is 0 when it was never written, and builds a debug
     * message toward 530; no entries are moved or rewritten here.
     */
    private void handleVersionUp() {
        // 저장된 데이터 버전
        int dataVersion = (Integer) PREF_KEY.PREF_DATA_VERSION.get2();

        if (LoginDefine.DEBUG)
            new StringBuilder("PreferenceDataVersion:").append(dataVersion).append("->530");
    }
}
