/*
 * Unchecked exception carrying a message and optionally a cause; as a RuntimeException it needs no
 * throws clause.
 */
package com.nhn.android.contacts.functionalservice.backup;

public class BackupDownloadException extends RuntimeException {

    private static final long serialVersionUID = -1880123839217018446L;

    public BackupDownloadException(String message) {
		super(message);
	}

	public BackupDownloadException(String message, Throwable cause) {
		super(message, cause);
	}
}
