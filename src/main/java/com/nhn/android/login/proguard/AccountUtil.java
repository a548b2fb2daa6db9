/*
 * Keeps per-user login credentials and flags as user data on Android AccountManager accounts of
 * one type, taken from NaverAccountConfig, and answers questions about them. Reads go through
 * getUserDataWithRetry, which tries up to three times while the value is null. Writes go through
 * setUserDataVerified, which writes, waits and reads back, up to three times. Account lists come
 * from getAccounts2 or getAccountList and feed lookups such as hasAccount, canAddAccount and the
 * confident-id helpers. Other helpers inspect the authenticator package: its label, install
 * location and signing signatures.
 */
package com.nhn.android.login.proguard;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.login.R;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.DeviceAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * All members are static and no fields are kept, so every caller shares whatever the system
 * account store returns through GlobalStatus.getAccountManager().
 */
public class AccountUtil {

    /**
     * 유효한 아이디만 반환
     *
     * @return 있는 경우 -> 첫번째 아이디 조회 없거나 정보가 부족한 경우
     */
    public static String getValidAccountName() {
        // Walks the accounts in the order getAccounts2 returns them and returns the first name
        // that passes hasValidToken. The result is null when the lookup threw, since getAccounts2
        // then returns null, or when no account qualifies. Each check can cost up to six reads:
        // three for key_token and three for key_tokenvalid, with 50 ms pauses between tries.
        Account[] accounts = getAccounts2();
        if (accounts != null) {
            for (int index = 0; index < accounts.length; index++) {
                Account account = accounts[index];
                if (hasValidToken(account.name)) {
                    return account.name;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * 이름을 받아서 해당 토큰을 반환 3회 재시도 하는 기능을 가짐
     */
    private static String getUserDataWithRetry(String accountName, String tokenName) {
        String stringToCheck = null;
        Account account = new Account(accountName, NaverAccountConfig.naverAccountPackage);

        try {
            int cnt = 0;
            // Loops until a value is non-null or three attempts are used. A key that is absent
            // also reads as null, so missing data costs three reads and two 50 ms pauses (about
            // 100 ms) before null is returned.
            while (stringToCheck == null && cnt < 3) {
                if (cnt > 0) {
                    Logger.error("AccountUtil", "getUserDataRetry (key:" + tokenName + "), fail (cnt:" + cnt + ")");
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                // An exception here ends all retries. The catch below then returns stringToCheck,
                // which is still null, because the loop only continues while it is null.
                stringToCheck = GlobalStatus.getAccountManager().getUserData(account, tokenName);
                cnt++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringToCheck;
    }

    /**
     * Writes a user-data value and confirms it by reading it back, trying at most three times. A
     * null account, or an empty key or value, is ignored without any effect, so this method can
     * never clear a key. Each attempt sleeps 50 ms between the write and the read, so a value that
     * never matches costs about 150 ms. A final mismatch is only logged and is not reported to the
     * caller.
     */
    private static void setUserDataVerified(Account account, String key, String value) {
        AccountManager manager = GlobalStatus.getAccountManager();
        if (account == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        for (int cnt = 0; cnt < 3; cnt++) {
            if (cnt > 0) {
                Logger.error("AccountUtil", "isValidToken setUserData() fail (cnt:" + cnt + ")");
            }
            manager.setUserData(account, key, value);

            try {
                Thread.sleep(50);
            } catch (Exception e) {
                Logger.logException(e);
            }

            String cmpValue = GlobalStatus.getAccountManager().getUserData(account, key);
            if (FidoConfig.debugMode) {
                Logger.debug("AccountUtil", "cmpValue matched:" + value.equals(cmpValue));
            }

            if (value.equals(cmpValue)) {
                break;
            }
        }

    }

    /**
     * Calls removeAccount2 with no callbacks and no handler, so the only way to wait for removal
     * is blocking=true.
     */
    public static void removeAccount3(Activity activity, String userid, boolean blocking) {
        removeAccount2(activity, userid, blocking, null, null, null);
    }

    /**
     * Removes the account with this name and the configured type. If the package serving that
     * account type is com.nhn.android.search with a version code below 475, it first calls
     * LoginRequestHelper.loginWithOAuthToken. The stored token and secret for that call are read
     * here, before the account and its user data are removed. A missing package is only logged,
     * and removal still goes ahead.
     */
    public static void removeAccount2(Activity activity, String userid, boolean blocking,
            AccountManagerCallback<Boolean> callback, AccountManagerCallback<Bundle> callback2, Handler handler) {

        if (FidoConfig.debugMode) {
            Logger.debug("AccountUtil", "removeAccount() userid:" + userid);
        }
        if ("com.nhn.android.search".equalsIgnoreCase(getAuthenticatorPackage(activity))) {
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.nhn.android.search", 0);
                if (packageInfo.versionCode < 475) {
                    LoginRequestHelper.loginWithOAuthToken(activity, userid, getToken(userid), getTokenSecret(userid),
                            blocking, null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                if (FidoConfig.debugMode) {
                    Logger.logException(e);
                } else {
                    Logger.error("AccountUtil", "naver app not found! " + e + ", e.msg:" + e.getMessage());
                }
            }
        }

        Account account = new Account(userid, NaverAccountConfig.naverAccountPackage);
        // Below API 22 the overload taking a Boolean callback is used. From API 22 on, the
        // overload taking the Activity and returning a Bundle is used with callback2. Only the
        // callback that matches the running API level can ever be invoked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            AccountManagerFuture<Boolean> result = GlobalStatus.getAccountManager().removeAccount(account, callback,
                    handler);
            if (blocking) {
                try {
                    // getResult blocks the calling thread until removal finishes. Any failure it
                    // raises is caught and only logged.
                    result.getResult();
                } catch (Exception e) {
                    Logger.debug("AccountUtil", "removeAccount() error");
                    Logger.logException(e);
                }
            }

        } else {
            AccountManagerFuture<Bundle> result = GlobalStatus.getAccountManager().removeAccount(account, activity,
                    callback2, handler);
            if (blocking) {
                try {
                    result.getResult();
                } catch (Exception e) {
                    Logger.debug("AccountUtil", "removeAccount() error");
                    Logger.logException(e);
                }
            }
        }

    }

    /**
     * On an account that exists, stores has_confident_id as "y" or "n", optionally a timestamp in
     * seconds, and optionally the encrypted confident id. Nothing is written when the device has
     * no such account, for example after the user deleted it. Example: with saveTimestampOnNew
     * true and currentTimeMillis 5,432,100, the integer division stores "5432".
     */
    public static void saveConfidentId(Context context, String userid, boolean confidentIdExists,
            String confidentUserIdPlain, boolean saveTimestampOnNew) {
        Account account = new Account(userid, NaverAccountConfig.naverAccountPackage);

        // 해당 계정이 기기에 존재하는지 확인(단말에서 삭제한 경우 고려)
        if (hasAccount(userid)) {

            if (saveTimestampOnNew) {
                long now = System.currentTimeMillis() / 1000L;
                setUserDataVerified(account, "timestamp_set_has_confident_id", String.valueOf(now));
            }
            setUserDataVerified(account, "has_confident_id", confidentIdExists ? "y" : "n");

            // A null or empty plain id leaves any confident_id stored earlier untouched.
            // saveConfidentIds always passes null here, so it only updates the flag and the
            // timestamp.
            if (!TextUtils.isEmpty(confidentUserIdPlain)) {
                setUserDataVerified(account, "confident_id",
                        encryptConfidentId(context, confidentUserIdPlain));
            }
        } else if (FidoConfig.debugMode) {
            Logger.debug("AccountUtil", "cannot save confident id. cause, no account!");
        }
    }

    /**
     * Takes a map from user id to flag. A value equal to "y" in any case stores "y", and any other
     * value, including null, stores "n". A timestamp is written for every id. Ids with no device
     * account are skipped inside saveConfidentId. A null map does nothing.
     */
    public static void saveConfidentIds(Context context, HashMap<String, String> result) {
        if (result != null) {
            Set<String> ids = result.keySet();
            Iterator<String> iterator = ids.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                boolean confidentIdExists = "y".equalsIgnoreCase(result.get(id));
                saveConfidentId(context, id, confidentIdExists, null, true);
            }
        }
    }

    /**
     * 새로운 아이디를 입력가능한 시점인지 판단한다.
     */
    public static boolean canAddAccount(Context context) {
        try {
            // Allows a new id only while fewer than three accounts of the configured type are
            // listed. For example, 2 accounts give true and 3 give false.
            return (getAccountIds().size() < 3) ? true : false;
        } catch (SecurityException se) {
            return false;
        }
    }

    /**
     * At three or more accounts, the id is still allowed if it is already on the device or if its
     * encrypted form equals a confident_id stored on some account. Below three accounts, the
     * result is always true.
     */
    public static boolean canAddAccount(Context context, String userid) {
        try {
            if (getAccountIds().size() >= 3) {
                if (hasAccount(userid) || hasMatchingConfidentId(context, userid)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (SecurityException se) {
            return false;
        }
    }

    /**
     * Returns true as soon as a non-empty id, token and secret have been handed to addAccount, not
     * once the writes are confirmed. If the context is an Activity, addAccount is posted to the UI
     * thread, and it runs at once if the caller is already on that thread. Any other context,
     * including null, throws in the cast or the call; the catch then runs addAccount on the
     * calling thread. The 100 ms sleep is shorter than addAccount's own pauses, which total at
     * least 250 ms across five verified writes.
     */
    public static boolean setAccountOnManager2(final Context context, final String userId, final String token,
            final String tokenSecret) {
        if (FidoConfig.debugMode) {
            Logger.debug("AccountUtil", "setAccountOnManager() userId:" + userId + ",token:" + !TextUtils.isEmpty(token)
                    + ",tokenSecret:" + !TextUtils.isEmpty(tokenSecret));
        }
        if (userId != null && userId.length() != 0 && token != null && token.length() != 0 && tokenSecret != null
                && tokenSecret.length() != 0) {

            try {
                Logger.debug("AccountUtil", "run on main thread?");
                Activity parent = (Activity) context;
                parent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addAccount(userId, token, tokenSecret);
                    }
                });
            } catch (Exception e) {
                // 상황에 따라 서비스에서 아래처럼 호출될 수 있다.
                Logger.debug("AccountUtil", "service or application?");
                addAccount(userId, token, tokenSecret);
            }

            try {
                Thread.sleep(100);
            } catch (Exception e) {
                Logger.logException(e);
            }

            if (FidoConfig.debugMode) {
                Logger.debug("AccountUtil", "setAccountOnManager() result userid:" + userId);
                Logger.debug("AccountUtil", "setAccountOnManager() result token:" + (getToken(userId) != null));
                Logger.debug("AccountUtil",
                        "setAccountOnManager() result tokenSecret:" + (getTokenSecret(userId) != null));
            }

            return true;

        } else {
            Logger.error("AccountUtil", "empty id or token or tokensecret");
        }

        return false;
    }

    /**
     * Looks for an exact, case-sensitive name match among accounts of the configured type. Null or
     * empty input, or a failed lookup, gives false.
     */
    public static boolean hasAccount(String toFind) {
        if (toFind != null && toFind.length() != 0) {
            Account[] accounts = getAccounts2();
            if (accounts != null) {
                for (int index = 0; index < accounts.length; index++) {
                    if (toFind.equals(accounts[index].name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 어카운트 리스트를 가져올때 보안 오류가 발생하면 exception을 던진다
     */
    public static ArrayList<String> getAccountList(String userId) throws SecurityException {
        try {
            ArrayList<String> accountIds = new ArrayList<String>();
            Account[] accounts = null;
            // Unlike getAccounts2, this lists every account and filters the type
            // case-insensitively, and it lets a SecurityException reach the caller. A non-empty
            // userId is left out of the result. For example, accounts a, b and c with userId b
            // give [a, c].
            accounts = GlobalStatus.getAccountManager().getAccounts();
            if (accounts != null) {
                for (int index = 0; index < accounts.length; index++) {
                    Account account = accounts[index];
                    if (account.type.equalsIgnoreCase(NaverAccountConfig.naverAccountPackage)) {
                        if (account.name != null) {
                            if (TextUtils.isEmpty(userId)) {
                                accountIds.add(account.name);
                            } else {
                                if (!account.name.equals(userId)) {
                                    accountIds.add(account.name);
                                }
                            }

                            // 사용자 아이디 조회시 일단 토큰유효 여부도 함께 기록
                            if (FidoConfig.debugMode) {
                                Logger.debug(
                                        "AccountUtil",
                                        "getAccountList [id:"
                                                + account.name
                                                + "][valid:"
                                                + GlobalStatus.getAccountManager().getUserData(account,
                                                        "key_tokenvalid") + "][token:"
                                                + (GlobalStatus.getAccountManager().getUserData(account, "key_token") != null)
                                                + "][secret:"
                                                + (GlobalStatus.getAccountManager().getUserData(account, "key_tokensecret") != null)
                                                + "]");
                            }
                        }
                    }
                }

            }
            return accountIds;

        } catch (SecurityException e) {
            throw e;
        }
    }

    /**
     * Creates the account if needed, then writes the token, the secret, a "valid" marker and a
     * change timestamp. addAccountExplicitly returns false for an account that already exists, so
     * its result is only logged and the writes happen either way; this also lets the method
     * refresh the tokens of an existing account. hasAccount is checked before the add so that
     * key_token_created is written only for a new account.
     */
    private static void addAccount(String userName, String token, String tokenSecret) {
        boolean hasAccount = false;
        Account account = new Account(userName, NaverAccountConfig.naverAccountPackage);
        if (hasAccount(userName)) {
            hasAccount = true;
        }
        boolean isAdded = GlobalStatus.getAccountManager().addAccountExplicitly(account, null, null);
        if (FidoConfig.debugMode) {
            Logger.debug("AccountUtil", "addAccountExplicitly() adding account success???" + isAdded);
        }
        // An empty token or secret would be skipped by setUserDataVerified. setAccountOnManager2
        // rejects those before calling here.
        setUserDataVerified(account, "key_token", token);
        setUserDataVerified(account, "key_tokensecret", tokenSecret);

        setUserDataVerified(account, "key_tokenvalid", "valid");
        setUserDataVerified(account, "key_token_changed", DeviceAppInfo.getStrTimestamp());

        if (!hasAccount) { // 신규 추가인 경우에만 생성일자 생성
            setUserDataVerified(account, "key_token_created", DeviceAppInfo.getStrTimestamp());
        }
    }

    /**
     * Checks access by reading key_token of a placeholder account named "test". Only a
     * SecurityException is caught; it shows a long toast with the authenticator app's label when
     * the context is an Activity, and the method then returns false. Other exceptions propagate to
     * the caller.
     */
    public static boolean checkAccountManagerAccess(final Context context) {
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account account = new Account("test", NaverAccountConfig.naverAccountPackage);
            accountManager.getUserData(account, "key_token");
            return true;
        } catch (SecurityException se) {
            Logger.logException(se);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(
                                context,
                                String.format(
                                        context.getString(R.string.nloginglobal_signin_simple_security_exceptioin),
                                        AccountUtil.getAppLabel(context)), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        return false;
    }

    // 외부 저장소가 아닌 곳에 설치된 경우에만 true 반환
    public static boolean isInstalledOnInternal(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            boolean isOnExternal = false;
            // FLAG_EXTERNAL_STORAGE marks an app installed on external storage. A package that is
            // not installed throws in getApplicationInfo, the catch logs it, and the result is
            // false.
            if ((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) > 0) {
                isOnExternal = true;
            }

            if (FidoConfig.debugMode) {
                Logger.debug("AccountUtil", "packageName:" + packageName + ",isOnExternal:" + isOnExternal);
            }

            if (!isOnExternal) {
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * Returns the accounts of the configured type, or null if the lookup throws. Callers must
     * handle null, as hasAccount and getValidAccountName do.
     */
    public static Account[] getAccounts2() {
        Account[] accounts = null;
        try {
            accounts = GlobalStatus.getAccountManager().getAccountsByType(NaverAccountConfig.naverAccountPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * Scans every registered authenticator for the configured account type. If several match, the
     * last one wins. With no match the result is an empty string, which getAppLabel treats as
     * unknown.
     */
    public static String getAuthenticatorPackage(Context context) {
        String accountPackage = "";
        AccountManager manager = AccountManager.get(context);
        AuthenticatorDescription[] descriptions = manager.getAuthenticatorTypes();

        for (AuthenticatorDescription description : descriptions) {
            if (description.type.equals(NaverAccountConfig.naverAccountPackage)) {
                accountPackage = description.packageName;
            }
        }

        return accountPackage;
    }

    /**
     * Null when key_token is still absent after three tries.
     */
    public static String getToken(String userid) {
        String token = getUserDataWithRetry(userid, "key_token");
        return token;
    }

    /**
     * Never returns null. A SecurityException yields an empty list, which makes canAddAccount
     * report room for new ids and hasConfidentIdAccount report false.
     */
    public static ArrayList<String> getAccountIds() {
        ArrayList<String> accountIds = null;
        try {
            accountIds = getAccountList(null);
        } catch (SecurityException e) {
            e.printStackTrace();
            accountIds = new ArrayList<String>();
        }
        return accountIds;
    }

    /**
     * 아이디를 전달할때 해당 아이디의 통합회원 암호화값과 일치되는 값을 가진 아이디를 가지고 있는지를 반환한다.
     */
    private static boolean hasMatchingConfidentId(Context context, String userIdPlain) {
        if (userIdPlain == null || userIdPlain.length() == 0) {
            return false;
        }

        Account[] accounts = getAccounts2();
        // The id is encrypted once and compared with each stored value, so a match needs
        // ConfidentIdCipher.encrypt to give the same output for the same input. getConfidentId
        // returns null for any account whose has_confident_id is not "y", and such accounts never
        // match.
        String idEnc = encryptConfidentId(context, userIdPlain);
        if (accounts != null) {
            for (int index = 0; index < accounts.length; index++) {
                String storedConfidentId = getConfidentId(accounts[index].name);
                if (!TextUtils.isEmpty(storedConfidentId) && storedConfidentId.equals(idEnc)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the application label of the package serving the configured account type. It returns
     * "" when no such package is registered or when the package lookup fails.
     */
    public static String getAppLabel(Context context) {
        String packageName = AccountUtil.getAuthenticatorPackage(context);
        if (packageName == null || packageName.length() <= 0) {
            return "";
        }

        PackageManager pm = context.getPackageManager();
        ApplicationInfo appinfo = null;
        try {
            appinfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appinfo != null ? (String) pm.getApplicationLabel(appinfo) : "";
    }

    public static String getTokenSecret(String userid) {
        String tokenSecret = getUserDataWithRetry(userid, "key_tokensecret");
        return tokenSecret;
    }

    /**
     * True if any listed account has has_confident_id set to "y". Each account costs up to three
     * reads.
     */
    public static boolean hasConfidentIdAccount() {
        ArrayList<String> ids = getAccountIds();
        for (String id : ids) {
            if (hasConfidentId(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any signing signature of this app equals any signature of the target package, with
     * every pair compared. Either package missing gives false. The "not same" line is logged for
     * each mismatched pair, even when a later pair matches.
     */
    private static boolean hasSameSignature(Context context, String targetPackage) {
        String myPackage = context.getPackageName();
        PackageInfo mine = null;
        PackageInfo theirs = null;
        try {
            mine = context.getPackageManager().getPackageInfo(myPackage, PackageManager.GET_SIGNATURES);
            theirs = context.getPackageManager().getPackageInfo(targetPackage, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AccountUtil", "[" + myPackage + "] or [" + targetPackage + "] not installed");
            return false;
        }

        try {
            for (int myIndex = 0; myIndex < mine.signatures.length; myIndex++) {
                for (int theirsIndex = 0; theirsIndex < theirs.signatures.length; theirsIndex++) {
                    if (FidoConfig.debugMode) {
                        Logger.info("AccountUtil",
                                "[" + myPackage + "] signatures:" + mine.signatures[myIndex].toCharsString());
                        Logger.info("AccountUtil", "[" + targetPackage + "] signatures:"
                                + theirs.signatures[theirsIndex].toCharsString());
                    }
                    if (mine.signatures[myIndex].equals(theirs.signatures[theirsIndex])) {
                        Logger.info("AccountUtil", "signature same!!! (" + myPackage + ", " + targetPackage + ")");

                        return true;
                    }
                    Logger.info("AccountUtil", "signature not same!!! (" + myPackage + ", " + targetPackage + ")");
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return false;
    }

    /**
     * Returns the largest timestamp_set_has_confident_id across the listed accounts, in the
     * seconds that saveConfidentId stores. The result is 0 with no accounts or no parseable value.
     * Values that fail to parse are skipped, so "12", "x" and "30" give 30.
     */
    public static long getLatestConfidentTimestamp() {
        long latest = 0;

        ArrayList<String> idList = getAccountIds();
        Iterator<String> iterator = idList.iterator();
        while (iterator.hasNext()) {
            String accountName = iterator.next();
            String timestamp = getUserDataWithRetry(accountName,
                    "timestamp_set_has_confident_id");

            try {
                if (!TextUtils.isEmpty(timestamp) && latest < Long.parseLong(timestamp)) {
                    latest = Long.parseLong(timestamp);
                }
            } catch (Exception e) {
            }
        }

        return latest;
    }

    /**
     * saveConfidentId and hasMatchingConfidentId both encrypt through this method, so the stored
     * values and the compared values come from the same cipher.
     */
    private static String encryptConfidentId(Context context, String userIdPlain) {
        return ConfidentIdCipher.encrypt(userIdPlain);
    }

    /**
     * Accepts an authenticator service only if all three checks pass. Its ResolveInfo text must
     * contain the AuthenticationService class name, its package must be installed on internal
     * storage, and it must share a signing signature with this app. The first service that passes
     * returns true.
     */
    public static boolean isAuthenticatorInstalled(Context context) {
        Intent intent = new Intent("android.accounts.AccountAuthenticator");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent,
                PackageManager.GET_META_DATA);

        for (ResolveInfo info : services) {
            String packageName = info.serviceInfo.packageName;
            if (info.toString().contains("com.nhn.android.login.account.AuthenticationService")) {
                if (AccountUtil.isInstalledOnInternal(context, packageName)) {
                    if (hasSameSignature(context, packageName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Only a null or empty id, or an explicit "invalid" in key_tokenvalid, counts as invalid. A
     * missing marker counts as valid, so an id with no stored data returns false. The result is
     * not the inverse of hasValidToken, which also requires key_token.
     */
    public static boolean isTokenInvalid(String userid) {
        boolean tokenInvalid = true;
        if (userid == null || userid.length() == 0) {
            tokenInvalid = true;
        } else {
            String tokenValid = getUserDataWithRetry(userid, "key_tokenvalid");
            if (tokenValid == null || !tokenValid.equals("invalid")) {
                if (FidoConfig.debugMode) {
                    Logger.info("AccountUtil", "Token is (ID:" + userid + ").account is not null, tokenvalid : " + tokenValid);
                }
                tokenInvalid = false;
            }
        }

        return tokenInvalid;
    }

    /**
     * Needs a stored key_token and a key_tokenvalid value other than "invalid"; an absent marker
     * counts as valid. For example, a token with a null marker gives true, and a token with the
     * marker "invalid" gives false.
     */
    public static boolean hasValidToken(String userid) {
        if (userid == null || userid.length() == 0) {
            return false;
        }

        if (getToken(userid) == null) {
            return false;
        }

        String tokenValid = getUserDataWithRetry(userid, "key_tokenvalid");
        if (tokenValid == null || !tokenValid.equals("invalid")) {
            return true;
        }

        return false;
    }

    /**
     * Marks the token invalid without deleting it, so getToken and getTokenSecret still return the
     * stored values. Names with no account are ignored. A later addAccount writes "valid" again.
     */
    public static void invalidateToken2(String userid) {
        if (FidoConfig.debugMode) {
            Logger.debug("AccountUtil", "invalidateToken() userid:" + userid);
        }

        if (hasAccount(userid)) {
            Account account = new Account(userid, NaverAccountConfig.naverAccountPackage);
            setUserDataVerified(account, "key_tokenvalid", "invalid");
        }
    }

    /**
     * The comparison ignores case, so "Y" and "y" both count. Any other value, including null,
     * gives false.
     */
    public static boolean hasConfidentId(String userid) {
        return "y".equalsIgnoreCase(getUserDataWithRetry(userid, "has_confident_id"));
    }

    /**
     * confident_id is read only when has_confident_id is "y". An account flagged "n" yields null
     * even if an older value is still stored.
     */
    private static String getConfidentId(String userid) {
        String confidentId = null;
        if (hasConfidentId(userid)) {
            confidentId = getUserDataWithRetry(userid, "confident_id");
        }

        return confidentId;
    }

}
