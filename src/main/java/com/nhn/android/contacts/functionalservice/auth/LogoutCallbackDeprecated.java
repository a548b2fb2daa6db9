/*
 * Callback pair that reports when a logout begins and whether it succeeded.
 */
package com.nhn.android.contacts.functionalservice.auth;

public interface LogoutCallbackDeprecated {

    public void onLogoutStarted();

    public void onLogoutFinished(boolean success);

}
