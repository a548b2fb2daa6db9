// A stand-in for the Samsung fingerprint SDK's FingerprintManager (not served), written for this
// project: only the listener type that the code implements.
package com.samsung.android.fingerprint;

public class FingerprintManager {
    /** told when a finger registration ends; the code implements it without overriding anything */
    public interface EnrollFinishListener {
    }
}
