/*
 * Persists login state in Android SharedPreferences and upgrades data left by older storage
 * layouts. Each PreferenceKey constant binds a stored key name, a value type and either the shared
 * login file or a named legacy file, and does its own typed reads, writes and deletes; the outer
 * class's getters and setters are thin wrappers over those calls. The static context and shared
 * handle are set by the first constructor call that gets a non-null context. That call reads the
 * stored data version and runs the migration chain, which moves legacy values into current keys
 * and records the new version after each step that succeeds.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.OneTimeLoginNumber;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.CookieUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class LoginPreferenceManager {
    /**
     * Static, so every instance shares it; used to open legacy files by name and passed to
     * AesCrypto and RsaKey. It stays null until a constructor receives a non-null context.
     */
    protected static Context mContext = null;
    /**
     * Handle to the shared login file, used by keys with prefScope 530. A non-null value marks the
     * manager as initialized; the constructor and getRsaKeyIssueTime both test it.
     */
    protected static SharedPreferences mPreferences = null;

    /**
     * Each constant carries its own storage address and type, so callers write
     * PreferenceKey.X.put(v) or PreferenceKey.X.get() and cast the result to the type given at
     * declaration.
     */
    public enum PreferenceKey {
        PREF_DATA_VERSION("PREF_DATA_VERSION", int.class),
        LAST_TRY_LOGIN_ID("TRY_LOGIN_ID", String.class),
        LAST_TRY_LOGIN_ENCPW("TRY_LOGIN_ENCPW", String.class),
        LAST_TRY_LOGIN_TYPE("TRY_LOGIN_TYPE", LoginType.class),
        LAST_LOGIN_FAILED("TRY_LOGIN_FAIL", LoginFailureCode.class),
        LAST_TRY_SIMPLE_ID("UI_LAST_TRY_SIMPLE_ID", String.class),
        LAST_SUCCESS_SIMPLE_ID("UI_LAST_SUCCESS_SIMPLE_ID", String.class),
        LAST_LOGIN_SUCCESS_ID("LAST_LOGIN_SUCCESS_ID", String.class),
        LAST_LOGIN_SUCCESS_TIMESTAMP("LAST_LOGIN_SUCCESS_TIMESTAMP", long.class),
        LAST_LOGOUT_TIMESTAMP("LAST_LOGOUT_TIMESTAMP", long.class),
        TIME_GAP("TIME_GAP", long.class),
        LAST_REQ_REFRESH_TIME("LAST_REQ_REFRESH_TIME", long.class),
        LAST_REQ_CHECK_CONFIDENT_ID("LAST_REQ_CHECK_CONFIDENT_ID", long.class),
        ACCOUNT_INFO("WITHOUT_GSON_ACCOUNT_INFO", LoginResult.AccountInfo.class),
        LOGIN_RESULT_INFO("WITHOUT_GSON_LOGIN_RESULT_INFO", LoginResult.LoginResultInfo.class),
        RSAKEY_NAME("RSAKEY_NAME", String.class),
        RSAKEY_E_VALUE("RSAKEY_E_VALUE", String.class),
        RSAKEY_N_VALUE("RSAKEY_N_VALUE", String.class),
        RSAKEY_ISSUETIME("RSAKEY_ISSUETIME", long.class),
        OTN("OTN", OneTimeLoginNumber.class),
        OTN_NOMORE_HELPPAGE("OTN_NOMORE_HELPPAGE", boolean.class),
        OTP_NOMORE_HELPPAGE("OTP_NOMORE_HELPPAGE", boolean.class),
        UI_STAY_OTN_IN_CHECKED("UI_STAY_OTN_IN_CHECKED", boolean.class),
        NEED_SSO_LOGIN("NEED_SSO_LOGIN", boolean.class),

        /**
         * These entries name the same file as the shared handle, but the four-argument constructor
         * leaves their prefScope at 0, so their I/O reopens that file by name rather than using
         * mPreferences.
         */
        VER_516_UI_LAST_ID_EDITVIEW_TEXT(516, "NaverLoginPreferenceData",
                "UI_LAST_ID_EDITVIEW_TEXT", String.class),

        VER_510_LAST_REQ_REFRESH_TIME(510, "NaverLoginPreferenceData", "LAST_REQ_REFRESH_TIME",
                String.class), VER_503_UI_AUTO_LOGIN_CHECKED(503, "NaverLoginPreferenceData",
                "UI_AUTO_LOGIN_CHECKED", boolean.class),
        VER_503_UI_SIMPLE_LOGIN_CHECKED(503, "NaverLoginPreferenceData",
                "UI_SIMPLE_LOGIN_CHECKED", boolean.class), VER_500_AUTO(500,
                "NaverLoginPreferenceData", "AUTO", String.class), VER_500_ACCOUNT_INFO(500,
                "NaverLoginPreferenceData", "ACCOUNT_INFO", LoginResult.AccountInfo.class),
        VER_500_LOGIN_RESULT_INFO(500, "NaverLoginPreferenceData", "LOGIN_RESULT_INFO",
                LoginResult.LoginResultInfo.class),

        /**
         * Legacy files are named after Build.DEVICE, a fixed string or a service-specific prefix;
         * VER_0_COOKIE's file name is the literal four-letter text "null", not a null reference.
         */
        VER_0_COOKIE(0, "null", "keyLoginCookie", String.class), VER_0_TRY_LOGIN_ID(0,
                Build.DEVICE, "kKeyLastLoginedIdentify", String.class), VER_0_TRY_LOGIN_ID_OLD(0,
                Build.DEVICE, "kKeyLoginIdentify", String.class), VER_0_TRY_LOGIN_PW_OLD(0,
                Build.DEVICE, "kKeyLoginPassword", String.class), VER_0_TRY_LOGIN_ID_AUTO(0,
                Build.DEVICE, "kKeyLoginID", String.class), VER_0_TRY_LOGIN_PW(0, Build.DEVICE,
                "kKeyLoginPW", String.class), VER_0_LAST_LOGIN_SUCCESS(0, Build.DEVICE,
                "kKeyLoginSuccess", boolean.class), VER_0_AUTO_LOGIN_CHECKED(0, Build.DEVICE,
                "kKeyAutoLogin", boolean.class), VER_0_SIMPLE_LOGIN_CHECKED(0, "keyLastLogin_"
                + FidoConfig.serviceName, "keySimpleCheck", boolean.class), VER_0_LAST_LOGIN_TYPE(
                0, "keyLastLogin_" + FidoConfig.serviceName, "keyLoginType", String.class),

        VER_0_OTN_EXPIRED_TIME(0, "LoingPreferenceData_OTLN", "kKeyOtlnExpiredTimestamp",
                long.class), VER_0_OTN_ID(0, "LoingPreferenceData_OTLN", "kKeyOtlnId", String.class),
        VER_0_OTN_NUMBER(0, "LoingPreferenceData_OTLN", "kKeyOtlnNumber", String.class),
        VER_0_OTN_NOMORE_HELPPAGE(0, "LoingPreferenceData_OneTimeLoginNum",
                "kKeyOneTimeLogin_HelpPageShow", boolean.class),

        VER_0_RSAKEY_NAME(0, "LoingPreferenceData_RSAKey", "RSAKEY_NAME", String.class),
        VER_0_RSAKEY_E_VALUE(0, "LoingPreferenceData_RSAKey", "RSAKEY_E_VALUE", String.class),
        VER_0_RSAKEY_N_VALUE(0, "LoingPreferenceData_RSAKey", "RSAKEY_N_VALUE", String.class),
        VER_0_RSAKEY_ISSUETIME(0, "LoingPreferenceData_RSAKey", "RSAKEY_ISSUETIME", long.class),
        /**
         * Patterns with %s are meant for readFormatted and deleteFormatted; for example, login id
         * "abc" gives the file name "key_" + Build.DEVICE + "_abc".
         */
        VER_0_TRY_LOGIN_TYPE(0, "key_" + Build.DEVICE + "_%s", "kKeyLoginType", String.class),
        VER_0_MENUAL_ID(0, "key_manual_" + Build.DEVICE + "_%s", "kManualLoginID", String.class),
        VER_0_MENUAL_PW(0, "key_manual_" + Build.DEVICE + "_%s", "kManualLoginPW", String.class),
        VER_0_AUTO(0, "OtpAuto_%s", "OtpAutoValue", String.class),;
        /**
         * Entry name inside the preference file; distinct constants may share a key when they live
         * in different files, such as RSAKEY_NAME and VER_0_RSAKEY_NAME.
         */
        private String key;
        /**
         * The canonical class name, such as "int" or "long", is compared as a string in write and
         * read to choose the SharedPreferences accessor and conversion.
         */
        private String typeName;
        /**
         * Null for current keys; for legacy keys it is a file name or a String.format pattern.
         */
        private String prefName;
        /**
         * Only 530 or 0 is ever assigned. put, deleteValue and clear test for 0, while get tests
         * for 530; with only these two values the tests agree.
         */
        private int prefScope;

        // Current keys live in the shared login preference file.
        PreferenceKey(String key, Class type) {
            this.prefScope = 530;
            this.prefName = null;
            this.key = key;
            this.typeName = type.getCanonicalName();
        }

        // Legacy keys keep prefScope 0 and are stored in their own preference file.
        PreferenceKey(int prefScope, String prefName, String key, Class type) {
            this.prefName = prefName;
            this.key = key;
            this.typeName = type.getCanonicalName();
        }

        /**
         * Returns the result of commit, or false if there is no preference handle or editor, or if
         * conversion throws. A null value for int, long, boolean, LoginType or LoginFailureCode
         * throws on unboxing or the method call, which is caught and returns false, so put then
         * retries. An unrecognised type commits an empty edit.
         */
        private boolean write(SharedPreferences pref, Object value) {
            if (pref == null) {
                return false;
            }
            SharedPreferences.Editor edit = pref.edit();

            if (edit == null) {
                return false;
            }
            try {
                if (typeName.equals(int.class.getCanonicalName()))
                    edit.putInt(key, (Integer) value);
                else if (typeName.equals(long.class.getCanonicalName()))
                    edit.putLong(key, (Long) value);
                else if (typeName.equals(String.class.getCanonicalName()))
                    edit.putString(key, (String) value);
                else if (typeName.equals(boolean.class.getCanonicalName()))
                    edit.putBoolean(key, (Boolean) value);
                else if (typeName.equals(LoginType.class.getCanonicalName()))
                    edit.putString(key, ((LoginType) value).getValue());
                else if (typeName.equals(LoginFailureCode.class.getCanonicalName()))
                    edit.putString(key, ((LoginFailureCode) value).getValue());
                else if (typeName
                        .equals(LoginResult.AccountInfo.class.getCanonicalName())) {
                    // The key prefix chooses the format: ACCOUNT_INFO
                    // ("WITHOUT_GSON_ACCOUNT_INFO") uses the class's own serialization, while
                    // VER_500_ACCOUNT_INFO ("ACCOUNT_INFO") goes through Gson. A null value is
                    // stored as "", which read turns back into a default AccountInfo.
                    if (this.key.startsWith("WITHOUT_GSON_")) {
                        String sae = (value == null ? "" : ((LoginResult.AccountInfo) value)
                                .toStringForSerialization());
                        if (FidoConfig.debugMode) {
                            Logger.info("LoginPreferenceManager", "set() no gson : accountInfo : "
                                    + sae);
                        }
                        edit.putString(key, sae);
                    } else {
                        Logger.error(
                                "LoginPreferenceManager",
                                "set() with gson : accountInfo : "
                                        + (LoginResult.AccountInfo) value);
                        // toJson returns "" on any reflection failure, so the stored empty string
                        // later reads back as the default object.
                        String json = toJson(value);
                        edit.putString(key, json);
                    }
                } else if (typeName.equals(LoginResult.LoginResultInfo.class.getCanonicalName())) {
                    if (this.key.startsWith("WITHOUT_GSON_")) {
                        String sae = value == null ? "" : ((LoginResult.LoginResultInfo) value)
                                .toStringForSerialization();
                        if (FidoConfig.debugMode) {
                            Logger.info("LoginPreferenceManager", "set() no gson : loginResult : "
                                    + sae);
                        }
                        edit.putString(key, sae);
                    } else {
                        Logger.error("LoginPreferenceManager",
                                "set() with gson : LoginResultInfo : " + (LoginResult.LoginResultInfo) value);
                        String json = toJson(value);
                        edit.putString(key, json);
                    }
                } else if (typeName.equals(OneTimeLoginNumber.class.getCanonicalName())) {
                    // A null OTN is stored as "", which read turns into new OneTimeLoginNumber().
                    String sae = value == null ? "" : ((OneTimeLoginNumber) value)
                            .toStringForSerialization();
                    if (FidoConfig.debugMode) {
                        Logger.info("LoginPreferenceManager", "no gson : otn : " + sae);
                    }
                    edit.putString(key, sae);
                }

                // commit writes synchronously and reports failure as false, which put relies on to
                // decide whether to retry.
                return edit.commit();

            } catch (Exception e) {
                Logger.error("LoginPreferenceManager", "Prefernce Set() fail,exception :"
                        + e.getMessage() + ", key:" + key + ", mType:" + typeName);
            } catch (Error e) {
                Logger.error("LoginPreferenceManager", "Prefernce Set() fail,error:"
                        + e.getMessage() + ", key:" + key + ", mType:" + typeName);
            }

            return false;
        }

        /**
         * Removes only this key from the given file; removing a key that is absent still commits
         * and normally returns true.
         */
        private boolean delete(final SharedPreferences pref) {
            if (pref == null) {
                return false;
            }
            SharedPreferences.Editor edit = pref.edit();
            if (edit == null) {
                return false;
            }
            try {
                edit.remove(this.key);
                return edit.commit();
            } catch (Exception e) {
                Logger.error("LoginPreferenceManager", "Prefernce del() fail, key:" + key
                        + ", mType:" + typeName + "e:" + e.getMessage());
            }
            return false;
        }

        /**
         * Defaults for an absent key are 0 for int and long, "" for String and true for boolean,
         * except the legacy login-success flag, which reads as false. A boolean flag that was never
         * written therefore reads as true. If reading throws, the
         * exception is logged and null is returned, so casting the result to a primitive needs a
         * non-null value.
         */
        private Object read(final SharedPreferences pref) {
            Object preferenceValue = null;
            try {
                if (typeName.equals(int.class.getCanonicalName()))
                    preferenceValue = pref.getInt(this.key, 0);
                else if (typeName.equals(long.class.getCanonicalName()))
                    preferenceValue = pref.getLong(this.key, 0);
                else if (typeName.equals(String.class.getCanonicalName()))
                    preferenceValue = pref.getString(this.key, "");
                else if (typeName.equals(boolean.class.getCanonicalName()))
                    preferenceValue = pref.getBoolean(this.key, this != VER_0_LAST_LOGIN_SUCCESS);
                else if (typeName.equals(LoginType.class.getCanonicalName()))
                    preferenceValue = LoginType.fromString(pref.getString(this.key, null));
                else if (typeName.equals(LoginFailureCode.class.getCanonicalName()))
                    preferenceValue = LoginFailureCode.fromString(pref.getString(this.key, null));
                else if (typeName
                        .equals(LoginResult.AccountInfo.class.getCanonicalName())) {
                    String accountInfoStr = pref.getString(this.key, null);
                    // An absent or empty entry yields the AccountInfo of a freshly built
                    // LoginResult instead of an attempt to parse "".
                    if (TextUtils.isEmpty(accountInfoStr)) {
                        Logger.info("LoginPreferenceManager", "getSub() : AccountInfo empty : "
                                + accountInfoStr);
                        preferenceValue = new LoginResult().mAccountInfo;
                    } else if (this.key.startsWith("WITHOUT_GSON_")) {
                        if (FidoConfig.debugMode) {
                            Logger.info("LoginPreferenceManager", "getSub() : AccountInfo : "
                                    + accountInfoStr);
                        }
                        preferenceValue = new LoginResult().new AccountInfo(accountInfoStr);
                    } else {
                        if (FidoConfig.debugMode) {
                            Logger.info("LoginPreferenceManager",
                                    "getSub() with gson : AccountInfo Str : " + accountInfoStr);
                        }
                        // fromJson returns null when Gson cannot be loaded or parsing throws, so
                        // get on a Gson-backed key can return null.
                        preferenceValue = fromJson(accountInfoStr, LoginResult.AccountInfo.class);
                        if (FidoConfig.debugMode) {
                            Logger.info("LoginPreferenceManager",
                                    "getSub() with gson : AccountInfo : "
                                            + (LoginResult.AccountInfo) preferenceValue);
                        }

                    }
                } else if (typeName
                        .equals(LoginResult.LoginResultInfo.class.getCanonicalName())) {
                    String loginResultStr = pref.getString(this.key, null);
                    if (TextUtils.isEmpty(loginResultStr)) {
                        Logger.info("LoginPreferenceManager", "getSub() : LoginResultInfo empty : "
                                + loginResultStr);
                        preferenceValue = new LoginResult().mLoginResultInfo;
                    } else if (this.key.startsWith("WITHOUT_GSON_")) {
                        if (FidoConfig.debugMode) {
                            Logger.info("LoginPreferenceManager", "getSub()  : LoginResultInfo : "
                                    + loginResultStr);
                        }
                        preferenceValue = new LoginResult().new LoginResultInfo(loginResultStr);
                    } else {
                        if (FidoConfig.debugMode) {
                            Logger.info("LoginPreferenceManager",
                                    "getSub() with gson : LoginResultInfo Str : " + loginResultStr);
                        }
                        preferenceValue = fromJson(loginResultStr,
                                LoginResult.LoginResultInfo.class);
                        if (FidoConfig.debugMode) {
                            Logger.info("LoginPreferenceManager",
                                    "getSub() with gson : LoginResultInfo : " + (LoginResult.LoginResultInfo) preferenceValue);
                        }
                    }
                } else if (typeName.equals(OneTimeLoginNumber.class.getCanonicalName())) {
                    String accountInfoStr = pref.getString(this.key, null);
                    if (TextUtils.isEmpty(accountInfoStr)) {
                        preferenceValue = new OneTimeLoginNumber();
                    } else {
                        if (FidoConfig.debugMode) {
                            Logger.info("LoginPreferenceManager", "getSub() : OneTimeLoginNumber : "
                                    + accountInfoStr);
                        }
                        preferenceValue = new OneTimeLoginNumber(accountInfoStr);
                    }
                } else {
                    // Types that match no branch read as null.
                    preferenceValue = null;
                }
            } catch (Exception e) {
                Logger.error("LoginPreferenceManager",
                        "get(), key:" + this.key + ", pref:" + (pref == null ? "null" : "ok"));
                Logger.logException(e);
            } catch (Error e) {
                Logger.error(
                        "LoginPreferenceManager",
                        "get(), error msg : " + e.getMessage() + ", key:" + this.key + ", pref:"
                                + (pref == null ? "null" : "ok"));
            }
            return preferenceValue;
        }

        // Gson is looked up by reflection so it stays an optional dependency.
        @SuppressWarnings("rawtypes")
        private Object fromJson(String jsonStr, Class clazz) {
            Object obj = null;
            try {
                Class<?> gsonClass = Class.forName("com.google.gson.Gson");
                // Selects a constructor taking no parameters; a new Gson instance is built by
                // reflection on every call, with nothing cached between calls.
                Constructor[] cons = gsonClass.getDeclaredConstructors();
                Constructor con = null;
                for (int i = 0; i < cons.length; i++) {
                    con = cons[i];
                    Type[] parameterTypes = con.getGenericParameterTypes();
                    if (parameterTypes.length == 0) {
                        break;
                    }
                }
                Object result = con.newInstance();

                // getMethod throws NoSuchMethodException rather than returning null, and that
                // exception falls into the catch below, leaving obj null.
                Method method = gsonClass.getMethod("fromJson", new Class[] { String.class,
                        Class.class });
                if (method != null) {
                    obj = method.invoke(result, jsonStr, clazz);
                }
            } catch (Exception e) {
                if (FidoConfig.debugMode) {
                    e.printStackTrace();
                }
            }

            return obj;
        }

        private String toJson(Object obj) {
            try {
                Class<?> gsonClass = Class.forName("com.google.gson.Gson");
                Constructor[] cons = gsonClass.getDeclaredConstructors();
                Constructor con = null;
                for (int i = 0; i < cons.length; i++) {
                    con = cons[i];
                    Type[] parameterTypes = con.getGenericParameterTypes();
                    if (parameterTypes.length == 0) {
                        break;
                    }
                }
                Object result = con.newInstance();

                // Same lookup as fromJson; any failure falls through to the final return of "".
                Method method = gsonClass.getMethod("toJson", new Class[] { Object.class });
                if (method != null) {
                    return (String) method.invoke(result, obj);
                }
            } catch (Exception e) {
                if (FidoConfig.debugMode) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        // Tries the write up to three times, waiting 50 ms before each retry.
        public boolean put(Object value) {
            boolean preferenceChanged = false;
            int counter = 0;
            SharedPreferences pref = null;

            // Legacy keys open their file by name on every call, which needs mContext; current
            // keys use the shared handle, and if that is null write returns false on each attempt.
            if (prefScope == 0) {
                pref = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            } else {
                pref = mPreferences;
            }
            // Worked case: if the first write returns false, the loop logs, sleeps 50 ms and
            // writes again; success there ends the loop with true after two attempts. At most
            // three writes and 100 ms of sleep occur.
            while (!preferenceChanged && counter < 3) {
                if (counter > 0) {
                    Logger.error(
                            "LoginPreferenceManager",
                            "preference set() fail (cnt:" + counter + ") (" + "mPrefName:["
                                    + prefName + "])");
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                preferenceChanged = write(pref, value);
                counter++;
            }
            return preferenceChanged;
        }

        // prefName is a format pattern completed with the given argument.
        public boolean deleteFormatted(String arg1) {
            // For VER_0_MENUAL_PW and id "abc" this opens the file "key_manual_" + Build.DEVICE +
            // "_abc" and removes kManualLoginPW from it.
            final String prefName = String.format(this.prefName, arg1);
            return delete(mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE));
        }

        /**
         * Reads with the same type defaults as read, so an absent String comes back as ""; an
         * empty argument formats the pattern with an empty suffix.
         */
        public Object readFormatted(String arg1) {

            final String prefName = String.format(this.prefName, arg1);
            return read(mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE));
        }

        /**
         * Removes only this key and leaves the rest of its file untouched, unlike clear.
         */
        public boolean deleteValue() {

            SharedPreferences pref = null;

            if (prefScope == 0) {
                pref = mContext.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
            } else {
                pref = mPreferences;
            }

            return delete(pref);
        }

        /**
         * Exceptions from opening the file, such as a null mContext for a legacy key, are logged
         * and make the result null, so callers that cast to a primitive need the read to succeed.
         */
        public Object get() {
            Object preferenceValue = null;

            SharedPreferences pref = null;

            try {
                if (prefScope == 530) {
                    pref = mPreferences;
                } else {
                    pref = mContext.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
                }

                preferenceValue = read(pref);
            } catch (Exception e) {
                Logger.error("LoginPreferenceManager", "get() fail, e:" + e.getMessage());
            }
            return preferenceValue;
        }

        // Wipes the whole legacy preference file this key belongs to.
        public void clear() {
            if (FidoConfig.debugMode) {
                Logger.error("LoginPreferenceManager", "Prefernce clear(), key:" + this.key
                        + ", mType:" + this.typeName);
            }

            if (prefScope == 0) {
                SharedPreferences.Editor preferencesEditor = mContext.getSharedPreferences(this.prefName, Context.MODE_PRIVATE).edit();
                preferencesEditor.clear();
                preferencesEditor.commit();
            }
        }
    }

    /**
     * The fields are static, so only the first call that finds mPreferences null does any work;
     * later instances share that state and ignore their own context. A null context leaves
     * mPreferences null, so the next construction tries again.
     */
    public LoginPreferenceManager(Context context) {

        if (mPreferences == null) {
            mContext = context;

            if (mContext != null) {
                if (mPreferences == null) {
                    mPreferences = mContext.getSharedPreferences("NaverLoginPreferenceData", Context.MODE_PRIVATE);
                }

                // Migration runs once per process, right after the shared handle is set, so stored
                // data is upgraded before any getter on this instance reads current keys.
                migrate(this.getPrefDataVersion());
            } else {
                Logger.error("LoginPreferenceManager", "mContext is null!");
            }
        }

    }

    // Upgrades stored data step by step; the version is bumped only after a step succeeds.
    private synchronized void migrate(int dataVersion) {
        boolean hasMigrateError = false;

        // getPrefDataVersion returns -1 when nothing needs upgrading. A stored 0 runs every step
        // in order: 0 to 503, 503 to 510, 510 to 516, 516 to 522 and 522 to 530.
        if (dataVersion != -1) {
            if (dataVersion == 0) {
                if (migrateTo503()) {
                    PreferenceKey.PREF_DATA_VERSION.put(Integer.valueOf(503));
                    dataVersion = 503;
                } else {
                    hasMigrateError = true;
                }
            } else if (dataVersion == 500) {
                if (migrateTo500()) {
                    PreferenceKey.PREF_DATA_VERSION.put(Integer.valueOf(503));
                    dataVersion = 503;
                } else {
                    hasMigrateError = true;
                }
            }

            // Each later block runs only when no earlier step failed and dataVersion matches
            // exactly; for example, a stored 510 skips the first blocks and starts at
            // migrateTo516.
            if (!hasMigrateError) {
                if (dataVersion == 503) {
                    if (migrateTo510()) {
                        PreferenceKey.PREF_DATA_VERSION.put(Integer.valueOf(510));
                        dataVersion = 510;
                    } else {
                        hasMigrateError = true;
                    }
                }

                if (!hasMigrateError) {
                    if (dataVersion == 510) {
                        if (migrateTo516()) {
                            PreferenceKey.PREF_DATA_VERSION.put(Integer.valueOf(516));
                            dataVersion = 516;
                        } else {
                            hasMigrateError = true;
                        }
                    }

                    if (!hasMigrateError) {
                        if (dataVersion == 516) {

                            // If migrateTo522 returns false, dataVersion stays 516, so the 522
                            // check below does not match and the stored version remains 516.
                            if (migrateTo522()) {
                                PreferenceKey.PREF_DATA_VERSION.put(Integer.valueOf(522));
                                dataVersion = 522;
                            }
                        }

                        if (!hasMigrateError) {
                            // migrateTo530 runs only when the version has reached exactly 522, and
                            // 530 is recorded only when it returns true.
                            if (dataVersion == 522 && migrateTo530()) {
                                PreferenceKey.PREF_DATA_VERSION.put(530);

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Encryption is delegated to AesCrypto with the shared context.
     */
    private String encrypt(String strForEncryption) {
        return AesCrypto.encrypt(strForEncryption, mContext);
    }

    /**
     * Null or empty input returns "" without calling AesCrypto. A result equal to "error",
     * ignoring case, triggers a second attempt through decryptWithFingerprint.
     */
    private String decrypt(String strForDecryption) {
        String decryptedString = "";
        if (strForDecryption != null && strForDecryption.length() != 0) {
            decryptedString = AesCrypto.decrypt(strForDecryption, mContext);
            if (decryptedString.equalsIgnoreCase("error")) {
                decryptedString = AesCrypto.decryptWithFingerprint(strForDecryption);
            }
        }
        return decryptedString;
    }

    // Returns -1 when the stored data is already at the current version.
    private int getPrefDataVersion() {
        // An absent version reads as the int default 0, so a file with no version runs the full
        // chain. A stored 516 returns 516, while 530 or more returns -1.
        int v = (Integer) PreferenceKey.PREF_DATA_VERSION.get();
        if (FidoConfig.debugMode) {
            Logger.info("LoginPreferenceManager",
                    (new StringBuilder("PreferenceDataVersion:")).append(v).append("->")
                            .append(530).toString());
        }
        return v < 530 ? v : -1;
    }

    /**
     * Makes no data change; succeeds whenever a context is present.
     */
    private boolean migrateTo530() {
        boolean migrateSuccess = false;
        if (mContext != null) {
            Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 522 to 530");

            migrateSuccess = true;
        }
        return migrateSuccess;
    }

    /**
     * Removes the saved edit-text id from the shared file, which this scope-0 key opens by name.
     */
    private boolean migrateTo522() {
        boolean migrateSuccess = false;
        if (mContext != null) {
            Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 516 to 522");
            PreferenceKey.VER_516_UI_LAST_ID_EDITVIEW_TEXT.deleteValue();
            migrateSuccess = true;
        }
        return migrateSuccess;
    }

    private boolean migrateTo516() {
        boolean migrateSuccess = false;
        if (mContext != null) {
            Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 510 to 516");
            try {
                // The old value was stored as a String. For example, "1500" is written to
                // LAST_REQ_REFRESH_TIME as 1500L. An absent value reads as "", Long.valueOf throws
                // NumberFormatException, the catch discards it, nothing is written and the step
                // still succeeds.
                String refreshTime = (String) PreferenceKey.VER_510_LAST_REQ_REFRESH_TIME.get();
                if (refreshTime != null) {
                    PreferenceKey.LAST_REQ_REFRESH_TIME.put(Long.valueOf(refreshTime));
                }
            } catch (Exception e) {
            }

            migrateSuccess = true;
        }
        return migrateSuccess;
    }

    /**
     * Drops the two checkbox flags from the shared file; nothing replaces them.
     */
    private boolean migrateTo510() {
        boolean migrateSuccess = false;
        if (mContext != null) {
            Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 503 to 510");
            PreferenceKey.VER_503_UI_AUTO_LOGIN_CHECKED.deleteValue();
            PreferenceKey.VER_503_UI_SIMPLE_LOGIN_CHECKED.deleteValue();

            migrateSuccess = true;
        }
        return migrateSuccess;
    }

    /**
     * Moves the oldest layout, spread over device-named, id-formatted and fixed-name files, into
     * current keys. It picks a login id, then looks up the password, login type, success flag and
     * auto value, trying several legacy locations for each. It deletes or wipes those entries and
     * writes the results to current keys. It returns true once a context and the device file
     * handle are present, whatever the individual writes return.
     */
    private boolean migrateTo503() {
        boolean migrateSuccess = false;

        if (mContext != null) {
            // The step goes ahead only when this handle to the device-named legacy file is
            // non-null; the keys below open their files again by name.
            SharedPreferences tempPreferences = mContext.getSharedPreferences(Build.DEVICE, Context.MODE_PRIVATE);
            if (tempPreferences != null) {
                Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 0 to 503");

                final String LOGIN_ID_TYPE_AUTO = "AutoLogin";
                final String LOGIN_ID_TYPE_MANUAL = "ManualLogin";
                final String LOGIN_ID_TYPE_SIMPLE = "SimpleLogin";

                // The legacy cookie is discarded, and the RSA key and OTN legacy files are emptied
                // completely, so none of their values carry over.
                PreferenceKey.VER_0_COOKIE.deleteValue();
                PreferenceKey.VER_0_RSAKEY_NAME.clear();
                PreferenceKey.VER_0_OTN_ID.clear();

                LoginResult loginResult = new LoginResult();
                final LoginType DEFAULT_LOGINTYPE = LoginType.NONE;

                boolean noAutoLogin = false;
                // Worked cases: if the auto id is "abc" and the last-try id is also "abc",
                // noAutoLogin stays false. If the last-try id is "xyz", noAutoLogin becomes true.
                // If the auto id is empty, the last-try id is used and noAutoLogin is true.
                String loginId = (String) PreferenceKey.VER_0_TRY_LOGIN_ID_AUTO.get();

                if (loginId != null && loginId.length() != 0) {
                    try {
                        String simpleId = (String) PreferenceKey.VER_0_TRY_LOGIN_ID.get();
                        if (loginId.equals(simpleId)) {
                            noAutoLogin = false;
                            if (FidoConfig.debugMode) {
                                Logger.debug("LoginPreferenceManager", (new StringBuilder(
                                        "isNoAutoLogin : ")).append(noAutoLogin).append(", id : ")
                                        .append(loginId).toString());
                            }

                        } else {
                            noAutoLogin = true;
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                        noAutoLogin = true;
                    }

                } else {
                    loginId = (String) PreferenceKey.VER_0_TRY_LOGIN_ID.get();
                    noAutoLogin = true;
                }

                // String reads default to "" rather than null, so this fallback normally fires on
                // an empty id and may itself return "".
                if (loginId == null || loginId.length() == 0) {
                    loginId = (String) PreferenceKey.VER_0_TRY_LOGIN_ID_OLD.get();
                }
                String str_before = "";
                String str_after = "";
                // For an id that LoginIdUtils reports as containing a dot, str_before is its
                // prefix and str_after is "." plus the second dot-separated part of stripDomain's
                // result. Both serve as alternative suffixes when searching id-formatted legacy
                // files.
                if (LoginIdUtils.hasDotInId(loginId)) {
                    str_before = LoginIdUtils.getIdPrefix(loginId);
                    str_after = ".".concat(LoginIdUtils.stripDomain(loginId)
                            .split("\\.")[1]);
                }
                if (FidoConfig.debugMode) {
                    Logger.debug("LoginPreferenceManager",
                            (new StringBuilder("VER_0_TRY_LOGIN_ID_AUTO : ")).append(
                                    PreferenceKey.VER_0_TRY_LOGIN_ID_AUTO.get()).toString());

                    Logger.debug("LoginPreferenceManager", (new StringBuilder(
                            "VER_0_TRY_LOGIN_ID : ")).append(PreferenceKey.VER_0_TRY_LOGIN_ID.get())
                            .toString());

                    Logger.debug("LoginPreferenceManager", (new StringBuilder(
                            "VER_0_LAST_LOGIN_SUCCESS : ")).append(
                            PreferenceKey.VER_0_LAST_LOGIN_SUCCESS.get()).toString());

                    Logger.debug("LoginPreferenceManager", (new StringBuilder(
                            "VER_0_LAST_LOGIN_TYPE : ")).append(
                            PreferenceKey.VER_0_LAST_LOGIN_TYPE.get()).toString());

                    Logger.debug("LoginPreferenceManager", (new StringBuilder(
                            "VER_0_TRY_LOGIN_TYPE : ")).append(
                            PreferenceKey.VER_0_TRY_LOGIN_TYPE.readFormatted(loginId)).toString());
                }
                // The id keys are deleted once loginId holds their value; the formatted lookups
                // below only need the local loginId.
                PreferenceKey.VER_0_TRY_LOGIN_ID_AUTO.deleteValue();
                PreferenceKey.VER_0_TRY_LOGIN_ID.deleteValue();
                PreferenceKey.VER_0_TRY_LOGIN_ID_OLD.deleteValue();

                // Password lookup order: the per-id manual file, then the device-file password,
                // then the older device-file password; the first non-empty value wins.
                String tryLoginPassword = (String) PreferenceKey.VER_0_MENUAL_PW.readFormatted(loginId);

                if (tryLoginPassword == null || tryLoginPassword.length() == 0) {
                    tryLoginPassword = (String) PreferenceKey.VER_0_TRY_LOGIN_PW.get();
                }

                if (tryLoginPassword == null || tryLoginPassword.length() == 0) {
                    tryLoginPassword = (String) PreferenceKey.VER_0_TRY_LOGIN_PW_OLD.get();
                }
                // All three password locations are cleared after reading, including the per-id
                // file for the chosen loginId.
                PreferenceKey.VER_0_MENUAL_PW.deleteFormatted(loginId);
                PreferenceKey.VER_0_TRY_LOGIN_PW.deleteValue();
                PreferenceKey.VER_0_TRY_LOGIN_PW_OLD.deleteValue();

                // Login type comes from the per-id file first, then from the service-prefixed
                // file.
                String lastLoginType = (String) PreferenceKey.VER_0_TRY_LOGIN_TYPE.readFormatted(loginId);

                if (lastLoginType == null || lastLoginType.length() == 0) {
                    lastLoginType = (String) PreferenceKey.VER_0_LAST_LOGIN_TYPE.get();
                }
                // For a dotted id whose type is still blank or "NONE", the str_before file is
                // tried and then the str_after file. Each of those files loses its type entry
                // after the lookup.
                if (!TextUtils.isEmpty(str_before)
                        && (TextUtils.isEmpty(lastLoginType) || "NONE".equals(lastLoginType))) {
                    lastLoginType = (String) PreferenceKey.VER_0_TRY_LOGIN_TYPE.readFormatted(str_before);
                    PreferenceKey.VER_0_TRY_LOGIN_TYPE.deleteFormatted(str_before);
                    if (TextUtils.isEmpty(lastLoginType)
                            || "NONE".equals(lastLoginType)) {
                        lastLoginType = (String) PreferenceKey.VER_0_TRY_LOGIN_TYPE.readFormatted(str_after);
                    }
                    PreferenceKey.VER_0_TRY_LOGIN_TYPE.deleteFormatted(str_after);
                }
                PreferenceKey.VER_0_TRY_LOGIN_TYPE.deleteFormatted(loginId);
                PreferenceKey.VER_0_LAST_LOGIN_TYPE.deleteValue();

                LoginType loggType = DEFAULT_LOGINTYPE;

                // Maps the legacy labels: "ManualLogin" becomes NORMAL, "AutoLogin" becomes AUTO
                // and "SimpleLogin" becomes TOKEN; any other text keeps NONE.
                if (lastLoginType.equals(LOGIN_ID_TYPE_MANUAL)) {
                    loggType = LoginType.NORMAL;
                } else if (lastLoginType.equals(LOGIN_ID_TYPE_AUTO)) {
                    loggType = LoginType.AUTO;
                } else if (lastLoginType.equals(LOGIN_ID_TYPE_SIMPLE)) {
                    loggType = LoginType.TOKEN;
                }

                // This overrides the mapping, so a stored "AutoLogin" still ends as NONE when the
                // auto id differed from the last-try id.
                if (noAutoLogin) {
                    loggType = LoginType.NONE;
                }

                String auto = "";

                boolean showAutoBox = false;
                boolean showSimpleBox = false;
                boolean isNomoreOtnHelpPage = false;

                // An absent legacy flag reads as false, so an install that never recorded a result
                // is not imported as a successful login.
                boolean lastLoginSuccess = (Boolean) PreferenceKey.VER_0_LAST_LOGIN_SUCCESS.get();
                // A success flag fills the new result with a SUCCESS code, the full id and the id
                // prefix; otherwise the LoginResult keeps its default parts.
                if (lastLoginSuccess) {
                    loginResult.mLoginResultInfo.mResultCode = (LoginResult.LoginResultType.SUCCESS);
                    loginResult.mAccountInfo.mNaverFullId = loginId;
                    loginResult.mAccountInfo.mEffectiveId = LoginIdUtils
                            .getIdPrefix(loginId);
                }

                PreferenceKey.VER_0_LAST_LOGIN_SUCCESS.deleteValue();

                // Both checkbox flags read as true when absent, because of the boolean default in
                // read.
                showAutoBox = (Boolean) PreferenceKey.VER_0_AUTO_LOGIN_CHECKED.get();
                showSimpleBox = (Boolean) PreferenceKey.VER_0_SIMPLE_LOGIN_CHECKED.get();

                PreferenceKey.VER_0_AUTO_LOGIN_CHECKED.deleteValue();
                PreferenceKey.VER_0_SIMPLE_LOGIN_CHECKED.deleteValue();

                // Also reads as true when absent.
                isNomoreOtnHelpPage = (Boolean) PreferenceKey.VER_0_OTN_NOMORE_HELPPAGE.get();

                // The auto value is searched like the login type: the per-id file first, then the
                // str_before and str_after files for dotted ids.
                auto = (String) PreferenceKey.VER_0_AUTO.readFormatted(loginId);
                if (!TextUtils.isEmpty(str_before) && TextUtils.isEmpty(auto)) {
                    auto = (String) PreferenceKey.VER_0_AUTO.readFormatted(str_before);
                    PreferenceKey.VER_0_AUTO.deleteFormatted(str_before);
                    if (TextUtils.isEmpty(auto)) {
                        auto = (String) PreferenceKey.VER_0_AUTO.readFormatted(str_after);
                    }
                    PreferenceKey.VER_0_AUTO.deleteFormatted(str_after);
                }
                // Empties the legacy auto file and the help-page file after their values have been
                // read.
                PreferenceKey.VER_0_AUTO.clear();
                PreferenceKey.VER_0_OTN_NOMORE_HELPPAGE.clear();

                if (FidoConfig.debugMode) {
                    Logger.debug("LoginPreferenceManager", (new StringBuilder("id:")).append(loginId)
                            .toString());
                    Logger.debug("LoginPreferenceManager", (new StringBuilder("encpw:"))
                            .append(TextUtils.isEmpty(tryLoginPassword) ? "" : "****").toString());
                    Logger.debug("LoginPreferenceManager", (new StringBuilder("loginType:")).append(loggType).toString());
                    Logger.debug("LoginPreferenceManager", (new StringBuilder("auto:"))
                            .append(TextUtils.isEmpty(auto) ? "" : "****").toString());

                    Logger.debug("LoginPreferenceManager",
                            (new StringBuilder("isNomoreOtnHelpPage:")).append(
                                    isNomoreOtnHelpPage).toString());
                    Logger.debug("LoginPreferenceManager",
                            (new StringBuilder("uiAutoLoginChecked:")).append(showAutoBox).toString());
                    Logger.debug("LoginPreferenceManager",
                            (new StringBuilder("uiSimpleLoginChecked:")).append(showSimpleBox)
                                    .toString());
                }
                // The password is stored as read from the legacy files; encrypt is not applied
                // here.
                PreferenceKey.LAST_TRY_LOGIN_ID.put(loginId);
                PreferenceKey.LAST_TRY_LOGIN_ENCPW.put(tryLoginPassword);
                PreferenceKey.LAST_TRY_LOGIN_TYPE.put(loggType);


                // The cookie value is only filled in when none is set, so an existing value is
                // never overwritten.
                if (TextUtils.isEmpty(CookieUtil.getSAuto()) && !TextUtils.isEmpty(auto)) {
                    CookieUtil.setSAuto(auto);
                }

                // Both parts are written even when the login was not successful, in which case
                // they hold LoginResult defaults.
                PreferenceKey.ACCOUNT_INFO.put(loginResult.mAccountInfo);
                PreferenceKey.LOGIN_RESULT_INFO.put(loginResult.mLoginResultInfo);

                PreferenceKey.OTN_NOMORE_HELPPAGE.put(Boolean.valueOf(isNomoreOtnHelpPage));
                // Written at version 503; when the chain continues in the same migrate call,
                // migrateTo522 removes this key again.
                PreferenceKey.VER_516_UI_LAST_ID_EDITVIEW_TEXT.put(loginId);
                PreferenceKey.LAST_TRY_SIMPLE_ID.put(loginId);
                PreferenceKey.LAST_SUCCESS_SIMPLE_ID.put(loginId);
                migrateSuccess = true;
            }
        }

        return migrateSuccess;
    }

    /**
     * Converts data stored at 500: account and result info move from their Gson-backed keys into
     * the current keys, and the auto value moves into the cookie. The old keys and the stored OTN
     * are then removed. It always returns true.
     */
    private boolean migrateTo500() {
        Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 500 to 503");

        LoginResult loginResult = new LoginResult();
        // These keys lack the WITHOUT_GSON_ prefix, so they go through fromJson and may be null.
        // ACCOUNT_INFO and LOGIN_RESULT_INFO then store "" for a null part, which reads back as
        // default objects.
        loginResult.mAccountInfo = (LoginResult.AccountInfo) PreferenceKey.VER_500_ACCOUNT_INFO
                .get();
        loginResult.mLoginResultInfo = (LoginResult.LoginResultInfo) PreferenceKey.VER_500_LOGIN_RESULT_INFO
                .get();

        saveLoginResult(loginResult);


        String auto = (String) PreferenceKey.VER_500_AUTO.get();
        if (TextUtils.isEmpty(CookieUtil.getSAuto()) && !TextUtils.isEmpty(auto)) {
            CookieUtil.setSAuto(auto);
        }

        PreferenceKey.VER_500_ACCOUNT_INFO.deleteValue();
        PreferenceKey.VER_500_LOGIN_RESULT_INFO.deleteValue();
        PreferenceKey.VER_500_AUTO.deleteValue();
        PreferenceKey.OTN.deleteValue();

        // When the last login type reads as NONE but an encrypted password or an RSA exponent is
        // still stored, the SSO flag is set to false and the stored password is removed.
        if (LoginType.NONE.equals(PreferenceKey.LAST_TRY_LOGIN_TYPE.get())
                && (!TextUtils.isEmpty((String) PreferenceKey.LAST_TRY_LOGIN_ENCPW.get()) ||
                !TextUtils.isEmpty((String) PreferenceKey.RSAKEY_E_VALUE.get()))) {
            setNeedSsoLogin(false);
            PreferenceKey.LAST_TRY_LOGIN_ENCPW.deleteValue();
        }
        return true;
    }

    /**
     * Returns 0 before the manager is initialized, and also when no issue time was ever stored.
     */
    public long getRsaKeyIssueTime() {
        long time = 0;

        if (mPreferences != null) {
            time = (Long) PreferenceKey.RSAKEY_ISSUETIME.get();
        }

        return time;
    }

    public void setLastRefreshTime(long time) {
        PreferenceKey.LAST_REQ_REFRESH_TIME.put(Long.valueOf(time));
    }

    public void setLastLoginType(LoginType loginType) {
        PreferenceKey.LAST_TRY_LOGIN_TYPE.put(loginType);
    }

    public void setLastLoginId(String loginId) {
        PreferenceKey.LAST_TRY_LOGIN_ID.put(loginId);
    }

    /**
     * A null id skips both writes, so the stored type is left unchanged as well.
     */
    public void setLastLogin(String loginId, LoginType loginType) {
        if (loginId != null) {
            if (FidoConfig.debugMode) {
                Logger.info("LoginPreferenceManager", (new StringBuilder(">> set lastlogin id : "))
                        .append(loginId).append(" , LoginType : ").append(loginType).toString());
            }
            PreferenceKey.LAST_TRY_LOGIN_ID.put(loginId);
            PreferenceKey.LAST_TRY_LOGIN_TYPE.put(loginType);
        }
    }

    /**
     * Only the encrypted form of the password is stored.
     */
    public void setLastLoginEncPw(String loginId, String password) {
        String ep = encrypt(password);
        PreferenceKey.LAST_TRY_LOGIN_ENCPW.put(ep);
    }

    /**
     * Null parts become "", so passing a null or empty name stores empty strings; the debug log
     * treats that as a deletion. The issue time is written in either case.
     */
    public void saveRsaKey(String name, String evalue, String nvalue, long issueTime) {

        if (name == null)
            name = "";

        if (evalue == null)
            evalue = "";

        if (nvalue == null)
            nvalue = "";

        PreferenceKey.RSAKEY_NAME.put(name);
        PreferenceKey.RSAKEY_E_VALUE.put(evalue);
        PreferenceKey.RSAKEY_N_VALUE.put(nvalue);
        PreferenceKey.RSAKEY_ISSUETIME.put(Long.valueOf(issueTime));

        if (FidoConfig.debugMode) {
            if (name.equalsIgnoreCase("")) {
                if (FidoConfig.debugMode) {
                    Logger.info("LoginPreferenceManager", "RSAKey deleted");
                }
            } else {
                if (FidoConfig.debugMode) {
                    Logger.info(
                            "LoginPreferenceManager",
                            "RSAKey saved (key-name:" + name + ",e:" + evalue + ",n:" + nvalue
                                    + ",issuetime:" + issueTime + ")");
                }
            }
        }
    }

    public void setNeedSsoLogin(boolean need) {
        PreferenceKey.NEED_SSO_LOGIN.put(Boolean.valueOf(need));
    }

    /**
     * Both writes always run, and the result is true only if both succeed.
     */
    public boolean saveLoginResult(LoginResult loginResult) {
        boolean isSavedAccountInfo;
        boolean isSavedLoginResultInfo;
        isSavedAccountInfo = PreferenceKey.ACCOUNT_INFO.put(loginResult.mAccountInfo);
        isSavedLoginResultInfo = PreferenceKey.LOGIN_RESULT_INFO
                .put(loginResult.mLoginResultInfo);
        return isSavedAccountInfo && isSavedLoginResultInfo;
    }

    /**
     * Invalid numbers are not stored and return false, so the previous OTN stays in place.
     */
    public boolean saveOneTimeLoginNumber(OneTimeLoginNumber otn) {
        if (!otn.isValid()) {
            return false;
        } else {
            return PreferenceKey.OTN.put(otn);
        }
    }

    /**
     * Parts that were never saved reach RsaKey as "", not null.
     */
    public RsaKey getRsaKey() {

        String name = (String) PreferenceKey.RSAKEY_NAME.get();
        String evalue = (String) PreferenceKey.RSAKEY_E_VALUE.get();
        String nvalue = (String) PreferenceKey.RSAKEY_N_VALUE.get();

        return new RsaKey(mContext, name, evalue, nvalue);

    }

    /**
     * An absent password reads as "", which decrypt returns as "" without calling AesCrypto.
     */
    public String getLastLoginEncPw(String loginId) {
        return decrypt((String) PreferenceKey.LAST_TRY_LOGIN_ENCPW.get());
    }

    public void setLastConfidentCheckTime(long time) {
        PreferenceKey.LAST_REQ_CHECK_CONFIDENT_ID.put(Long.valueOf(time));
    }

    public void setLastLoginSuccessTimestamp(long time) {
        PreferenceKey.LAST_LOGIN_SUCCESS_TIMESTAMP.put(Long.valueOf(time));

    }

    public void setLastLoginSuccessId(String id) {
        PreferenceKey.LAST_LOGIN_SUCCESS_ID.put(id);
    }

    /**
     * Reads as true until something is written, because of the boolean default in read.
     */
    public boolean isOtpNoMoreHelpPage() {
        return (Boolean) PreferenceKey.OTP_NOMORE_HELPPAGE.get();
    }

    public void setLastLogoutTimestamp(long time) {
        PreferenceKey.LAST_LOGOUT_TIMESTAMP.put(Long.valueOf(time));

    }

    /**
     * Stores false, so isOtpNoMoreHelpPage returns false afterwards.
     */
    public boolean hideOtpHelpPage() {
        return PreferenceKey.OTP_NOMORE_HELPPAGE.put(Boolean.valueOf(false));
    }

    public boolean isOtnNoMoreHelpPage() {
        return (Boolean) PreferenceKey.OTN_NOMORE_HELPPAGE.get();
    }

    /**
     * Stores false, so isOtnNoMoreHelpPage returns false afterwards; before any write that flag
     * reads as true.
     */
    public boolean hideOtnHelpPage() {
        return PreferenceKey.OTN_NOMORE_HELPPAGE.put(Boolean.valueOf(false));
    }

    /**
     * A never-stored or reset entry reads as new OneTimeLoginNumber().
     */
    public OneTimeLoginNumber getOneTimeLoginNumber() {
        return (OneTimeLoginNumber) PreferenceKey.OTN.get();
    }

    /**
     * Stores the serialized form of an empty OTN rather than removing the key.
     */
    public void resetOneTimeLoginNumber() {
        PreferenceKey.OTN.put(new OneTimeLoginNumber());
    }

    /**
     * Each part is read separately; a part that was never stored comes back as the default from a
     * fresh LoginResult.
     */
    public LoginResult getLoginResult() {
        LoginResult loginResult = new LoginResult();
        loginResult.mAccountInfo = (LoginResult.AccountInfo) PreferenceKey.ACCOUNT_INFO
                .get();
        loginResult.mLoginResultInfo = (LoginResult.LoginResultInfo) PreferenceKey.LOGIN_RESULT_INFO
                .get();

        return loginResult;
    }

    public LoginType getLastLoginType() {
        LoginType type = (LoginType) PreferenceKey.LAST_TRY_LOGIN_TYPE.get();
        if (FidoConfig.debugMode) {
            Logger.info("LoginPreferenceManager", (new StringBuilder("<< getLastLoginType type : "))
                    .append(type).toString());
        }
        return type;
    }

    public String getLastLoginId() {
        String id = (String) PreferenceKey.LAST_TRY_LOGIN_ID.get();
        if (FidoConfig.debugMode) {
            Logger.info("LoginPreferenceManager", (new StringBuilder("<< getLastLoginId id : "))
                    .append(id).toString());
        }
        return id;
    }

    /**
     * An absent value passes null to LoginFailureCode.fromString.
     */
    public LoginFailureCode getLastLoginFailed() {
        return (LoginFailureCode) PreferenceKey.LAST_LOGIN_FAILED.get();
    }

    public long getLastRefreshTime() {
        Long refreshTime = (Long) PreferenceKey.LAST_REQ_REFRESH_TIME.get();
        // get returns null only when reading throws; that case and a never-stored value both give
        // 0.
        return refreshTime == null ? 0 : refreshTime;
    }

    // Returns the later of the stored check time and the latest confident timestamp.
    public long getConfidentCheckTime() {
        // Worked case: stored 1000 and latest timestamp 1500 return 1500; stored 2000 and latest
        // 1500 return 2000; a failed read returns the latest timestamp.
        final long tempLastTimeValue = AccountUtil.getLatestConfidentTimestamp();
        final Long lastCheckedTime = (Long) PreferenceKey.LAST_REQ_CHECK_CONFIDENT_ID.get();
        if (lastCheckedTime != null) {
            if (tempLastTimeValue > lastCheckedTime) {
                return tempLastTimeValue;
            }
            return lastCheckedTime;
        } else {
            return tempLastTimeValue;
        }
    }

    public boolean isNeedSsoLogin() {
        // Reads as true until a value has been stored.
        return (Boolean) PreferenceKey.NEED_SSO_LOGIN.get();
    }

    public String getLastLoginSuccessId() {
        // Returns "" when no id has been stored.
        return (String) PreferenceKey.LAST_LOGIN_SUCCESS_ID.get();
    }

}
