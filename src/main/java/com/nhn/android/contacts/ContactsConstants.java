package com.nhn.android.contacts;

public class ContactsConstants {

    private ContactsConstants() {
    }

    /**
     * Negative id so it cannot collide with contact ids stored by the provider.
     */
    public static final long MY_PROFILE_CONTACT_ID = -1000;

    /**
     * Network timeouts in milliseconds: 10 seconds to connect, 30 seconds to read.
     */
    public static final int CONNECTION_TIMEOUT_MS = 10000;
    public static final int READ_TIMEOUT_MS = 30000;

    /**
     * Upper bound on the number of contacts handled on the server side.
     */
    public static final int SERVER_CONTACTS_MAX_SIZE = 20000;

    /**
     * Action string keeps the addressbookbackup package prefix; receivers must match this exact
     * value.
     */
    public static final String ACTION_WIDGET_UPDATE = "com.nhn.android.addressbookbackup.ACTION_WIDGET_UPDATE";

    /**
     * Service name passed to login for this app.
     */
    public static final String APP_LOGIN_SERVICE_NAME = "contactsapp";
    /**
     * 환경 설정의 연락처 목록 글꼴 크기 옵션 Small
     */
    public static final int FONT_SIZE_OPTION_SMALL = 0;
    /**
     * 환경 설정의 연락처 목록 글꼴 크기 옵션 Medium
     */
    public static final int FONT_SIZE_OPTION_MEDIUM = 1;
    /**
     * 환경 설정의 연락처 목록 글꼴 크기 옵션 Large
     */
    public static final int FONT_SIZE_OPTION_LARGE = 2;

    /**
     * 서버에서 사용되는 시스템 그룹 타입 코드
     */
    public static final String SERVER_SYSTEM_GROUP_TYPE_CODE = "SYSTEM_ETC";

    /**
     * 사진 정보의 filePath key
     */
    public static final String PHOTO_FILE_PATH_OF_PROFILE_ORIGINAL = "filePath";

    /**
     * 사진 정보의 원본 URL key
     */
    public static final String PHOTO_ORIGINAL_SERVER_URL = "url";

    /**
     * 사진 정보의 썸네일 URL key
     */
    public static final String PHOTO_THUMBNAIL_SERVER_URL = "thumbnailUrl";

    /**
     * 사진 정보의 name key
     */
    public static final String PHOTO_NAME = "name";

    /**
     * 사진 정보의 Thumbnail key
     */
    public static final String PHOTO_THUMBNAIL = "thumbnail";

    /**
     * 사진 정보의 photoNumber key
     */
    public static final String PHOTO_NUMBER = "photoNumber";

    /**
     * 사진 정보가 WORKS 연락처인지 여부 Key
     */
    public static final String PHOTO_IS_WORKS = "isWorks";

    /**
     * 사진 정보가 내 프로필인지 여부 Key
     */
    public static final String PHOTO_IS_MY_PROFILE = "isMyProfile";

    /**
     * 사진 정보의 ContactsDB 프로필 이미지 URI Key
     */
    public static final String PHOTO_URI_IN_CONTACTS_DB = "photoUriInContactsDB";

    /**
     * Intent key for the clean data type.
     */
    public static final String CLEAN_DATA_TYPE = "CleanDataType";

    /**
     * 프로필 정보를 저장하는 Json 파일 명
     */
    public static final String PROFILE_JSON_FILE_NAME = "profile.json";

    /**
     * Intent key carrying a display name.
     */
    public static final String DISPLAY_NAME = "DisplayName";

    /**
     * Intent key for the edit mode of the detail screen.
     */
    public static final String EDIT_MODE = "EditMode";

    /**
     * Result key telling the caller whether contact information changed.
     */
    public static final String IS_INFORMATION_CHANGED = "isInformationChanged";

    /**
     * 정보가 변경되었음을 알려줄 인텐트 키
     */
    public static final String INFORMATION_CHANGED = "InformationChanged";

    /**
     * Result key telling the caller that group information changed.
     */
    public static final String GROUP_INFO_CHANGED = "GroupInformationChanged";

    public static final String IS_PHOTO_CHANGED = "isPhotoChanged";

    public static final String EDIT_TYPE = "EditType";
    public static final String RAW_CONTACT_ID = "RawContactId";
    public static final String RAW_CONTACT_IDS = "RawContactIds";

    /**
     * Request to return the result immediately
     */
    public static final String REQUEST_IMMEDIATE_RETURN = "GetRequestToReturnResultImmediately";

    /**
     * Intent key restricting to the user's own mailing entries.
     */
    public static final String REQUEST_ONLY_MY_MAILING = "onlyMyMailing";

    /**
     * Request from search
     */
    public static final String REQUEST_FROM_SEARCH = "GetRequestFromSearch";

    /**
     * MoreMenu로부터 시작됨을 알려주는 Intent의 Key
     */
    public static final String REQUEST_FROM_MORE_MENU = "GetRequestFromMoreMenu";

    /**
     * Intent keys for domain and DL requests; the values must match on sender and receiver.
     */
    public static final String REQUEST_DOMAIN_ID = "RequestDomainId";

    public static final String REQUEST_DL_ID = "RequestDlId";

    public static final String REQUEST_DL_NAME = "RequestDlName";

    public static final String REQUEST_DL_EMAIL = "RequestDlEmail";

    public static final String IS_GROUP_INFO_CHANGED = "isGroupInfoChanged";

    /**
     * Intent key to open the visible account setting.
     */
    public static final String REQUEST_VISIBLE_ACCOUNT_SETTING = "RequestVisibleAccountSetting";

    /**
     * 선택된 그룹 List Key
     */
    public static final String INTENT_SELECTED_GROUP_LIST = "SelectedGroupList";

    /**
     * 선택된 그룹 ID List Key
     */
    public static final String INTENT_SELECTED_GROUP_ID_LIST = "SelectedGroupIdList";

    /**
     * 선택된 로컬 계정 Key
     */
    public static final String INTENT_SELECTED_LOCAL_ACCOUNT = "SelectedLocalAccount";

    /**
     * origin contact's id
     */
    public static final String INTENT_SOURCE_CONTACT_ID_LIST = "SourceContactIdList";

    /**
     * Intent key for the display name used on a shortcut.
     */
    public static final String INTENT_SHORTCUT_DISPLAY_NAME = "ShortcutDisplayName";

    /**
     * 현재 그룹 포함 여부 Key
     */
    public static final String INTENT_INCLUDE_CURRENT_GROUP = "IncludeCurrentGroup";

    /**
     * Intent key that forwards the request code to the started screen.
     */
    public static final String INTENT_REQUEST_CODE = "IntentRequestCode";

    /**
     * 위젯 Intent Action 구분값
     */
    public static final String INTENT_WIDGET_ACTION = "widget-action";
    /**
     * 위젯 Intent Data 구분값
     */
    public static final String INTENT_WIDGET_CONTENT = "widget-content";

    /**
     * 서치에 사용되는 변수들
     */
    public static final String SEARCH_DISPLAYED_CONTACTS = "SearchDisplayedContacts";
    /**
     * Search screen intent keys; both sender and search screen read these exact strings.
     */
    public static final String SEARCH_GROUP_NAME = "SearchGroupName";
    public static final String SEARCH_GROUP_ID = "SearchGroupId";
    public static final String SEARCH_MODE = "SearchMode";
    public static final String SEARCH_TYPE = "SearchType";
    public static final String SEARCH_CHECKED_ID = "SearchCheckedId";
    public static final String SEARCH_GROUP_CATEGORY = "SearchGroupCategory";
    public static final String SEARCH_ONLY_WORKS_GROUP_SEARCH = "SearchOnlyWorksGroupSearch";
    public static final String SEARCH_TOTAL_SEARCH = "SearchTotalSearch";
    public static final String SEARCH_WORKS_CHILD_MEMBER_INCLUDE = "SearchWorksChildIncludeOption";

    /**
     * Result key returning the selected search result id.
     */
    public static final String SEARCH_RESULT_ID = "SearchResultId";

    /**
     * 싱크 요청 intent에 들어가는 수동 실행 여부 키값
     */
    public static final String SYNC_REQUEST_MANUAL_EXECUTE_KEY = "isManualExecute";
    
    
    /**
     * 주기적 싱크 호출 여부 키값
     */
    public static final String SYNC_PERIODIC_CALLBACK_KEY = "periodicSyncCalled";
    
    /**
     * 싱크 요청 intent에 들어가는 강제 가져오기 여부 키값
     */
    public static final String SYNC_REQUEST_FORCE_IMPORT = "isForceImport";
    
    /**
     * 싱크 요청 intent에 들어가는 키값. 연락처 앱에서 요청했음을 알려준다.
     */
    public static final String SYNC_REQUEST_NAVER_CONTACTS_APP_KEY = "fromNaverContactsApp";


    /**
     * Intent key for the type of edit to start with.
     */
    public static final String START_EDIT_TYPE = "startEditType";
    
    public static final String DOMAIN_ID = "DomainId";
    

    /**
     * Log tag used for change processor execution logs.
     */
    public static final String LOG_TAG_CHANGE_PROCESSOR_EXECUTION = "LOG_TAG_CHANGE_PROCESSOR_EXECUTION";

    /**
     * Action name and message key for local broadcasts within the app.
     */
    public static final String LOCAL_BROADCAST_ACTION_NAME = "LOCAL_BROADCAST_ACTION_NAME";
    public static final String LOCAL_BROADCAST_MESSAGE_KEY = "LOCAL_BROADCAST_MESSAGE_KEY";

    public static final String DL_MODE = "DL_MODE";

    public static final String CLIPBOARD_TEXT = "clipboardText";

    public static final String BUNDLE_KEY_FRAGMENT_TAG = "fragment_tag";

    /**
     * Key and allowed values for returning to the task root: finish the app, go to the initial
     * launch point, or come from a notification.
     */
    public static final String REQUEST_TO_TASK_ROOT_KEY = "GoToTaskRoot";
    public static final String REQUEST_SERVER_ID = "ServerID";
    public static final String REQUEST_CONTACT_ID = "ContactID";
    public static final String REQUEST_TO_TASK_ROOT_VALUE_FINISH_APP = "FinishApp";
    public static final String REQUEST_TO_TASK_ROOT_VALUE_GOTO_INITIAL_LAUNCH = "GotoInitialLaunchPoint";
    public static final String REQUEST_TO_TASK_ROOT_VALUE_NOTIFICATION = "Notification";

    /**
     * Screen names used in speed logging.
     */
    public static final String SPEED_LOG_CONTACT_LIST_SCREEN = "ContactList";
    public static final String SPEED_LOG_CONTACT_DETAIL_VIEW_SCREEN = "ContactDetail.VIEW";
    public static final String SPEED_LOG_CONTACT_DETAIL_EDIT_SCREEN = "ContactDetail.EDIT";
    public static final String SPEED_LOG_DUPLICATES_CLEAN_SCREEN = "DuplicatesClean";
    public static final String SPEED_LOG_TRASH_SCREEN = "Trash";

    /**
     * Location search option: 0 not yet chosen, 1 not used, 2 used.
     */
    public static final int SEARCH_LOCATION_OPTION_INIT = 0;
    public static final int SEARCH_LOCATION_OPTION_NOT_USE = 1;
    public static final int SEARCH_LOCATION_OPTION_USE = 2;

}
