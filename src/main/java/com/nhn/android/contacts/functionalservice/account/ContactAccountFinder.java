/*
 * Builds the list of device accounts whose contacts the app shows, from three sources: a phone
 * account picked from the unsyncable accounts in settings, AccountManager accounts whose type has
 * a sync adapter for the app's contact authority, and, as a fallback, an LG-type account from the
 * syncable accounts in settings. When all three yield nothing, it falls back to every Google-type
 * account. Each call reads AccountManager, ContentResolver sync adapter types and
 * AndroidSettingsDAO afresh, and nothing is cached between calls. The raw queries behind these
 * steps are public too, and ContactAccountRepository uses getSyncAccounts and
 * findKnownPhoneAccount directly.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncAdapterType;
import android.support.annotation.NonNull;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class ContactAccountFinder {
    private static final String NAVER_ACCOUNT_NAME_SUFFIX = "@naver.com";

    private final AndroidSettingsDAO androidSettingsDAO = new AndroidSettingsDAO();
    private final Context context = NaverContactsApplication.getContext();

    /**
     * The phone account comes first, then the filtered sync accounts, then an LG account if one is
     * needed. The sync accounts pass through a HashSet, so their order is not fixed. The returned
     * list may be an immutable empty list, so callers should not add to it.
     */
    public List<LocalContactAccount> findFilteredContactAccounts() {
        List<LocalContactAccount> result = new ArrayList<>();
        LocalContactAccount phoneAccount = getKnownPhoneAccount();
        if (phoneAccount != null) {
            result.add(phoneAccount);
        }

        List<LocalContactAccount> syncAccounts = getFilteredSyncAccounts(phoneAccount);
        if(CollectionUtils.isNotEmpty(syncAccounts)){
            result.addAll(syncAccounts);
        }

        // The LG lookup runs only when there is no phone account and none of the accounts gathered
        // so far has an LG type.
        if (needToFindAbnormalLgAccount(phoneAccount, result)) {
            LocalContactAccount lgAccount = findAbnormalLgAccount();
            if (lgAccount != null) {
                result.add(lgAccount);
            }
        }

        // This is reached only when all earlier steps found nothing. The fallback skips the
        // blacklist and contact-authority filters but still drops accounts that have no
        // authenticator, so it can also return an empty list.
        if(!CollectionUtils.isNotEmpty(result)){
            result = getAllGoogleAccountsWithAbnormal();
        }
        return result;
    }

    /**
     * The device accounts of findFilteredContactAccounts, in the same order.
     */
    public List<Account> findContactAccounts() {
        List<Account> result = new ArrayList<>();
        for (LocalContactAccount each : findFilteredContactAccounts()) {
            // Entries that hold no device account are skipped, so this list can be shorter than
            // the filtered list.
            if (each.getAccount() != null) {
                result.add(each.getAccount());
            }
        }
        return result;
    }

    /**
     * Returns the first LG-type account in the set of syncable accounts, wrapped as a phone
     * account, or null if there is none. The set is a HashSet, so if several LG accounts exist,
     * which one is picked is not fixed.
     */
    private LocalContactAccount findAbnormalLgAccount() {
        LocalContactAccount account = null;

        Set<Account> syncableAccountsInSettings = findSyncableAccountsInSettings(false);
        if (syncableAccountsInSettings != null) {
            for (Account each : syncableAccountsInSettings) {
                if (!WellKnownAccountType.isLgAccount(each.type)) {
                    continue;
                }

                account = LocalContactAccount.valueOfPhoneAccount(each);
                break;
            }
        }

        return account;
    }

    /**
     * Entries with a null account are ignored. Example: with no phone account and accounts of
     * types Google and Exchange, this returns true; if any of them were LG-type, it would return
     * false.
     */
    private boolean needToFindAbnormalLgAccount(
        LocalContactAccount phoneAccount, List<LocalContactAccount> accounts) {
        boolean result = false;
        if (!isExistPhoneAccount(phoneAccount)) {

            for (LocalContactAccount each : accounts) {
                if (each.getAccount() == null) {
                    continue;
                }
                if (WellKnownAccountType.isLgAccount(each.getAccount().type)) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    private boolean isExistPhoneAccount(LocalContactAccount phoneAccount) {
        return phoneAccount != null;
    }

    /**
     * Matches the Google type case-insensitively against every AccountManager account, then builds
     * each entry through the authenticator lookup.
     */
    private List<LocalContactAccount> getAllGoogleAccountsWithAbnormal() {
        Account[] accounts = getSyncAccounts();
        List<LocalContactAccount> result;
        if (ArrayUtils.isEmpty(accounts)) {
            result = Collections.emptyList();
        } else {
            List<Account> googleAccounts = new ArrayList<>();
            for (Account each : accounts) {
                if (WellKnownAccountType.GOOGLE.getAccountType().equalsIgnoreCase(each.type)) {
                    googleAccounts.add(each);
                }
            }

            if (CollectionUtils.isEmpty(googleAccounts)) {
                result = Collections.emptyList();
            } else {
                result = createContactAccounts(googleAccounts);
            }
        }
        return result;
    }

    /**
     * The steps are: contact sync accounts, then blacklisted types removed, then the phone account
     * removed, then the entries built. Any step that leaves nothing ends the chain with an
     * immutable empty list.
     */
    private List<LocalContactAccount> getFilteredSyncAccounts(LocalContactAccount phoneAccount) {
        List<LocalContactAccount> result;

        List<Account> contactSyncAccounts = findContactSyncAccounts(false);

        if (CollectionUtils.isEmpty(contactSyncAccounts)) {
            result = Collections.emptyList();
        }else {

            List<Account> accountsWithoutBlackAccounts = filterBlackAccounts(contactSyncAccounts);
            if (CollectionUtils.isEmpty(accountsWithoutBlackAccounts)) {
                result = Collections.emptyList();
            } else {

                List<Account> accountsWithoutPhoneAccount = filterPhoneAccount(phoneAccount, accountsWithoutBlackAccounts);
                if (CollectionUtils.isEmpty(accountsWithoutPhoneAccount)) {
                    result = Collections.emptyList();
                } else {

                    result = createContactAccounts(accountsWithoutPhoneAccount);
                }
            }
        }
        return result;
    }

    /**
     * An account is dropped only if both its name and its type equal the phone account's. When
     * there is no phone account, or it holds no device account, the input list itself is returned
     * rather than a copy.
     */
    @NonNull
    private List<Account> filterPhoneAccount(
        LocalContactAccount localPhoneAccount, List<Account> accounts) {
        if (localPhoneAccount == null) {
            return accounts;
        }
        Account phoneAccount = localPhoneAccount.getAccount();
        if (phoneAccount != null) {
            List<Account> result = new ArrayList<>();
            for (Account each : accounts) {
                if (!(StringUtils.equals(each.name, phoneAccount.name)
                    && StringUtils.equals(each.type, phoneAccount.type))) {
                    result.add(each);
                }
            }
            return result;
        } else {
            return accounts;
        }
    }

    @NonNull
    private List<Account> filterBlackAccounts(List<Account> contactSyncAccounts) {
        List<Account> result = new ArrayList<>();
        for (Account each : contactSyncAccounts) {
            if (isBlackListAccount(each)) {
                continue;
            }
            result.add(each);
        }
        return result;
    }

    /**
     * Returns the first account among the unsyncable accounts in settings whose type is on the
     * phone-account whitelist. Set order is not fixed, so if several accounts match, which one is
     * returned is not fixed.
     */
    public Account findKnownPhoneAccount() {
        Set<Account> uniqueAccounts = findUnsyncableAccountsInSettings(false);
        if (CollectionUtils.isEmpty(uniqueAccounts)) {
            return null;
        }

        for (Account each : uniqueAccounts) {
            if (!WellKnownAccountType.isWhitelistedPhoneAccount(each.type)) {
                continue;
            }
            return each;
        }

        return null;
    }

    /**
     * Returns null rather than an empty set when the DAO finds nothing. The HashSet merges
     * accounts that are equal by name and type.
     */
    public Set<Account> findUnsyncableAccountsInSettings(boolean sendLog) {
        List<Account> allAccounts = androidSettingsDAO.selectUnSyncableAccounts();

        Set<Account> accountSet;
        if (CollectionUtils.isEmpty(allAccounts)) {
            accountSet = null;
        } else {
            if (sendLog) {
                NLog.infoWithNelo(ContactAccountFinder.class, "# Phone account candidates(all unsyncable account): " + getAccountTypeList(allAccounts));
            }

            accountSet = new HashSet<>(allAccounts);
        }

        return accountSet;
    }

    /**
     * Works like the unsyncable query: null when empty, and duplicates merged by name and type.
     */
    public Set<Account> findSyncableAccountsInSettings(boolean sendLog) {
        List<Account> allAccounts = androidSettingsDAO.selectSyncableAccounts();

        Set<Account> accountSet;
        if (CollectionUtils.isEmpty(allAccounts)) {
            accountSet = null;
        } else {
            if (sendLog) {
                NLog.infoWithNelo(ContactAccountFinder.class, "## Phone account candidates(all syncable account): " + getAccountTypeList(allAccounts));
            }

            accountSet = new HashSet<>(allAccounts);
        }

        return accountSet;
    }

    private List<String> getAccountTypeList(List<Account> accounts) {
        List<String> accountTypeList = new ArrayList<>();
        for (Account each : accounts) {
            // Null accounts are skipped, so the logged list can be shorter than the input.
            if (each == null) {
                continue;
            }
            accountTypeList.add(each.type);
        }
        return accountTypeList;
    }

    /**
     * Splits every AccountManager account by whether its type appears among the contact sync
     * adapter types. Example: if the adapters list types A and B, an account of type C goes only
     * into noSyncAccount, which is used just for logging.
     */
    public List<Account> findContactSyncAccounts(boolean sendLog) {
        List<String> syncAccountTypes = getContactAccountTypesForAllSyncAdapter();
        if (CollectionUtils.isEmpty(syncAccountTypes)) {
            return Collections.emptyList();
        }

        Account[] syncAccountArray = getSyncAccounts();
        if (ArrayUtils.isEmpty(syncAccountArray)) {
            NLog.infoWithNelo(ContactAccountFinder.class, "All syncable accounts nothing.");
            return Collections.emptyList();
        }

        List<Account> result = new ArrayList<>();
        List<Account> noSyncAccount = new ArrayList<>(); //연락처 authority가 없는 계정
        for (Account eachAccount : syncAccountArray) {
            if (syncAccountTypes.contains(eachAccount.type)) {
                result.add(eachAccount);
            } else {
                noSyncAccount.add(eachAccount);
            }
        }

        if (sendLog) {
            NLog.infoWithNelo(ContactAccountFinder.class, "@All syncable accounts with contact authority: " + getAccountTypeList(result));
            NLog.infoWithNelo(ContactAccountFinder.class, "#All syncable accounts without contact authority: " + getAccountTypeList(noSyncAccount));
        }

        return result;
    }


    /**
     * Returns every account registered with AccountManager, of any type and whether or not it
     * syncs.
     */
    public Account[] getSyncAccounts() {
        AccountManager accountManger = AccountManager.get(context);
        return accountManger.getAccounts();
    }

    private List<String> getContactAccountTypesForAllSyncAdapter() { //연락처 authority를 쓰는 sync adapter의 계정 타입 목록
        // The authority comes from a string resource and is compared exactly, case-sensitively,
        // with each adapter's authority.
        String accountAuthority = NaverContactsApplication.getContext().getString(R.string.account_authority);
        SyncAdapterType[] types = ContentResolver.getSyncAdapterTypes(); 

        if (ArrayUtils.isEmpty(types)) { 
            return Collections.emptyList();
        }

        List<String> result = new ArrayList<>();
        for (SyncAdapterType each : types) {

            if (StringUtils.equals(each.authority, accountAuthority)) {
                result.add(each.accountType); 
            }
        }
        return result;
    }

    /**
     * An account is blacklisted when its type is a known type that is not whitelisted, or when it
     * is a Naver account on Exchange. Types that WellKnownAccountType does not know are never
     * blacklisted by the first test.
     */
    private boolean isBlackListAccount(Account account) {

        WellKnownAccountType foundType = WellKnownAccountType.find(account.type);

        return ((foundType != null) && (!foundType.isWhiteListAccount())) || isNaverActiveSyncAccount(account);
    }

    private boolean isNaverActiveSyncAccount(Account account) {
        // The type test ignores case, but the name suffix test is case-sensitive.
        return WellKnownAccountType.EXCHANGE.getAccountType().equalsIgnoreCase(account.type)
            && account.name.endsWith(NAVER_ACCOUNT_NAME_SUFFIX);
    }

    private LocalContactAccount getKnownPhoneAccount() {
        Account account = findKnownPhoneAccount();
        if (account == null) {
            return null;
        }
        return LocalContactAccount.valueOfPhoneAccount(account);
    }

    /**
     * The accounts go through a HashSet, so duplicates collapse and the output order does not
     * follow the input. Accounts whose type has no registered authenticator are dropped.
     */
    private List<LocalContactAccount> createContactAccounts(List<Account> accounts) {
        AuthenticatorDescription[] auths = AccountManager.get(context).getAuthenticatorTypes();

        List<LocalContactAccount> result = new ArrayList<>();
        Set<Account> uniqueAccounts = new HashSet<>(accounts);
        for (Account each : uniqueAccounts) {
            LocalContactAccount contactAccount = createContactAccount(auths, each);
            if (contactAccount != null) {
                result.add(contactAccount);
            }
        }
        return result;
    }

    /**
     * Returns null for a null account or one with no matching authenticator. Any exception from
     * building the entry is logged, and the account is then left out.
     */
    private LocalContactAccount createContactAccount(AuthenticatorDescription[] auths, Account account) {
        LocalContactAccount localContactAccount = null;
        if (account != null) {
            AuthenticatorDescription auth = findAuthenticator(auths, account.type);
            if (auth != null) {
                try {
                    localContactAccount = LocalContactAccount.valueOfGeneralAccount(account, auth);
                } catch (Exception e) {
                    NLog.error(ContactAccountFinder.class, "Create ContactAccount Error", e);
                }

            }
        }
        return localContactAccount;
    }

    /**
     * Returns the first authenticator whose type equals the account type exactly, case-sensitive,
     * or null if none does.
     */
    private AuthenticatorDescription findAuthenticator(AuthenticatorDescription[] auths, String accountType) {
        for (AuthenticatorDescription auth : auths) {
            if (auth.type.equals(accountType)) {
                return auth;
            }
        }
        return null;
    }

    /**
     * Accounts whose type has a contact sync adapter are kept only if blacklisted, while accounts
     * whose type has no such adapter are always kept. This is not the exact complement of the
     * filtered list, because the phone-account removal and the authenticator check are not applied
     * here.
     */
    public List<Account> findIllegalAccounts() { //연락처 authority가 없거나 블랙리스트인 계정
        Account[] accounts = getSyncAccounts();
        if (ArrayUtils.isEmpty(accounts)) {
            return Collections.emptyList();
        }

        List<Account> result = new ArrayList<>();
        List<String> syncAccountTypesHavingContactAuthority = getContactAccountTypesForAllSyncAdapter();
        for (Account account : accounts) {
            if (syncAccountTypesHavingContactAuthority.contains(account.type)) { 
                if (isBlackListAccount(account)) {
                    result.add(account);
                }
            } else {
                result.add(account);
            }
        }
        return result;
    }

}
