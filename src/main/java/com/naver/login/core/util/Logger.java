/*
 * Logs an exception in two steps: first its string form as an error line under the tag, then the
 * exception object itself.
 */
package com.naver.login.core.util;

/**
 * 로그인 모듈 로그(com.nhn.android.login.logger.Logger로 쓴다).
 */
public class Logger {

    public static void error(String tag, Exception e) {
        com.nhn.android.login.logger.Logger.error(tag, String.valueOf(e));
        com.nhn.android.login.logger.Logger.logException(e);
    }
}
