/*
 * Shows a settings screen that uploads the previous session's log archive when the user asks.
 * onCreateView inflates the layout and binds the views, onActivityCreated fills the header, and
 * onDestroyView unbinds them. Pressing send records a click statistic and hands a callback to the
 * log agent, which adds the contacts database file to the archive before upload. On success, the
 * contact accounts are logged on a pooled thread and a toast is shown; on failure, a failure toast
 * is shown. Both outcomes are skipped once cannotHandleUi reports that the UI is unavailable.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.accounts.Account;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.navercorp.seshat.androidagent.SeshatAgent;
import com.navercorp.seshat.androidagent.SessionLogArchive;
import com.navercorp.seshat.androidagent.SessionLogArchiveCallback;
import com.nhn.android.contacts.functionalservice.account.ContactAccountFinder;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.ncscontacts.R;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 
 * 앱 로그 전송
 *
 *
 */
public class SettingSendAppLogFragment extends BaseFragment {

    @InjectView(R.id.preference_back)
    View backButton;

    @InjectView(R.id.preference_title)
    TextView titleText;

    /**
     * Goes before every account, including the first, so two accounts give " | A | B", where A and
     * B are each account's toString.
     */
    private String ACCOUNT_SEPARATOR = " | ";

    public static SettingSendAppLogFragment newInstance() {
        SettingSendAppLogFragment fragment = new SettingSendAppLogFragment();
        return fragment;
    }

    public SettingSendAppLogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_setting_app_log_send, container, false);
        // Binding has to happen here, because onActivityCreated reads backButton and titleText
        // right after.
        ButterKnife.inject(this, result);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared header layout has a back button that this screen makes visible and a title
        // set to the send-logs label.
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.preference_item_title_send_logs);
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound view fields so the fragment keeps no views after its view hierarchy is
        // gone.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @OnClick(R.id.preference_back)
    void onClickBackButton() {
        FragmentUtils.popBackLastFragment(getActivity(), this);
    }

    @OnClick(R.id.send_button)
    void onClickSendLogsButton() {
        // The click statistic is sent before the upload starts, so it is recorded whether or not
        // the transfer succeeds.
        NClickHelper.send(AreaCode.SETTING_APP_LOG_SEND, ClickCode.SEND);

        // The agent drives these callbacks; start, progress and cancel have no effect here, and
        // only finish and failure touch the UI.
        SeshatAgent.sendPreviousSessionLogArchive(new SessionLogArchiveCallback() {
            @Override
            public void prepareSessionLogArchive(SessionLogArchive archive) {
                String databaseFileName = "NaverContacts.db";
                // getActivity is read when the agent prepares the archive, so the fragment is
                // expected to be attached at that moment.
                File dataFile = getActivity().getDatabasePath(databaseFileName);
                // The file is stored in the archive under its plain name, not its full device
                // path.
                archive.addAdditionalFile(dataFile, databaseFileName);
            }

            @Override
            public void onTransferStart() {

            }

            @Override
            public void onTransferProgress(int progressPercent) {

            }

            @Override
            public void onTransferFinished() {
                // If the user has left the screen by the time the transfer ends, nothing is logged
                // or shown.
                if (cannotHandleUi()) {
                    return;
                }
                // 계정 목록을 Nelo 로그로 남긴다.
                ShortLivedTaskThreadPool.getInstance().submit(new java.util.concurrent.Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // Reading the accounts and logging them runs as one task on the shared
                        // short-lived pool rather than on the callback thread, and the success
                        // toast follows in the same task.
                        NeloLog.info("contacts_accounts", getAllContactAccountsToString());

                        ToastUtils.showToastPopup(getActivity(), R.string.preference_send_logs_toast);
                        return null;
                    }
                });
            }

            @Override
            public void onTransferFailed() {
                if (cannotHandleUi()) {
                    return;
                }
                // The failure case shows only a toast; no account list is logged.
                ToastUtils.showToastPopup(getActivity(), R.string.preference_send_logs_fail_toast);
            }

            public void onTransferCanceled() {
            }
        });
    }

    /**
     * Builds one string from every contact account found; an empty list gives an empty string.
     */
    private String getAllContactAccountsToString() {
        ContactAccountFinder contactAccountFinder = new ContactAccountFinder();
        List<Account> contactAccounts = contactAccountFinder.findContactAccounts();
        final StringBuilder stringBuilder = new StringBuilder();
        for (Account contactAccount : contactAccounts) {
            stringBuilder.append(ACCOUNT_SEPARATOR).append(contactAccount.toString());
        }
        return stringBuilder.toString();
    }

}
