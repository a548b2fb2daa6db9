/*
 * Package-private enum naming the two actions, login and logout.
 */
package com.nhn.android.welogin.service;

enum ActionType {

	LOGIN, LOGOUT
}
