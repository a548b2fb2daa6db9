/*
 * Outcome of a change-log step: both SUCCESS values count as success, any other value as failure.
 */
package com.nhn.android.contacts.functionalservice.sync;

public enum ChangeLogResult {
	SUCCESS_CHANGE_DATA, SUCCESS_NOCHANGE ,
	FAIL_NO_MORE_PROGRESS, FAIL;

	public boolean isSuccess(){
		return (SUCCESS_CHANGE_DATA == this || SUCCESS_NOCHANGE == this);
	}
	
	public boolean isFail(){
		return !isSuccess();
	}
}
