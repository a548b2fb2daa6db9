/*
 * Detects server-side changes to the user's work-contact data and mirrors them into local storage,
 * posting a ContactsUpdateEvent on the shared event bus when something visible changed. check()
 * runs three independent passes: the caller's own profile, the set of work domain accounts with
 * their share-contact flags, and the domain group last-modify time. Each pass fetches from the
 * server, parses the JSON with JacksonConverter, compares it against the value held in
 * ContactsPreference or ContactAccountRepository, and writes back only what differs. A failed
 * server response ends only that pass.
 */
package com.nhn.android.contacts.functionalservice.initialize;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;
import com.nhn.android.contacts.functionalservice.account.WorksAccount;
import com.nhn.android.contacts.functionalservice.account.WorksAccountList;
import com.nhn.android.contacts.functionalservice.api.WorksApi;
import com.nhn.android.contacts.functionalservice.api.WorksContactApi;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.WorksDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.WorksInfo;
import com.nhn.android.contacts.functionalservice.profile.SimpleMyProfile;
import com.nhn.android.contacts.functionalservice.works.DomainGroupLastModifyTime;
import com.nhn.android.contacts.functionalservice.works.DomainGroupLastModifyTimeResponse;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.JacksonConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class WorksServerChangeChecker {
    private static final String LOG_TAG = WorksServerChangeChecker.class.getSimpleName();
    /**
     * The API clients and the repository are created per checker instance, while
     * contactsPreference is the shared preference singleton all three passes read and write.
     */
    private final WorksApi worksApi = new WorksApi();
    private final WorksContactApi worksContactApi = new WorksContactApi();
    private final ContactAccountRepository contactAccountRepository = new ContactAccountRepository();
    private final ContactsPreference contactsPreference = ContactsPreference.getInstance();

    /**
     * The passes run in this fixed order, and none of them depends on another's result, so an
     * early return in one still lets the later ones run.
     */
    public void check(){
        checkMyProfile();
        checkWorksAccounts();
        checkGroupLastModify();
    }

    private void checkMyProfile() {
        NLog.debug(LOG_TAG, "[WORKS] MY PROFILE CHANGE CHECK");

        ContactsServerResponse response = worksContactApi.connectForSelectMyProfile();
        if(response.isFail()){
            return;
        }

        // A null parse result ends the pass without touching the stored profile, so a malformed
        // payload never erases it.
        WorksDetail worksDetail = JacksonConverter.toObject(response.getData().toString(), WorksDetail.class);
        if(worksDetail == null) {
            return;
        }

        ContactDetail contactDetail = ContactDetail.valueOf(worksDetail);

        SimpleMyProfile oldSimpleMyProfile = contactsPreference.getSimpleMyProfile();

        // Without works info the new profile carries domain id 0, which then differs from any
        // stored non-zero id and counts as a change.
        long domainId = 0;
        WorksInfo worksInfo = contactDetail.getWorksInfo();
        if(worksInfo != null) {
            domainId = worksInfo.getDomainId();
        }

        SimpleMyProfile newSimpleMyProfile = new SimpleMyProfile(contactDetail.getPhotoUrl(), contactDetail.getStructuredName().getDislayName(),
                contactDetail.getEmail(), domainId);

        // Equality decides everything here: an identical profile writes nothing and posts no
        // PROFILE_CHANGED event.
        if (!oldSimpleMyProfile.equals(newSimpleMyProfile)) {
            contactsPreference.setSimpleMyProfile(newSimpleMyProfile);
            EventBusProvider.getEventBus().post(ContactsUpdateEvent.PROFILE_CHANGED);
            NLog.debug(LOG_TAG, "[WORKS] MY PROFILE WAS CHANGED!!");
        }
    }

    /**
     * 업무연락처 그룹의 업데이트 체크
     */
    private void checkGroupLastModify() {
        NLog.debug(LOG_TAG, "[WORKS] GROUP LAST MODIFY CHECK");

        // 이전 값이 0 이하이면 Preference 에 값만 저장하고 변경 이벤트는 보내지 않는다.
        ContactsServerResponse serverResponse = worksApi.connectForDomainGroupModifyTime();
        if(serverResponse.isFail()){
            return;
        }

        DomainGroupLastModifyTimeResponse domainGroupLastModifyTimeResponse = JacksonConverter.toObject(
                serverResponse.getData().toString(), DomainGroupLastModifyTimeResponse.class);
        List<DomainGroupLastModifyTime> domainGroupLastModifyTimes = domainGroupLastModifyTimeResponse.getDomainGroupLastModifyTimes();
        // A null or empty list ends the pass, leaving the stored time as it was.
        if(!CollectionUtils.isNotEmpty(domainGroupLastModifyTimes)){
            return;
        }

        // The list is sorted in place, and the entry that sorts first under
        // DomainGroupLastModifyTime's own ordering is the one compared below.
        Collections.sort(domainGroupLastModifyTimes);

        DomainGroupLastModifyTime domainGroupLastModifyTime = domainGroupLastModifyTimes.get(0);
        long oldLastModifyTime = contactsPreference.getDomainGroupLastModifyTime();
        long newLastModifyTime = domainGroupLastModifyTime.getLastModifyTime();

        // Only a strictly newer time is stored. For example, with stored 0 and server 500, 500 is
        // saved silently; a later run seeing 700 saves it and posts WORKS_GROUP_CHANGED; seeing
        // 700 again does nothing.
        if (newLastModifyTime > oldLastModifyTime) {
            contactsPreference.setDomainGroupLastModifyTime(newLastModifyTime);
            if (oldLastModifyTime > 0) {
                EventBusProvider.getEventBus().post(ContactsUpdateEvent.WORKS_GROUP_CHANGED);
                NLog.debug(LOG_TAG, "[WORKS] GROUP WAS CHANGED!!");
            }
        }
    }

    /**
     * 업무연락처 계정의 업데이트를 체크한다.
     */
    private void checkWorksAccounts() {
        NLog.info("LOG_TAG_CHANGE_PROCESSOR_EXECUTION", "[WORKS] DOMAIN MODIFY CHECK START.");
        ContactsServerResponse response = worksApi.connectForSelectDomains();

        if(response.isFail()) {
            return;
        }
        WorksAccountList result = JacksonConverter.toObject(response.getData().toString(), WorksAccountList.class);

        // 최신의 업무처리 계정 관련 업데이트 이벤트전송때 신규추가된 계정 정보만 가져오기 위하여 먼저 현재의 업무 계정 목록들을 가져온다.
        // 현재의 계정 목록을 맵형태의 변수에 저장해둔다.
        List<WorksAccount> serverWorksAccounts = result.getList();
        Map<Long, WorksAccount> serverWorksAccountByDomainId = new HashMap<Long, WorksAccount>();

        // If the server lists the same domain id twice, the later entry replaces the earlier one
        // in the map.
        for (WorksAccount each : serverWorksAccounts) {
            serverWorksAccountByDomainId.put(each.getDomainId(), each);
        }

        // 현재의 최신 업무계정 도메인 아이디를 리스트에 저장해둔다.
        List<Long> newWorksDomainIds = new ArrayList<Long>(serverWorksAccountByDomainId.keySet());

        // 그런 다음 이전 업무연락처 계정 정보들을 가져온다.
        List<Long> oldWorksDomainIds = new ArrayList<Long>();
        List<ContactAccount> savedWorksAccounts = contactAccountRepository.findWorksAccounts();
        for (ContactAccount each : savedWorksAccounts) {
            oldWorksDomainIds.add(each.getDomainId());
        }

        // 추가된 업무계정이 있는지 찾아낸다.
        Set<Long> domainIdsForAdded = new HashSet<Long>(newWorksDomainIds);
        // Example: server ids {1,2} and saved ids {2,3} give added {1}, deleted [3], and {2} as
        // the id whose name is compared below.
        domainIdsForAdded.removeAll(oldWorksDomainIds);

        List<WorksAccount> serverWorksAccountForAdded = new ArrayList<WorksAccount>();
        for (Long each : domainIdsForAdded) {
            // Every id in the added set came from the map's keys, so each lookup here finds an
            // account.
            serverWorksAccountForAdded.add(serverWorksAccountByDomainId.get(each));
        }

        contactAccountRepository.addWorksAccounts(serverWorksAccountForAdded);

        // 삭제된 업무계정이 있는지 찾아낸다.
        List<Long> domainIdsForDeleted = new ArrayList<Long>(oldWorksDomainIds);
        // This is a list, so an id saved more than once and absent from the server is kept once
        // per occurrence.
        domainIdsForDeleted.removeAll(newWorksDomainIds);

        contactAccountRepository.deletedWorksAccounts(domainIdsForDeleted);

        // 이름이 변경된 업무계정이 있는지 찾아낸다.
        Set<Long> domainIdsForChange = new HashSet<Long>(newWorksDomainIds);
        domainIdsForChange.retainAll(oldWorksDomainIds);

        // Only saved accounts whose name differs from the server's are collected; this list is
        // used solely to decide whether to post an event.
        List<WorksAccount> serverWorksAccountForChange = new ArrayList<WorksAccount>();
        for (ContactAccount each : savedWorksAccounts) {
            if(domainIdsForChange.contains(each.getDomainId())) {
                WorksAccount serverWorksAccount = serverWorksAccountByDomainId.get(each.getDomainId());
                if(serverWorksAccount != null && !StringUtils.equals(each.getName(), serverWorksAccount.getName())) {
                    serverWorksAccountForChange.add(serverWorksAccount);
                }
            }
        }

        // The repository receives every server account, not just the renamed ones, so stored
        // details are refreshed on each successful run.
        contactAccountRepository.updateWorksAccounts(serverWorksAccounts);

        // Both helpers run before the condition so that both preference flags are always updated;
        // placed inside the || expression, short-circuiting could skip the second update.
        boolean isChangedShowingShareContacts = setShowingShareContactAndReturnResult(result);
        boolean isChangedShowingShareContactOpenIcon = setShowingShareContactMenuOpenIconAndReturnResult(result);

        // 도메인 관련 변경이 있으면 변경 이벤트를 전송한다.
        if (CollectionUtils.isNotEmpty(domainIdsForAdded) || CollectionUtils.isNotEmpty(domainIdsForDeleted) || CollectionUtils.isNotEmpty(serverWorksAccountForChange)
                || isChangedShowingShareContacts || isChangedShowingShareContactOpenIcon) {
            // One WORKS_GROUP_CHANGED event covers any mix of added, deleted or renamed accounts
            // and flag changes.
            EventBusProvider.getEventBus().post(ContactsUpdateEvent.WORKS_GROUP_CHANGED);
            NLog.debug(LOG_TAG, "[WORKS] DOMAIN WAS CHANGED!!");
        }
        NLog.info("LOG_TAG_CHANGE_PROCESSOR_EXECUTION", "[WORKS] DOMAIN MODIFY CHECK END.");

    }

    /**
     * Copies the server's share-contact flag into preferences and returns true only when it
     * differed from the stored value.
     */
    private boolean setShowingShareContactAndReturnResult(WorksAccountList worksAccountList) {
        boolean isChanged = false;
        boolean previousState = contactsPreference.isShowingShareContact();
        boolean newState = worksAccountList.isShowingShareContact();
        if(previousState != newState){
            contactsPreference.setShowShareContact(newState);
            isChanged = true;
        }
        return isChanged;
    }

    private boolean setShowingShareContactMenuOpenIconAndReturnResult(WorksAccountList worksAccountList){
        boolean isChanged = false;
        boolean previousState = contactsPreference.isShowingShareContactMenuOpenIconOnDrawer();
        boolean newState;
        // The drawer icon is shown when the server reports at least one share-contact group; a
        // count of 0 or below hides it.
        if(worksAccountList.getShareContactGroupCount() >= 1){
            newState = true;
        }else{
            newState = false;
        }
        if(previousState != newState){
            contactsPreference.setShowShareContactMenuOpenIconOnDrawer(newState);
            isChanged = true;
        }
        return isChanged;
    }
}
