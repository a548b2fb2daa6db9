/*
 * Provides the shared sign-in screen logic that subclasses build on: finding the id field,
 * password field, login button and error views, and checking typed credentials before handing them
 * to an overridable hook. doAddId strips the domain from the typed id, rejects an empty id, an
 * empty password or an account that cannot be added, and clears the password field. It then either
 * continues at once or first shows a dialog that explains the authenticator storage problem and
 * offers a link to the app's system settings page. Subclasses override onClickForAddId and
 * initData, and must call initView before any method that reads the view fields.
 */
package com.nhn.android.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.LoginIdUtils;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;
import com.nhn.android.login.ui.view.NLoginGlobalSignInErrorView;

/**
 * 이 클래스는 로그인 액티비티들의 공통기능을 위한 액티비티이다.
 */
public class NLoginGlobalDefaultSignInActivity extends NLoginGlobalDefaultActivity {	
	public Button mBtnLogin;
	/**
	 * Both edit views are set only in initView; doAddId and the login event handler dereference
	 * them, so initView has to run before either.
	 */
	public NLoginGlobalEditView mEditViewId;
	public NLoginGlobalEditView mEditViewPw;
	
    /**
     * 아이디 필드 입력 가능 여부 입력
     */
	public boolean mIDFieldChangable = false;
	
	
	
	/**
	 * Validates in a fixed order (id, then password, then whether the account may be added) and
	 * stops at the first failure, so only one error is shown at a time.
	 */
	public void doAddId() {
		// Copied into final locals because the password field is cleared further down and the
		// dialog listeners run later; the listeners still receive the values that were typed.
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

		// Checked before the error text and password field are cleared, so a refused account
		// leaves the user's input on screen.
		if (AccountUtil.canAddAccount(mContext, id) == false) {
			
			showCannotAddSimpleIdPopup(true);
			return;
		}

		
		removeErrorMsg();
		
		if (mEditViewPw != null) {
			mEditViewPw.setText("");
		}
		

		// An id containing a dot skips the storage checks. Other ids need the authenticator to be
		// installed (or, before API 14, installed on internal storage); when it is not, the user
		// must confirm through the dialog first.
		if (LoginIdUtils.hasDotInId(id)) {
			onClickForAddId(id, password);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	// Below API 14 the authenticator's own package is checked, and the same package is
        	// later passed to the dialog so its settings page can be opened.
        	String packageName = AccountUtil.getAuthenticatorPackage(mContext);
        	boolean isInstalled = AccountUtil.isInstalledOnInternal(mContext, packageName);

            if (isInstalled == true) {
            	onClickForAddId(id, password);
            } else {
                showMoveAppDialog(AccountUtil.getAuthenticatorPackage(mContext), id, password,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	onClickForAddId(id, password);
                            }
                        });
            }
        } else {
        	boolean isInstalled = AccountUtil.isAuthenticatorInstalled(mContext);

            if (isInstalled == true) {
            	onClickForAddId(id, password);
            } else {
                // From API 14 the dialog points at this app's own package instead of the
                // authenticator's.
                showMoveAppDialog(mContext.getPackageName(), id, password,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	onClickForAddId(id, password);
                            }
                        });
            }
        }
	}

    /**
     * Empty hook that a subclass overrides to act on credentials that have passed every check in
     * doAddId.
     */
    protected void onClickForAddId(String id, String password) {
		
	}
	
	/**
	 * The caller's listener is attached only to the login button. Both error views are optional in
	 * the layout.
	 */
	public void initView(View.OnClickListener clickListener) {	
		mEditViewId = (NLoginGlobalEditView) findViewById(R.id.nloginglobal_normal_signin_textview_id);
		mEditViewPw = (NLoginGlobalEditView) findViewById(R.id.nloginglobal_normal_signin_textview_pw);
		mBtnLogin = (Button) findViewById(R.id.nloginglobal_normal_signin_bt_signin);

		mBtnLogin.setOnClickListener(clickListener);
		
		// A cast failure leaves the error view field null rather than stopping the screen from
		// being built.
		try {
			mErrorTextView = (NLoginGlobalSignInErrorView) findViewById(R.id.nloginglobal_normal_signin_error_msg);
		} catch (Exception e) {
			mErrorTextView = null;
		}
		
		try {
			mNoIdErrorTextView = (NLoginGlobalSignInErrorView) findViewById(R.id.nloginglobal_normal_signin_error_msg_noid);
		} catch (Exception e) {
			mNoIdErrorTextView = null;
		}
	}
	
	protected void initData() {
		
	}

	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean success, LoginType loginType, String id, LoginResult result) {
		// After every login event, success or failure, the typed password is wiped and the
		// keyboard is hidden.
		super.onLoginEventDefaultHandlerForSignInActivity(success, loginType, id, result);

		mEditViewPw.setText("");
		NLoginGlobalUIManager.hideKeyboard(mContext, mEditViewPw);
		
	}
	
	/**
	 * 주어진 패키지의 앱 상세 설정 화면을 연다.
	 * */
	protected void showInstalledAppDetails(String packageName) {
		int apiLevel = Build.VERSION.SDK_INT;
		Intent intent = new Intent();

		// From API 9 the standard app-details settings action is used; for packageName "a.b" the
		// data URI becomes "package:a.b".
		if (apiLevel >= 9) {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + packageName));
		} else {
			// Older settings apps read the package name from a different extra key: API 8 uses
			// "pkg" and earlier levels use the longer key.
			final String appPkgName = (apiLevel == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}

		startActivity(intent);
	}
	
	protected void showMoveAppDialog(final String packageName, final String id,
			final String password, final DialogInterface.OnClickListener okListener) {
		String message = null;

		// Before API 14 the message is formatted with the app label; later versions use a fixed
		// string.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			message = String.format(mContext.getString(R.string.nloginglobal_simple_id_disappeared_when_reboot_for_sdk_under_14),
					AccountUtil.getAppLabel(mContext));
		} else {
			message = mContext.getString(R.string.nloginglobal_simple_id_disappeared_when_reboot);
		}

		// The just-login label is paired with okListener, so that choice continues the sign-in.
		// The simple-signin label opens the settings page of packageName.
		showConfirmDlg(mContext, null, message, R.string.nloginglobal_common_just_login,
				okListener, R.string.nloginglobal_simple_use_simple_signin,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showInstalledAppDetails(packageName);
					}
				});
	}
	
	/**
	 * 이 Activity가 생성될때 호출됩니다. <br>
	 * Activity내의 데이터는 이 시점에서 초기화되어야 합니다.
	 * 주의: 화면에 데이타를 뿌려주는 작업은 onResume() 에서 처리하면 됩니다.
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The global start hook runs only when it is present and reports itself ready.
		if (GlobalStatus.activityStartedHandler != null && GlobalStatus.activityStartedHandler.getReadyStatus() == true) {
			GlobalStatus.activityStartedHandler.run(mContext);
		}
	}

}
