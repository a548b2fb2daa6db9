// A stand-in for the OTP module's DecoderException (com.mobilians.naverotp, not served), written for this project.
package com.mobilians.naverotp.util;

public class DecoderException extends Exception {
    public DecoderException(String message) {
        super(message);
    }
}
