// A stand-in for the OTP module's OTPException (com.mobilians.naverotp, not served), written for this project.
package com.mobilians.naverotp.exception;

public class OTPException extends Exception {
    public OTPException(String message) {
        super(message);
    }
}
