// A stand-in for the Samsung Pass SDK's SpassFingerprint (not served), written for this project:
// with no fingerprint service, no finger is registered.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    /** the listener of a finger registration; the code only hands it on */
    public interface RegisterListener {
    }
}
