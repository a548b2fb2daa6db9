/*
 * Maps each login lifecycle event to the intent action string used when broadcasting it;
 * LoginBroadcast reads it through getIntentAction.
 */
package com.nhn.android.welogin.broadcast;

public enum LoginAction {
	LOGIN_START("com.nhn.android.welogin.LOGIN_START")
	, LOGIN_FINISHED("com.nhn.android.welogin.LOGIN_FINISHED")
	, LOGOUT_START("com.nhn.android.welogin.LOGOUT_START")
	, LOGOUT_FINISHED("com.nhn.android.welogin.LOGOUT_FINISHED")
	, MOBILE_APP_BLOCKED_USER("com.nhn.android.welogin.MOBILE_APP_BLOCKED_USER")
	;
	
    /**
     * Fixed for each constant by the constructor.
     */
    private String intentAction;

    private LoginAction(String intentAction) {
        this.intentAction = intentAction;
    }

    public String getIntentAction() {
        return this.intentAction;
    }
}
