/*
 * Shows a settings screen with rows for two sets of terms. Tapping a row opens its terms page in
 * the in-app MiniWebBrowser. The back button pops this fragment. Views are bound after inflation
 * and unbound when the view is destroyed.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.initialize.CommonModuleInitializer;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.minibrowser.MiniWebBrowser;
import com.nhn.android.ncscontacts.R;

public class SettingTermsFragment extends BaseFragment {

    /**
     * The page opened by the information terms row. That row is shown only in the
     * ServiceEnvironment.isNaver case.
     */
    private static final String INFORMATION_TERMS_URL = "https://nid.naver.com/mobile/user/help/termAgree.nhn?m=viewTermAgree3";

    private static final String LOCATION_TERMS_URL = "https://nid.naver.com/mobile/user/help/termAgree.nhn?m=viewTermAgree2";

    @InjectView(R.id.preference_back)
    View backButton;

    @InjectView(R.id.preference_title)
    TextView titleText;

    @InjectView(R.id.preference_item_information_terms)
    View informationTermsView;

    @InjectView(R.id.preference_item_location_terms)
    View locationTermsView;

    public static SettingTermsFragment newInstance() {
        return new SettingTermsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_setting_terms, container, false);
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
        ButterKnife.reset(this);

        super.onDestroyView();
    }

    @OnClick(R.id.preference_item_information_terms)
    void onClickInformationTerms() {
        openInAppBrowser(INFORMATION_TERMS_URL);
    }

    @OnClick(R.id.preference_item_location_terms)
    void onClickLocationTerms() {
        openInAppBrowser(LOCATION_TERMS_URL);
    }

    @OnClick(R.id.preference_back)
    void onClickBackButton() {
        FragmentUtils.popBackLastFragment(getActivity(), this);
    }

    private void initializeViews() {
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.preference_item_title_terms);

        // The information terms row is made visible only when ServiceEnvironment.isNaver() is
        // true. Otherwise it keeps the visibility set by the layout, while the location row is
        // always made visible.
        if (ServiceEnvironment.isNaver()) {
            informationTermsView.setVisibility(View.VISIBLE);
        }

        locationTermsView.setVisibility(View.VISIBLE);
    }

    private void openInAppBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setClass makes the ACTION_VIEW intent explicit, so the page opens in MiniWebBrowser
        // rather than any other app that handles the URL.
        intent.setClass(getActivity(), MiniWebBrowser.class);
        intent.setData(Uri.parse(url));
        // The browser activity receives the app code under the key "appID" alongside the page URL.
        intent.putExtra("appID", CommonModuleInitializer.findAppCodeForNotice());
        startActivity(intent);
    }
}
