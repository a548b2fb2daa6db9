/*
 * Help and customer service settings screen. The presenter is created once, and views are bound on
 * creation and released in onDestroyView. onActivityCreated shows or hides the menu items by
 * service type, sync mode and language. Service help and bug report go through the presenter,
 * which calls back showServiceHelp or showBugReport to open a URL in the in-app browser. Send logs
 * opens its screen directly, and resync opens its screen through the presenter unless a backup is
 * running.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.initialize.CommonModuleInitializer;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.LocaleUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.settings.presenter.SettingCustomerServicePresenter;
import com.nhn.android.minibrowser.MiniWebBrowser;
import com.nhn.android.ncscontacts.R;

public class SettingCustomerServiceFragment extends BaseFragment implements SettingCustomerServicePresenter.Display {

    @InjectView(R.id.preference_back)
    View backButton;
    @InjectView(R.id.preference_title)
    TextView titleText;

    @InjectView(R.id.preference_item_service_help)
    View serviceView;

    @InjectView(R.id.preference_item_resync_layout)
    View resyncView;
    @InjectView(R.id.preference_item_help_layout)
    View helpView;

    private SettingCustomerServicePresenter presenter;

    public static SettingCustomerServiceFragment newInstance() {
        return new SettingCustomerServiceFragment();
    }

    public SettingCustomerServiceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created only when absent, so a repeated onCreate on the same instance keeps the current
        // presenter.
        if (presenter == null) {
            presenter = new SettingCustomerServicePresenter(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_setting_customer_service, container, false);
        ButterKnife.inject(this, result);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields when the view goes away, so the fragment keeps no references to
        // a destroyed layout.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @OnClick(R.id.preference_item_service_help)
    void onClickServiceHelp() {
        presenter.onClickServiceHelp();
    }

    @OnClick(R.id.preference_item_bug_report)
    void onClickBugReport() {
        presenter.onClickBugReport();
    }

    @OnClick(R.id.preference_item_send_logs)
    void onClickSendLogs() {
        // This item needs no presenter: the log screen replaces the content container directly.
        FragmentUtils.replaceFragment(getActivity(), android.R.id.content, SettingSendAppLogFragment.newInstance(), null);
    }

    @OnClick(R.id.preference_item_resync)
    void onClickResync() {
        // While a backup is in progress, a toast is shown instead of starting a resync.
        if (presenter.getBackupServiceState().isProcessing()) {
            ToastUtils.showToastPopup(getActivity(), R.string.alert_in_full_sync);
        } else {
            presenter.onClickResync();
        }
    }

    @OnClick(R.id.preference_back)
    void onClickBackButton() {
        FragmentUtils.popBackLastFragment(getActivity(), this);
    }

    /**
     * The rules apply in order, so later ones win. In a Naver build, resync shows only in sync
     * mode. NCS hides service help. Works hides resync even if an earlier check showed it. Help is
     * shown only in Korean. Example: a build that is both Naver and Works, in sync mode, first
     * shows resync and then hides it.
     */
    private void initializeViews() {
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.preference_title_help);

        if (ServiceEnvironment.isNaver()) {
            // 동기화 모드일 때만 재동기화 메뉴 표시
            if (presenter.isSyncMode()) {
                resyncView.setVisibility(View.VISIBLE);
            }
            else {
                resyncView.setVisibility(View.GONE);
            }
        }

        if (ServiceEnvironment.isNCS()) {
            // NCS 에서 서비스 도움말 숨김
            serviceView.setVisibility(View.GONE);
        }

        if (ServiceEnvironment.isWorksFamily()) {
            // Works 에서 재동기화 메뉴 숨김
            resyncView.setVisibility(View.GONE);
        }

        helpView.setVisibility(LocaleUtils.isKoreanLanguage() ? View.VISIBLE : View.GONE);
    }

    private void openInAppBrowser(String url, int requestCode) {
        // The intent names its class explicitly, so the URL opens in the in-app browser and not in
        // an outside app; appID carries the notice app code for that browser.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(getActivity(), MiniWebBrowser.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("appID", CommonModuleInitializer.findAppCodeForNotice());
        // Started for a result, and the request code tells a result handler whether the page came
        // from service help or bug report.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Display callback: opens the presenter's service help URL under the notice request code.
     */
    @Override
    public void showServiceHelp() {
        openInAppBrowser(presenter.getServiceHelpUrl(), ContactsRequestCode.REQUEST_CODE_NOTICE_WEB);
    }

    /**
     * Display callback: opens the presenter's bug report URL under the question and answer request
     * code.
     */
    @Override
    public void showBugReport() {
        openInAppBrowser(presenter.getBugReportUrl(), ContactsRequestCode.REQUEST_CODE_NOTICE_WEB_QNA);
    }

    @Override
    public void showResyncView() {
        Fragment fragment = SettingResyncFragment.newInstance();
        int containerId = android.R.id.content;
        FragmentUtils.replaceFragment(getActivity(), containerId, fragment, null);
    }

}
