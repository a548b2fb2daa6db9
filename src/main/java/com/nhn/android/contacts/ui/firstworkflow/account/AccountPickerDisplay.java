/*
 * View side of the account picker, implemented by AccountPickerFragment: it fills the account
 * list, toggles the progress bar, shows or dismisses the account-creation dialog, alerts when
 * nothing is selected and advances setup.
 */
package com.nhn.android.contacts.ui.firstworkflow.account;

import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.main.DisplayAccount;

import java.util.List;

interface AccountPickerDisplay extends BaseDisplay {

    void setAccountList(List<DisplayAccount> accounts);

    void hideProgressBar();

    void showProgressBar();

    void dismissConfirmDialog();

    void showDialogForCreatingAccount();

    void showNoCheckedAccountAlert();

    void startNextUI();
}
