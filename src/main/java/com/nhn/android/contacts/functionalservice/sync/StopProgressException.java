/*
 * Carries the server response code and fail code that stop a sync pass. Callers classify the pair
 * as permanent (size limit over or authentication failure) or as needing a full resync (never
 * synchronized).
 */
package com.nhn.android.contacts.functionalservice.sync;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse.FailCode;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse.ResponseCode;

public class StopProgressException extends RuntimeException {
		
		private final ResponseCode responseCode;
		private final FailCode failCode;
		
		public StopProgressException(ResponseCode responseCode, FailCode failCode) {
			this.responseCode = responseCode;
			this.failCode = failCode;
		}
		
		/**
		 * A null code matches neither constant, so it counts as not permanent.
		 */
		public boolean isPermanentError(){
			if(FailCode.CONTACTS_MAX_SIZE_OVER == failCode 
					|| ResponseCode.AUTHENTICATION_FAIL == responseCode) {
				return true; 
			}
			return false;
		}
		
		public boolean isRequireResyncError() {
			if(FailCode.NEVER_SYNCHRONIZATION == failCode) {
				return true;
			}
			return false;
		}
	}
