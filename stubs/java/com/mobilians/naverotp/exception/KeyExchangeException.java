// A stand-in for the OTP module's KeyExchangeException (com.mobilians.naverotp, not served), written for this project.
package com.mobilians.naverotp.exception;

public class KeyExchangeException extends OTPException {
    public KeyExchangeException(String message) {
        super(message);
    }
}
