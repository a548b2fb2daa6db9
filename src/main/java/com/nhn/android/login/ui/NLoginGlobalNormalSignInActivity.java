/*
 * Provides the screen where a user types an id and password to sign in, and also lists registered
 * simple ids that can be tapped to sign in through a shared account. onCreate builds the layout,
 * then initData reads the intent extras, wires the password IME action and the list handlers, and
 * shows any error passed in. doLogin runs the same checks as the base class and then reaches
 * tryLogin, which skips the attempt while the login manager is busy. Login results arrive in
 * onLoginEventDefaultHandlerForSignInActivity, which sets the activity result and either finishes
 * the screen or keeps it open and refreshes the simple id list.
 */
package com.nhn.android.login.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.LoginIdUtils;
import com.nhn.android.login.proguard.SecureIdRequester;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;
import com.nhn.android.login.ui.view.NLoginTabletTitleView;
import com.nhn.android.login.util.CookieUtil;

/**
 * 이 클래스는 사용자가 아이디와 패스워드를 직접 타이핑해서 로그인을 할수 있게 해주는 로그인 Activity를 제공한다.<br>
 * 로그인이 클릭되었을때 doLogin()이 호출된다.<br>
 */
public class NLoginGlobalNormalSignInActivity extends NLoginGlobalDefaultSignInActivity implements View.OnClickListener{

	/**
	 * Id given in the intent extras; after any login event it is replaced by that event's id and
	 * passed to the list as its current id.
	 */
	private String mSimpleId;
	private NLoginTabletSimpleIdListView mSimpleIdListView;
	private NLoginTabletTitleView mTitleView;
	/**
	 * From the extras. When true, the other-id layout is shown and mIsAuthOnly takes effect.
	 */
	private boolean mIsTokenUpdate;
	private boolean mIsAuthOnly;
	private LinearLayout mOtherIdLoginLayout;// 계정전환

	/**
	 * Saved with the instance state so the initial focus and id prefill happen only once, even
	 * after the activity is recreated.
	 */
	private boolean mIsLoginStarted = false;


	/**
	 * Intent extra keys that initData reads; callers use them to configure this screen.
	 */
	public class NormalSignInIntentData{
		public static final String ID = "id";
		public static final String ERROR_MSG_TITLE = "error_msg_title";
		public static final String ERROR_MSG_TEXT = "error_msg_text";
		public static final String IS_TOKEN_UPDATE = "is_token_update";
		public static final String IS_ID_FIELD_ENABLE = "is_id_field_enable";
		public static final String IS_AUTH_ONLY = "is_auth_only";
	}


	/**
	 * 이 Activity가 생성될때 호출됩니다. <br>
	 * Activity내의 데이터는 이 시점에서 초기화되어야 합니다.
	 * 주의: 화면에 데이타를 뿌려주는 작업은 onResume() 에서 처리하면 됩니다.
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nloginresource_activity_simple_id_add);
		mContext = this;
		
		mIDFieldChangable = false;
		

		// The login cookie is refreshed only when one already exists.
		if (CookieUtil.isExistLoginCookie()) {
			SecureIdRequester.refreshNidCookie(mContext, null, false, "start_actvity", null, FidoConfig.timeoutMillis);
		}
		
		// initData uses views that initLayout looks up, such as the other-id layout and the
		// password field, so this order is required.
		initLayout();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);

		outstate.putBoolean("IsLoginActivityStarted", mIsLoginStarted);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			// Restored before onResume under the standard lifecycle, so applyInitialIdFocus sees
			// the saved flag.
			mIsLoginStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
		}
	}
	
	/**
	 * 유저에 보여줄 레이아웃과 연관된 작업을 모두 한다. 이 함수는 onCreate에서 호출이되어야 한다.
	 */
	private void initLayout() {
		// Passing this makes onClick the login button's listener.
		super.initView(this);


		mOtherIdLoginLayout = (LinearLayout) findViewById(R.id.nloginglobal_simple_signin_other_id_login);
		mTitleView = (NLoginTabletTitleView) findViewById(R.id.nloginresource_title_view);
        // Whether the back button is shown follows the config flag.
        mTitleView.showBackButton(FidoConfig.verifyServer);
	}

	protected void onClickForLogin(String id, String password, boolean isAuthOnly) {
		// Hands the credentials and the connection callback field to tryDoNormalLogin; the two
		// empty strings and the two true flags are passed unchanged.
		tryDoNormalLogin(id, password, "", "", true, true, isAuthOnly, mNaverLoginConnectionCallBack);
	}

	/**
	 * Performs the same checks as doAddId in the base class, but ends in tryLogin. The final
	 * locals keep the typed values for the dialog listeners after the password field is cleared.
	 */
	protected void doLogin() {
		final String id = LoginIdUtils.stripDomain(mEditViewId.getText().toString());
		final String password = mEditViewPw.getText().toString();

		if (id.length() == 0) {
			mEditViewId.setFocus(true);
			showErrorNoIdMsg(LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME);
			return;
		}

		if (password.length() == 0) {
			mEditViewPw.setFocus(true);
			showErrorMsg(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD);
			return;
		}

		removeErrorMsg();


		if (AccountUtil.canAddAccount(mContext, id) == false) {
			showCannotAddSimpleIdPopup(true);
			return;
		}
		removeErrorMsg();

		if (mEditViewPw != null) {
			mEditViewPw.setText("");
		}
		
		// Dotted ids log in directly. Other ids depend on the authenticator storage checks, and
		// the move-app dialog's continue choice goes on to tryLogin with the captured values.
		if (LoginIdUtils.hasDotInId(id)) {
			tryLogin(id, password);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			String packageName = AccountUtil.getAuthenticatorPackage(mContext);
			boolean isInstalled = AccountUtil.isInstalledOnInternal(mContext, packageName);

			if (isInstalled == true) {
				tryLogin(id, password);
			} else {
				showMoveAppDialog(AccountUtil.getAuthenticatorPackage(mContext), id, password,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								tryLogin(id, password);
							}
						});
			}
		} else {
			boolean isInstalled = AccountUtil.isAuthenticatorInstalled(mContext);

			if (isInstalled == true) {
				tryLogin(id, password);
			} else {
				showMoveAppDialog(mContext.getPackageName(), id, password,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								tryLogin(id, password);
							}
						});
			}
		}
	}

	private void tryLogin(String id, String password) {
		// While a login is already running, the attempt is dropped; a toast appears only in debug
		// mode.
		if(NLoginManager.isBusy()) {
			if (FidoConfig.debugMode) {
				Toast.makeText(this, "이미 로그인 진행 중 (개발버젼만나오는메시지)", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (mEditViewPw != null) {
				mEditViewPw.setText("");
			}
			// Auth-only applies only in token-update mode. With mIsTokenUpdate false, false is
			// passed whatever mIsAuthOnly holds.
			onClickForLogin(id, password, mIsTokenUpdate ? mIsAuthOnly : false);
		}
	}

	private void applyInitialIdFocus() {
		// 화면 진입 후 한번만 실행되도록 한다.
		if (mIsLoginStarted == false) {
			mIsLoginStarted = true;

			// A preset id fills the id field and enables it; without one, the id field receives
			// focus.
			if (mSimpleId != null && mSimpleId.length() > 0) {
				mEditViewId.setText(mSimpleId);
				mEditViewId.setEnabledGlobalEditView(true);
				mEditViewPw.setFocus(false);
			} else {
				mEditViewId.setFocus(true);
			}
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// The list is refreshed first, then the one-time focus runs, on every resume.
		refreshSimpleIdList();
		applyInitialIdFocus();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void initData() {
		super.initData();

		// Defaults to true when the extra is missing, which overrides the false set in onCreate.
		mIDFieldChangable = getIntent().getBooleanExtra(NormalSignInIntentData.IS_ID_FIELD_ENABLE, true);
		mSimpleId = getIntent().getStringExtra(NormalSignInIntentData.ID);
		String errorMsgTitle = getIntent().getStringExtra(NormalSignInIntentData.ERROR_MSG_TITLE);
		String errorMsgText = getIntent().getStringExtra(NormalSignInIntentData.ERROR_MSG_TEXT);
		mIsTokenUpdate = getIntent().getBooleanExtra(NormalSignInIntentData.IS_TOKEN_UPDATE, false);
		mIsAuthOnly = getIntent().getBooleanExtra(NormalSignInIntentData.IS_AUTH_ONLY, false);
	
		if (mIsTokenUpdate) {
			mOtherIdLoginLayout.setVisibility(View.VISIBLE);
		} else {
			mOtherIdLoginLayout.setVisibility(View.GONE);
		}

		// Pressing the IME done action on the password field starts doLogin, like the login
		// button; other actions are left unhandled.
		mEditViewPw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doLogin();
			            handled = true;
				}
				return handled;
			}
		});

		// An error is shown only when its text extra is present; the title may be null.
		if (errorMsgText != null) {
			showErrorMsg(errorMsgTitle, errorMsgText);
		}

		mSimpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R.id.nloginresource_simpleid_listview);
		// The first handler signs in with a tapped id; the second only refreshes the list.
		mSimpleIdListView.setConfig(this, getResources().getString(R.string.nloginresource_signin_simple_desc_bottom), mSimpleId, false, true);
		mSimpleIdListView.setListViewClickHandler(new NLoginTabletListViewClickHandler() {
			@Override
			public void run(String id) {
				onClickForLoginListView(id);
			}

			}, new NLoginTabletListViewClickHandler() {
				@Override
				public void run(String id) {
					refreshSimpleIdList();
			}
		});

	}

	/**
	 * 간편아이디 리스트를 갱신한다. <br>
	 */
	private void refreshSimpleIdList() {

		// Passes the current mSimpleId so the list reflects the most recent id.
		mSimpleIdListView.onResume(mSimpleId);
	}

	
	protected void onClickForLoginListView(String loginId) {
		// Tapped list ids go through the shared-account path, not the typed-password path.
		tryAddSharedAccount(loginId, true, mNaverLoginConnectionCallBack);
	}

	public void onClick(View v) {
		// Only the login button reacts; other views passed to this listener are ignored.
		if (v == mBtnLogin) {
			doLogin();
		}
	}

	/**
	 * 로그인 성공시,실패시의 경우에 대하여 처리하는 함수이다.<br>
	 */
	@Override
	public void onLoginEventDefaultHandlerForSignInActivity(boolean success, LoginType loginType,
			String id, LoginResult result) {
		Logger.debug("NLoginGlobalNormalSignInActivity","onLoginEventDefaultHandlerForSignInActivity");
		
		super.onLoginEventDefaultHandlerForSignInActivity(success, loginType, id, result);

		// Failed logins skip this block and leave the screen open, with the list refreshed for the
		// attempted id.
		if (result.isLoginSuccess()) {
			setResult(NLoginGlobalUIManager.LoginResponseCodeType.COMMON_RESULT_LOGIN);

			// Token fetches without a cookie finish at once, after the result is set.
			if (LoginType.GET_TOKEN_NOCOOKIE.equals(loginType)) {
				finish();
				return;
			} else {
				// If the success hook is ready it runs and the screen stays open, falling through
				// to the list refresh; without it, the activity finishes.
				if (GlobalStatus.loginSuccessHandler != null
					&& GlobalStatus.loginSuccessHandler.getReadyStatus() == true) {

					GlobalStatus.loginSuccessHandler.run(mContext);
				} else {
					finish();
					return;
				}
			}
		}

		// Reached after a failure or after the success hook ran, so the list marks the id from
		// this event.
		this.mSimpleId = id;
		refreshSimpleIdList();
	}
}
