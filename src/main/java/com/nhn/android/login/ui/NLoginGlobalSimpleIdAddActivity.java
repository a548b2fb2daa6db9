/*
 * Screen that adds another ID by signing in with an ID and password, with the ID field set as not
 * changeable. The login button and the keyboard Done action both call doAddId, and onClickForAddId
 * performs a normal login with the entered credentials. After a successful login, the screen sets
 * a login result code and then either closes or hands control to the global success handler. Focus
 * is put on the ID field only once, and that flag is saved across restore.
 */
package com.nhn.android.login.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.util.DeviceAppInfo;

public class NLoginGlobalSimpleIdAddActivity extends NLoginGlobalDefaultSignInActivity implements View.OnClickListener {
	
	private LinearLayout descriptionLayout;
	private boolean isFocusRequested = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nloginresource_activity_simple_id_add);
        
        mContext = this;
        mIDFieldChangable = false;
        
        initViews();
        initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews() {
		super.initView(this);

		mEditViewPw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v,
					int actionId, KeyEvent event) {
				boolean returnValue = false;
				// Only the Done action is consumed; any other editor action returns false and
				// keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
						doAddId();
					returnValue = true;
				}
				return returnValue;
			}
		});
		
		descriptionLayout = (LinearLayout) findViewById(R.id.nloginglobal_add_id_desc);
		// The description layout is shown only when the device reports Korean.
		if (!DeviceAppInfo.isKorean(mContext)) {
			descriptionLayout.setVisibility(View.GONE);
		} else {
			descriptionLayout.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnLogin) {
			doAddId();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		
		requestIdFocus();
		
	}

	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean isFail,
			LoginType loginType, String stage, LoginResult loginResult) {
		Logger.debug("NLoginGlobalSimpleIdAddActivity", "onLoginEventDefaultHandlerForSignInActivity");
		super.onLoginEventDefaultHandlerForSignInActivity(isFail, loginType, stage, loginResult);
		
		// After success, GET_TOKEN_NOCOOKIE logins close at once. Other login types go to the
		// global success handler when it is registered and ready, and close the screen otherwise.
		if (loginResult.isLoginSuccess()) {

			setResult(NLoginGlobalUIManager.LoginResponseCodeType.COMMON_RESULT_LOGIN);
			
			
			if (LoginType.GET_TOKEN_NOCOOKIE.equals(loginType)) {
				this.finish();
			} else {
				if (GlobalStatus.loginSuccessHandler != null && GlobalStatus.loginSuccessHandler.getReadyStatus() ) {
					GlobalStatus.loginSuccessHandler.run(mContext);
				} else  {
					this.finish();
				}	
			}
		}
	}

	@Override
	protected void onClickForAddId(String accountId, String password) {
		tryDoNormalLogin(accountId, password, "", "", false, false, true, mNaverLoginConnectionCallBack);
	}

	/**
	 * The flag keeps focus from being requested again for this screen.
	 */
	private void requestIdFocus() {
		if (!isFocusRequested) {
			isFocusRequested = true;
			mEditViewId.setFocus(true);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Stores the focus flag under the key IsLoginActivityStarted, which onRestoreInstanceState
		// reads back.
		bundle.putBoolean("IsLoginActivityStarted", isFocusRequested); //$NON-NLS-1$
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		if (bundle != null) {
			isFocusRequested = bundle.getBoolean("IsLoginActivityStarted"); //$NON-NLS-1$
		}
	}
}
