/*
 * Shows a sign-in form for adding an ID and returns the chosen ID to the caller. The intent extras
 * supply the app name, the consumer key, an optional prefilled ID, an optional error message and
 * whether the ID field stays editable. onCreate reads the app info, builds the views, then reads
 * the remaining extras. onResume refreshes the app-name description and prefills the ID on the
 * first resume only; a saved flag carries that across recreation. The activity finishes with a
 * "selected_id" extra when a login succeeds or a listed ID is tapped.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.nhn.android.login.proguard.ConsumerInfoCallBack;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.LoginIdUtils;
import com.nhn.android.login.proguard.ThirdPartyLoginConnection;
import com.nhn.android.login.ui.NLoginGlobalDefaultSignInActivity;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;
import com.nhn.android.login.util.DeviceAppInfo;
import com.nhn.android.naverlogin.data.OAuthLoginString;
import com.nhn.android.naverlogin.util.OAuthLoginUiUtil;

/**
 * OAuth 로그인의 간편 등록을 위한 Activity<br>
 *
 */
public class OAuthLoginAddSimpleIdActivity extends NLoginGlobalDefaultSignInActivity implements android.view.View.OnClickListener {

	/**
	 * Extra keys read from the launching intent; OAuthLoginSelectSimpleIdActivity reads APP_NAME
	 * and CONSUMER_KEY with these keys too and forwards all of its own extras to this activity.
	 */
	public class AddSimpleIdIntentData{
		public static final String APP_NAME = "app_name";
		public static final String APP_NAME_FROM_SERVER = "app_name_from_server";
		public static final String CONSUMER_KEY = "consumer_key";
		public static final String IS_ID_FIELD_ENABLE = "is_id_field_enable";
		public static final String SHOW_SIMPLEID_LISTVIEW = "show_simpleid_listview";
		public static final String ID = "id";
		public static final String ERROR_MSG_TITLE = "error_msg_title";
		public static final String ERROR_MSG_TEXT = "error_msg_text";
	}

	/** 간편 아이디 리스트 뷰 */
	private NLoginTabletSimpleIdListView simpleIdListView;

	/** 로그인 시작 설명 글씨 */
	private TextView loginDescView;

	/** 로그인 다른 아이디로 로그인 링크 컨테이너 */
	private LinearLayout otherIdLoginLayout;

	/** 개발 서버에서 dpi 확인용 view*/
	private TextView dpiChecker;

	/** 서비스 명 */
	private String appName;

	/** 서버에서 전달받은 서비스 명 */
	private String appNameFromServer;

	/** 컨슈머 키 */
	private String consumerKey;

	/** 로그인 시작 설명 글씨를 담고 있는 컨테이너 */
	private LinearLayout loginDescLayout;

	/**
	 * Bundle key for saving appNameFromServer; it is a different string from the intent key
	 * APP_NAME_FROM_SERVER.
	 */
	private final String appNameKey = "appname_from_server";

	/** '다른 아이디로 로그인' 텍스트를 보여주는 여부. 디폴트 값은 false */
	private boolean showSimpleIdListView = false;

	/** 로그인 액티비티가 실행되었는지 여부를 저장 */
	private boolean loginActivityStarted = false;
	
	/** 어떤 SDK 버전에 의해 startActivityForResult 호출이 되었는지를 저장 */
	private String oauthSdkVersion;
	
	/** 최초 prefill 된 id */
	private String initialId;
	
	/**
	 * initData overwrites this from the "oauth_sdk_version" extra before onCreate applies the
	 * portrait lock.
	 */
	private boolean fixActivityPortrait = true;

	/**************************
	 * 	Lifecycle Methods
	 **************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nloginresource_activity_simple_id_add);

		mContext = this;

		// DO NOT MODIFY!!!!!
		mIDFieldChangable = false;
		
		// readAppInfo runs first, and initViews has to run before initData, because initData
		// changes the visibility of otherIdLoginLayout, which initViews looks up; initData also
		// replaces the false written to mIDFieldChangable just above.
		readAppInfo(savedInstanceState);
		initViews();
		initData();

		if (FidoConfig.debugMode) {
			dpiChecker = (TextView) findViewById(R.id.nloginresource_common_dpi_checker);
			dpiChecker.setText(dpiChecker.getText() + "|" + DeviceAppInfo.getApplicationName(mContext));
		}
		
		if (fixActivityPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshContent();
		
		// The flag is saved and restored, and restoring happens before onResume, so a recreated
		// activity does not prefill again over what the user typed.
		if (!loginActivityStarted)
		{
			loginActivityStarted = true;
			prefillId();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if (savedInstanceState != null) {
			// The keys match onSaveInstanceState; a missing boolean reads as false.
			loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
			oauthSdkVersion = savedInstanceState.getString("SdkVersionCalledFrom");
			fixActivityPortrait = savedInstanceState.getBoolean("IsFixActivityPortrait");
		}
		// Run again so a server name from the saved state wins over the intent's app name.
		readAppInfo(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("IsLoginActivityStarted", loginActivityStarted);
		// Keeping the server name lets refreshContent skip the consumer-info request after
		// recreation, because it only asks when this value is empty.
		outState.putString(appNameKey, appNameFromServer);
		outState.putString("SdkVersionCalledFrom", oauthSdkVersion);
		outState.putBoolean("IsFixActivityPortrait", fixActivityPortrait);
	}

	/*************************************
	 *	Protected Methods
	 *************************************/
	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean isSignIn, LoginType loginType, String fullId, LoginResult loginResResult)
	{
		if(OAuthLoginDefine.DEVELOPER_VERSION){
			Logger.debug("NaverLoginOAuth|OAuthLoginAddSimpleIdActivity", "onLoginEventDefaultHandlerForSignInActivity");
		}
		
		// The base handler runs first; only a successful login ends this screen, and a failed one
		// leaves the form open.
		super.onLoginEventDefaultHandlerForSignInActivity(isSignIn, loginType, fullId, loginResResult);
		
		if(OAuthLoginDefine.DEVELOPER_VERSION){
			Logger.debug("NaverLoginOAuth|OAuthLoginAddSimpleIdActivity", "isLoginSuccess:" + loginResResult.isLoginSuccess());
			Logger.debug("NaverLoginOAuth|OAuthLoginAddSimpleIdActivity", "isLoginSuccess - id :" + loginResResult.mAccountInfo.mEffectiveId);
			Logger.debug("NaverLoginOAuth|OAuthLoginAddSimpleIdActivity", "isLoginSuccess - fullId :" + fullId);
			Logger.debug("NaverLoginOAuth|OAuthLoginAddSimpleIdActivity", "isLoginSuccess - nfullId :" + loginResResult.mAccountInfo.mNaverFullId);
		}

		// The caller receives the account's mEffectiveId, not the fullId argument.
		if (loginResResult.isLoginSuccess())
		{
			Intent data = new Intent();
			data.putExtra("selected_id", loginResResult.mAccountInfo.mEffectiveId );
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	/*************************************
	 *	Package Methods
	 *************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// When the base class's mPassActivityResultCode is set, a COMMON_RESULT_LOGIN from a child
		// activity is passed up with the same code. If reading the extra throws, for example
		// because data is null, the code is still passed up without data. Either way the activity
		// finishes.
		if( mPassActivityResultCode == true && resultCode == NLoginGlobalUIManager.LoginResponseCodeType.COMMON_RESULT_LOGIN )
		{
			try
			{
				Intent returnData = new Intent();
				String selected_id = data.getStringExtra("selected_id");
				returnData.putExtra("selected_id", selected_id );

				setResult(resultCode, returnData);
			}
			catch (Exception e)
			{
				setResult(resultCode);
			}

			finish();
		}
		else
		{
			if(FidoConfig.debugMode)
				Logger.debug("NaverLoginOAuth|OAuthLoginAddSimpleIdActivity", "requestCode:" + requestCode + "," + "resultCode:" + resultCode );

			// RequestCode가 WebView 인데, ResultCode 가 WebAuth.RESULT_FAIL 일 경우.
			if(requestCode == NLoginGlobalUIManager.LoginRequestCodeType.WEBVIEW_ACTIVITY && resultCode == NLoginGlobalUIManager.LoginResponseCodeType.WEBAUTH_RESULT_FAIL) {
				// Only this branch reads data: the child web view's failure title and text go to
				// an error dialog, and the activity stays open.
				String resultCode_tmp = data.getStringExtra("RESULT_CODE");
				String resultTitle = data.getStringExtra("RESULT_TITLE");
				String resultText = data.getStringExtra("RESULT_TEXT");

				if(FidoConfig.debugMode)
					Logger.debug("NaverLoginOAuth|OAuthLoginAddSimpleIdActivity", "loginResCode:" + resultCode_tmp + ", resultText:" + resultText);
				showErrorMsg(resultTitle, resultText);
			}
		}
	}

	@Override
	protected void onClickForAddId(String id, String password) {
		/// 그룹 아이디는 추가할 수 없음
		if (LoginIdUtils.hasDotInId(id) == true)
		{
			showConfirmDlgNoTitleOneBtn(mContext, OAuthLoginString.naveroauthlogin_string_group_id_not_available.getString(mContext) );
			return;
		}
		// Reached only for IDs without a dot; the outcome comes back through
		// mNaverLoginConnectionCallBack.
		tryDoNormalLogin(id, password, "", "", false, false, true, mNaverLoginConnectionCallBack);
	}
	
	/*************************************
	 *	Public Methods
	 *************************************/
	@Override
	public void onClick(View v) {
		// 아이디 등록 버튼 클릭
		if (v == mBtnLogin) {
			// The password field's IME Done action calls doAddId in the same way (see initViews).
			doAddId();
		}
	}

	/**************************
	 * 	Private Methods
	 **************************/

	/**
	 * Activity에서 사용할 View들을 가져오는 부분
	 */
	private void initViews()
	{
		// The base initView has to run first, because mEditViewPw is used straight after.
		super.initView(this);

		// Edittext에 입력하는 부분에서, 완료로 바꾸고, 그것을 눌렀을때 이벤트 처리를 해주기 위한 코드
		mEditViewPw.setOnEditorActionListener( new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean isEventProcessed = false;

				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					doAddId();

					isEventProcessed = true;
				}

				// Returning false for any other action leaves it to the default editor handling.
				return isEventProcessed;
			}
		});

		loginDescLayout = (LinearLayout) findViewById(R.id.naveroauthlogin_layout_login_desc);
		loginDescView = (TextView) findViewById(R.id.naveroauthlogin_textview_login_desc);

		otherIdLoginLayout = (LinearLayout) findViewById(R.id.nloginglobal_simple_signin_other_id_login);
	}
	
	/**
	 * Order of precedence for the name: the saved server name, then the intent's server name, then
	 * APP_NAME. For example, a saved "A" with intent values "B" (APP_NAME) and "C"
	 * (APP_NAME_FROM_SERVER) gives appName "A". With no saved value and an empty "C", appName
	 * stays "B".
	 */
	private void readAppInfo(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			appNameFromServer = savedInstanceState.getString(appNameKey);
		}

		if (getIntent() != null) {
			appName = getIntent().getStringExtra(AddSimpleIdIntentData.APP_NAME);
			consumerKey = getIntent().getStringExtra(AddSimpleIdIntentData.CONSUMER_KEY);
			if (TextUtils.isEmpty(appNameFromServer)) {
				appNameFromServer = getIntent().getStringExtra(AddSimpleIdIntentData.APP_NAME_FROM_SERVER);
			}
		}

		if (!TextUtils.isEmpty(appNameFromServer)) {
			appName = appNameFromServer;
		}
	}

	/**
	 * 앱정보 업데이트 및 컨슈머 이름 update
	 */
	private void refreshContent()
	{
		// initialId goes to the list on every refresh, including refreshes started by the list's
		// own refresh handler.
		simpleIdListView.onResume(initialId);

		// With no server name yet, the local name is shown at once and then replaced when the
		// consumer-info callback arrives. The callback stores the name, so later resumes skip the
		// request.
		if (TextUtils.isEmpty(appNameFromServer)) {
			showAppName(appName);

			// AppName(Consumer Name) 요청
			ThirdPartyLoginConnection.requestConsumerInfo(mContext, consumerKey, new ConsumerInfoCallBack(){
				@Override
				protected void onConsumerName(String consumerName) {
					super.onConsumerName(consumerName);

					appNameFromServer = consumerName;
					showAppName(appNameFromServer);
				}
			});
		} else {
			showAppName(appNameFromServer);
		}
	}
	
	/**
	 * The parameter hides the field. A non-empty argument replaces appName, so appName keeps the
	 * last non-empty name. If appName is still empty, the whole description block is hidden;
	 * otherwise the name is put into the format string and parsed as HTML.
	 */
	private void showAppName(String appNameFromServer) {
		if (!TextUtils.isEmpty(appNameFromServer)) {
			appName = appNameFromServer;
		}

		if (TextUtils.isEmpty(appName)) {
			loginDescLayout.setVisibility(View.GONE);
		}
		else {
			loginDescLayout.setVisibility(View.VISIBLE);
			loginDescView.setText(Html.fromHtml(String.format(mContext.getString(R.string.naveroauthlogin_str_login_desc), appName)));
		}
	}
	
	private void prefillId()
	{
		// With a prefilled ID, the ID field's editability follows IS_ID_FIELD_ENABLE (default
		// true) and focus moves to the password field; otherwise the empty ID field gets focus.
		if (initialId != null && initialId.length() > 0) {
			mEditViewId.setText(initialId);
			mEditViewId.setEnabledGlobalEditView(mIDFieldChangable);
			mEditViewPw.setFocus(true);
		} else {
			mEditViewId.setFocus(true);
		}
	}

	/** Data 초기화 */
	protected void initData(){
		super.initData();

		String errorMsgTitle = null;
		String errorMsgText = null;

		if(getIntent()!=null){
			// An absent extra makes the ID field editable.
			mIDFieldChangable = getIntent().getBooleanExtra(AddSimpleIdIntentData.IS_ID_FIELD_ENABLE, true);
			showSimpleIdListView = getIntent().getBooleanExtra(AddSimpleIdIntentData.SHOW_SIMPLEID_LISTVIEW, false);
			initialId = getIntent().getStringExtra(AddSimpleIdIntentData.ID);
			errorMsgTitle = getIntent().getStringExtra(AddSimpleIdIntentData.ERROR_MSG_TITLE);
			errorMsgText = getIntent().getStringExtra(AddSimpleIdIntentData.ERROR_MSG_TEXT);
		}

		if(showSimpleIdListView == true){
			otherIdLoginLayout.setVisibility(View.VISIBLE);
		}else{
			otherIdLoginLayout.setVisibility(View.GONE);
		}

		// The dialog is shown only when there is text; the title may be null.
		if(errorMsgText != null){
			showErrorMsg(errorMsgTitle, errorMsgText);
		}

		simpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R.id.nloginresource_simpleid_listview);
		simpleIdListView.setConfig(this,
				getResources().getString(R.string.nloginresource_signin_simple_desc_bottom), initialId, false, true);
		simpleIdListView.setListViewClickHandler(
				new NLoginTabletListViewClickHandler() {
					// The tapped name is returned unchanged, unlike the select activity, which
					// returns LoginIdUtils.getIdPrefix of it.
					@Override
					public void run(String userName) {
						//called when onitemclick
						Intent intent = new Intent();
						intent.putExtra("selected_id", userName);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				},
				new NLoginTabletListViewClickHandler() {
					// Reruns refreshContent, which may request the consumer name again if it is
					// still unknown.
					@Override
					public void run(String s) {
						//called when refresh
						refreshContent();
					}
				}
				);
		
		if (getIntent() != null) {
			// Stored so it survives recreation and decides the portrait lock that onCreate applies
			// next.
			oauthSdkVersion = getIntent().getStringExtra("oauth_sdk_version");
			fixActivityPortrait = OAuthLoginUiUtil.isFixActivityPortrait(oauthSdkVersion);
		}
	}
}
