/*
 * Base activity that plays a custom transition when the screen closes and can fix the screen
 * orientation, all driven by static FidoConfig values.
 */
package com.nhn.android.login.ui;

import android.os.Bundle;

import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;

public class NLoginGlobalAppActiveCheckActivity extends NaverAppActiveCheckerActivity {

    public void finish() {
        super.finish();
        // The in-app browser subclass is gated by logEnabled and every other screen by
        // cancelOnBack. The transition call comes after super, so it applies to the close that was
        // just started.
        if (!(this instanceof NLoginInAppBrowserActivity)) {
            if (FidoConfig.cancelOnBack) {
                overridePendingTransition(FidoConfig.loginCount, FidoConfig.syncCount);
            }
        } else if (FidoConfig.logEnabled) {
            overridePendingTransition(FidoConfig.loginCount, FidoConfig.syncCount);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        if (!(this instanceof NLoginInAppBrowserActivity)) {
            if (FidoConfig.cancelOnBack) {
                overridePendingTransition(FidoConfig.loginCount, FidoConfig.syncCount);
            }
        } else if (FidoConfig.logEnabled) {
            overridePendingTransition(FidoConfig.loginCount, FidoConfig.syncCount);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is taken from FidoConfig.versionCode, and only when strictMode is set.
        if (FidoConfig.strictMode) {
            setRequestedOrientation(FidoConfig.versionCode);
        }
    }
}
