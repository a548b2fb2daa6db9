package com.navercorp.seshat.androidagent.internal.crash;

/**
 * Represents ReportField of CrashReport.
 *
 */
public enum ReportField {

    /**
     * Session ID of session that crash occured.
     */
    SessionId,

    /**
     * App's Version Code.
     */
    AppVersionCode,

    /**
     * App's Version Name.
     */
    AppVersionName,

    /**
     * Stack trace of crash report, as string.
     */
    StackTrace,
}
