/*
 * Decides which first-run step comes next. Steps form an ordered enum, and each step has an order
 * number and a factory for its fragment. getNextType moves to order+1, and getByOrder turns any
 * unknown order into END. getNextUIType then skips steps that are already done: the walkthrough
 * and terms when their confirmations are stored, and the account picker when exactly one local
 * account exists, in which case that account becomes the default as a side effect.
 */
package com.nhn.android.contacts.tfui.firstworkflow;

import android.accounts.Account;
import android.support.v4.app.Fragment;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.tfui.firstworkflow.account.AccountPickerFragment;
import com.nhn.android.contacts.tfui.firstworkflow.terms.TermsFragment;
import com.nhn.android.contacts.tfui.firstworkflow.walkthrough.WalkThroughFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InitialSetupUIFlowManager {
    /**
     * The checks run in enum order and each skip moves forward one step, so skips can chain.
     * Example: starting from null, with walkthrough and terms confirmed and one account,
     * WALKTHROUGH becomes TERMS, then ACCOUNT_PICKER, then END.
     */
    public static UIFlowType getNextUIType(UIFlowType currentType) {
        UIFlowType resultType = UIFlowType.getNextType(currentType);

        if (resultType == UIFlowType.WALKTHROUGH && ContactsPreference.getInstance().isWalkthroughConfirmed()) {
            resultType = UIFlowType.getNextType(resultType);
        }
        if (resultType == UIFlowType.TERMS && ContactsPreference.getInstance().isTermsConfirmed()) {
            resultType = UIFlowType.getNextType(resultType);
        }
        // This check has a side effect: when it returns true it has already set the default
        // account.
        if (resultType == UIFlowType.ACCOUNT_PICKER && setDefaultAccountWhenOnlyOneAccount()) {
            resultType = UIFlowType.getNextType(resultType);
        }
        return resultType;
    }

    private static boolean setDefaultAccountWhenOnlyOneAccount() {
        List<Account> accounts = ContactCacheManager.getInstance().getContactCache().findAllLocalRawAccounts();
        // Zero accounts or several accounts return false, so the picker is shown; only a single
        // account is chosen automatically.
        if (accounts.size() == 1) {
            ContactsSyncAccount.setDefaultContactAccount(accounts.get(0));
            return true;
        }
        return false;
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
        END(3) {
            @Override
            public Fragment getFragment() {
                // END has no screen, because InitialSetupActivity finishes before it would ask for
                // a fragment.
                return null;
            }
        };

        private int order;

        UIFlowType(int order) {
            this.order = order;
        }

        public int getOrder() {
            return order;
        }

        /**
         * Any order missing from CODE_LOOKUP, such as 4 after END, yields END, so moving past the
         * last step stops the flow.
         */
        public static UIFlowType getByOrder(int type) {
            UIFlowType result = CODE_LOOKUP.get(type);
            if (result == null) {
                result = END;
            }
            return result;
        }

        public abstract Fragment getFragment();

        static UIFlowType getNextType(UIFlowType currentType) {
            UIFlowType type;
            // A null current step means the flow has not begun, so it starts at WALKTHROUGH.
            if (currentType == null) {
                type = WALKTHROUGH;
            } else {
                int nextOrder = currentType.getOrder() + 1;
                type = getByOrder(nextOrder);
            }
            return type;
        }

        /**
         * Filled in by the static block below, which runs after all constants exist, so values()
         * is complete when the map is built.
         */
        private static final Map<Integer, UIFlowType> CODE_LOOKUP = new HashMap<>();

        static {
            for (UIFlowType type : values()) {
                CODE_LOOKUP.put(type.getOrder(), type);
            }
        }
    }
}
