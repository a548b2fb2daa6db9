/*
 * Picks the next setup step. getNextUIType moves one step forward in the fixed order WALKTHROUGH,
 * TERMS, ACCOUNT_PICKER, REFORM_CONTACTS, END. It then runs one check per step in that same order,
 * and each check may move past its own step based on ContactsPreference flags or the local account
 * list. Because the checks run in sequence, one call can skip several steps in a row. UIFlowType
 * ties each step to the order number used for stepping and for saved state, and to a new fragment
 * for that step.
 */
package com.nhn.android.contacts.ui.firstworkflow;

import android.accounts.Account;
import android.support.v4.app.Fragment;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.ui.firstworkflow.account.AccountPickerFragment;
import com.nhn.android.contacts.ui.firstworkflow.straightencontacts.ReformContactsFragment;
import com.nhn.android.contacts.ui.firstworkflow.terms.TermsFragment;
import com.nhn.android.contacts.ui.firstworkflow.walkthrough.WalkThroughFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InitialSetupUIFlowManager {

    /**
     * Not a pure lookup: it may clear the skip-account flag or set the default account. Example:
     * from TERMS the next step is ACCOUNT_PICKER. With exactly one local account that account
     * becomes the default and the result moves to REFORM_CONTACTS. That becomes END when contacts
     * of unsupported accounts need not be brought.
     */
    public static UIFlowType getNextUIType(UIFlowType uiType) {
        UIFlowType resultType = UIFlowType.getNextType(uiType);

        // Only reached when starting from null, since WALKTHROUGH is the first order.
        if (resultType == UIFlowType.WALKTHROUGH
                && ContactsPreference.getInstance().isWalkthroughConfirmed()) {
            resultType = UIFlowType.getNextType(resultType);
        }

        if (resultType == UIFlowType.TERMS
                && ContactsPreference.getInstance().isTermsConfirmed()) {
            resultType = UIFlowType.getNextType(resultType);
        }

        // The one-time skip flag is checked first; when it is set, the account list is not
        // consulted at all.
        if (resultType == UIFlowType.ACCOUNT_PICKER) {
            if (ContactsPreference.getInstance().needToSkipSelectingAccount()) {
                // 한 번만 건너뛰도록 플래그를 초기화
                ContactsPreference.getInstance().setNeedToSkipSelectingAccount(false);
                resultType = UIFlowType.getNextType(resultType);
            } else if (setDefaultAccountWhenOnlyOneAccount()) {
                resultType = UIFlowType.getNextType(resultType);
            }
        }

        if (resultType == UIFlowType.REFORM_CONTACTS) {
            // 서비스를 지원하지 않는 계정에 대한 연락처를 가져올 필요가 없으면 개편 단계는 생략
            if (!ContactsPreference.getInstance().needToBringContactsOfIllegalAccounts()) {
                resultType = UIFlowType.getNextType(resultType);
            }

        }

        return resultType;
    }

    /**
     * Stores the account as default and returns true only when exactly one local raw account
     * exists; with zero or several accounts the picker is shown.
     */
    private static boolean setDefaultAccountWhenOnlyOneAccount() {
        boolean result = false;
        List<Account> accounts = ContactCacheManager.getInstance().getContactCache()
                .findAllLocalRawAccounts();
        if (accounts.size() == 1) {
            ContactsSyncAccount.setDefaultContactAccount(accounts.get(0));
            result = true;
        }

        return result;
    }

    public enum UIFlowType {
        WALKTHROUGH(0) {
            @Override
            public Fragment getFragment() {
                return WalkThroughFragment.newInstance();
            }
        },
        TERMS(1) {
            @Override
            public Fragment getFragment() {
                return TermsFragment.newInstance();
            }
        },
        ACCOUNT_PICKER(2) {
            @Override
            public Fragment getFragment() {
                return AccountPickerFragment.newInstance();
            }
        },
        REFORM_CONTACTS(3) {
            @Override
            public Fragment getFragment() {
                return ReformContactsFragment.newInstance();
            }
        },
        END(4) {
            @Override
            public Fragment getFragment() {
                return null;
            }
        };

        /**
         * Order-to-type map, filled once from values() when the enum class initialises.
         */
        private static final Map<Integer, UIFlowType> CODE_LOOKUP = new HashMap<Integer, UIFlowType>();
        static {
            for (UIFlowType flowType : values()) {
                CODE_LOOKUP.put(flowType.getOrder(), flowType);
            }
        }

        private int order;
        UIFlowType(int order) {
            this.order = order;
        }

        public int getOrder() {
            return order;
        }

        /**
         * Any order without a type maps to END; e.g. stepping past END gives order 5, which yields
         * END again, so the flow stays at END.
         */
        public static UIFlowType getByOrder(int order) {
            UIFlowType result = CODE_LOOKUP.get(order);

            if (result == null) {
                result = END;
            }
            return result;
        }

        /**
         * A null current type means no step has been shown yet.
         */
        static UIFlowType getNextType(UIFlowType currentType) {
            UIFlowType type;
            if (currentType == null) {
                type =  WALKTHROUGH;
            } else {
                int nextOrder = currentType.getOrder() + 1;
                type = UIFlowType.getByOrder(nextOrder);
            }

            return type;
        }

        /**
         * Builds a new fragment on each call; END yields null, and the activity finishes at END
         * instead of showing it.
         */
        public abstract Fragment getFragment();
    }
}
