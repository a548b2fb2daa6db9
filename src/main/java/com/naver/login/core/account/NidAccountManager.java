/*
 * Static entry points over AccountUtil for the device's simple-login accounts: listing their ids,
 * checking whether one more account (or a given id) can be added, reading and invalidating an id's
 * token pair, saving an account with its tokens, and keeping the confident-id flag and its check
 * time. Each method only forwards its arguments to AccountUtil and returns its result, so all
 * state lives there.
 */
package com.naver.login.core.account;

import android.content.Context;

import com.nhn.android.login.proguard.AccountUtil;

import java.util.ArrayList;

/**
 * 간편로그인 계정(기기 AccountManager의 로그인 계정과 그 토큰). AccountUtil이 계정을 다룬다.
 */
public class NidAccountManager {

    /**
     * Builds the whole id list and counts it, so the count is read fresh on each call and matches
     * getAccountList at that moment.
     */
    public static int getAccountCount() {
        return AccountUtil.getAccountIds().size();
    }

    public static ArrayList<String> getAccountList() {
        return AccountUtil.getAccountIds();
    }

    /** 이 기기의 간편로그인 계정 중에 있는 아이디인지 */
    public static boolean isSharedLoginId(String id) {
        return AccountUtil.hasAccount(id);
    }

    public static boolean isAbleAddingSimpleLoginAccount(Context context) {
        return AccountUtil.canAddAccount(context);
    }

    public static boolean isAbleAddingSimpleLoginAccount(Context context, String id) {
        return AccountUtil.canAddAccount(context, id);
    }

    public static String getToken(String id) {
        return AccountUtil.getToken(id);
    }

    public static String getTokenSecret(String id) {
        return AccountUtil.getTokenSecret(id);
    }

    /**
     * Returns AccountUtil's success flag for storing the id together with its token and secret.
     */
    public static boolean setAccountOnManager(Context context, String id, String token, String tokenSecret) {
        return AccountUtil.setAccountOnManager2(context, id, token, tokenSecret);
    }

    public static void invalidateToken(String id) {
        AccountUtil.invalidateToken2(id);
    }

    public static void setHasConfidentId(Context context, String id, boolean hasConfidentId, String confidentId, boolean saveTimestampOnNew) {
        AccountUtil.saveConfidentId(context, id, hasConfidentId, confidentId, saveTimestampOnNew);
    }

    /** 마지막으로 보안 아이디를 확인한 시각(초) */
    public static long getLastReqCheckConfidentIdTimestamp() {
        return AccountUtil.getLatestConfidentTimestamp();
    }

    /** 계정을 관리하는 앱의 이름 */
    public static String getAuthenticatorAppName(Context context) {
        return AccountUtil.getAppLabel(context);
    }
}
