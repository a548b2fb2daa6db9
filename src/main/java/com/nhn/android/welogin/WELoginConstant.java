/*
 * Holds the login library's shared keys, timing values and enums: API paths, server host prefixes,
 * server result codes, per-service branding and hosts, and app package codes. Server replies are
 * mapped to a result type by findLoginResultByReturnCode, which needs both the return code and the
 * API that produced it. Host names come from WELoginServiceType.getHostName, which combines a
 * service's host template with a server type's prefix unless a system property overrides it.
 */
package com.nhn.android.welogin;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class WELoginConstant {
	private WELoginConstant() {
		
	}
	
	public static final String EXTRA_BLOCKED_USER_ID = "com.nhn.android.welogin.BLOCKED_USER_ID";
	
	/**
	 * Request parameter names for the login call; the user id is sent under the name "email".
	 */
	public static final String WE_LOGIN_PARAMETER_USER_ID = "email";
	public static final String WE_LOGIN_PARAMETER_PASSWORD = "password";
	public static final String WE_LOGIN_PARAMETER_SERVICE_CODE = "serviceCode";
	
	/**
	 * Intent extra key that WELogin uses to pass a result type's return code to the login screen
	 * as the initial error.
	 */
	public static final String WE_LOGIN_INITIAL_ERROR_CODE_KEY = "initialErrorCode";

	public static final String WE_LOGIN_RESPONSE_KEY_RETURN_CODE = "returnCode";
	public static final String WE_LOGIN_RESPONSE_KEY_RETURN_MESSAGE = "returnMessage";
	public static final String WE_LOGIN_RESPONSE_KEY_USER_ID_NO = "userIdNo";
	
	public static final String WE_LOGIN_DEFAULT_DOMAIN_NAME = "corp-domain.example";
	
	public static final String WE_LOGIN_ALPHA_HOST_PREFIX = "alpha-";
	
	/**
	 * Millisecond durations. The products are computed in int, and the largest, 86,400,000, still
	 * fits in an int before it is widened to long.
	 */
	public static final long TEN_SECONDS = 1000 * 10;
	public static final long FIVE_MINUTES = 1000 * 60 * 5;
	public static final long ONE_DAY = 1000 * 60 * 60 * 24;
	
	public static final String NEO_SES_KEY = "NEO_SES";
	
	/**
	 * WELoginApiType
	 * 
	 *
	 */
	static public enum WELoginApiType {
		/**
		 * The STATS entry also selects the stats host in getHostName; every other entry resolves
		 * to the auth host.
		 */
		LOGIN("/login/api/mobilecookie"),
		LOGOUT("/logout/api/mobile"),
		STATS("/stats/api/mobile"),
		RENEWAL_TOKEN("/login/api/renewaltoken");
		
		private String apiUrl;
		
		WELoginApiType(String apiUrl) {
			this.apiUrl = apiUrl;
		}
		
		public String getApiUrl() {
			return apiUrl;
		}
	}
	
	/**
	 * WELoginServerType
	 * 
	 */
	static public enum WELoginServerType {
		/**
		 * REAL and REAL_TEST both have an empty prefix, so they resolve to the same hosts. Only
		 * ALPHA changes the host, by putting its prefix in the template's placeholder.
		 */
		REAL(""),
		REAL_TEST(""),
		ALPHA(WE_LOGIN_ALPHA_HOST_PREFIX);
		
		private String hostPrefix;
		
		WELoginServerType(String hostPrefix) {
			this.hostPrefix = hostPrefix;
		}
		
		public String getHostPrefix() {
			return hostPrefix;
		}
	}
	
	/**
	 * 응답 결과에 사용되는 정의
	 */
	static public enum WELoginResultType {
		/**
		 * Each entry pairs a server return code and message with the API it belongs to. A null API
		 * means the code matches replies from any API.
		 */
		OK("00", "OK", null),
		NOT_EXIST_USER_ID("20", "NotExistEmail", null),
		NOT_EXIST_PASSWORD("21", "NotExistPassword", null),
		NOT_EXIST_TOKEN("23", "NotExistToken", null),
		NOT_AVAILABLE_PARAM("30", "NotAvailableParam", WELoginApiType.STATS),
		FAIL_LOGIN("40", "FailLogin", WELoginApiType.LOGIN),
		ACCOUNT_LOCKED("41", "AccountLocked", WELoginApiType.LOGIN),
		/**
		 * Shares "41" with ACCOUNT_LOCKED. The lookup tells them apart by API type: LOGIN gives
		 * ACCOUNT_LOCKED and LOGOUT gives FAIL_LOGOUT.
		 */
		FAIL_LOGOUT("41", "FailLogout", WELoginApiType.LOGOUT),
		MOBILE_APP_BLOCKED_USER("42", "MobileAppBlockedUser", WELoginApiType.LOGIN),
		PASSWORD_EXPIRED("43", "PasswordExpired", WELoginApiType.LOGIN),
		USER_STATUS_STOP("44", "UserStatusStop", WELoginApiType.LOGIN),
		UNEXPECTED_ERROR("99", "UnexpectedError", WELoginApiType.LOGIN),
		DOMAIN_STATUS_WAIT("51", "DomainStatusWait", WELoginApiType.LOGIN),
		NO_SERVICE_AUTH("52", "NoServiceAuth", WELoginApiType.LOGIN),
		APP_INTERANL_ERROR("-1004", "AppInternalError", null);
		
		private String returnCode;
		private String returnMessage;
		
		private WELoginApiType type;
		
		WELoginResultType(String returnCode, String returnMessage, WELoginApiType type) {
			this.returnCode = returnCode;
			this.returnMessage = returnMessage;
			this.type = type;
		}
		
		public String getReturnCode() {
			return returnCode;
		}
		
		public String getReturnMessage() {
			return returnMessage;
		}

		/**
		 * Only OK counts as success; every other entry, including APP_INTERANL_ERROR, is a
		 * failure.
		 */
		public boolean isSuccess() {
			return this == OK;
		}

		/**
		 * Scans entries in declaration order and returns the first whose code equals returnCode
		 * and whose API is null or equals type. For example, ("00", STATS) gives OK because OK has
		 * a null API. An unknown code such as "77" finds no match and falls through to the
		 * defaults below.
		 */
		public static WELoginResultType findLoginResultByReturnCode(String returnCode, WELoginApiType type) {
			for (WELoginResultType resultType : WELoginResultType.values()) {
				if ((resultType.type == null || resultType.type == type)
						&& resultType.getReturnCode().equals(returnCode)) {
					return resultType;
				}
			}
			
			// Used when no entry matches, including when returnCode is null, because equals(null)
			// is false. An unmatched LOGIN reply becomes FAIL_LOGIN, LOGOUT becomes FAIL_LOGOUT,
			// and anything else becomes NOT_AVAILABLE_PARAM.
			if (WELoginApiType.LOGIN == type) {
				return FAIL_LOGIN;
			} else if (WELoginApiType.LOGOUT == type){
				return FAIL_LOGOUT;
			} else {
				return NOT_AVAILABLE_PARAM;
			}
		}
	}
	
	/**
	 * 전용 아이디로 로그인 하는 서비스들의 종류
	 *
	 */
	static public enum WELoginServiceType {
		/** 웍스 */
		WE(R.drawable.welogin_works_logo_small, R.drawable.welogin_works_corp, R.string.welogin_title_id_hint_works, "https://%sauth.login-service.example/", "http://%sstats.login-service.example/"),
		/**
		 * NCS has an empty stats template, so getHostName returns an empty string for STATS with
		 * NCS.
		 */
		NCS(R.drawable.welogin_ncs_logo_small, R.drawable.welogin_ncs_corp, R.string.welogin_title_id_hint_ncs, "https://%sauth.enterprise-login.example", "");
		
		private int serviceImageResourceId;
		private int serviceCorpResourceId;
		private int usernameHintResourceId;
		
		private String authHostName;
		private String statsHostName;
		
		WELoginServiceType(int serviceImageResourceId, int serviceCorpResourceId, int usernameHintResourceId, String authHostName, String statsHostName) {
			this.serviceImageResourceId = serviceImageResourceId;
			this.serviceCorpResourceId = serviceCorpResourceId;
			this.usernameHintResourceId = usernameHintResourceId;
			this.authHostName = authHostName;
			this.statsHostName = statsHostName;
		}
		
		public Drawable getServiceLogo(Resources resource) {
			return resource.getDrawable(serviceImageResourceId);
		}
		
		public Drawable getServiceCorp(Resources resources) {
			return resources.getDrawable(serviceCorpResourceId);
		}
		
		public String getUsernameHint(Resources resource) {
			return resource.getString(usernameHintResourceId);
		}
		
		/**
		 * Builds the base host for an API call from this service's templates and the server type's
		 * prefix.
		 */
		public String getHostName(WELoginApiType type, WELoginServerType serverType) {
			// The system property welogin.server (e.g. "http://127.0.0.1:8080") replaces every host.
			String server = System.getProperty("welogin.server");
			// A non-empty value of the property is returned unchanged for every API and server
			// type. An empty value is ignored.
			if (server != null && server.length() > 0) {
				return server;
			}
			String hostPrefix = serverType.getHostPrefix();
			
			// Formatting ALPHA's prefix into a template fills its placeholder with "alpha-";
			// REAL's empty prefix leaves the rest of the template unchanged.
			return WELoginApiType.STATS != type? String.format(authHostName, hostPrefix) : String.format(statsHostName, hostPrefix);
		}
	}
	
	/**
	 * Maps short app codes to Android package names.
	 */
	static public enum WELoginAppType {
		MAIL("mail", "com.nhn.works.android.mail"),
		CALENDAR("calendar", "com.nhn.android.works.calendar"),
		CONTACTS("contacts", "com.nhn.android.workscontacts"),
		NDRIVE("ndrive", "com.nhn.android.works.drive");
		
		private String appCode;
		private String packageName;
		
		WELoginAppType(String appCode, String packageName) {
			this.appCode = appCode;
			this.packageName = packageName;
		}
		
		public String getAppCode() {
			return appCode;
		}
		
		public String getPackageName() {
			return packageName;
		}
	}
	
	static public enum WELoginAuthServiceType {
		MAIL_APP("mail_app", "com.nhn.works.android.mail"),
		CALENDAR_APP("calendar_app", "com.nhn.android.works.calendar"),
		CONTACT_APP("contact_app", "com.nhn.android.workscontacts"),
		DRIVE_APP("drive_app", "com.nhn.android.works.drive"),
		OFFICE_APP("office_app", "com.naver.android.works.office"),

		/**
		 * The NCS entries reuse the same service codes as the entries above with different package
		 * names. A code alone therefore does not identify one entry; the package name does.
		 */
		NCS_MAIL_APP("mail_app", "com.nhn.pwe.android.mail"),
		NCS_CALENDAR_APP("calendar_app", "com.nhn.android.ncs.calendar"),
		NCS_CONTACT_APP("contact_app", "com.nhn.android.ncscontacts"),
		NCS_DRIVE_APP("drive_app", "com.nhn.android.ncs.drive"),
		NCS_OFFICE_APP("office_app", "com.naver.android.ncs.office");
		
		private String authServiceCode;
		private String packageName;
		
		WELoginAuthServiceType(String authServiceCode, String packageName) {
			this.authServiceCode = authServiceCode;
			this.packageName = packageName;
		}
		
		public String getAuthServiceType() {
			return authServiceCode;
		}
		
		public String getPackageName() {
			return packageName;
		}
		
	}
}
