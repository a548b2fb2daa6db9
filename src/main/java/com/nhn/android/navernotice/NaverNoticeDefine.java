/*
 * Groups the package's shared constants: numeric notice type codes, JSON field names, preference
 * keys, bundle and intent extra keys, and event page option codes. Most are package-private; the
 * bundle keys, the API version and INTENT_URL are public.
 */
package com.nhn.android.navernotice;

public class NaverNoticeDefine {

	// Notice Type 일반공지사항, 업데이트 공지사항, 이벤트팝업, 이벤트 페이지
	static final int NOTICE_TYPE_NORMAL = 1;
	/**
	 * These values are compared against the int type of a notice, so a JSON type of "3" parses to
	 * the event popup code.
	 */
	static final int NOTICE_TYPE_UPDATE = 2;
	static final int NOTICE_TYPE_EVENTPOPUP = 3;
	static final int NOTICE_TYPE_EVENTPAGE = 4;

	// Json transaction Key

	static final String ERROR = "error";
	static final String MSG = "msg";
	static final String CODE = "code";
	static final String COUNT = "count";
	static final String RESULT = "result";
	static final String SEQ = "seq";
	static final String TYPE = "type";
	/**
	 * The key text is "closedOPT", while the model's field and getter use closeOPT. JSON lookups
	 * have to use this exact spelling.
	 */
	static final String CLOSEDOPT = "closedOPT";
	static final String PROVIDE = "provide";
	static final String TITLE = "title";
	static final String CONTENT = "content";
	static final String BODY = "body";
	static final String LINKURL = "linkURL";
	static final String UPDATEVERSION = "updateVersion";

	static final String UPDATEVERSION_NAME = "updateVersionName";
	static final String REQUIRED = "required";
	static final String OSVERSION = "osVersion";
	static final String EXPSSTARTDATE = "expsStartDate";
	static final String EXPSENDDATE = "expsEndDate";
	static final String EXPSSTARTTIME = "expsStartTime";
	static final String EXPSENDTIME = "expsEndTime";
	static final String APPSTOREYN = "appstoreYn";

	/**
	 * Literal text "ALL", kept apart from specific version strings.
	 */
	static final String ALLVERSION = "ALL";

	// Pref Key
	static final String PREF_NOTICE_COUNT_UPDATETIME = "pref_key_notice_count_update";
	static final String PREF_KEY_NOTICES = "pref_key_notices";
	static final String PREF_KEY_SAVED_UPDATE = "pref_key_saved_update";
	static final String PREF_SAVED_UPDATEINFO = "saved_updateinfo";
	static final String PREF_SAVED_UPDATETIME = "saved_updatetime";
	static final String PREF_CLOSE_OPTION = "closeOption";

	static final String NOTICE = "notice";

	/**
	 * A fixed count of 20 notice entries.
	 */
	static final int NOTICE_LISTS_CAPACITY = 20;

	public static final String BUNDLE_APP_NAME = "app_name";
	public static final String BUNDLE_SERVER_DOMAIN = "server_domain";
	public static final String BUNDLE_IS_TEST = "is_test";
	/**
	 * Public string "3.0"; it is text, not a number.
	 */
	public static final String NOTICE_SERVER_API_VERSION = "3.0";
    public static final String BUNDLE_HOST_DOMAIN = "intent_host_domain";
    public static final String BUNDLE_USER_AGENT = "intent_user_agent";
    public static final String BUNDLE_REFERER = "intent_referer";

    static final String INTENT_NOTICE = "intent_notice";
    public static final String INTENT_URL = "intent_url";

	/**
	 * All three options are strings, so compare them with equals. EVENT_PAGE_OPTION_CLOSE is the
	 * four-letter text "NULL", not a Java null reference.
	 */
	static final String EVENT_PAGE_OPTION_DONT_OPEN = "0";
	static final String EVENT_PAGE_OPTION_CLOSE = "NULL";
	static final String EVENT_PAGE_OPTION_OTHER = "2";

}
