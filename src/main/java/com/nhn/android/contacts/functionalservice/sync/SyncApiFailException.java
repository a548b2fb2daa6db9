/*
 * Wraps a failed server response and decides whether sync can go on. Certain response codes, or
 * failing those, certain fail codes, mean no further progress is possible.
 */
package com.nhn.android.contacts.functionalservice.sync;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse.FailCode;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse.ResponseCode;

public class SyncApiFailException extends RuntimeException{
	
	private static final long serialVersionUID = -3087440460018250016L;
	
	private final ContactsServerResponse contactsServerResponse;
	
	public SyncApiFailException(ContactsServerResponse contactsServerResponse) {
		// The exception message is the response code's own code value; a null response throws here
		// before the field is set.
		super(contactsServerResponse.getCode().getCode());
		this.contactsServerResponse = contactsServerResponse;
	}
	
	public boolean isNoMoreProgress(){
		
		// Response codes are checked first. A response code outside the four listed falls back to
		// the fail code, and a fail code outside its list returns false.
		ResponseCode code = contactsServerResponse.getCode();
		if(ResponseCode.AUTHENTICATION_FAIL == code
			|| ResponseCode.READONLY == code
			|| ResponseCode.SYNCHRONIZATION == code
			|| ResponseCode.RESTORE == code) {
			return true;
		}
		
		FailCode failCode = contactsServerResponse.getFailCode();
		return isNoMoreProgressFailCode(failCode);
	}
	
	private boolean isNoMoreProgressFailCode(FailCode failCode){
		
		if(FailCode.LOSS_MOBILE_DEVICE == failCode
			||FailCode.NEVER_SYNCHRONIZATION == failCode
			|| FailCode.CONTACTS_MAX_SIZE_OVER == failCode
			|| FailCode.GROUP_CREATE_OVER_LIMIT == failCode) {
			return true;
		}
		
		return false;
	}

	public ContactsServerResponse getContactsServerResponse() {
		return contactsServerResponse;
	}
}
