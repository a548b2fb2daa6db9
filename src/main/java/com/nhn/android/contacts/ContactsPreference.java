/*
 * Keeps the contacts app's persistent settings and flags in the app's default SharedPreferences
 * file, behind one process-wide instance. Each public getter reads a key through a typed private
 * helper that supplies a default when the key is absent. Each setter writes through a typed helper
 * that opens an editor and commits at once, so there is no in-memory copy to go stale. A few
 * composite operations, such as saveCurrentStatus, removeWhenIdChanged and
 * resetInitialSetupAndFullSyncSetting, touch many keys in one call. The nested InitialSetupState
 * enum turns the stored setup-state string back into a value and decides whether setup is still
 * needed.
 */
package com.nhn.android.contacts;

import android.accounts.Account;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.profile.SimpleMyProfile;
import com.nhn.android.contacts.migration.MigrationVersion;
import com.nhn.android.contacts.ui.home.HomeFragment.HomeTabType;
import com.nhn.android.contacts.ui.main.ContactsDrawerFragment.DrawerMenuType;
import com.nhn.pwe.android.common.util.PWEDeviceUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Callers reach the settings only through getInstance, since the constructor is private. Reads and
 * writes go to the shared preference file every time, so a value written by one caller is seen by
 * the next read anywhere in the process.
 */
public class ContactsPreference {

    /**
     * Created eagerly when the class is initialized, so the constructor, with its device-key setup
     * and application-context lookup, runs on first use of the class. The key constants below are
     * compile-time string constants, so they are already usable here although they are declared
     * after this field.
     */
    private static final ContactsPreference INSTANCE = new ContactsPreference();

    public static ContactsPreference getInstance() {
        return INSTANCE;
    }

    private ContactsPreference() {
        // Generates the device type only when none is stored, since a missing key reads as the
        // empty string. A value written once is therefore returned unchanged on later launches.
        if (StringUtils.isEmpty(getDeviceType())) {
            setPreferenceValue(DEVICE_TYPE, PWEDeviceUtils.createDeviceType());
        }

        // Same once-only rule for the device unique id. It needs the application context, so that
        // context must already be available when this class is first touched. This runs only when
        // the single instance is built, so keys cleared later by removeAll are not regenerated
        // until the process starts again.
        if (StringUtils.isEmpty(getDeviceUniqueId())) {
            setPreferenceValue(DEVICE_UNIQUE_ID,
                    PWEDeviceUtils.createDeviceUniqueId(NaverContactsApplication.getContext()));
        }
    }

    /**
     * @return deviceType
     */
    public String getDeviceType() {
        return getPreferenceValue(DEVICE_TYPE);
    }

    /**
     * @return deviceUniqueId
     */
    public String getDeviceUniqueId() {
        return getPreferenceValue(DEVICE_UNIQUE_ID);
    }

    /**
     * Full Sync를 다시 진행하도록 관련 설정값을 초기화한다.
     * @deprecated 본 메서드를 사용하지 않도록 한다.
     */
    @Deprecated
    public void initializeFullSyncRedoSetting() {
        // Each setter commits on its own, so the four flags are persisted one by one in this order
        // rather than as one unit, with need-full-sync set to true last.
        setNeedAppSubDataInitialize(true);
        setFullSyncStartApiCall(false);
        setFullSyncImportContactsCount(0);
        setNeedFullSync(true);
    }

    /**
     * 서버에 정상적으로 Full Sync 완료
     * @deprecated 본 메서드를 사용하지 않도록 한다.
     */
    @Deprecated
    public void initializeFullSyncSuccessComplete() {
        // Unlike the redo variant, this leaves the sub-data initialize flag as it is and marks
        // full sync as no longer needed.
        setFullSyncStartApiCall(false);
        setFullSyncImportContactsCount(0);
        setNeedFullSync(false);
    }

    public String getNniPushKey() {
        return getPreferenceValue(NNI_PUSH_KEY);
    }

    public void setNniPushKey(String nniPushKey) {
        setPreferenceValue(NNI_PUSH_KEY, nniPushKey);
    }

    public boolean isSyncMode() {
        return getPreferenceBoolean(IS_SYNC_MODE, false);
    }

    public void setSyncMode(boolean value) {
        setPreferenceValue(IS_SYNC_MODE, value);
    }

    public boolean needFullSync() {
        // Defaults to true, so on a fresh install, or after removeWhenIdChanged drops the key, a
        // full sync is reported as needed.
        return getPreferenceBoolean(NEED_FULL_SYNC, true);
    }

    public void setNeedFullSync(boolean value) {
        setPreferenceValue(NEED_FULL_SYNC, value);
    }

    /**
     * @deprecated 본 메서드를 사용하지 않도록 한다.
     */
    @Deprecated
    public boolean isFirstFullSyncCompleted() {
        return getPreferenceBoolean(IS_FIRST_FULL_SYNC_COMPLETED, false);
    }

    /**
     * @deprecated 본 메서드를 사용하지 않도록 한다.
     */
    @Deprecated
    public void setFirstFullSyncCompleted(boolean value) {
        setPreferenceValue(IS_FIRST_FULL_SYNC_COMPLETED, value);
    }

    public boolean needAppSubDataInitialize() {
        // Also defaults to true when absent, so sub-data initialization is requested until
        // something stores false.
        return getPreferenceBoolean(NEED_APP_SUB_DATA_INITIALIZE, true);
    }

    public void setNeedAppSubDataInitialize(boolean value) {
        setPreferenceValue(NEED_APP_SUB_DATA_INITIALIZE, value);
    }

    public boolean needDeletingServerIdInDataTable()
    {
        // Defaults to true. This key is not among those removed in removeWhenIdChanged, so a
        // stored false survives a user change.
        return getPreferenceBoolean(NEED_DELETING_SERVER_ID_IN_DATA_TABLE, true);
    }

    public void setNeedDeletingServerIdInDataTable(boolean value)
    {
        setPreferenceValue(NEED_DELETING_SERVER_ID_IN_DATA_TABLE, value);
    }

    /**
     * 워크스루 확인 여부를 반환한다.
     */
    public boolean isWalkthroughConfirmed() {
        return getPreferenceBoolean(IS_WALKTHROUGH_CONFIRMED, false);
    }

    public void setWalkthroughConfirmed() {
        // One-way setter that can only store true. Within this class, only removeAll clears it
        // again.
        setPreferenceValue(IS_WALKTHROUGH_CONFIRMED, true);
    }

    /**
     * 약관에 동의했는지 여부를 반환한다.
     */
    public boolean isTermsConfirmed() {
        return getPreferenceBoolean(IS_TERMS_CONFIRMED, false);
    }

    /**
     * 약관 동의 여부를 저장한다.
     */
    public void setTermsConfirmed(boolean value) {
        setPreferenceValue(IS_TERMS_CONFIRMED, value);
    }

    /**
     * @deprecated 본 메서드를 사용하지 않도록 한다.
     */
    @Deprecated
    public boolean isFullSyncStartApiCall() {
        return getPreferenceBoolean(IS_SERVER_FULLSYNC_START_API_CALL, false);
    }

    /**
     * @deprecated 본 메서드를 사용하지 않도록 한다.
     */
    @Deprecated
    public void setFullSyncStartApiCall(boolean value) {
        setPreferenceValue(IS_SERVER_FULLSYNC_START_API_CALL, value);
    }

    /**
     * @deprecated 본 메서드를 사용하지 않도록 한다.
     */
    @Deprecated
    public int getFullSyncImportContactsCount() {
        return getPreferenceInt(BEFORE_FULLSYNC_IMPORT_CONTACTS_COUNT, 0);
    }

    /**
     * @deprecated 본 메서드를 사용하지 않도록 한다.
     */
    @Deprecated
    public void setFullSyncImportContactsCount(int count) {
        setPreferenceValue(BEFORE_FULLSYNC_IMPORT_CONTACTS_COUNT, count);
    }

    public boolean isLossPhone() {
        return getPreferenceBoolean(IS_LOSS_PHONE, false);
    }

    public void setLossPhone(boolean value) {
        setPreferenceValue(IS_LOSS_PHONE, value);
    }

    public String getUserId() {
        // Returns the empty string, not null, when no user id is stored, like every String getter
        // that goes through getPreferenceValue.
        return getPreferenceValue(USER_ID);
    }

    public void setUserId(String value) {
        setPreferenceValue(USER_ID, value);
    }

    public String getDefaultContactAccountName() {
        return getPreferenceValue(DEFAULT_CONTACT_ACCOUNT_NAME);
    }

    public void setDefaultContactAccountName(String value) {
        setPreferenceValue(DEFAULT_CONTACT_ACCOUNT_NAME, value);
    }

    public String getDefaultContactAccountType() {
        return getPreferenceValue(DEFAULT_CONTACT_ACCOUNT_TYPE);
    }

    public void setDefaultContactAccountType(String value) {
        setPreferenceValue(DEFAULT_CONTACT_ACCOUNT_TYPE, value);
    }

    public void saveCurrentStatus(CurrentStatus currentStatus) {

        // A null status is ignored, leaving every stored recent-account and recent-group key
        // unchanged.
        if (currentStatus == null) {
            return;
        }

        ContactAccountType contactAccountType = currentStatus.getContactAccountType();
        // The trash view is not kept as a recent account: the account keys are emptied and the
        // group id is set to 0, so getRecentLocalAccount then returns null. The group category key
        // is not written on this branch and keeps its earlier value.
        if (ContactAccountType.SERVER_TRASH == contactAccountType) {
            setPreferenceValue(RECENT_ACCOUNT_TYPE, "");
            setPreferenceValue(RECENT_LOCAL_ACCOUNT_TYPE, "");
            setPreferenceValue(RECENT_LOCAL_ACCOUNT_NAME, "");
            setPreferenceValue(RECENT_WORKS_ACCOUNT_DOMAINID, 0L);

            setPreferenceValue(RECENT_GROUP_ID, 0L);
        }
        else {
            ContactAccount contactAccount = currentStatus.getContactAccount();
            // When the status has no contact account, the previous account type, domain id and
            // local account keys stay as they were; only the group keys below are updated.
            if (contactAccount != null) {
                // The enum's toString form is stored, and getRecentAccountType returns that string
                // unchanged.
                setPreferenceValue(RECENT_ACCOUNT_TYPE, contactAccount.getContactAccountType().toString());
                setPreferenceValue(RECENT_WORKS_ACCOUNT_DOMAINID, contactAccount.getDomainId());

                Account account = contactAccount.getAccount();
                // A contact account without an Android Account leaves the previous local type and
                // name in place, so getRecentLocalAccount may still rebuild the older account.
                if (account != null) {
                    setPreferenceValue(RECENT_LOCAL_ACCOUNT_TYPE, account.type);
                    setPreferenceValue(RECENT_LOCAL_ACCOUNT_NAME, account.name);
                }
            }

            // Category and group id are written on every non-trash save, even when the contact
            // account is null.
            setPreferenceValue(RECENT_GROUP_CATEGORY, currentStatus.getGroupCategoryCode());
            setPreferenceValue(RECENT_GROUP_ID, currentStatus.getGroupId());
        }
    }

    public String getRecentAccountType() {
        return getPreferenceValue(RECENT_ACCOUNT_TYPE);
    }

    /**
     * 내 휴대폰, NGW 연락처 여부와 상관 없이 Account 정보만 가져온다.
     */
    public Account getRecentLocalAccount() {

        String localAccountType = getPreferenceValue(RECENT_LOCAL_ACCOUNT_TYPE);
        String localAccountName = getPreferenceValue(RECENT_LOCAL_ACCOUNT_NAME);

        // An Account is rebuilt only when both parts are non-empty. For example, after a trash
        // save both keys hold "" and the result is null.
        if (StringUtils.isNotEmpty(localAccountType) && StringUtils.isNotEmpty(localAccountName)) {
            return new Account(localAccountName, localAccountType);
        }

        return null;
    }

    public long getRecentWorksAccountDomainId() {
        // Uses the sentinel-default long reader, so a missing key yields Long.MIN_VALUE rather
        // than 0. Callers that need 0 must map it themselves.
        return getPreferenceLong(RECENT_WORKS_ACCOUNT_DOMAINID);
    }

    public long getDomainGroupLastModifyTime() {
        // Also returns Long.MIN_VALUE until a time has been stored.
        return getPreferenceLong(DOMAIN_GROUP_LAST_MODIFY_TIME);
    }

    public void setDomainGroupLastModifyTime(long domainGroupLastModifyTime) {
        setPreferenceValue(DOMAIN_GROUP_LAST_MODIFY_TIME, domainGroupLastModifyTime);
    }

    public boolean isInitAccountSetting() {
        // False until set. removeWhenIdChanged removes this key on a user change.
        return getPreferenceBoolean(IS_INIT_ACCOUNT_SETTING);
    }

    public void setInitAccountSetting(boolean initAccountSetting) {
        setPreferenceValue(IS_INIT_ACCOUNT_SETTING, initAccountSetting);
    }

    public List<MigrationVersion> getMigrationVersions() {
        String values = getPreferenceValue(MIGRATION_VERSIONS);
        // An absent key passes the empty string to MigrationVersion.convert, which decides what
        // list that becomes.
        return MigrationVersion.convert(values);
    }

    public void setMigrationVersions(List<MigrationVersion> versions) {
        // The list is serialized into one string so it fits a single preference entry;
        // getMigrationVersions turns it back through convert.
        String stringForSharedPreference = MigrationVersion.toStringForSharedPreference(versions);
        setPreferenceValue(MIGRATION_VERSIONS, stringForSharedPreference);
    }

    public boolean needDuplicateDetect() {
        return getPreferenceBoolean(NEED_DUPLICATE_DETECT);
    }

    public void setNeedDuplicateDetect(boolean needDuplicateDetect) {
        setPreferenceValue(NEED_DUPLICATE_DETECT, needDuplicateDetect);
    }

    /**
     * 앱 재시작시 이전 그룹의 id값을 가져온다. (기본값 전체)
     */
    public long getRecentGroupId(){

        // Falls back to the all-group id when nothing is stored, for example after
        // removeWhenIdChanged. A trash save stores 0 explicitly, and that 0 is returned instead of
        // the all-group default.
        return getPreferenceLong(RECENT_GROUP_ID, SystemGroupId.ALL_GROUP_ID.getGroupId());
    }

    /**
     * 앱 재시작시 이전 그룹 카테고리를 가져온다.
     */
    public GroupCategory getRecentGroupCategory() {

        final String groupCategoryCode = getPreferenceValue(RECENT_GROUP_CATEGORY);
        // With no stored code, the empty string is handed to GroupCategory.findByCode, whose
        // answer for that case becomes the result.
        return GroupCategory.findByCode(groupCategoryCode);
    }

    // 글꼴크기 (기본값 1)
    public int getFontSize() {
        return getPreferenceInt(PREF_KEY_FONT_SIZE, 1);
    }

    public void setFontSize(int value) {
        setPreferenceValue(PREF_KEY_FONT_SIZE, value);
    }

    public boolean getMissedCallsNotiFlag() {
        // Missed-call notifications count as enabled until false is stored.
        return getPreferenceBoolean(PREF_KEY_MISSED_CALLS_NOTI_FLAG, true);
    }

    public void setMissedCallsNotiFlag(boolean value) {
        setPreferenceValue(PREF_KEY_MISSED_CALLS_NOTI_FLAG, value);
    }

    public long getRecentSyncDateTime() {
        // An absent sync date reads as Long.MIN_VALUE, not 0, through the one-argument long
        // helper.
        return getPreferenceLong(PREF_KEY_RECENT_SYNC_DATE);
    }

    public void setRecentSyncDateTime(long value) {
        setPreferenceValue(PREF_KEY_RECENT_SYNC_DATE, value);
    }

    public String getLastImportDateTime() {
        return getPreferenceValue(PREF_KEY_LAST_IMPORT_DATETIME);
    }

    public void setLastImportDateTime(String value) {
        setPreferenceValue(PREF_KEY_LAST_IMPORT_DATETIME, value);
    }

    public String getRestorePoint() {
        return getPreferenceValue(PREF_KEY_RESTORE_POINT);
    }

    public void setRestorePoint(String value) {
        setPreferenceValue(PREF_KEY_RESTORE_POINT, value);
    }

    public int getSearchLocationOption() {
        // This key is removed on a user change, so the next read falls back to
        // ContactsConstants.SEARCH_LOCATION_OPTION_INIT.
        return getPreferenceInt(PREF_KEY_SEARCH_LOCATION_OPTION, ContactsConstants.SEARCH_LOCATION_OPTION_INIT);
    }

    public void setSearchLocationOption(int value) {
        setPreferenceValue(PREF_KEY_SEARCH_LOCATION_OPTION, value);
    }

    // 설정 >> 업데이트
    public String getUpdateVersion() {
        return getPreferenceValue(PREF_KEY_APP_UPDATE_VERSION);
    }

    public void setUpdateVersion(String value) {
        setPreferenceValue(PREF_KEY_APP_UPDATE_VERSION, value);
    }

    public String getUpdateVersionName() {
        return getPreferenceValue(PREF_KEY_APP_UPDATE_VERSION_NAME);
    }

    public void setUpdateVersionName(String value) {
        setPreferenceValue(PREF_KEY_APP_UPDATE_VERSION_NAME, value);
    }

    public String getUpdateURL() {
        return getPreferenceValue(PREF_KEY_APP_UPDATE_LINK_URL);
    }

    public void setUpdateURL(String value) {
        setPreferenceValue(PREF_KEY_APP_UPDATE_LINK_URL, value);
    }

    // 가이드 플래그
    public int getGuideFlag() {
        // Integer.MIN_VALUE is the missing-key sentinel from the one-argument int helper. On the
        // first read the flag is set to 0 and written back, so later reads find a real 0. For
        // example, a fresh install returns 0 and stores 0 in the same call.
        int flag = getPreferenceInt(PREF_KEY_GUIDE_FLAG);
        if (flag == Integer.MIN_VALUE) {
            flag = 0;
            setPreferenceValue(PREF_KEY_GUIDE_FLAG, flag);
        }
        return flag;
    }

    public void setGuidFlag(int flag) {
        setPreferenceValue(PREF_KEY_GUIDE_FLAG, flag);
    }

    /**
     * 전체 연락처 삭제가 감지된 경우 true. 본 플래그 값을 사용할 경우 초기화해야 한다.
     */
    public boolean isDetectedAllContactsDelete() {
        // Defaults to false. Per the field comment, code that acts on a true value is expected to
        // store false again through setDetectedAllContactsDelete.
        return getPreferenceBoolean(DETECTED_ALL_CONTACTS_DELETE);
    }

    public void setDetectedAllContactsDelete(boolean value) {
        setPreferenceValue(DETECTED_ALL_CONTACTS_DELETE, value);
    }

    public long getDefaultGroupServerId() {
        // The key is scoped to the logged-in user: for a user id of "abc" the key is
        // "abc_DEFAULT_GROUP_SERVER_ID", so each account keeps its own default group. Under Java
        // string concatenation, a null user id would become "null_DEFAULT_GROUP_SERVER_ID".
        String naverId = LoginHandlerFactory.loginHandler().getUserId();
        long serverId = getPreferenceLong(naverId + DEFAULT_GROUP_SERVER_ID);
        // A missing entry reads as Long.MIN_VALUE and is reported as 0.
        if (serverId == Long.MIN_VALUE) {
            serverId = 0;
        }

        return serverId;
    }

    public void setDefaultGroupServerId(long defaultGroupId) {
        String naverId = LoginHandlerFactory.loginHandler().getUserId();
        // The key is built from the login handler's current user id at write time, so the value
        // lands under whichever user is logged in at that moment.
        setPreferenceValue(naverId + DEFAULT_GROUP_SERVER_ID, defaultGroupId);
    }

    /**
     * 레벨(2 또는 3)별 새소식 여부를 반환한다.
     * 
     * @param level
     * @return true : 새소식이 있는 상태. false : 새소식이 없거나 2, 3 이외의 레벨.
     */
    public boolean hasNewNotice(int level) {

        // Only levels 2 and 3 have keys, and each defaults to false when never written.
        if (2 == level) {
            return getPreferenceBoolean(PREF_KEY_HAS_NEW_NOTICE_LEVEL_TWO);
        }
        else if (3 == level) {
            return getPreferenceBoolean(PREF_KEY_HAS_NEW_NOTICE_LEVEL_THREE);
        }

        // Any other level, such as 1 or 4, answers false without reading preferences.
        return false;
    }

    /**
     * 
     * @param level 2 또는 3
     * @param newNotice
     */
    public void setNewNotice(int level, boolean newNotice) {

        // Other levels are ignored and nothing is written.
        if (2 == level) {
            setPreferenceValue(PREF_KEY_HAS_NEW_NOTICE_LEVEL_TWO, newNotice);
        }
        else if (3 == level) {
            setPreferenceValue(PREF_KEY_HAS_NEW_NOTICE_LEVEL_THREE, newNotice);
        }
    }

    /**
     * 2 , 3 모두 설정해준다.
     * 
     * @param newNotice
     */
    public void setNewNotice(boolean newNotice) {
        // Two separate commits, level 2 first, then level 3.
        setNewNotice(2, newNotice);
        setNewNotice(3, newNotice);
    }

    public boolean hasNewArrangeContact() {
        return getPreferenceBoolean(PREF_KEY_HAS_ARRANGE_CONTACT);
    }

    public int getNewDuplicationContactCount() {
        // Returns Integer.MIN_VALUE, not 0, while no count is stored, including right after
        // removeWhenIdChanged.
        return getPreferenceInt(PREF_KEY_HAS_DUPLICATED_CONTACT);
    }

    public boolean hasNewUselessContact() {
        return getPreferenceBoolean(PREF_KEY_HAS_USELESS_CONTACT);
    }

    public void setNewArrangeContact(boolean hasNewContact) {
        setPreferenceValue(PREF_KEY_HAS_ARRANGE_CONTACT, hasNewContact);
    }

    public void setNewDuplicationContact(int contactCount) {
        setPreferenceValue(PREF_KEY_HAS_DUPLICATED_CONTACT, contactCount);
    }

    public void setNewUselessContact(boolean hasNewContact) {
        setPreferenceValue(PREF_KEY_HAS_USELESS_CONTACT, hasNewContact);
    }

    public SimpleMyProfile getSimpleMyProfile() {
        // Builds the profile from four separate keys. Missing strings come back empty and the
        // domain id defaults to 0.
        return new SimpleMyProfile(
                getPreferenceValue(PREF_KEY_MY_PROFILE_PHOTO_URL),
                getPreferenceValue(PREF_KEY_MY_PROFILE_NAME),
                getPreferenceValue(PREF_KEY_MY_PROFILE_SUBDATA),
                getPreferenceLong(PREF_KEY_MY_PROFILE_DOMAIN_ID, 0L));
    }

    public void setSimpleMyProfile(SimpleMyProfile simpleMyProfile) {
        // A null profile throws NullPointerException on the first getter call, before anything is
        // written.
        setPreferenceValue(PREF_KEY_MY_PROFILE_PHOTO_URL, simpleMyProfile.getPhotoUrl());
        setPreferenceValue(PREF_KEY_MY_PROFILE_NAME, simpleMyProfile.getDisplayName());
        // The email is stored under the SUBDATA key, which getSimpleMyProfile passes back as the
        // third constructor argument.
        setPreferenceValue(PREF_KEY_MY_PROFILE_SUBDATA, simpleMyProfile.getEmail());
        setPreferenceValue(PREF_KEY_MY_PROFILE_DOMAIN_ID, simpleMyProfile.getDomainId());
    }

    public void clearMyProfile() {
        // Empties the photo, name and subdata keys with three commits. The domain id key is not
        // written here, so getSimpleMyProfile then returns empty strings together with the last
        // stored domain id.
        setPreferenceValue(PREF_KEY_MY_PROFILE_PHOTO_URL, StringUtils.EMPTY);
        setPreferenceValue(PREF_KEY_MY_PROFILE_NAME, StringUtils.EMPTY);
        setPreferenceValue(PREF_KEY_MY_PROFILE_SUBDATA, StringUtils.EMPTY);
    }

    /**
     * 최근 홈탭을 저장한다.
     * 
     * @param tab
     */
    public void setLateastHomeTab(HomeTabType tab) {
        // Stores the enum constant name, which getLateastHomeTab later hands to HomeTabType.find.
        // A null tab throws NullPointerException.
        setPreferenceValue(PREF_KEY_LATEAST_HOME_TAB, tab.name());
    }

    /**
     * 설정된 최근 홈탭을 가져온다. 기본값은 전화
     * 
     * @return 최근 홈탭
     */
    public HomeTabType getLateastHomeTab() {
        String value = getPreferenceValue(PREF_KEY_LATEAST_HOME_TAB);

        // Blank values, including the empty string from an absent key, go straight to DIAL;
        // anything else is resolved by HomeTabType.find.
        return StringUtils.isBlank(value) ? HomeTabType.DIAL : HomeTabType.find(value);
    }

    /**
     * @param menu
     */
    public void setLateastDrawerMenu(DrawerMenuType menu) {
        setPreferenceValue(PREF_KEY_LATEAST_DRAWER_MENU, menu.name());
    }

    /**
     * 설정된 최근 메뉴를 가져온다.
     * 
     * @return 최근 메뉴
     */
    public DrawerMenuType getLateastDrawerMenu() {
        String value = getPreferenceValue(PREF_KEY_LATEAST_DRAWER_MENU);

        // Unlike the home-tab getter, there is no blank check here, so an absent key passes the
        // empty string straight to DrawerMenuType.find.
        return DrawerMenuType.find(value);
    }

    /**
     * 최근 백업 업로드 일시를 가져온다.
     *  
     */
    public long getBackupUploadDate() {
        // Defaults to 0 rather than the Long.MIN_VALUE sentinel, so a backup that never happened
        // reads as 0. removeWhenIdChanged returns it to that state.
        return getPreferenceLong(RECENT_BACKUP_UPLOAD_DATE, 0L);
    }

    public void setBackupUploadDate(long value) {
        setPreferenceValue(RECENT_BACKUP_UPLOAD_DATE, value);
    }

    /**
     * 최근 백업 다운로드 일시를 가져온다.
     *  
     */
    public long getBackupDownloadDate() {
        return getPreferenceLong(RECENT_BACKUP_DOWNLOAD_DATE, 0L);
    }

    public void setBackupDownloadDate(long value) {
        setPreferenceValue(RECENT_BACKUP_DOWNLOAD_DATE, value);
    }

    /**
     * Preference로부터 String 값을 읽어와서 반환한다.
     * @param key
     * @return
     */
    private String getPreferenceValue(String key) {
        // Absent keys read as StringUtils.EMPTY, so string getters return the empty string, not
        // null, for them.
        return getSharedPreferences().getString(key, StringUtils.EMPTY);
    }

    private boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    private long getPreferenceLong(String key) {
        // One-argument long reader in which Long.MIN_VALUE marks an absent key.
        // getDefaultGroupServerId maps it to 0, while other callers pass it through.
        return getSharedPreferences().getLong(key, Long.MIN_VALUE);
    }

    private long getPreferenceLong(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    private int getPreferenceInt(String key) {
        // Integer.MIN_VALUE marks an absent key; getGuideFlag relies on this when it turns a
        // missing flag into 0.
        return getPreferenceInt(key, Integer.MIN_VALUE);
    }

    private int getPreferenceInt(String key, int devValue) {
        return getSharedPreferences().getInt(key, devValue);
    }

    /**
     * 최초 설정 상태를 반환한다.
     */
    public InitialSetupState getInitialSetupState() {

        // Surrounding whitespace is dropped before matching, so " COMPLETE " still resolves to
        // COMPLETE. An absent key becomes "" and resolves to INCOMPLETE.
        String value = getPreferenceValue(INITIAL_SETUP_STATE).trim();
        return InitialSetupState.find(value);
    }

    /**
     * 최초 설정 상태를 저장한다.
     */
    public void setInitialSetupState(InitialSetupState initialSetupState) {
        setPreferenceValue(INITIAL_SETUP_STATE, initialSetupState.name());
    }

    private boolean getPreferenceBoolean(String key) {
        return getPreferenceBoolean(key, false);
    }

    /**
     * 계정 선택 과정을 건너뛰어야 하는지 여부를 반환한다.
     */
    public boolean needToSkipSelectingAccount() {
        return getPreferenceBoolean(PREF_KEY_SKIP_SELECTING_ACCOUNT, false);
    }

    public void setNeedToSkipSelectingAccount(boolean value) {
        setPreferenceValue(PREF_KEY_SKIP_SELECTING_ACCOUNT, value);
    }

    /**
     * 비정상 계정의 연락처를 다시 가져와야 하는지 여부를 반환한다.
     */
    public boolean needToBringContactsOfIllegalAccounts() {
        return getPreferenceBoolean(PREF_KEY_NEED_TO_BRING_CONTACTS_OF_ILLEGAL_ACCOUNTS, false);
    }

    public void setNeedToBringContactsOfIllegalAccounts(boolean value) {
        setPreferenceValue(PREF_KEY_NEED_TO_BRING_CONTACTS_OF_ILLEGAL_ACCOUNTS, value);
    }

    private void setPreferenceValue(String key, String value) {
        // Each write opens its own editor and commits synchronously before returning. A setter's
        // value is therefore stored when it returns, but consecutive setters are not grouped into
        // one transaction.
        Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void setPreferenceValue(String key, boolean value) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private void setPreferenceValue(String key, long value) {
        // The overload is chosen from the argument's static type, so a literal such as 0L selects
        // this long version. Reading that key later with getInt instead of getLong would throw
        // ClassCastException from SharedPreferences.
        Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private void setPreferenceValue(String key, int value) {
        Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private SharedPreferences getSharedPreferences() {
        // Looked up from the application context on every call, so all reads and writes use the
        // app's default preference file, the same one any other default-preferences code sees.
        return PreferenceManager.getDefaultSharedPreferences(NaverContactsApplication.getContext());
    }

    /**
     * 모든 데이터를 삭제한다.
     */
    public void removeAll() {

        Editor editor = getSharedPreferences().edit();
        // Clears every key in the default preference file, including the device type and unique
        // id, which only the constructor creates.
        editor.clear().commit();
    }

    /**
     * 사용자가 변경되었을 경우 사용자별 데이터들을 삭제한다.
     */
    public void removeWhenIdChanged() {
        // The removals below are batched on one editor and applied by the single commit at the
        // end.
        Editor editor = getSharedPreferences().edit();

        editor.remove(RECENT_GROUP_ID);
        editor.remove(RECENT_GROUP_CATEGORY);
        editor.remove(RECENT_ACCOUNT_TYPE);
        editor.remove(RECENT_LOCAL_ACCOUNT_NAME);
        editor.remove(RECENT_LOCAL_ACCOUNT_TYPE);
        editor.remove(RECENT_WORKS_ACCOUNT_DOMAINID);
        editor.remove(USER_ID);

        // "NaverId_DEFAULT_GROUP_SERVER_ID"
        String naverId = LoginHandlerFactory.loginHandler().getUserId();
        // The per-user default group key is built from the user the login handler reports now, so
        // only that user's entry is removed; entries stored under other user ids remain.
        editor.remove(naverId + DEFAULT_GROUP_SERVER_ID);
        editor.remove(IS_SERVER_FULLSYNC_START_API_CALL);
        editor.remove(NEED_DUPLICATE_DETECT);
        editor.remove(IS_SERVER_FULLSYNC_START_API_CALL);
        editor.remove(BEFORE_FULLSYNC_IMPORT_CONTACTS_COUNT);
        editor.remove(DETECTED_ALL_CONTACTS_DELETE);
        editor.remove(IS_SYNC_MODE);
        editor.remove(NEED_FULL_SYNC);
        editor.remove(IS_FIRST_FULL_SYNC_COMPLETED);
        editor.remove(NEED_APP_SUB_DATA_INITIALIZE);
        editor.remove(IS_INIT_ACCOUNT_SETTING);

        // 새소식 관련
        editor.remove(PREF_KEY_HAS_ARRANGE_CONTACT);
        editor.remove(PREF_KEY_HAS_DUPLICATED_CONTACT);
        editor.remove(PREF_KEY_HAS_USELESS_CONTACT);

        editor.remove(IS_PROFILE_UPLOAD_FAILED);

        // 백업 일시
        editor.remove(RECENT_BACKUP_UPLOAD_DATE);
        editor.remove(RECENT_BACKUP_DOWNLOAD_DATE);
        editor.remove(PREF_KEY_SEARCH_LOCATION_OPTION);

        // clearMyProfile writes through its own editors and commits immediately, so the profile
        // strings are emptied before the batched removals above are committed.
        clearMyProfile();

        editor.commit();
    }

    /**
     * 최초 설정과 Full Sync 관련 설정들을 초기화 한다.
     */
    public void resetInitialSetupAndFullSyncSetting() {
        // Three steps in order: terms are un-confirmed, setup is marked INCOMPLETE, then the
        // full-sync redo flags are set. Each step commits separately.
        setTermsConfirmed(false);
        setInitialSetupState(InitialSetupState.INCOMPLETE);
        initializeFullSyncRedoSetting();
    }

    /**
     * 최초 설정이 필요한지 여부를 반환한다. (true = 초기 설정 과정이 필요하다.)
     */
    public boolean isInitialSetupRequired() {
        // True exactly when the stored state resolves to INCOMPLETE, which includes an absent or
        // unrecognized value.
        return InitialSetupState.needSetup(getInitialSetupState());
    }

    public boolean isTutorialCompleted() {
        return getPreferenceBoolean(IS_TUTORIAL_COMPLETED, false);
    }

    public void setTutorialCompleted() {
        setPreferenceValue(IS_TUTORIAL_COMPLETED, true);
    }

    /**
     * 프로필 업로드 실패 여부를 반환한다.
     */
    public boolean isProfileUploadFailed() {
        return getPreferenceBoolean(IS_PROFILE_UPLOAD_FAILED, false);
    }

    public void setProfileUploadFailed(boolean isFail) {
        setPreferenceValue(IS_PROFILE_UPLOAD_FAILED, isFail);
    }

    public boolean shouldShowAutoSyncLeadingPopup() {
        // Defaults to true, so the popup is due until setAutoSyncLeadingPopupIsShown stores false.
        // No method here sets it back to true.
        return getPreferenceBoolean(PREF_KEY_SHOULD_SHOW_AUTO_SYNC_LEADING_POPUP, true);
    }

    public void setAutoSyncLeadingPopupIsShown() {
        setPreferenceValue(PREF_KEY_SHOULD_SHOW_AUTO_SYNC_LEADING_POPUP, false);
    }

    public void setShowShareContact(boolean needShowing) {
        setPreferenceValue(SHOW_SHARE_CONTACT, needShowing);
    }

    public boolean isShowingShareContact() {
        return getPreferenceBoolean(SHOW_SHARE_CONTACT, false);
    }

    public void setShowShareContactMenuOpenIconOnDrawer(boolean needShowing) {
        setPreferenceValue(SHOW_SHARE_CONTACT_MENU_OPNE_ICON_ON_DRAWER, needShowing);
    }

    public boolean isShowingShareContactMenuOpenIconOnDrawer() {
        return getPreferenceBoolean(SHOW_SHARE_CONTACT_MENU_OPNE_ICON_ON_DRAWER, false);
    }

    public void setBackupEventTotalCount(int totalCount) {
        setPreferenceValue(PREF_KEY_BACKUP_EVENT_TOTAL_COUNT, totalCount);
    }

    public int getBackupEventTotalCount() {
        // The backup event counters default to 0 when absent, unlike the auto-sync progress below.
        return getPreferenceInt(PREF_KEY_BACKUP_EVENT_TOTAL_COUNT, 0);
    }

    public void setBackupEventProgressCount(int progressCount) {
        setPreferenceValue(PREF_KEY_BACKUP_EVENT_PROGRESS_COUNT, progressCount);
    }

    public int getBackupEventProgressCount() {
        return getPreferenceInt(PREF_KEY_BACKUP_EVENT_PROGRESS_COUNT, 0);
    }

    public void setBackupEventAddedCount(int addedCount) {
        setPreferenceValue(PREF_KEY_BACKUP_EVENT_ADDED_COUNT, addedCount);
    }

    public int getBackupEventAddedCount() {
        return getPreferenceInt(PREF_KEY_BACKUP_EVENT_ADDED_COUNT, 0);
    }

    public void setBackupEventUpdatedCount(int updatedCount) {
        setPreferenceValue(PREF_KEY_BACKUP_EVENT_UPDATED_COUNT, updatedCount);
    }

    public int getBackupEventUpdatedCount() {
        return getPreferenceInt(PREF_KEY_BACKUP_EVENT_UPDATED_COUNT, 0);
    }

    public void setBackupEventError(boolean error) {
        setPreferenceValue(PREF_KEY_BACKUP_EVENT_ERROR, error);
    }

    public boolean getBackupEventError() {
        return getPreferenceBoolean(PREF_KEY_BACKUP_EVENT_ERROR);
    }

    public void setAutoSyncProgress(int progress) {
        setPreferenceValue(PREF_KEY_AUTO_SYNC_PROGRESS, progress);
    }

    public int getAutoSyncProgress() {
        // Uses the sentinel reader, so it returns Integer.MIN_VALUE until a progress value has
        // been stored.
        return getPreferenceInt(PREF_KEY_AUTO_SYNC_PROGRESS);
    }

    /**
     * 초기 설정 상태 관련 정의
     */
    public enum InitialSetupState {
        /**
         * setInitialSetupState stores these by name(), so the constant names are also the
         * persisted strings.
         */
        INCOMPLETE, COMPLETE;

        public static InitialSetupState find(String name) {

            // Exact, case-sensitive match on the constant name.
            if (INCOMPLETE.name().equals(name)) {
                return INCOMPLETE;
            }

            if (COMPLETE.name().equals(name)) {
                return COMPLETE;
            }

            // Unknown, empty or null input falls back to INCOMPLETE. For example, "complete" in
            // lower case yields INCOMPLETE.
            return INCOMPLETE;
        }

        public static boolean needSetup(InitialSetupState state) {
            // Only INCOMPLETE needs setup; COMPLETE and null both return false.
            if (INCOMPLETE == state) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    // Preferences Key
    private static final String IS_SYNC_MODE = "IS_SYNC_MODE";
    private static final String NNI_PUSH_KEY = "NNI_PUSH_KEY";
    private static final String NEED_FULL_SYNC = "NEED_FULL_SYNC";
    private static final String IS_FIRST_FULL_SYNC_COMPLETED = "IS_FIRST_FULL_SYNC_COMPLETED";
    private static final String NEED_APP_SUB_DATA_INITIALIZE = "NEED_APP_SUB_DATA_INITIALIZE";
    private static final String NEED_DELETING_SERVER_ID_IN_DATA_TABLE = "NEED_DELETING_SERVER_ID_IN_DATA_TABLE";
    private static final String NEED_DUPLICATE_DETECT = "NEED_DUPLICATE_DETECT";
    private static final String IS_WALKTHROUGH_CONFIRMED = "IS_WALKTHROUGH_CONFIRMED";
    private static final String IS_TERMS_CONFIRMED = "IS_TERMS_CONFIRMED";
    /** 전체 연락처 서버 수신 API를 호출한 적이 있는 경우 true로 설정한다. */
    private static final String IS_SERVER_FULLSYNC_START_API_CALL = "IS_SERVER_FULLSYNC_START_API_CALL";
    /**
     * 연락처 전체 수신 직전 총 연락처 단말 Insert 성공 건수
     */
    private static final String BEFORE_FULLSYNC_IMPORT_CONTACTS_COUNT = "BEFORE_FULLSYNC_IMPORT_CONTACTS_COUNT";
    /** 분실 단말 여부 */
    private static final String IS_LOSS_PHONE = "IS_LOSS_PHONE";
    private static final String USER_ID = "USER_ID";
    private static final String MIGRATION_VERSIONS = "MIGRATION_VERSIONS";
    private static final String RECENT_GROUP_CATEGORY = "RECENT_GROUP_CATEGORY";
    private static final String RECENT_GROUP_ID = "RECENT_GROUP_ID";
    private static final String RECENT_ACCOUNT_TYPE = "RECENT_ACCOUNT_TYPE";
    private static final String RECENT_WORKS_ACCOUNT_DOMAINID = "RECENT_WORKS_ACCOUNT_DOMAINID";
    private static final String PREF_KEY_MY_PROFILE_NAME = "MY_PROFILE_NAME";
    private static final String PREF_KEY_MY_PROFILE_PHOTO_URL = "MY_PROFILE_PHOTO_URL";
    private static final String PREF_KEY_MY_PROFILE_SUBDATA = "MY_PROFILE_SUBDATA";
    private static final String PREF_KEY_MY_PROFILE_DOMAIN_ID = "MY_PROFILE_DOMAIN_ID";

    private static final String PREF_KEY_BACKUP_EVENT_TOTAL_COUNT = "BACKUP_EVENT_TOTAL_COUNT";
    private static final String PREF_KEY_BACKUP_EVENT_PROGRESS_COUNT = "BACKUP_EVENT_PROGRESS_COUNT";
    private static final String PREF_KEY_BACKUP_EVENT_ADDED_COUNT = "BACKUP_EVENT_ADDED_COUNT";
    private static final String PREF_KEY_BACKUP_EVENT_UPDATED_COUNT = "BACKUP_EVENT_UPDATED_COUNT";
    private static final String PREF_KEY_BACKUP_EVENT_ERROR = "BACKUP_EVENT_ERROR";

    private static final String PREF_KEY_AUTO_SYNC_PROGRESS = "AUTO_SYNC_PROGRESS";

    /**
     * 연락처 Sync Adaptor를 포함한 그 외의 Account 정보
     */
    private static final String RECENT_LOCAL_ACCOUNT_TYPE = "RECENT_LOCAL_ACCOUNT_TYPE";
    private static final String RECENT_LOCAL_ACCOUNT_NAME = "RECENT_LOCAL_ACCOUNT_NAME";
    /**
     * Some stored key strings differ from their constant names; this one is "MANAGE_ACCOUNT_NAME".
     * Existing installs hold values under the string, not the constant name, so changing the
     * string makes old values unreadable.
     */
    private static final String DEFAULT_CONTACT_ACCOUNT_NAME = "MANAGE_ACCOUNT_NAME";
    private static final String DEFAULT_CONTACT_ACCOUNT_TYPE = "MANAGE_ACCOUNT_TYPE";
    private static final String DOMAIN_GROUP_LAST_MODIFY_TIME = "DOMAIN_GROUP_LAST_MODIFY_TIME";
    private static final String IS_INIT_ACCOUNT_SETTING = "IS_INIT_ACCOUNT_SETTING";
    /**
     * Several keys contain spaces and mixed case. SharedPreferences treats them as plain strings,
     * so they must stay exactly as they are to keep reading saved values.
     */
    private static final String PREF_KEY_FONT_SIZE = "Font Size";
    private static final String PREF_KEY_MISSED_CALLS_NOTI_FLAG = "Missed Calls Noti. Flag";
    private static final String PREF_KEY_RECENT_SYNC_DATE = "RECENT_SYNC_DATE";
    private static final String PREF_KEY_LAST_IMPORT_DATETIME = "Last Import DateTime";
    private static final String PREF_KEY_RESTORE_POINT = "Restore Point";

    /**
     * 전화번호 검색 범위 옵션
     */
    private static final String PREF_KEY_SEARCH_LOCATION_OPTION = "SEARCH_LOCATION_OPTION";

    // 설정 >> 업데이트
    private static final String PREF_KEY_APP_UPDATE_VERSION = "version";
    private static final String PREF_KEY_APP_UPDATE_VERSION_NAME = "versionName";
    private static final String PREF_KEY_APP_UPDATE_LINK_URL = "linkURL";
    private static final String PREF_KEY_GUIDE_FLAG = "Guide Flag";
    /** 전체 연락처 삭제가 감지된 경우 true. 본 플래그 값을 사용할 경우 초기화해야 한다. */
    private static final String DETECTED_ALL_CONTACTS_DELETE = "DETECTED_ALL_CONTACTS_DELETE";
    /**
     * A suffix, not a full key. getDefaultGroupServerId, setDefaultGroupServerId and
     * removeWhenIdChanged each append it to the current user id.
     */
    private static final String DEFAULT_GROUP_SERVER_ID = "_DEFAULT_GROUP_SERVER_ID";

    /**
     * 새소식 관련 Key (2, 3 레벨별 구분만)
     */
    private static final String PREF_KEY_HAS_NEW_NOTICE_LEVEL_TWO = "New Notice Level 2";
    private static final String PREF_KEY_HAS_NEW_NOTICE_LEVEL_THREE = "New Notice Level 3";

    /** 연락처 정리 필요 여부 */
    private static final String PREF_KEY_HAS_ARRANGE_CONTACT = "Arrange Contact";

    /** 중복 연락처 건수 */
    private static final String PREF_KEY_HAS_DUPLICATED_CONTACT = "Duplicatced Contact";

    /** 무용 연락처 존재 여부 */
    private static final String PREF_KEY_HAS_USELESS_CONTACT = "Useless Contact";

    /**
     * 단말 정보
     */
    private static final String DEVICE_TYPE = "ACCOUNT_DEVICE_TYPE";
    /**
     * The constructor fills both device keys when they are empty, and removeWhenIdChanged does not
     * remove them, so they outlive user changes.
     */
    private static final String DEVICE_UNIQUE_ID = "ACCOUNT_DEVICE_UNIQUE_ID";

    /**
     * 최초 설정 상태
     */
    private static final String INITIAL_SETUP_STATE = "INITIAL_SETUP_STATE";

    /**
     * Read back by getLateastHomeTab. Within this class, only removeAll clears it, not
     * removeWhenIdChanged.
     */
    private static final String PREF_KEY_LATEAST_HOME_TAB = "lateast_home_tab";

    private static final String IS_TUTORIAL_COMPLETED = "IS_TUTORIAL_COMPLETED";

    private static final String IS_PROFILE_UPLOAD_FAILED = "IS_PROFILE_UPLOAD_FAILED";

    private static final String PREF_KEY_SKIP_SELECTING_ACCOUNT = "PREF_KEY_SKIP_SELECTING_ACCOUNT";

    private static final String PREF_KEY_NEED_TO_BRING_CONTACTS_OF_ILLEGAL_ACCOUNTS = "PREF_KEY_NEED_TO_BRING_CONTACTS_OF_ILLEGAL_ACCOUNTS";

    private static final String PREF_KEY_LATEAST_DRAWER_MENU = "lateast_drawer_menu";

    private static final String PREF_KEY_SHOULD_SHOW_AUTO_SYNC_LEADING_POPUP = "PREF_KEY_SHOULD_SHOW_AUTO_SYNC_LEADING_POPUP";

    /** 단말 내 주소록 공유 페이지 표시 여부 */
    private static final String SHOW_SHARE_CONTACT = "SHOW_SHARE_CONTACT";

    /** 연락처 드로어에서 주소록 공유 아이콘 표시 여부 */
    private static final String SHOW_SHARE_CONTACT_MENU_OPNE_ICON_ON_DRAWER = "SHOW_SHARE_CONTACT_MENU_OPNE_ICON_ON_DRAWER";

    /** 최근 백업 업로드 일시 */
    private static final String RECENT_BACKUP_UPLOAD_DATE = "RECENT_BACKUP_UPLOAD_DATE";

    /** 최근 백업 다운로드 일시 */
    private static final String RECENT_BACKUP_DOWNLOAD_DATE = "RECENT_BACKUP_DOWNLOAD_DATE";
}
