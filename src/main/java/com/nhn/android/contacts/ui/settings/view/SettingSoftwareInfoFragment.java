/*
 * Shows the app information screen. It sets the app name, mobile web and download center items for
 * the current service environment, shows the installed version, and offers an update button that
 * opens the store URL. onActivityCreated fills the title, then initSoftwareInfo sets the version
 * text and decides the update button from ContactsPreference, then initView shows the environment
 * views. Clicks open web pages through openWebBrowser or replace the screen with the license
 * fragment.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEDeviceUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 설정>앱정보
 */
public class SettingSoftwareInfoFragment extends BaseFragment {

    @InjectView(R.id.preference_back)
    View backButton;
    @InjectView(R.id.preference_title)
    TextView titleText;
    @InjectView(R.id.preference_contacts_app_name_naver)
    View naverView;
    @InjectView(R.id.preference_contacts_app_name_ncs)
    View ncsView;
    @InjectView(R.id.preference_contacts_app_name_works)
    View worksView;
    @InjectView(R.id.preference_sub_soeftware_info_item_mobile_web)
    View mobileWebView;
    @InjectView(R.id.preference_sub_soeftware_info_item_download_center)
    View downloadCenterView;
	@InjectView(R.id.preference_sub_soeftware_info_margin_under_version)
	View marginView;
	@InjectView(R.id.preference_sub_software_info_current_version)
	TextView currentVersionView;
	@InjectView(R.id.preference_sub_soeftware_info_item_app_store)
	Button appStoreLinkButton;

	/**
	 * Set by initSoftwareInfo and read by onClickUpdate; it stays null until the view has been set
	 * up.
	 */
	private String appStoreUrl = null;

	public SettingSoftwareInfoFragment() {
	}

	public static SettingSoftwareInfoFragment newInstance() {
		return new SettingSoftwareInfoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root leaves the view unattached for the fragment manager to add,
		// and drops the layout parameters of the layout's root.
		View view = inflater.inflate(R.layout.fragment_setting_software_info,
				null);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.preference_item_title_software_info);

        initSoftwareInfo();
        initView();
	}

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @OnClick(R.id.preference_back)
    void onClickBackButton() {
        FragmentUtils.popBackLastFragment(getActivity(), this);
    }

	@OnClick(R.id.preference_sub_soeftware_info_item_mobile_web)
	void onClickMobileWeb() {
        // Acts only in the Naver environment, the only case where initView makes this item
        // visible.
        if (ServiceEnvironment.isNaver()) {
            openWebBrowser("http://m.portal.example");
        }
	}

	@OnClick(R.id.preference_sub_soeftware_info_item_download_center)
	void onClickDownloadCenter() {
        if (ServiceEnvironment.isNaver()) {
            openWebBrowser("http://mobile.portal.example/application/androidApp.html");
        }
	}

	@OnClick(R.id.preference_sub_soeftware_info_item_license)
	void onClickLicense() {
		openLicenseInfoFragment();
	}

	/**
	 * The button is left visible and labelled only when initSoftwareInfo found a later version and
	 * a non-empty URL.
	 */
	@OnClick(R.id.preference_sub_soeftware_info_item_app_store)
	void onClickUpdate() {
		openWebBrowser(appStoreUrl);
	}

	/**
	 * The environments are checked in order and the first match wins; when none holds, no
	 * visibility is changed here.
	 */
	protected void initView() {
        if (ServiceEnvironment.isNaver()) {
            naverView.setVisibility(View.VISIBLE);
            mobileWebView.setVisibility(View.VISIBLE);
            downloadCenterView.setVisibility(View.VISIBLE);
        } else if (ServiceEnvironment.isNCS()) {
            ncsView.setVisibility(View.VISIBLE);
            marginView.setVisibility(View.VISIBLE);
        } else if (ServiceEnvironment.isWorks()) {
            worksView.setVisibility(View.VISIBLE);
            marginView.setVisibility(View.VISIBLE);
        }
    }

	private void initSoftwareInfo() {
		String appVersion = PWEDeviceUtils.createAppVersion(getActivity());
		currentVersionView.setText(appVersion);

		ContactsPreference contactsPreference = ContactsPreference.getInstance();
		String newAppVersion = contactsPreference.getUpdateVersionName();
		appStoreUrl = contactsPreference.getUpdateURL();

		// The update button is hidden when there is no newer version name, when the current
		// version is the same or later, or when there is no URL. Each dot-separated part is
		// compared numerically, so "1.10" is later than "1.9".
		if (newAppVersion == null
				|| compareVersions(appVersion, newAppVersion) >= 0
				|| StringUtils.isEmpty(appStoreUrl)) {
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			appStoreLinkButton.setVisibility(View.INVISIBLE);
		} else {
			appStoreLinkButton.setText(getString(R.string.preference_sub_software_info_item_app_store, newAppVersion));
		}
	}

	/**
	 * Returns a negative, zero or positive number. Only the sign matters, since the result is
	 * either a length difference or a String.compareTo result.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// Each part keeps only its leading digits, with leading zeros dropped, and a missing
			// part counts as empty. For "1.2" against "1.2.0" the third parts are "" and ""
			// because "0" loses its zero, so the result is 0. A part "05-beta" becomes "5".
			String x = i < pa.length ? pa[i].trim().replaceAll("\\D.*", "").replaceFirst("^0+", "") : "";
			String y = i < pb.length ? pb[i].trim().replaceAll("\\D.*", "").replaceFirst("^0+", "") : "";
			// Without leading zeros, a longer digit string is the larger number, and equal lengths
			// compare correctly as text, so numbers of any size work without parsing.
			if (x.length() != y.length()) {
				return x.length() - y.length();
			}
			int c = x.compareTo(y);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

    protected void openWebBrowser(String url) {
        // Hands the URI to whatever activity handles ACTION_VIEW for it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    private void openLicenseInfoFragment() {
        // Replaces the activity's whole content area, as moveToCategory does on the resync screen.
        SettingLicenseInfoFragment subFragment = SettingLicenseInfoFragment.newInstance();
        FragmentUtils.replaceFragment(getActivity(), android.R.id.content, subFragment, null);
    }
}
