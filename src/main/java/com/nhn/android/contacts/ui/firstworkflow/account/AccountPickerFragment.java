/*
 * Lets the user pick the default contact account among the device's local accounts during setup.
 * The fragment builds a list with a header and creates an AccountPickerPresenter bound to itself.
 * Once the activity exists, it asks the presenter to load data and register observers, and results
 * come back through the AccountPickerDisplay methods. An empty account list opens a dialog that
 * offers to create a Google account; returning from that screen reloads, and cancelling the dialog
 * ends the app. The selection lives in the adapter and is mirrored in the header icon and
 * lastCheckedAccount, and the next button hands the checked account to the presenter.
 */
package com.nhn.android.contacts.ui.firstworkflow.account;

import android.accounts.Account;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.WellKnownAccountType;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.firstworkflow.InitialSetupActivity;
import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class AccountPickerFragment extends BaseFragment implements AccountPickerDisplay {

    /**
     * Row chosen when no default account is stored.
     */
    public static final int FIRST_ACCOUNT_POSITION = 0;

    /**
     * Identifies the add-account screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_ACCOUNT = 100;

    private ListView listView;
    private AccountPickerListAdapter listAdapter;

    /**
     * Injected by ButterKnife; selectedAccountImage sits in the list header and is looked up by
     * hand in setupView.
     */
    @InjectView(R.id.progressbar) View progressBar;
    ImageView selectedAccountImage;

    /**
     * Created on the first onCreateView only, then kept when the view is rebuilt.
     */
    private AccountPickerPresenter presenter;

    /**
     * Outlives view recreation, so onStart restores the user's last choice rather than the default
     * account.
     */
    private DisplayAccount lastCheckedAccount;

    /**
     * Kept so a second dialog is not stacked on one still showing, and so it can be closed when
     * accounts appear.
     */
    private GoogleAccountCreationDialog confirmDialog;

    public static AccountPickerFragment newInstance() {
        AccountPickerFragment result = new AccountPickerFragment();
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.select_account_fragment, null);
        // Must run before progressBar is used in the next lines.
        ButterKnife.inject(this, result);

        if (presenter == null) {
            presenter = new AccountPickerPresenter(this);
        }

        progressBar.setVisibility(View.INVISIBLE);

        setupView(result);
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Observers registered here are unregistered in onDestroyView.
        presenter.loadData();
        presenter.registerObservers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the selection and icon are reapplied after returning from other
        // screens.
        selecteLastSelectedAccount();
        presenter.loadDataIfNeedToBringContactsOfIllegalAccounts();
    }

    @Override
    public void onDestroyView() {
        presenter.unregisterObservers();
        super.onDestroyView();
    }

    /**
     * Preference order: the last checked account, then the stored default, then the first row;
     * nothing happens while the list is empty.
     */
    private void selecteLastSelectedAccount() {
        if (listAdapter.getCount() == 0) {
            return;
        }

        if (lastCheckedAccount != null) {
            changeSelectedItemAndShowIcon(lastCheckedAccount.getContactAccount().getAccount());
        } else {
            Account defaultAccount = ContactsSyncAccount.getDefaultContactAccount();
            if (defaultAccount == null) {
                changeSelectedItemAndShowIcon(FIRST_ACCOUNT_POSITION);
            } else {
                changeSelectedItemAndShowIcon(defaultAccount);
            }
        }
    }

    @Override
    public void showDialogForCreatingAccount() {
        // A new dialog is built only when none is currently added, so repeated empty loads do not
        // stack dialogs.
        if (confirmDialog == null || !confirmDialog.isAdded()) {
            confirmDialog = new GoogleAccountCreationDialog();
            confirmDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivityForCreatingGoogleAccount();
                }
            });

            confirmDialog.setOnCancelListener(new GoogleAccountCreationDialog.OnCancelListener() {
                @Override
                public void cancel() {
                    // Cancelling dismisses the dialog and then ends the application through the
                    // host activity.
                    confirmDialog.dismiss();
                    InitialSetupActivity initialSetupActivity = (InitialSetupActivity) getActivity();
                    initialSetupActivity.terminateApplication();
                }
            });

            confirmDialog.show(getChildFragmentManager(), "");
        }
    }

    @Override
    public void dismissConfirmDialog() {
        if (confirmDialog != null && !confirmDialog.isRemoving()
                && !cannotHandleUi()) {
            // Allows state loss because this can run from data callbacks after the fragment's
            // state has been saved.
            confirmDialog.dismissAllowingStateLoss();
        }
    }

    private void startActivityForCreatingGoogleAccount() {
        Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
        // Opens the system add-account screen limited to the Google account type.
        intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES,
                new String[] { WellKnownAccountType.GOOGLE.getAccountType() });
        startActivityForResult(intent, REQUEST_CODE_ADD_ACCOUNT);
    }

    private void setupView(View result) {
        listAdapter = new AccountPickerListAdapter(getActivity());

        listView = (ListView) result.findViewById(R.id.select_account_list);

        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.select_account_contents_fragment, listView, false);

        // The header is added before setAdapter, which older Android versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(listAdapter);

        selectedAccountImage = (ImageView) headerView
                .findViewById(R.id.select_account_selected_account_image);

        TextView accountGuide = (TextView) headerView.findViewById(R.id.select_account_guide);

        accountGuide.setText(Html.fromHtml(getString(R.string.select_account_guide,
                getString(R.string.contacts_app_name))));

        // The second purpose line is hidden for this environment but keeps its space, since it is
        // INVISIBLE, not GONE.
        if (ServiceEnvironment.isWorksFamily()) {
            View purpose2 = headerView.findViewById(R.id.select_account_purpose2);
            purpose2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes an adapter index that excludes header rows; the header icon and lastCheckedAccount
     * follow the adapter's checked account.
     */
    private void changeSelectedItemAndShowIcon(int position) {
        listAdapter.setSelectedPosition(position);
        DisplayAccount checkedAccount = listAdapter.getCheckedAccount();
        selectedAccountImage.setImageDrawable(checkedAccount.getIcon());
        lastCheckedAccount = checkedAccount;
    }

    private void changeSelectedItemAndShowIcon(Account account) {
        changeSelectedItemAndShowIcon(listAdapter.getPosition(account));
    }

    @OnClick(R.id.select_account_next_button)
    void onClickNext() {
        presenter.setDefaultAccountAndStartNextUI(listAdapter.getCheckedAccount(), false);
    }

    @OnItemClick(R.id.select_account_list)
    void onItemClickAccountList(int position) {
        // List positions include header rows; e.g. with one header, position 3 is adapter item 2,
        // and position 0 is the header and is ignored.
        int headerViewsCount = listView.getHeaderViewsCount();

        if (isHeaderView(position, headerViewsCount)) {
            return;
        }

        int itemPosition = position - headerViewsCount;
        changeSelectedItemAndShowIcon(itemPosition);
    }

    private boolean isHeaderView(int position, int headerViewsCount) {
        return position < headerViewsCount;
    }

    @Override
    public void setAccountList(List<DisplayAccount> accounts) {
        // The adapter gets the new list before the dialog decision, so the list is current either
        // way.
        listAdapter.setContactAccounts(accounts);

        // A null or empty list asks the user to create an account; any accounts close that dialog.
        if (CollectionUtils.isEmpty(accounts)) {
            showDialogForCreatingAccount();
        } else {
            dismissConfirmDialog();
        }
    }

    @Override
    public void hideProgressBar() {
        // Skipped once the fragment is detached from its activity.
        if (!isDetached()) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void startNextUI() {
        // The host must be InitialSetupActivity for this cast to hold.
        InitialSetupActivity initialSetupActivity = (InitialSetupActivity) getActivity();
        initialSetupActivity.startNextUI();
    }

    @Override
    public void showNoCheckedAccountAlert() {
        ToastUtils.showToastPopup(getActivity(), R.string.select_account_no_selected_account);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked, so the list reloads even when the user backed out
        // without adding an account.
        if (requestCode == REQUEST_CODE_ADD_ACCOUNT) {
            presenter.detectLocalChangeAndLoadData();
        }
    }
}
