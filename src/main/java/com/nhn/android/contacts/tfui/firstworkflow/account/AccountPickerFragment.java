/*
 * Shows the account-picker step: a list of local contact accounts under a header that shows the
 * selected account's icon and a guide text. The fragment is the display half;
 * AccountPickerPresenter loads the accounts, listens for account changes while the view exists and
 * saves the choice. When the list is empty, a dialog offers to create a Google account through
 * system settings, and cancelling it exits the app. When the add-account screen returns, the
 * presenter rescans local contacts. Pressing next makes the checked account the default and moves
 * InitialSetupActivity to the next step.
 */
package com.nhn.android.contacts.tfui.firstworkflow.account;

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

import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.WellKnownAccountType;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.tfui.firstworkflow.InitialSetupActivity;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class AccountPickerFragment extends BaseFragment implements AccountPickerDisplay {

    /**
     * An index within the adapter, not within the ListView, used as the fallback selection.
     */
    public static final int FIRST_ACCOUNT_POSITION = 0;

    private static final int REQUEST_CODE_ADD_ACCOUNT = 100;

    /**
     * Set by the view injector; the other views are looked up by hand in setupListView.
     */
    @InjectView(R.id.progressbar)
    View progressBar;

    /**
     * Header image showing the icon of the account that is currently checked.
     */
    ImageView selectedAccountImage;

    private AccountPickerListAdapter listAdapter;

    private ListView listView;

    private GoogleAccountCreationDialog confirmDialog;

    /**
     * Kept between onStart calls, so coming back to the fragment reselects the same account
     * instead of the default one.
     */
    private DisplayAccount lastCheckedAccount;

    private AccountPickerPresenter presenter;

    public static AccountPickerFragment newInstance() {
        AccountPickerFragment result = new AccountPickerFragment();
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.select_account_fragment, null);
        ButterKnife.inject(this, result);

        // The presenter is kept if the view is rebuilt while the fragment instance survives.
        if (presenter == null) {
            presenter = new AccountPickerPresenter(this);
        }

        progressBar.setVisibility(View.INVISIBLE);

        setupListView(result);
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter from setupListView must exist before loadData, since loadData may call
        // setAccountList; with exactly one account it advances the flow instead.
        presenter.loadData();
        // Registered here and unregistered in onDestroyView, so account-change events reach the
        // presenter only while the view exists.
        presenter.registerObservers();
    }

    @Override
    public void onStart() {
        super.onStart();
        selecteLastSelectedAccount();
    }

    @Override
    public void onDestroyView() {
        presenter.unregisterObservers();
        super.onDestroyView();
    }

    /**
     * Chooses the selection in priority order: the account last checked here, then the stored
     * default account, then the first row. Nothing happens while the list is empty.
     */
    private void selecteLastSelectedAccount() {
        if (listAdapter.getCount() != 0) {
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
    }

    public void showDialogForCreatingAccount() {
        // A new dialog is made only when none is added, so repeated empty lists do not stack
        // dialogs.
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
                    // Cancelling means no account will be created, so the app exits through
                    // InitialSetupActivity.
                    confirmDialog.dismiss();
                    InitialSetupActivity initialSetupActivity = (InitialSetupActivity)getActivity();
                    initialSetupActivity.terminateApplication();
                }
            });
            confirmDialog.show(getChildFragmentManager(), "");
        }
    }

    @Override
    public void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    private void startActivityForCreatingGoogleAccount() {
        Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
        // Limits the system add-account screen to the Google account type; the result arrives in
        // onActivityResult under REQUEST_CODE_ADD_ACCOUNT.
        intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { WellKnownAccountType.GOOGLE.getAccountType() });
        startActivityForResult(intent, REQUEST_CODE_ADD_ACCOUNT);
    }

    private void setupListView(View result) {
        listAdapter = new AccountPickerListAdapter(getActivity());
        listView = (ListView) result.findViewById(R.id.select_account_list);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.select_account_contents_fragment, listView, false);
        // The header is added before the adapter is set and takes list position 0, so item
        // positions are offset by getHeaderViewsCount.
        listView.addHeaderView(headerView);
        listView.setAdapter(listAdapter);

        selectedAccountImage = (ImageView) headerView.findViewById(R.id.select_account_selected_account_image);
        TextView accountGuide = (TextView) headerView.findViewById(R.id.select_account_guide);
        accountGuide.setText(Html.fromHtml(getString(R.string.select_account_guide)));
    }

    private void changeSelectedItemAndShowIcon(int position) {
        listAdapter.setSelectedPosition(position);
        final DisplayAccount checkedAccount = listAdapter.getCheckedAccount();
        // Updates both the highlighted row and the header icon, and remembers the choice for
        // onStart.
        selectedAccountImage.setImageDrawable(checkedAccount.getIcon());
        lastCheckedAccount = checkedAccount;
    }

    private void changeSelectedItemAndShowIcon(Account account) {
        // getPosition falls back to the first row when the account is not in the list.
        changeSelectedItemAndShowIcon(listAdapter.getPosition(account));
    }


    /* button click */
    @OnClick(R.id.select_account_next_button)
    void onClickNext() {
        // A null checked account is passed on as it is; the presenter shows the no-selection alert
        // for it.
        presenter.setDefaultAccountAndStartNextUI(listAdapter.getCheckedAccount());
    }

    @OnItemClick(R.id.select_account_list)
    void onItemClickAccountList(int position) {
        final int headerViewsCount = listView.getHeaderViewsCount();
        if (!isHeaderView(position, headerViewsCount)) {
            // Converts a ListView position into an adapter index. Example: with one header,
            // tapping list position 3 selects adapter item 2, and tapping position 0, the header,
            // does nothing.
            final int itemPosition = position - headerViewsCount;
            changeSelectedItemAndShowIcon(itemPosition);
        }
    }

    private boolean isHeaderView(int position, int headerViewsCount) {
        return position < headerViewsCount;
    }


    /* display operations */
    @Override
    public void setAccountList(List<DisplayAccount> accounts) {
        listAdapter.setContactAccounts(accounts);
        // A null or empty list opens the account-creation dialog; a non-empty list closes any
        // dialog left open by an earlier empty load.
        if (CollectionUtils.isEmpty(accounts)) {
            showDialogForCreatingAccount();
        } else {
            dismissConfirmDialog();
        }
    }

    @Override
    public void hideProgressBar() {
        // Skipped once the fragment is detached, since a background task can call this after it
        // finishes.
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
        InitialSetupActivity initialSetupActivity = (InitialSetupActivity) getActivity();
        // Relies on the host being InitialSetupActivity; under any other activity the cast throws.
        initialSetupActivity.startNextUI();
    }

    @Override
    public void showNoCheckedAccountAlert() {
        ToastUtils.showToastPopup(getActivity(), R.string.select_account_no_selected_account);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Local contacts are rescanned whatever resultCode the add-account screen returns, so a
        // newly added account can appear.
        if (requestCode == REQUEST_CODE_ADD_ACCOUNT) {
            presenter.detectLocalChangeAndLoadData();
        }
    }
}
