/*
 * Shared singleton, built with VERBOSE as the DefaultLoggerStrategy minimum so its write filter
 * passes everything.
 */
package com.nhn.android.login.proguard;

import android.util.Log;

/**
 * 디버그 로그: 모든 수준을 logcat에 쓴다.
 */
public class DebugLoggerStrategy extends DefaultLoggerStrategy {
    private static final DebugLoggerStrategy instance = new DebugLoggerStrategy();

    private DebugLoggerStrategy() {
        super(Log.VERBOSE);
    }

    public static DebugLoggerStrategy getInstance() {
        return instance;
    }
}
