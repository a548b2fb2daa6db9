/*
 * Authentication state values; SSOResult carries one of them with its outcome.
 */
package com.nhn.android.welogin.service;

public enum AuthStatus {
    NORMAL, ACCOUNT_CHANGED, AUTH_TOKEN_CHANGED, ACCOUNT_CREATED;
}
