/*
 * Unchecked exception for initialization failures; its four constructors pass message and cause
 * straight to RuntimeException, so callers need not declare it.
 */
package com.nhn.android.welogin;

public class InitializeException extends RuntimeException {

    public InitializeException() {
    }

    public InitializeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public InitializeException(String detailMessage) {
        super(detailMessage);
    }

    public InitializeException(Throwable throwable) {
        super(throwable);
    }
}
