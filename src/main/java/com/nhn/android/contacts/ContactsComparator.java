/*
 * Provides factory methods that return comparators for sorting contacts, search results, groups
 * and local accounts. Each name-based comparator captures its own Collator for the default locale,
 * so names are ordered by locale rules rather than by raw char codes. Account comparators rank the
 * default contact account and phone accounts ahead of the others. After that they fall back to
 * labels or contact counts, and finally to account names.
 */
package com.nhn.android.contacts;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.LocalContactAccount;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.DisplayNameAdditional;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.ui.main.DisplayAccount;

import java.text.Collator;
import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * 연락처 비교 정렬을 위한 Comparator 공장
 * </pre>
 *
 */
public class ContactsComparator {

    private ContactsComparator() {
    }

    /**
     * 연락처 정렬
     * 계정 순위 + 이름 정렬 키로 비교한다.
     */
    public static Comparator<Contact> createContactComparator() {
        // The Collator is created once per comparator and reused on every compare call.
        final Collator collator = Collator.getInstance();

        return new Comparator<Contact>() {

            @Override
            public int compare(Contact lhs, Contact rhs) {
                String leftCompareKey = findCompareKey(lhs);
                String rightCompareKey = findCompareKey(rhs);

                return collator.compare(leftCompareKey, rightCompareKey);
            }

            // Builds a string from a one-digit account rank followed by the name sort key.
            // Comparing these strings orders contacts by rank first and name second. For example,
            // "Kim" in the default account gives "0Kim" and "Lee" in the current account gives
            // "1Lee", so Kim comes first.
            private String findCompareKey(Contact contact) {
                int accountCompareResult = 0;

                // If building the Account or reading the current account throws, the rank stays 0
                // and the contact sorts with default-account contacts.
                try {
                    Account contactAccount = new Account(contact.getAccountName(), contact.getAccountType());
                    Account currentContactAccount = NaverContactsApplication.getCurrentContactAccount().getAccount();

                    if (ContactsSyncAccount.isDefaultContactAccount(contactAccount)) {
                        // 기본 연락처 계정 1순위
                        accountCompareResult = 0;

                    } else if (contactAccount.equals(currentContactAccount)) {
                        // 현재 연락처 계정 2순위
                        accountCompareResult = 1;

                    } else {
                        // 그 외 3순위
                        accountCompareResult = 2;
                    }

                } catch (Exception e) {

                }

                String result = null;
                DisplayNameAdditional displayNameAdditional = contact.getDisplayNameAdditional();

                if (displayNameAdditional != null) {
                    result = displayNameAdditional.findUiDisplayNameSortKey();
                }

                // Falls back to the main display data when there is no sort key or it is empty. If
                // both are null, the key becomes "0null" through string concatenation.
                if (StringUtils.isEmpty(result)) {
                    result = contact.getMainDisplayData();
                }

                return accountCompareResult + result;
            }
        };
    }

    /**
     * 검색된 연락처 정렬
     *
     */
    public static Comparator<SearchContact> createSearchContactComparator() {
        // Search results are ordered only by display name, with no account ranking.
        final Collator collator = Collator.getInstance();

        return new Comparator<SearchContact>() {

            @Override
            public int compare(SearchContact lhs, SearchContact rhs) {
                // MainDisplayData로 정렬한다.
                String leftDisplayName = lhs.getMainDisplayData();
                String rightDisplayName = rhs.getMainDisplayData();
                return collator.compare(leftDisplayName, rightDisplayName);
            }
        };
    }

    /**
     * 그룹 이름 순으로 정렬
     *
     */
    public static Comparator<Group> createGroupComparator() {
        final Collator collator = Collator.getInstance();

        return new Comparator<Group>() {

            @Override
            public int compare(Group lhs, Group rhs) {
               return collator.compare(lhs.getUiName(), rhs.getUiName());
            }
        };
    }

    /**
     * 그룹 이름 순으로 정렬
     * 
     */
    public static Comparator<AndroidGroup> createAndroidGroupComparator() {
        final Collator collator = Collator.getInstance();

        return new Comparator<AndroidGroup>() {

            @Override
            public int compare(AndroidGroup lhs, AndroidGroup rhs) {
               return collator.compare(lhs.getTitle(), rhs.getTitle());
            }
        };
    }

    /**
     * 로컬 계정
     * 기본 연락처 계정 > 스마트폰 계정 > 그 외 계정
     * 그 외 계정은 라벨, 계정 이름 순으로 정렬
     *
     */
    public static Comparator<ContactAccount> createLocalContactAccountComparator() {

        return new Comparator<ContactAccount>() {

            @Override
            public int compare(ContactAccount lhs, ContactAccount rhs) {

                // Only pairs of LocalContactAccount are ordered; any other pairing is reported
                // equal (0).
                if (lhs instanceof LocalContactAccount && rhs instanceof LocalContactAccount) {
                    LocalContactAccount leftAccount = (LocalContactAccount) lhs;
                    LocalContactAccount rightAccount = (LocalContactAccount) rhs;
                    Account defaultAccount = ContactsSyncAccount.getDefaultContactAccount();

                    // Checks run in order: the default account on the left, the default account on
                    // the right, a phone account on the left, then a phone account on the right.
                    // The first match decides the result.
                    if(leftAccount.getAccount().equals(defaultAccount)) {
                        return -1;

                    } else if(rightAccount.getAccount().equals(defaultAccount)) {
                        return 1;

                        // 스마트폰 계정 우선
                    } else if(leftAccount.isPhoneAccount()) {
                        return -1;
                    } else if(rightAccount.isPhoneAccount()) {
                        return 1;

                    } else {
                        // Ranks other accounts by label ignoring case; equal labels fall back to a
                        // case-sensitive account name comparison.
                        int ret = lhs.getLabel().compareToIgnoreCase(rhs.getLabel());
                        if (ret == 0) {
                            ret = lhs.getAccount().name.compareTo(rhs.getAccount().name);
                        }

                        return ret;
                    }
                }

                return 0;
            }
        };
    }

    /**
     * 로컬 계정
     * 스마트폰 계정 > 연락처 수가 많은 계정
     * 연락처 수가 같으면 표시 이름, 계정 이름 순으로 정렬
     *
     */
    public static Comparator<DisplayAccount> createLocalContactAccountComparatorByMemberCount() {

        return new Comparator<DisplayAccount>() {

            @Override
            public int compare(DisplayAccount lhs, DisplayAccount rhs) {
                // A phone account on either side is ranked first before any contact counts are
                // looked at.
                if (lhs.getContactAccount().isPhoneAccount()) {
                    return -1;

                } else if (rhs.getContactAccount().isPhoneAccount()) {
                    return 1;
                }

                return compareNoPhoneAccounts(lhs, rhs);
            }

            private int compareNoPhoneAccounts(DisplayAccount lhs, DisplayAccount rhs) {
                int displayAccountComparationResult;

                // A larger contact count sorts earlier. For example, 30 contacts against 12
                // returns -1.
                if (lhs.getContactCount() > rhs.getContactCount()) {
                    displayAccountComparationResult = -1;

                } else if (lhs.getContactCount() < rhs.getContactCount()) {
                    displayAccountComparationResult = 1;

                } else {
                    // Equal counts are broken by display name ignoring case, then by account name.
                    displayAccountComparationResult = lhs.getDisplayName().compareToIgnoreCase(rhs.getDisplayName());

                    if (displayAccountComparationResult == 0) {
                        displayAccountComparationResult = lhs.getAccount().name.compareTo(rhs.getAccount().name);
                    }
                }

                return displayAccountComparationResult;
            }
        };
    }

}
