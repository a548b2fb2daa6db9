/*
 * View contract for the account-picker step. AccountPickerFragment implements it and
 * AccountPickerPresenter calls it to show accounts, progress and alerts and to advance the flow.
 */
package com.nhn.android.contacts.tfui.firstworkflow.account;

import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.main.DisplayAccount;

import java.util.List;

interface AccountPickerDisplay extends BaseDisplay {
    void setAccountList(List<DisplayAccount> accounts);

    void hideProgressBar();

    void showProgressBar();

    void startNextUI();

    void showNoCheckedAccountAlert();

    void dismissConfirmDialog();
}
