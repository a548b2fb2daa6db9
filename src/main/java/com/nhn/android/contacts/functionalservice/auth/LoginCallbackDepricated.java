/*
 * Callback pair that reports when a login begins and whether it succeeded.
 */
package com.nhn.android.contacts.functionalservice.auth;

public interface LoginCallbackDepricated {

    void onLoginStarted();

    void onLoginFinished(boolean success);
}
