/*
 * Settings main screen, serving as all three displays (general, location, sync) of one
 * SettingMainPresenter. The fragment creates the presenter in onCreate, binds views and registers
 * presenter observers in onCreateView, sets row visibility by service type once the activity
 * exists, and reloads every setting on each onResume; onDestroyView undoes registration and
 * binding in reverse order. Row taps go to the presenter, which calls back refresh methods to fill
 * text and colors, or show methods to replace the android.R.id.content fragment or start an
 * activity. Results from the notice list and login info screens return through onActivityResult.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.auth.LoginHandler;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.pwe.android.common.pwepasscode.PWEPasscodePreferenceActivityV2;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.LocaleUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.settings.presenter.SettingMainPresenter;
import com.nhn.android.navernotice.NaverNoticeArchiveActivity;
import com.nhn.android.ncscontacts.R;

/**
 * 설정 메인 화면.
 * 
 */
public class SettingMainFragment extends BaseFragment implements SettingMainPresenter.Display, 
		SettingMainPresenter.LocationDisplay, SettingMainPresenter.SyncDisplay {

	/*
	 * View Injections using ButterKnife
	 */
	/* Header Area */
	@InjectView(R.id.close_button) 							View closeButton;
	
	/* Body Area */
	@InjectView(R.id.setting_notice_layout)					View noticeView;
	@InjectView(R.id.setting_sync_layout)					View syncModeView;
	@InjectView(R.id.setting_item_search_location)			View searchLocationView;
	@InjectView(R.id.setting_item_terms)					View termsView;
	@InjectView(R.id.setting_new_notice_icon) 				View newNoticeIcon; 			/* Notice Option */
	@InjectView(R.id.setting_do_login) 						TextView loginInfoSubText; 		/* Login Option */
	@InjectView(R.id.setting_item_login_option) 			TextView loginUserIdText;
	@InjectView(R.id.setting_item_software_info_option) 	TextView softwareInfoText; 		/* Software Version Option */
	@InjectView(R.id.setting_item_passcode_setting) 		TextView userPasscodeText; 		/* Passcode Option */
	@InjectView(R.id.setting_item_current_default_account_name) TextView defaultAccountNameText; 	/* Default Account Option */
	@InjectView(R.id.setting_item_sync_option)				TextView syncModeText; 			/* Sync Mode Option */
	@InjectView(R.id.setting_item_search_location_option)	TextView locationSeachSetiingText;/* Location Search Option */
	
	/**
	 * This field is protected rather than private, so subclasses in the package can reach the
	 * presenter.
	 */
	protected SettingMainPresenter presenter;
	
	public static SettingMainFragment newInstance() {
		SettingMainFragment fragment = new SettingMainFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment implements all three display interfaces, so it is passed for each; unlike
		// the location screen, a new presenter is built on every onCreate.
		presenter = new SettingMainPresenter(this, this, this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_setting_main, container, false);
		ButterKnife.inject(this, result);
		// The observers are registered together with view creation and are paired with
		// unregisterObservers in onDestroyView, so each view lifetime has one registration.
		presenter.registerObservers();
		return result;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setVisibilityByService();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so values changed in sub-screens or the passcode activity
		// appear on return.
		presenter.loadSettingData();
	}
	
	@Override
	public void onDestroyView() {
		// Observers are removed before ButterKnife.reset nulls the fields, which is the reverse of
		// the order used in onCreateView.
		presenter.unregisterObservers();
		ButterKnife.reset(this);
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		// This only requests a garbage collection before destruction; the VM may ignore it.
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NLog.debug(SettingMainFragment.class, "onActivityResult:: request code: " + requestCode + " result code: " + resultCode);
		
		// Coming back from the notice list rechecks unread notices, so the new-notice icon can be
		// hidden.
		if (ContactsRequestCode.REQUEST_CODE_NOTICE_LIST == requestCode) { /* Notification Code Area */
			presenter.checkNewNotice();
			
		} else if (ContactsRequestCode.REQUEST_CODE_LOGIN_INFO == requestCode) { /* Login Code Area */
			LoginHandler loginHandler = LoginHandlerFactory.loginHandler();
			
			// Example: if the user logs out on the login info screen, isLoggedIn is false and the
			// app returns to its root activity. A changed user id takes the same path. For the
			// Works family the cached profile is cleared first.
			if (!loginHandler.isLoggedIn() || loginHandler.isUserIdChanged()) {
				if (ServiceEnvironment.isWorksFamily()) {
					ContactsPreference.getInstance().clearMyProfile();
				}
				NaverContactsApplication.getInstance().returnToRootActivity(getActivity(), "GotoInitialLaunchPoint");
			}
		}
	}
	
	/* ==== Click Events ==== */

	@OnClick(R.id.setting_item_notification)
	void onClickNoticeArea() {
		presenter.onClickNotification();
	}

	@OnClick(R.id.setting_item_login)
	void onClickLoginInfoArea() {
		presenter.onClickLogin();
	}

	@OnClick(R.id.setting_item_customer_service)
	void onClickCustomerServiceArea() {
		presenter.onClickCustomerCenter();
	}

	@OnClick(R.id.setting_item_software_info)
	void onClickSoftwareInfoArea() {
		presenter.onClickSoftwareInfo();
	}

	@OnClick(R.id.setting_item_passcode)
	void onClickPasscodeArea() {
		presenter.onClickPasscode();
	}

	@OnClick(R.id.setting_item_default_account)
	void onClickDefaultAccountArea() {
		presenter.onClickDefaultAccountSetting();
	}

	@OnClick(R.id.setting_item_sync)
	void onClickSyncModeArea() {
		// While the backup service is processing, a sync tap shows a wait toast instead of opening
		// the sync screen.
		if(presenter.getBackupServiceState().isProcessing()){
			showWaitToastMessage();
		} else {
			presenter.onClickSyncMode();
		}
	}

	@OnClick(R.id.setting_item_search_location)
	void onClickLocationSearchArea() {
		presenter.onClickLocationSearch();
	}

	@OnClick(R.id.setting_item_terms)
	void onClickTerms() {
		presenter.onClickTerms();
	}
	
	@OnClick(R.id.close_button)
	void onClickCloseButton() {
		// Close finishes the whole host activity rather than popping this fragment.
		getActivity().finish();
	}
	
	/* ==== UI Initialize Methods ==== */
	
	private String getUsingString(boolean use) {
		// Maps the boolean to the localized on or off label shared by the passcode, sync and
		// location rows.
		return use ? getString(R.string.setting_use_on) : getString(R.string.setting_use_off);
	}
	
	private void setVisibilityByService() {
		closeButton.setVisibility(View.VISIBLE);
		// On Naver, notices show only for Korean, while sync and terms always show. NCS and Works
		// hide all three. Any other environment keeps the layout's own visibility. The location
		// row is shown in every case.
		if(ServiceEnvironment.isNaver()) {
			noticeView.setVisibility(LocaleUtils.isKoreanLanguage() ? View.VISIBLE : View.GONE);
			syncModeView.setVisibility(View.VISIBLE);
			termsView.setVisibility(View.VISIBLE);
				
		} else if (ServiceEnvironment.isNCS()) {
			noticeView.setVisibility(View.GONE);
			syncModeView.setVisibility(View.GONE);
			termsView.setVisibility(View.GONE);

		} else if (ServiceEnvironment.isWorks()) {
			noticeView.setVisibility(View.GONE);
			syncModeView.setVisibility(View.GONE);
			termsView.setVisibility(View.GONE);
			
		}
		searchLocationView.setVisibility(View.VISIBLE);
	}
	
	private int findColor(boolean value) {
		// Picks the on or off text color so state rows match their label; getColor here is the
		// resource lookup that takes only an id.
		int resId = value ? R.color.setting_state_on_text : R.color.setting_state_off_text;
		return getResources().getColor(resId);
	}

	@Override
	public Context getContext() {
		// Returns the host activity as the Context, which is null while the fragment is detached.
		return getActivity();
	}

	/* ==== Display Methods ==== */

	@Override
	public void refreshNewNoticeIcon(boolean hasNewNotice) {
		newNoticeIcon.setVisibility(hasNewNotice ? View.VISIBLE : View.GONE);
	}

	@Override
	public void refreshLoginInfo(boolean isLoggedIn, String loginUserId) {
		// The login prompt sub-text shows only when logged out; the id text is set either way.
		loginInfoSubText.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
		loginUserIdText.setText(loginUserId);
	}

	@Override
	public void refreshVersionInfo(String currentVersion, String lastestVersion) {
		// The second argument is the larger of the two by case-insensitive lexicographic
		// comparison, or the current version when the latest is empty. Example: current "1.2.0"
		// and latest "1.3.0" compare below zero, so "1.3.0" is shown; a latest of "" gives
		// "1.2.0".
		String versionInfo = getString(R.string.preference_item_option_version_format, currentVersion, 
				lastestVersion.isEmpty() || currentVersion.compareToIgnoreCase(lastestVersion) > 0 ? currentVersion : lastestVersion);
		
		softwareInfoText.setText(versionInfo);
	}

	@Override
	public void refreshPasscodeState(boolean usePasscode) {
		userPasscodeText.setText(getUsingString(usePasscode));
		// The color follows the same flag as the text, so on and off read differently at a glance.
		userPasscodeText.setTextColor(findColor(usePasscode));
	}

	@Override
	public void refreshDefaultAccount(String defaultAccountName) {
		defaultAccountNameText.setText(defaultAccountName);
	}

	@Override
	public void refreshSyncMode(boolean useSyncMode) {
		syncModeText.setText(getUsingString(useSyncMode));
		syncModeText.setTextColor(findColor(useSyncMode));
	}
	
	@Override
	public void refreshLocationSearchSetting(boolean useLocationSearch) {
		locationSeachSetiingText.setText(getUsingString(useLocationSearch));
		locationSeachSetiingText.setTextColor(findColor(useLocationSearch));
	}
	
	@Override
	public void showNotificationList() {
		Intent intent = new Intent(getActivity(), NaverNoticeArchiveActivity.class);
		// This is started for a result so that onActivityResult can run checkNewNotice when the
		// list closes.
		startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_NOTICE_LIST);
	}

	@Override
	public void showLogin() {
		NaverContactsApplication application = (NaverContactsApplication)getActivity().getApplication();
		// Returns to the root activity with the same marker string used by the logout branch in
		// onActivityResult.
		application.returnToRootActivity(getActivity(), "GotoInitialLaunchPoint");
	}

	@Override
	public void showLoginInfo() {
		// This fragment is handed to the login handler, which starts the login info screen for a
		// result; onActivityResult checks REQUEST_CODE_LOGIN_INFO afterwards.
		LoginHandlerFactory.loginHandler().startLoginInfoActivityForResult(this);
	}
	
	@Override
	public void showCustomerCenter() {
		SettingCustomerServiceFragment fragment = SettingCustomerServiceFragment.newInstance();
		// Sub-screens replace the whole content container; when this fragment is resumed again,
		// onResume reloads its values.
		FragmentUtils.replaceFragment(getActivity(), android.R.id.content, fragment, null);
	}
	
	@Override
	public void showSoftwareInfo() {
		SettingSoftwareInfoFragment subFragment = SettingSoftwareInfoFragment.newInstance();
		FragmentUtils.replaceFragment(getActivity(), android.R.id.content, subFragment, null);
	}
	
	@Override
	public void showPasscodeSetting() {
		Intent intent = new Intent(getActivity(), PWEPasscodePreferenceActivityV2.class);
		startActivity(intent);
		// The passcode screen is a separate activity, so its slide-in transition is set here right
		// after it starts.
		getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_left,
				com.nhn.android.welogin.R.anim.activity_move_left_exit);
	}
	
	@Override
	public void showDefaultAccountSetting() {
		SettingAccountPickerFragment fragment = SettingAccountPickerFragment.newInstance();
		FragmentUtils.replaceFragment(getActivity(), android.R.id.content, fragment, null);
	}
	
	@Override
	public void showSyncModeSetting() {
		SettingSyncModeFragment fragment = SettingSyncModeFragment.newInstance();
		FragmentUtils.replaceFragment(getActivity(), android.R.id.content, fragment, null);
	}
	
	@Override
	public void showLocationSearchSetting() {
		SettingLocationSearchFragment fragment = SettingLocationSearchFragment.newInstance();
		FragmentUtils.replaceFragment(getActivity(), android.R.id.content, fragment, null);
	}

	@Override
	public void showTermsSetting() {
		SettingTermsFragment fragment = SettingTermsFragment.newInstance();
		FragmentUtils.replaceFragment(getActivity(), android.R.id.content, fragment, null);
	}

	@Override
	public void showWaitToastMessage() {
		Activity activity = getActivity();
		// The activity is checked for null because this can be called while the fragment is
		// detached.
		if(activity != null){
			ToastUtils.showToastPopup(activity, R.string.alert_in_full_sync);
		}
	}

	/* ==== Not Support Methods in Main View ==== */

	@Override
	public void showCategorySelectView() { }

	/**
	 * Part of the presenter's display interfaces but not used on the main screen, so the call does
	 * nothing.
	 */
	@Override
	public void showNetworkConnectionError() { }

	@Override
	public void showAgreeLocationDialog() { }

	@Override
	public void onStartSynchronization() { }

	@Override
	public void showConfirmDialog() { }
}
