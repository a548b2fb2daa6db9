/*
 * Lists the device's stored accounts so the user can sign in with one tap, and falls back to the
 * full sign-in screen when there are none. A tap on an account passes its id to
 * tryAddSharedAccount with the shared connection callback. The add button opens the normal sign-in
 * screen only if AccountUtil allows another account. Each resume re-reads the account list and
 * redraws the list, add-button and description views. A successful login sets the common login
 * result, then either hands off to the global success handler or closes the activity.
 */
package com.nhn.android.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.SecureIdRequester;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdAddButtonView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdDescriptionView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;
import com.nhn.android.login.ui.view.NLoginTabletTitleView;
import com.nhn.android.login.util.CookieUtil;

import java.util.ArrayList;

public class NLoginGlobalSimpleSignInActivity extends NLoginGlobalDefaultActivity {

	private NLoginTabletSimpleIdListView simpleIdListView;
	private NLoginTabletSimpleIdAddButtonView simpleIdAddButtonView;
	private NLoginTabletSimpleIdDescriptionView simpleIdDescriptionView;
	private NLoginTabletTitleView titleView;

	protected void initView() {
		
		simpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R.id.nloginresource_simpleid_listview);
		simpleIdListView.setConfig(this, getResources().getString(R.string.nloginresource_signin_simple_desc_bottom), null, false, false );
		// The first handler gets the tapped account id and starts login; the second only re-reads
		// accounts and redraws the views.
		simpleIdListView.setListViewClickHandler(
			new NLoginTabletListViewClickHandler() {
				@Override
				public void run(String data) {
					onClickForLogin(data);
				}
			},
			new NLoginTabletListViewClickHandler() {
				@Override
				public void run(String data) {
					refreshViews();
				}
			}
		);
		
		simpleIdAddButtonView = (NLoginTabletSimpleIdAddButtonView) findViewById(R.id.nloginresource_simpleid_add_btn);
		simpleIdAddButtonView.setOnAddBtnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no further account may be added, a popup explains why instead of opening
				// the sign-in screen.
				if ( AccountUtil.canAddAccount(mContext) ) {
					onClickForOtherIdLogin();
				} else {
					showCannotAddSimpleIdPopup(false);
				}
			}
		});
		
		simpleIdDescriptionView = (NLoginTabletSimpleIdDescriptionView) findViewById(R.id.nloginresource_simpleid_description_view);
		
		titleView = (NLoginTabletTitleView) findViewById(R.id.nloginresource_title_view);
		// The back button is shown only when FidoConfig.verifyServer is true.
		titleView.showBackButton(FidoConfig.verifyServer);
		
	}

	protected void onClickForLogin(String account) {
		tryAddSharedAccount(account, true, mNaverLoginConnectionCallBack);
	}
	
	protected void onClickForOtherIdLogin() {
		NLoginGlobalUIManager.startNormalSignInActivity(mContext, true, null, null, null, false, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nloginresource_activity_simple_signin);

		// The login cookie is refreshed only when one already exists, so a first-time user
		// triggers no network request here.
		if ( CookieUtil.isExistLoginCookie() )
			SecureIdRequester.refreshNidCookie(mContext, null, false, "start_activity", null, FidoConfig.timeoutMillis);
		
		// initView looks up views by id, so it must follow setContentView or every lookup returns
		// null.
		initView();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);

		// After any child activity returns, this screen closes if no accounts remain or if reading
		// them is refused with a SecurityException.
		try {
			if ( AccountUtil.getAccountIds().size() <= 0 )
				finish();
		} catch ( SecurityException e ) {
			finish();
		}
		
	}

    @Override
    protected void onResume() {
        // Views are refreshed before super.onResume.
        refreshViews();
        super.onResume();
    }

    private void refreshViews() {

        // Any exception while reading accounts leaves userIds null, which is handled the same as
        // an empty list.
        ArrayList<String> userIds = null;
        try {
            userIds = AccountUtil.getAccountIds();
        } catch (Exception e) {
        }
        if ( userIds == null || userIds.size() <= 0 ) {
            // The normal sign-in screen is started without returning, so the three views below are
            // still refreshed.
            NLoginGlobalUIManager.startNormalSignInActivity(mContext, true, null, null, null, false, false);
        }

        simpleIdListView.onResume(null);
        simpleIdAddButtonView.onResume();
        simpleIdDescriptionView.onResume();
    }

	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity( boolean bNeedCheckNewbie, LoginType loginType, String loginId, LoginResult loginResult ) {
		
		super.onLoginEventDefaultHandlerForSignInActivity(bNeedCheckNewbie, loginType, loginId, loginResult);
		
		// Failed logins get no extra handling here beyond the base class.
		if ( loginResult.isLoginSuccess() ) {
			setResult(NLoginGlobalUIManager.LoginResponseCodeType.COMMON_RESULT_LOGIN );
			// A registered handler runs only if it reports ready; otherwise the activity simply
			// finishes with the result set above.
			if (GlobalStatus.loginSuccessHandler != null && GlobalStatus.loginSuccessHandler.getReadyStatus()) {
				GlobalStatus.loginSuccessHandler.run(mContext);
			} else {
				finish();
			}
		}

	}

}
