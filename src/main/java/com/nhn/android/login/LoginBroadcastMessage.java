/*
 * Holds four fixed strings for the start and finish of login and logout, so each one is spelled in
 * one place.
 */
package com.nhn.android.login;

public class LoginBroadcastMessage {

    public static final String LOGIN_START = "com.nhn.android.nid.login.started";
    public static final String LOGIN_FINISH = "com.nhn.android.nid.login.finished";
    public static final String LOGOUT_START = "com.nhn.android.nid.logout.started";
    public static final String LOGOUT_FINISH = "com.nhn.android.nid.logout.finished";

}
