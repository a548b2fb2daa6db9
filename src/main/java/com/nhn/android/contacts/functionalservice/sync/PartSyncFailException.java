package com.nhn.android.contacts.functionalservice.sync;

/**
 * 부분동기화만 하지만 여러가지 문제로 동기화 실패를 할 경우 사용하는 Exception.  
 */
public class PartSyncFailException extends RuntimeException {

	private static final long serialVersionUID = -3740126696910569523L;

	/**
	 * Unchecked, so retry limits propagate through performPartSync to its generic catch.
	 */
	public PartSyncFailException(String message) {
		super(message);
	}
	
	public PartSyncFailException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
