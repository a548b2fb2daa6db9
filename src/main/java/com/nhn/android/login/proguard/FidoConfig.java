/*
 * Holds process-wide FIDO settings as mutable public static fields with built-in defaults. Any
 * code can reassign them, and readers such as FidoUtil.getUserAgent see the current value of
 * serviceName. The counters start at zero, and the activity and receiver class fields stay null
 * until something assigns them.
 */
package com.nhn.android.login.proguard;

/**
 * FIDO 전반적으로 사용하는 static 변수
 *
 */
public class FidoConfig {

    public static boolean debugMode = false;
    public static String serviceName = "defaultsvc";
    public static String serviceCode = "001";
    public static boolean useSecureChannel = true;
    public static String clientSchemeFormat = "client://%s.android";
    public static boolean useFingerprint = false;
    public static boolean allowFallback = true;
    public static boolean allowRetry = true;
    /**
     * Given in milliseconds: 10000 is ten seconds.
     */
    public static int timeoutMillis = 10000;
    public static boolean cancelOnBack = false;

    public static int retryCount = 0;
    public static int errorCount = 0;
    public static int loginCount = 0;
    public static int syncCount = 0;

    public static boolean logEnabled = false;
    public static String encoding = "UTF-8";

    public static Class<?> loginActivityClass = null;
    public static Class<?> registerActivityClass = null;
    public static Class<?> authActivityClass = null;
    public static Class<?> deregActivityClass = null;
    public static Class<?> resultActivityClass = null;
    public static Class<?> receiverClass = null;

    public static boolean strictMode = false;

    public static int versionCode = 0;
    public static boolean verifyServer = true;

}
