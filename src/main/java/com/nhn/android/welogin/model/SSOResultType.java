/*
 * Two-way outcome flag carried by SSOResult: SUCCESS or FAILED.
 */
package com.nhn.android.welogin.model;

public enum SSOResultType {
    
	SUCCESS, FAILED; 
}
