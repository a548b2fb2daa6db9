/*
 * Sends a FIDO error both to the local Logger and to NeloLog under the same tag, with the service
 * name put before the code and the message.
 */
package com.nhn.android.login.proguard;

import android.content.Context;

import com.nhn.android.login.logger.Logger;
import com.nhncorp.nelo2.android.NeloLog;

/**
 * FIDO 오류를 오류 수집(Nelo) 로그로 보낸다. 종류와 코드가 로그의 태그와 메시지가 된다.
 */
public class NeloErrorReporter {

	public enum FidoErrorType {
		FIDO_CLIENT_ERROR_CODE,
		FIDO_SERVER_CONNECTION_HTTPS,
		FIDO_SERVER_CONNECTION_STATUS_CODE,
		FIDO_SERVER_PARSING_ERROR,
		FIDO_SERVER_UAF_STATUS_CODE
	}

	public static void reportError(Context context, FidoErrorType type, String code, String message) {
		// Passes a null exception, so only the message-only NeloLog call is made.
		reportError(context, type, code, message, null);
	}

	public static void reportError(Context context, FidoErrorType type, String code, String message, Exception exception) {
		// Example: serviceName "login", code "E01" and message "timeout" give "login E01 :
		// timeout".
		String text = FidoConfig.serviceName + " " + code + " : " + message;
		Logger.error(type.name(), text);
		if (exception == null) {
			NeloLog.error(type.name(), text);
		} else {
			NeloLog.error(exception, type.name(), text);
		}
	}
}
