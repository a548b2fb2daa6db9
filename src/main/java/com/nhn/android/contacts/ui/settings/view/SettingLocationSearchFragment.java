/*
 * Screen for switching location search on and off, serving as the display side of
 * SettingLocationSearchPresenter. The fragment creates its presenter once, binds views on
 * inflation, sets the header in onActivityCreated, and asks the presenter for the stored value on
 * each onStart, which answers through refreshLocationSearchSetting. A toggle tap shows the
 * progress bar and passes control to the presenter, which may call back openAgreeInAppBrowser,
 * setUseLocationSearch or showErrorToast. The permission and error paths end in
 * refreshLocationSearchSetting, which hides the progress bar again.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.functionalservice.initialize.CommonModuleInitializer;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.PermissionListener;
import com.nhn.android.contacts.ui.settings.presenter.SettingLocationSearchPresenter;
import com.nhn.android.ncscontacts.R;

public class SettingLocationSearchFragment extends BaseFragment implements SettingLocationSearchPresenter.Display {
	/*
	 * View Injections using ButterKnife
	 */
	@InjectView(R.id.preference_back) 							View backButton;
	@InjectView(R.id.preference_title) 							TextView titleText;
	@InjectView(R.id.preference_item_location_search_description)		TextView descrptionText;
	@InjectView(R.id.preference_item_location_search_checker)	ToggleButton checkbox;
	@InjectView(R.id.progressbar)								View progressBar;
	
	private SettingLocationSearchPresenter presenter;
	
	public static SettingLocationSearchFragment newInstance() {
		SettingLocationSearchFragment fragment = new SettingLocationSearchFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps an existing presenter if onCreate runs again on the same instance, so its state is
		// not replaced.
		if(presenter == null) {
			presenter = new SettingLocationSearchPresenter(this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_setting_location_search, container, false);
		// Fills the injected fields; initializeViews and every display method depend on this
		// having run first.
		ButterKnife.inject(this, result);
		return result;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the bound views exist here.
		initializeViews();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloads on every start, so the value is refreshed after returning from the agreement
		// browser or another screen.
		presenter.loadLocationSearchSetting();
	}
	
	@Override
	public void onDestroyView() {
		// Nulls the bound fields once the view is gone; refreshLocationSearchSetting checks
		// cannotHandleUi before it touches them.
		ButterKnife.reset(this);
		super.onDestroyView();
	}
	
	/* ==== Click Events ==== */
	
	@OnClick(R.id.preference_back)
	void onClickBackButton() {
		FragmentUtils.popBackLastFragment(getActivity(), this);
	}
	
	@OnClick(R.id.preference_item_location_search_checker)
	void onClickCheckBox() {
		// Shown before the presenter is asked and hidden again only by
		// refreshLocationSearchSetting.
		progressBar.setVisibility(View.VISIBLE);
		presenter.onClickLocationSearchOnOff();
	}
	
	/* ==== UI Initialization Method ==== */
	
	private void initializeViews() {
		backButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.search_location);
	}
	
	/* ==== Display Methods ==== */
	
	@Override
	public void refreshLocationSearchSetting(boolean useLocationSearch) {
		// When cannotHandleUi is true, nothing changes, including the progress bar.
		if(cannotHandleUi()) {
			return;
		}
		
		if(useLocationSearch)
			descrptionText.setText(getString(R.string.preference_item_comment_with_location_description));
		else
			descrptionText.setText(getString(R.string.preference_item_comment_without_location_description));
		
		// setChecked changes the toggle without running its click listener, so this refresh does
		// not start another onClickCheckBox round.
		checkbox.setChecked(useLocationSearch);
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void openAgreeInAppBrowser(String url) {
		// This code links the browser's return to the branch in onActivityResult below.
		int requestCode = ContactsRequestCode.REQUEST_CODE_LOCATION_SETTING;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(getActivity(), SettingMiniWebBrowserActivity.class);
		intent.setData(Uri.parse(url));
		// Passes the app code to the browser under the "appID" key.
		intent.putExtra("appID", CommonModuleInitializer.findAppCodeForNotice());
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not examined, so any return from the agreement browser, including a
		// back press, leads to a server check.
		if (ContactsRequestCode.REQUEST_CODE_LOCATION_SETTING == requestCode) { /* Returned from the agreement browser */
			presenter.checkLocationAgreeFromServer(false);
		}
	}
	
	@Override
	public void setUseLocationSearch() {
		setUseLocationSearchWithPermissions();
	}
	
	private void setUseLocationSearchWithPermissions() {
		// Requests coarse and fine location together. onAllow stores true through the presenter
		// and then shows it. onDeny only shows off and a toast, so it writes nothing through the
		// presenter.
		PermissionUtils.runWithPermissions(getActivity(), new PermissionListener() {
			@Override
			public void onAllow() {
				presenter.setLocationSearchUse(true);
				refreshLocationSearchSetting(true);
			}

			@Override
			public void onDeny() {
				refreshLocationSearchSetting(false);
				ToastUtils.showToastPopup(getActivity(),
						R.string.toast_msg_deny_location_permission);
			}
		}, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@Override
	public void showErrorToast() {
		// Shows the setting as off and hides the progress bar before the long network-error toast.
		refreshLocationSearchSetting(false);
		ToastUtils.showLongToastPopup(getActivity(), R.string.backup_error_network);
	}
	
}
