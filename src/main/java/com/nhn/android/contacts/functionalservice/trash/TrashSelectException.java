/*
 * Checked exception that TrashBO throws when a trash select API call fails, with the server fail
 * code in its message.
 */
package com.nhn.android.contacts.functionalservice.trash;

public class TrashSelectException extends Exception {
	private static final long serialVersionUID = 757714561400449748L;
	
	public TrashSelectException(String message) {
		super(message);
	}
	public TrashSelectException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
