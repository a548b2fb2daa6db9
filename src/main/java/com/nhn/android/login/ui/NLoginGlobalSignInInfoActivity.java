package com.nhn.android.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginGlobalCopyrightView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdAddButtonView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdDescriptionView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;

public class NLoginGlobalSignInInfoActivity extends NLoginGlobalDefaultActivity
		implements View.OnClickListener {

	public class SignInInfoIntentData {
		/**
		 * Intent extra key that initData reads to decide whether a logged-out visit should open
		 * the login screen.
		 */
		public static final String RUN_LOGIN_ACTIVITY = "run_login_activity";
	}

	private ScrollView scrollView;

	private Button signOutButton;
	private Button otnButton;

	private NLoginTabletSimpleIdListView myInfoIdList;	// 자신의 간편아이디를 보여주는 Listview
	private NLoginTabletSimpleIdListView simpleIdList;
	private NLoginTabletSimpleIdAddButtonView addIdButtonView;
	private NLoginGlobalCopyrightView copyrightView;

	private NLoginTabletSimpleIdDescriptionView descriptionView;

	/**
	 * Read from the intent only when nobody is logged in at creation, and reset after the login
	 * screen is launched, so a later refresh that is still logged out finishes the screen instead.
	 */
	private boolean runLoginActivity = false;

	/**
	 * The screen closes on any logout result, whether or not logout succeeded.
	 */
	private LogoutEventCallBack logoutCallback = new LogoutEventCallBack() {

		@Override
		public void onLogoutStart() {
			if (FidoConfig.debugMode) {
				Logger.debug("NLoginGlobalSignInInfoActivity",
						"onLogoutStart() - logoutCallback");
			}
			showProgressDlg(mContext, R.string.nloginglobal_signin_logging_out, null);
		}

		@Override
		public void onLogoutResult(boolean logoutSuccess) {
			hideProgressDlg();
			finish();
		}
	};

	/**
	 * Logged in with a group ID shows only sign-out; logged in otherwise shows both buttons;
	 * logged out hides both.
	 */
	private void updateButtons() {
		if (NLoginManager.isLoggedIn()) {
			if (NLoginManager.isGroupId()) {
				otnButton.setVisibility(View.GONE);
			} else {
				otnButton.setVisibility(View.VISIBLE);
			}
			signOutButton.setVisibility(View.VISIBLE);
		} else {
			otnButton.setVisibility(View.GONE);
			signOutButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks for confirmation before switching to the chosen simple ID; only the positive button has
	 * a listener, so declining just closes the dialog.
	 */
	private void addSharedAccount(final String accountId) {
		showConfirmDlgNoTitle2Btn(mContext, R.string.nloginglobal_simple_change_id_str_desc,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tryAddSharedAccount(accountId, true, mNaverLoginConnectionCallBack);
					}

				}, null);

	}

	/**
	 * Passing true forces the own-ID list to reload; only the login event handler passes true.
	 */
	private void refreshAll(boolean forceMyInfoIdListReload) {
		updateButtons();
		simpleIdList.onResume(NLoginManager.getEffectiveId());
		myInfoIdList.onResume(null, forceMyInfoIdListReload);
		addIdButtonView.onResume();
		descriptionView.onResume();

		if (!NLoginManager.isLoggedIn()) {
			if (runLoginActivity) {
				// Opens login for a result with request code 100 and clears the flag, so this
				// happens only once per intent.
				NLoginManager.startLoginActivityForResult(this, 100, true);
				runLoginActivity = false;
			} else {
				finish();
			}
		}
	}

	protected void initData() {
		mPassActivityResultCode = false;
		if (!NLoginManager.isLoggedIn()) {
			// Defaults to false, so a logged-out visit without the extra just closes the screen on
			// the first refresh.
			runLoginActivity = getIntent().getBooleanExtra(SignInInfoIntentData.RUN_LOGIN_ACTIVITY, false);
		}
	}

	protected void initView() {
		scrollView = (ScrollView) findViewById(R.id.nloginresource_signininfo_scrollview);

		signOutButton = (Button) findViewById(R.id.nloginglobal_signin_info_btn_signout);
		otnButton = (Button) findViewById(R.id.nloginglobal_signin_info_btn_otn);
		signOutButton.setOnClickListener(this);
		otnButton.setOnClickListener(this);

		myInfoIdList = (NLoginTabletSimpleIdListView) findViewById(R.id.nloginresource_simpleid_listview_for_myinfo);
		myInfoIdList.setConfigForMyInfo(this, null);
		// Only the second handler is given for the own-ID list, so its only effect is a refresh.
		myInfoIdList.setListViewClickHandler(null, new NLoginTabletListViewClickHandler() {

			@Override
			public void run(String accountId) {
				refreshAll(false);
			}
		});

		simpleIdList = (NLoginTabletSimpleIdListView) findViewById(R.id.nloginresource_simpleid_listview);
		simpleIdList.setConfig(this, getResources().getString(
				R.string.nloginresource_signin_simple_desc_bottom),
				NLoginManager.getEffectiveId(), true, true);
		// Tapping another simple ID asks to switch to it, and the second handler refreshes the
		// screen.
		simpleIdList.setListViewClickHandler(new NLoginTabletListViewClickHandler() {
			@Override
			public void run(String accountId) {
				onClickForLogin(accountId);
			}
		}, new NLoginTabletListViewClickHandler() {
			@Override
			public void run(String accountId) {
				refreshAll(false);
			}
		});

		addIdButtonView = (NLoginTabletSimpleIdAddButtonView) findViewById(R.id.nloginresource_simpleid_add_btn);
		addIdButtonView.setOnAddBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When no more accounts can be added, a popup appears instead of the sign-in
				// screen.
				if (AccountUtil.canAddAccount(mContext)) {
					onClickForOtherIdLogin();
				} else {
					showCannotAddSimpleIdPopup(false);
				}
			}
		});

		copyrightView = (NLoginGlobalCopyrightView) findViewById(R.id.nloginresource_footer_copyright_view);
		copyrightView.showAccountInfo(true);

		descriptionView = (NLoginTabletSimpleIdDescriptionView) findViewById(R.id.nloginresource_simpleid_description_view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nloginresource_activity_signin_info);

		initData();
		initView();

		// The global started handler runs only when one is registered and reports ready.
		if (GlobalStatus.activityStartedHandler != null
				&& GlobalStatus.activityStartedHandler.getReadyStatus()) {
			GlobalStatus.activityStartedHandler.run(mContext);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		refreshAll(false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (signOutButton == v) {
			onClickForLogout(mContext);
		} else if (otnButton == v) {
			NLoginGlobalUIManager.startOtnViewActivity(this);
		}
	}

	protected void onClickForLogin(String accountId) {
		addSharedAccount(accountId);
	}

	protected void onClickForLogout(Context context) {
		NLoginManager.nonBlockingLogout(context, true, logoutCallback);
	}

	/**
	 * 다른 간편아이디로 로그인하기
	 */
	protected void onClickForOtherIdLogin() {
		NLoginGlobalUIManager.startNormalSignInActivity(mContext, true, null,
				null, null, false, false);
	}

	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean isFail,
			LoginType loginType, String stage, LoginResult loginResult) {
		super.onLoginEventDefaultHandlerForSignInActivity(isFail, loginType,
				stage, loginResult);
		// Refreshes with a forced own-ID reload after every login event, whether it failed or
		// succeeded. After a success the global success handler runs if ready, and the view
		// scrolls to the top.
		refreshAll(true);

		if (loginResult != null && loginResult.isLoginSuccess()) {
			// 최종 인증 완료 되었을 경우.
			if (GlobalStatus.loginSuccessHandler != null
					&& GlobalStatus.loginSuccessHandler.getReadyStatus()) {
				GlobalStatus.loginSuccessHandler.run(mContext);
			}
			scrollView.fullScroll(View.FOCUS_UP);
		}
	}

}
