// A stand-in for the Samsung Pass SDK's Spass (not served), written for this project. Without the
// vendor's fingerprint service, initialize() reports the device as unsupported, as the SDK does on
// such devices.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {
    public static final int DEVICE_FINGERPRINT = 0;

    private boolean initialized;

    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Samsung Pass is not available on this device",
                SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
    }

    public boolean isFeatureEnabled(int feature) {
        if (!initialized) {
            throw new IllegalStateException("Spass is not initialized");
        }
        return false;
    }
}
