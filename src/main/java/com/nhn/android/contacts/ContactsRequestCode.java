/*
 * Holds the integer request codes that screens use to tell activity results apart, grouped into
 * numeric ranges by feature. Two helpers classify a code as group-related or
 * contact-detail-related by exact match against fixed sets of constants.
 */
package com.nhn.android.contacts;

public class ContactsRequestCode {

    private ContactsRequestCode() {
    }

    public static final int REQUEST_CODE_GROUP_MANAGE = 10000;
    public static final int REQUEST_CODE_GROUP_SELECT = 11000;
    public static final int REQUEST_CODE_GROUP_SELECT_COPY = 12000;

    public static final int REQUEST_CODE_SEARCH_SELECT = 20000;
    public static final int REQUEST_CODE_SEARCH = 21000; // 검색 화면 요청
    
    public static final int REQUEST_CODE_ADD_STARRED = 25000; //즐겨찾기 요청 코드
    public static final int REQUEST_CODE_ADD_FAVORITE = 26000; //즐겨찾기에 추가(add to favorite)

    public static final int REQUEST_CODE_MYPROFILE = 30000;
    public static final int REQUEST_CODE_NEW_CONTACT = 40000;
    public static final int REQUEST_CODE_DETAIL_CONTACT = 50000;
    /**
     * Derived from REQUEST_CODE_DETAIL_CONTACT, so this is 50001 and SELECT_MERGE is 50002.
     * Changing the base code moves both.
     */
    public static final int REQUEST_CODE_EDIT_MERGE_CONTACT = REQUEST_CODE_DETAIL_CONTACT + 1;
    public static final int REQUEST_CODE_SELECT_MERGE_CONTACT = REQUEST_CODE_DETAIL_CONTACT + 2;

    public static final int REQUEST_CODE_LOGIN = 100;
    public static final int REQUEST_CODE_NOTICE_LIST = 200;
    public static final int REQUEST_CODE_NOTICE_WEB = 210;
    public static final int REQUEST_CODE_NOTICE_WEB_QNA = 220;
    public static final int REQUEST_CODE_LOCATION_SETTING = 230;
    public static final int REQUEST_CODE_LOGIN_INFO = 150;
    public static final int REQUEST_CODE_LOCATION_SEARCH = 240;

	public static final int REQUEST_CODE_CALENDAR = 400;
	/**
	 * Offsets from REQUEST_CODE_CALENDAR (400) give 420 here, 410 for photo view and 405 for
	 * calendar view. Changing the base shifts all three.
	 */
	public static final int REQUEST_CODE_NAVER_MAIL_APP = REQUEST_CODE_CALENDAR + 20;
    public static final int REQUEST_CODE_OF_PHOTO_VIEW = REQUEST_CODE_CALENDAR + 10;
    public static final int REQUEST_CODE_CALENDAR_VIEW = REQUEST_CODE_CALENDAR + 5;

    // 사진 선택 관련 코드들
    public static final int REQUEST_CODE_PICK_FROM_CAMERA = 301;
    public static final int REQUEST_CODE_PICK_FROM_ALBUM = 302;
    public static final int REQUEST_CODE_CROP_FROM_CAMERA = 303;

    public static final int REQUEST_CODE_PICK_FROM_CAMERA_FOR_WORKS_IMAGE = 304; // WORKS이미지 카메라에서 선택
    public static final int REQUEST_CODE_PICK_FROM_ALBUM_FOR_WORKS_IMAGE = 305; // WORKS이미지 앨범에서 선택
    public static final int REQUEST_CODE_CROP_FROM_CAMERA_FOR_WORKS_PICTURE = 306; // WORKS이미지 카메라에서 선택후 크롭
    
    public static final int EXTERNAL_ADD_ACCOUNT = 900; // 계정추가
    
    public static final int REQUEST_CODE_INITIAL_SETUP = 70000;

    public static final int REQUEST_CODE_SHORTCUT = 56000;

    public static final int REQUEST_CODE_USELESS_CLEAN = 52001;
    public static final int REQUEST_CODE_DUPLICATES_CLEAN = 52000;

    public static final int REQUEST_CODE_PREFERENCE = 53000;
    public static final int REQUEST_USELESS_CONTACTS_NO_PHONE_NUMBER_LIST = 54000;
    public static final int REQUEST_USELESS_CONTACTS_NO_NAME_LIST = 54001;



    public static final int REQUEST_CODE_ADD_CONTACT_IN_KEYPAD = 60000;

    public static final int REQUEST_CODE_STARRED_CONTACTS_ORDER_CHANGE = 51000;

    public static final int REQUEST_CODE_GROUP_SMS = 555;

    public static final int REQUEST_CODE_GROUP_EMAIL = 556;

    /**
     * Returns true only for the three group codes 10000, 11000 and 12000.
     */
    public static boolean isGroupRelatedCode(int code) {
        if(code == REQUEST_CODE_GROUP_MANAGE || code == REQUEST_CODE_GROUP_SELECT || code == REQUEST_CODE_GROUP_SELECT_COPY){
            return true;
        }

        return false;
    }

    /**
     * Matches my profile, new contact, detail and edit-merge (50001). The select-merge code
     * (50002) is left out, so it returns false.
     */
    public static boolean isContactsDetailRelatedCode(int code) {
        if(code == REQUEST_CODE_MYPROFILE || code == REQUEST_CODE_NEW_CONTACT || code == REQUEST_CODE_DETAIL_CONTACT ||code == REQUEST_CODE_EDIT_MERGE_CONTACT) {
            return true;
        }

        return false;
    }
}
