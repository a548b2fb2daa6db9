/*
 * Chooses the RSA key used for login encryption. A key kept in preferences is returned while its
 * issue time and fields pass isValidKey; otherwise storage is wiped and a key built from the
 * context is returned instead. A null context leaves preferenceManager null, so storage is skipped
 * and getRSAKey goes straight to that built key. The preference accessors are called statically,
 * so in this class preferenceManager only acts as the flag that storage may be used.
 */
package com.nhn.android.login.crypt;

import android.content.Context;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.data.LoginPreferenceManager;

public class RSAKeyManager {
    private static final String TAG = "RSAKeyManager";
    public LoginPreferenceManager preferenceManager;
    private Context context;

    public RSAKeyManager(Context context) {
        this.context = null;
        this.preferenceManager = null;
        if (context != null) {
            this.preferenceManager = new LoginPreferenceManager(context);
            this.context = context;
            return;
        }
        this.preferenceManager = null;
    }

    // A key is valid from one hour before its issue time until one week after it
    private static boolean isValidKey(long issueTime, RSAKey key) {
        // Time is in seconds, so issueTime must be epoch seconds. For example, with issueTime
        // 1,000,000 the key passes only for current times strictly between 996,400 and 1,604,800.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        if (LoginDefine.DEBUG) {
            new StringBuilder("valid key?? issueTime:").append(issueTime).append(", currentTime:").append(currentTimeMillis).append(", keyname:").append(key.keyName).append(", n:").append(key.modulus).append(", e:").append(key.exponent);
        }
        // Besides the time window, the name, exponent and modulus must exceed minimum lengths,
        // which the empty strings written by clearKey would fail.
        return issueTime - 3600 < currentTimeMillis && currentTimeMillis < 604800 + issueTime && key.keyName.length() > 1 && key.exponent.length() > 4 && key.modulus.length() > 10;
    }

    public final void clearKey() {
        if (LoginDefine.DEBUG) {
        }
        if (this.preferenceManager != null) {
            // Overwrites the stored key fields with empty strings and a zero issue time rather
            // than removing them.
            LoginPreferenceManager.saveRsaKey("", "", "", 0);
        }
    }

    public final RSAKey getRSAKey() {
        if (this.preferenceManager != null) {
            long issueTime = LoginPreferenceManager.getRsaKeyIssueTime();
            RSAKey storedKey = LoginPreferenceManager.getRsaKey();
            if (isValidKey(issueTime, storedKey)) {
                if (LoginDefine.DEBUG) {
                    new StringBuilder("RSAKey used (in storage, key-name:").append(storedKey.keyName).append(",e:").append(storedKey.exponent).append(",n:").append(storedKey.modulus).append(",issueTime:").append(issueTime).append(")");
                }
                return storedKey;
            } else {
                // A stored key that is out of its window or too short is erased before falling
                // back.
                clearKey();
            }
        }
        // Reached when storage is unavailable or its key is rejected. This key has no issue time
        // and is never checked by isValidKey.
        RSAKey staticKey = new RSAKey(this.context);
        if (LoginDefine.DEBUG) {
            new StringBuilder("RSAKey used (static, key-name:").append(staticKey.keyName).append(",e:").append(staticKey.exponent).append(",n:").append(staticKey.modulus).append(",issueTime:fixed-permanant)");
        }
        return staticKey;
    }
}
