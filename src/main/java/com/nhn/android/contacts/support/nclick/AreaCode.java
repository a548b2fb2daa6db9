/*
 * Enumerates the areas used as the first half of click events: each constant carries the short
 * code string that NClickHelper.send puts before the dot.
 */
package com.nhn.android.contacts.support.nclick;

public enum AreaCode {
	/**
	 * Codes are distinct within this enum; several extend another constant's code with "*" and a
	 * letter, as CONTACT_LIST_SMS "ctl*s" builds on CONTACT_LIST "ctl".
	 */
	EXE("exe"), WALK_THROUGH("wlk"), AGREEMENT("agr"), TUTORIAL("tut"),
	MENU("men"), SIDE_BAR("sdb"), CALL("cal"), FREQUENT_CALL("frq"), RECENT_CALL("rct"), FAVORITE("fvr"), BACKUP("bck"), 
	BACKUP_SYNC("aut"),	BACKUP_DOWNLOAD("imp"), BACKUP_UPLOAD("exp"), INDUDE_SYNC("ind"),
	CONTACT_LIST("ctl"), CONTACT_LIST_SMS("ctl*s"), CONTACT_LIST_MAIL("ctl*m"), CONTACT_LIST_DUPLICATE("ctl*d"),
    CONTACT_LIST_USELESS("ctl*u"),
    CONTACT_EDIT("edi"), CONTACT_EDIT_GROUP("edi*m"), 
    STARRED_CONTACT("sta"), TRASH("trs"), 
	GROUP_MANAGE("grp"),	// 그룹 메뉴
	CONTACT_DETAIL("dtl"), CONTACT_DETAIL_PHOTO("dtl*p"),	// 연락처 상세
	CONTACT_MODIFY("mdf"), 
	MY_PROFILE("myp"), MY_PROFILE_PHOTO("myp*p"),	// 마이프로필
	WIDGET("wgt"),
	SETTING("set"), SETTING_PASSCODE("set*l"), 
	SETTING_CUSTOMER_SERVICE("csc"),			// 서비스 정보
	SETTING_APP_LOG_SEND("slg"),				// 로그 전송
	SETTING_RESYNC("fsc"),						// 다시동기화 
	SETTING_SYNC_MODE_CHANGE("asc"), 			// 싱크모드 변경
	SETTING_LOCATION_SEARCH("lsc"), 			// 위치정보검색
	WORKS("wrs"), WORKS_CONTACT("wct"), WORKS_CONTACT_DETAIL("wdt"), // 주소록
	WORKS_DL("wsm"), WORKS_LOCATION("location"), WORKS_CONTACT_SMS("wct*s"), WORKS_CONTACT_MAIL("wct*m"),
	WORKS_SHARE_CONTACT_DETAIL("cdt"), WORKS_SHARE_CONTACT("com");
	
	/**
	 * Set once by the constructor; getCode returns it unchanged as the sent value.
	 */
	private String code;
	
    AreaCode(String code) { 
        this.code = code; 
    }
    
    public String getCode() { return code; } 
}
