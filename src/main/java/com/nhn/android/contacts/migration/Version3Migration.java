/*
 * Third migration step: builds version records for mapped groups and contacts, drops system-group
 * mappings, and moves old preference values into ContactsPreference before removing their keys.
 * migration() does the data work first, then the preference cleanup, then a full-sync flag
 * correction. Group versions are written only for Android groups that have both an account name
 * and type, and that same filtered set decides which GroupMoreInfo rows are rewritten with an
 * account. Old preference values are read before the editor removes the keys, since they are gone
 * after commit.
 */
package com.nhn.android.contacts.migration;

import android.accounts.Account;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersion;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersion;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersionDAO;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.AndroidGroupDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMoreInfo;
import com.nhn.android.contacts.functionalservice.group.GroupMoreInfoDAO;
import com.nhn.android.contacts.functionalservice.group.LocalGroupRepository;
import com.nhn.android.contacts.support.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Version3Migration implements Migration{

    /**
     * Keys in the default SharedPreferences; cleanUpDeprecatedPreferences removes all of them, and
     * only APP_MODE, Sync. Cycle and Last Sync. DateTime are read first.
     */
    private static final String PREF_KEY_APP_MODE = "APP_MODE";
    private static final String PREF_KEY_SYNC_CYCLE = "Sync. Cycle";
    private static final String PREF_KEY_PHOTO_OVERWRITE_OPTIONS = "Photo Option";
    private static final String PREF_KEY_GROUP_OVERWRITE_OPTIONS = "Group Option";
    private static final String PREF_KEY_RECENT_BACKUP_EXPORT_DATE = "RECENT_BACKUP_EXPORT_DATE";
    private static final String PREF_KEY_RECENT_BACKUP_IMPORT_DATE = "RECENT_BACKUP_IMPORT_DATE";

    private static final String PREF_KEY_GUIDE_FLAG  = "Guide Flag";
    private static final String PREF_KEY_SPLASH  = "NEED_TO_SHOW_SPLASH";
    private static final String PREF_KEY_LAST_SYNC_DATETIME = "Last Sync. DateTime";
    private static final String IS_INITIALIZED = "INITIALIZED_COMPLETED";


    /**
     * Values of the old APP_MODE int; only APP_MODE_SYNC triggers the sync-mode migration, and a
     * missing key reads as APP_MODE_NONE.
     */
    private static final int APP_MODE_SYNC = 0;
    private static final int APP_MODE_BACKUP = 1;
    private static final int APP_MODE_NONE = -1;

    private final AndroidGroupDAO androidGroupDAO = new AndroidGroupDAO();
    private final GroupMappingDAO groupMappingDAO = new GroupMappingDAO();
    private final GroupVersionDAO groupVersionDAO = new GroupVersionDAO();
    private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();
    private final ContactMappingDAO contactMappingDAO = new ContactMappingDAO();
    private final ContactVersionDAO contactVersionDAO = new ContactVersionDAO();
    private final GroupMoreInfoDAO groupMoreInfoDAO = new GroupMoreInfoDAO();
    private final LocalGroupRepository localGroupRepository = new LocalGroupRepository();

    @Override
    public void migration() {
        // Data work runs before the preference cleanup, and the full-sync correction runs last,
        // after the old keys are gone.
        createVersionDatas();
        cleanUpDeprecatedPreferences();
        fixFullSyncPreferenceSettingError();
    }

    private void createVersionDatas() {
        createGroupVersionData();
        // Runs after createGroupVersionData has read the mapping table, so the mapping list used
        // there still holds the ids deleted here.
        deleteSystemGroupData();
        createContactVersionData();
    }

    private void createGroupVersionData() {
        List<GroupMapping> groupMappings = groupMappingDAO.selectAll();

        List<Long> groupIds = new ArrayList<>();
        for(GroupMapping each : groupMappings) {
            groupIds.add(each.getId());
        }
        // Android groups are looked up by the mapped local ids; a mapping whose id has no Android
        // group contributes nothing further.
        List<AndroidGroup> androidGroups = androidGroupDAO.selectGroupsById(groupIds);
        Map<Long, AndroidGroup> androidGroupMap = new HashMap<>();

        List<GroupVersion> groupVersions = new ArrayList<>();
        for(AndroidGroup each : androidGroups){

            // Groups missing either account field get no version row and stay out of the map, so
            // their more-info rows are not rewritten.
            if(each.getAccountName() != null && each.getAccountType() != null) {
                groupVersions.add(GroupVersion.createNewGroupVersion(each));
                androidGroupMap.put(each.getId(), each);
            }
        }
        groupVersionDAO.bulkInsert(groupVersions);
        updateGroupsMoreInfoData(androidGroupMap);
    }

    private void updateGroupsMoreInfoData(Map<Long, AndroidGroup> androidGroupMap) {

        List<GroupMoreInfo> groupMoreInfoList = groupMoreInfoDAO.selectAll();
        List<GroupMoreInfo> replaceList = new ArrayList<>();

        for(GroupMoreInfo groupMoreInfo : groupMoreInfoList){

            // A more-info row whose id is not in the map, e.g. a group lacking an account type,
            // gets no entry in replaceList.
            AndroidGroup androidGroup = androidGroupMap.get(groupMoreInfo.getId());

            // Only the account name is tested here; every group in the map already has a non-null
            // account type from the earlier filter.
            if(androidGroup!=null && androidGroup.getAccountName() != null) {
                // Keeps the row's id and group order and attaches the Android group's account.
                replaceList.add(GroupMoreInfo.createNewGroupMoreInfo(
                        groupMoreInfo.getId(),
                        new Account(androidGroup.getAccountName(), androidGroup.getAccountType()),
                        groupMoreInfo.getGroupOrder()));
            }
        }

        groupMoreInfoDAO.bulkReplace(replaceList);
    }

    private void deleteSystemGroupData() {
        // The same local ids are removed from both the mapping table and the more-info table.
        List<Long> systemGroupLocalIds = localGroupRepository.findSystemGroupLocalIds();
        groupMappingDAO.bulkDelete(systemGroupLocalIds);
        groupMoreInfoDAO.bulkDelete(systemGroupLocalIds);
    }

    private void createContactVersionData() {

        List<ContactMapping> contactMappings = contactMappingDAO.selectAll();
        List<Long> rawContactIds = new ArrayList<>();
        for(ContactMapping each : contactMappings){
            // Each contact mapping id is used as a raw contact id for the provider lookup.
            rawContactIds.add(each.getId());
        }

        List<RawContact> rawContacts = androidContactDAO.selectRawContacts(rawContactIds);
        List<ContactVersion> contactVersions = new ArrayList<>();

        for(RawContact each : rawContacts) {
            // One ContactVersion per raw contact found; mapping ids with no raw contact produce no
            // version.
            contactVersions.add(ContactVersion.createNewContactVersion(each));
        }
        contactVersionDAO.bulkInsert(contactVersions);
    }

    private void cleanUpDeprecatedPreferences() {
        // Old settings live in the default SharedPreferences, which is separate from the
        // ContactsPreference store they are copied into.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(NaverContactsApplication.getContext());
        // Both copies must run before the editor below removes the keys they read.
        migrateSyncModeSettingsBeforeClean(preferences);
        migrateLastSyncDateToTimestamp(preferences);

        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(PREF_KEY_APP_MODE);
        editor.remove(PREF_KEY_SYNC_CYCLE);
        editor.remove(PREF_KEY_PHOTO_OVERWRITE_OPTIONS);
        editor.remove(PREF_KEY_GROUP_OVERWRITE_OPTIONS);
        editor.remove(PREF_KEY_RECENT_BACKUP_EXPORT_DATE);
        editor.remove(PREF_KEY_RECENT_BACKUP_IMPORT_DATE);

        editor.remove(PREF_KEY_GUIDE_FLAG);
        editor.remove(PREF_KEY_SPLASH);
        editor.remove(PREF_KEY_LAST_SYNC_DATETIME);
        editor.remove(IS_INITIALIZED);
        // commit() writes synchronously, so the removals are stored before
        // fixFullSyncPreferenceSettingError runs.
        editor.commit();
    }

    private void migrateSyncModeSettingsBeforeClean(SharedPreferences preferences) {
        ContactsPreference contactPreference = ContactsPreference.getInstance();

        // Example: APP_MODE 0 with Sync. Cycle 0 sets sync mode off; APP_MODE 0 with cycle 3 and
        // no full sync needed sets it on; a missing cycle (-1) takes the nonzero branch.
        int recentAppMode = preferences.getInt(PREF_KEY_APP_MODE, APP_MODE_NONE);
        if(recentAppMode == APP_MODE_SYNC){
            int recentSyncCycle = preferences.getInt(PREF_KEY_SYNC_CYCLE, -1);
            if(recentSyncCycle == 0){
                contactPreference.setSyncMode(false);
            } else{
                if(contactPreference.needFullSync()){
                    contactPreference.setSyncMode(false);
                } else {
                    contactPreference.setSyncMode(true);
                }
            }
            // Terms are marked confirmed only for users who were in sync mode; other app modes
            // leave both settings untouched.
            contactPreference.setTermsConfirmed(true);
        }
    }

    private void migrateLastSyncDateToTimestamp(SharedPreferences preferences) {

        String lastDateString = preferences.getString(PREF_KEY_LAST_SYNC_DATETIME, "");
        // Long.MIN_VALUE is treated as "no parsable date", in which case the recent sync time is
        // left as it was.
        long lastTimeStamp = DateFormatUtils.timestampFromSyncDateString(lastDateString);
        if(lastTimeStamp != Long.MIN_VALUE) {
            ContactsPreference.getInstance().setRecentSyncDateTime(lastTimeStamp);
        }
    }

    /**
     * 전체 동기화가 필요 없는 상태인데 최초 전체 동기화 완료 표시가 없으면, 완료된 것으로 표시해 준다.
     */
    private void fixFullSyncPreferenceSettingError() {
        ContactsPreference contactsPreference = ContactsPreference.getInstance();
        // Both flags are read from ContactsPreference, after the sync-mode copy above may have
        // changed its state.
        if(!contactsPreference.isFirstFullSyncCompleted() && !contactsPreference.needFullSync() ){
            contactsPreference.setFirstFullSyncCompleted(true);
        }
    }
}
