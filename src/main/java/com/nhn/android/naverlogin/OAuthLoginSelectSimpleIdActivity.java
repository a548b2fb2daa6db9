/*
 * Lists the registered accounts so the caller can pick one, and returns the pick as "selected_id".
 * When there are no accounts, or the add button is pressed and an account can be added, it starts
 * OAuthLoginAddSimpleIdActivity with request code 128, passing on its own extras. It then relays
 * that activity's result and finishes. addSimpleIdOpenedOnCreate stops onCreate and the first
 * onResume from both opening the add screen. The description's app name is fetched by consumer key
 * when no server name is known.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.ConsumerInfoCallBack;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.LoginIdUtils;
import com.nhn.android.login.proguard.ThirdPartyLoginConnection;
import com.nhn.android.login.ui.NLoginGlobalDefaultActivity;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdAddButtonView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdDescriptionView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;
import com.nhn.android.login.util.DeviceAppInfo;
import com.nhn.android.naverlogin.util.OAuthLoginUiUtil;

import java.util.ArrayList;

public class OAuthLoginSelectSimpleIdActivity extends NLoginGlobalDefaultActivity {
	
	/** 서비스 명 */
	private String appName;
	
	/** 서비스 명 (from server) */
	private String appNameFromServer;
	
	/** 컨슈머 키 */
	private String consumerKey;
	
	private String sdkVersion;

	/** 아이디 목록을 보여주는 view */
	private NLoginTabletSimpleIdListView simpleIdListView;
	/** 아이디 [추가] 버튼 view */
	private NLoginTabletSimpleIdAddButtonView addButtonView;
	/** {서비스명} 서비스에 접속과 같은 설명을 보여주는 view */
	private NLoginTabletSimpleIdDescriptionView descriptionView;

	private final String appNameKey = "appname_from_server";

	private TextView dpiChecker;
	
	/**
	 * Set from the SDK version in readAppInfo before onCreate applies it.
	 */
	private boolean fixActivityPortrait = true;

	/** onCreate에서 아이디 추가 화면을 이미 띄웠는지 여부 */
	private boolean addSimpleIdOpenedOnCreate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(FidoConfig.debugMode){
			Logger.debug("NaverLoginOAuth|OAuthLoginSelectSimpleIdActivity", "onCreated() ");
		}
		setContentView(R.layout.nloginresource_activity_simple_signin);

		// readAppInfo has to come first, because initViews builds the list description from
		// appName.
		readAppInfo(savedInstanceState);
		initViews();
		
		if (fixActivityPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// del 에러는 catch되었던한 사용자에게 해당 에러 message를 전달하지 않음.
		try{
			// A null or empty account list opens the add screen straight away. Setting the flag
			// first keeps refreshView in the first onResume from opening a second one. Exceptions
			// here are swallowed.
			ArrayList<String> ids = AccountUtil.getAccountIds();
			if(ids == null || ids.size() <= 0){
				addSimpleIdOpenedOnCreate = true;
				openAddSimpleId();
			}
		}catch(Exception e){
		}
		if (FidoConfig.debugMode) {
			dpiChecker = (TextView) findViewById(R.id.nloginresource_common_dpi_checker);
			dpiChecker.setText(dpiChecker.getText() + "|" + DeviceAppInfo.getApplicationName(mContext));
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState != null)
		{
			// readAppInfo is not called again here, so appName keeps the value read in onCreate.
			appNameFromServer = savedInstanceState.getString(appNameKey);
			sdkVersion = savedInstanceState.getString("SdkVersionCalledFrom");
			fixActivityPortrait = savedInstanceState.getBoolean("IsFixActivityPortrait");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(appNameKey, appNameFromServer);
		outState.putString("SdkVersionCalledFrom", sdkVersion);
		outState.putBoolean("IsFixActivityPortrait", fixActivityPortrait);
	}
	
	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean isSignIn,
			LoginType loginType, String fullId, LoginResult loginResResult) {
		super.onLoginEventDefaultHandlerForSignInActivity(isSignIn,
				loginType, fullId, loginResResult);
		if(FidoConfig.debugMode) {
			Logger.debug("NaverLoginOAuth|OAuthLoginSelectSimpleIdActivity", "onLoginEventDefaultHandlerForSignInActivity() isSigningIn?" + isSignIn + ", fullId :" + fullId);
		}
	}
	
	@Override
	protected void onResume() {
		// The list is refreshed before super.onResume.
		refreshView();
		
		super.onResume();
		
		// The request is made only while no server name is known; the callback stores it, so later
		// resumes skip it, and it rewrites the list description with the server's name.
		if (TextUtils.isEmpty(appNameFromServer))
		{
			// AppName(Consumer Name) 요청
			ThirdPartyLoginConnection.requestConsumerInfo(mContext, consumerKey, new ConsumerInfoCallBack(){
				@Override
				protected void onConsumerName(String consumerName) {
					super.onConsumerName(consumerName);
					appNameFromServer = consumerName;
					
					simpleIdListView.updateListDescription(Html.fromHtml(String.format(mContext.getString(R.string.naveroauthlogin_str_login_desc), appNameFromServer)));
				}
			});
		}
	}
	

	/**
	 * A saved server name replaces APP_NAME; the SDK version always comes from the intent here.
	 */
	private void readAppInfo(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			appNameFromServer = savedInstanceState.getString(appNameKey);
		}
		
		if (getIntent() != null)
		{
			appName = getIntent().getStringExtra(OAuthLoginAddSimpleIdActivity.AddSimpleIdIntentData.APP_NAME);
			consumerKey = getIntent().getStringExtra(OAuthLoginAddSimpleIdActivity.AddSimpleIdIntentData.CONSUMER_KEY);
			sdkVersion = getIntent().getStringExtra("oauth_sdk_version");
			fixActivityPortrait = OAuthLoginUiUtil.isFixActivityPortrait(sdkVersion);
		}

		if (!TextUtils.isEmpty(appNameFromServer))
		{
			appName = appNameFromServer;
		}
	}
	
	private void initViews()
	{
		simpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R.id.nloginresource_simpleid_listview);
		// The description uses appName as read in readAppInfo; no initial ID is passed.
		simpleIdListView.setConfig(this,
				Html.fromHtml(String.format(mContext.getString(R.string.naveroauthlogin_str_login_desc), appName)),
				null, 
				false, false);
		simpleIdListView.setListViewClickHandler(
				new NLoginTabletListViewClickHandler() {
					@Override
					public void run(String accountId) {
						Intent intent = new Intent();
						// The caller receives LoginIdUtils.getIdPrefix of the tapped account, not
						// the raw account ID.
						intent.putExtra("selected_id", LoginIdUtils.getIdPrefix(accountId));
						
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				},
				new NLoginTabletListViewClickHandler() {
					@Override
					public void run(String s) {
						//called when refresh
						refreshView();
					}
				}
		);
		
		
		addButtonView = (NLoginTabletSimpleIdAddButtonView) findViewById(R.id.nloginresource_simpleid_add_btn);
		addButtonView.setOnAddBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no more accounts can be added, a popup is shown instead of the add screen.
				if(AccountUtil.canAddAccount(mContext) == true){
					openAddSimpleId();
				} else {
					showCannotAddSimpleIdPopup(true);
				}
			}
		});

		descriptionView = (NLoginTabletSimpleIdDescriptionView) findViewById(R.id.nloginresource_simpleid_description_view);
	}

	private void refreshView(){

		// 등록된 아이디가 없으면 아이디 추가 화면을 띄움
		ArrayList<String> ids = AccountUtil.getAccountIds();
		// The flag only suppresses the first resume after onCreate opened the add screen; clearing
		// it means any later resume with no accounts opens the add screen again.
		if(ids.size()<=0 && !addSimpleIdOpenedOnCreate){
			openAddSimpleId();
		}
		addSimpleIdOpenedOnCreate = false;

		simpleIdListView.onResume(null);
		addButtonView.onResume();
		descriptionView.onResume();
	}
	

	private void openAddSimpleId(){
		Intent intent = new Intent(this, OAuthLoginAddSimpleIdActivity.class);
		Intent old = getIntent();
		if(old!=null){
			// All of the caller's extras, such as the app name and consumer key, reach the add
			// screen unchanged.
			intent.putExtras(old.getExtras());
		}
		if (!TextUtils.isEmpty(sdkVersion)) {
			// The current sdkVersion replaces any forwarded value, so a restored version wins over
			// the original intent's.
			intent.putExtra("oauth_sdk_version", sdkVersion);
		}
		// 128 is the request code that onActivityResult checks for.
		startActivityForResult(intent, 128);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data){

		// A web view failure shows its title and text in a dialog; this check does not return, so
		// the checks below still run.
		if(requestCode == NLoginGlobalUIManager.LoginRequestCodeType.WEBVIEW_ACTIVITY && resultCode == NLoginGlobalUIManager.LoginResponseCodeType.WEBAUTH_RESULT_FAIL) {
			// RequestCode가 WebView 인데, ResultCode 가 WebAuth.RESULT_FAIL 일 경우.
			String resultCode_tmp = data.getStringExtra("RESULT_CODE");
			String resultTitle = data.getStringExtra("RESULT_TITLE");
			String resultText = data.getStringExtra("RESULT_TEXT");

			if(FidoConfig.debugMode)
				Logger.debug("NaverLoginOAuth|OAuthLoginSelectSimpleIdActivity", "loginResCode:" + resultCode_tmp + ", resultText:" + resultText);
			showErrorMsg(resultTitle, resultText);
		}

		if(FidoConfig.debugMode)
			Logger.debug("NaverLoginOAuth|OAuthLoginSelectSimpleIdActivity", "data:" + data);
		// After the add screen returns, a "selected_id" from its data is passed on with RESULT_OK,
		// but only when at least one account exists. The activity finishes either way, so with no
		// accounts the caller gets the default result.
		if(requestCode == 128){
			try{
				ArrayList<String> idList = AccountUtil.getAccountIds();
				if(idList!=null && idList.size()>0){
					if(FidoConfig.debugMode){
						Logger.debug("NaverLoginOAuth|OAuthLoginSelectSimpleIdActivity", "onActivityResult:success");
						Logger.debug("NaverLoginOAuth|OAuthLoginSelectSimpleIdActivity", "dataextra:" + data.getExtras());
					}
					String selected_id = data.getExtras().getString("selected_id");
					if(FidoConfig.debugMode){
						Logger.debug("NaverLoginOAuth|OAuthLoginSelectSimpleIdActivity", "selected_id:" + selected_id);
					}
					Intent intent = new Intent();
					intent.putExtra("selected_id", selected_id);
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}catch(Exception e){}
		}else if(requestCode != NLoginGlobalUIManager.LoginRequestCodeType.WEBVIEW_ACTIVITY){
			finish();
		}
	}
}
