/*
 * Runs an account-backed authorization flow as a screenless activity. onCreate reads the client
 * id, callback URL, state, app name and SDK version from the starting Intent, and onResume starts
 * the flow a single time. If exactly one stored account matches the signed-in id, a background
 * TokenRequestTask sends a request signed with that account's token and follows script redirects.
 * Otherwise a select-account or add-account screen runs, and the id it returns starts a new task.
 * The final page opens in an in-app browser, and that browser's result becomes this activity's
 * result.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.OauthLoginQuery;
import com.nhn.android.login.ui.NLoginGlobalAppActiveCheckActivity;
import com.nhn.android.naverlogin.connection.OAuthLoginConnection;
import com.nhn.android.naverlogin.connection.ResponseData;
import com.nhn.android.naverlogin.connection.gen.OAuthQueryGenerator;
import com.nhn.android.naverlogin.data.OAuthLoginData;
import com.nhn.android.naverlogin.data.OAuthLoginString;
import com.nhn.android.naverlogin.ui.OAuthLoginDialogMng;
import com.nhn.android.naverlogin.ui.OAuthLoginInAppBrowserActivity;
import com.nhn.android.naverlogin.ui.OAuthWebviewUrlUtil;
import com.nhn.android.naverlogin.util.DeviceAppInfo;
import com.nhn.android.naverlogin.util.OAuthLoginUiUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OAuthNLoginStartActivity extends NLoginGlobalAppActiveCheckActivity {

	private static final String TAG = "NaverLoginOAuth|OAuthNLoginStartActivity";

	/**
	 * Request codes let onActivityResult tell which child screen returned. The select and add
	 * screens both send back a selected_id, and the browser sends the final result.
	 */
	private static final int REQUEST_SELECT_SIMPLE_ID = 128;
	private static final int REQUEST_ADD_SIMPLE_ID = 144;
	private static final int REQUEST_IN_APP_BROWSER = 160;

	// maximum number of location.replace redirects that are followed
	private static final int LOCATION_REPLACE_MAX_DEPTH = 5;

	/**
	 * The progress dialog is shown in onPreExecute and hidden in deliverResult.
	 */
	private OAuthLoginDialogMng dialogMng = new OAuthLoginDialogMng();

	private String consumerKey;
	private String appName;
	private OAuthLoginData loginData;

	private Context activityContext;
	/**
	 * Holds the id returned by the select or add screen. The idSelected path reuses it to prefill
	 * the add screen when the token is reported invalid.
	 */
	private String selectedId;

	// makes sure the login flow is started only once, also after the activity is recreated
	private boolean loginActivityStarted = false;

	/**
	 * Stays true until initFromIntent derives it from the caller's SDK version.
	 */
	private boolean fixActivityPortrait = true;
	private String sdkVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the orientation check, because it sets fixActivityPortrait from the
		// intent.
		initFromIntent();
		if (fixActivityPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Sets cancellation as the default result, so any finish without an explicit result
		// reports it to the caller.
		setResult(Activity.RESULT_CANCELED);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are read back in onRestoreInstanceState. Without the started flag, a
		// recreated activity would start the flow again in onResume.
		outState.putBoolean("IsLoginActivityStarted", loginActivityStarted);
		outState.putString("SdkVersionCalledFrom", sdkVersion);
		outState.putBoolean("IsFixActivityPortrait", fixActivityPortrait);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate and before onResume, so the restored flag is in place when onResume
		// checks it and overrides the intent-derived orientation flag.
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null) {
			loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
			sdkVersion = savedInstanceState.getString("SdkVersionCalledFrom");
			fixActivityPortrait = savedInstanceState.getBoolean("IsFixActivityPortrait");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set before starting, so later resumes, such as after a child screen returns,
		// do not restart the flow.
		if (!loginActivityStarted) {
			loginActivityStarted = true;
			startLoginFlow();
		}
	}

	private void initFromIntent() {
		Intent intent = getIntent();
		// A null loginData makes startLoginFlow finish at once.
		if (intent == null) {
			loginData = null;
		} else {
			String clientId = intent.getStringExtra("ClientId");
			String callbackUrl = intent.getStringExtra("ClientCallbackUrl");
			String state = intent.getStringExtra("state");
			appName = intent.getStringExtra("app_name");

			consumerKey = clientId;
			sdkVersion = intent.getStringExtra("oauth_sdk_version");
			fixActivityPortrait = OAuthLoginUiUtil.isFixActivityPortrait(sdkVersion);
			loginData = new OAuthLoginData(clientId, null, callbackUrl, state);
		}
		activityContext = this;
		// Computed once at creation and read by startLoginFlow to choose between automatic login
		// and the chooser.
		effectiveId = findLoggedInId();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (FidoConfig.debugMode) {
			Logger.debug(TAG, "requestCode:" + requestCode	+ ", resultCode:" + resultCode);
		}

		if (requestCode == REQUEST_SELECT_SIMPLE_ID
				|| requestCode == REQUEST_ADD_SIMPLE_ID) {
			if (FidoConfig.debugMode) {
				Logger.debug(TAG, "data : " + data);
			}

			if (data != null) {
				selectedId = data.getStringExtra("selected_id");
				if (FidoConfig.debugMode) {
					Logger.debug(TAG, "mSelectedId : " + selectedId);
				}
				// An empty id cancels. A non-empty id starts a task in idSelected mode, which on
				// an invalid token opens the add screen with an error message instead of the
				// chooser.
				if (!TextUtils.isEmpty(selectedId)) {
					TokenRequestTask requestTask = new TokenRequestTask();
					requestTask.setMode("idSelected");
					requestTask.execute(new String[]{loginData.getClientId(), loginData.getState(), loginData.getCallbackUrl(),
							selectedId});
				} else {
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			} else {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		} else if (requestCode == REQUEST_IN_APP_BROWSER) {
			// The browser's data is passed through unchanged as RESULT_OK.
			if (data == null) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}

	/**
	 * The params are an array of client id, state, callback URL and account id. The mode selects
	 * the dialog text and how an invalid token is handled.
	 */
	class TokenRequestTask extends AsyncTask {

		private String mode;
		private String agreeFormContent;
		/**
		 * Holds the URL of the page finally returned, which is passed to the browser as
		 * agreeFormUrl.
		 */
		private String lastUrl;

		private TokenRequestTask() {
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast holds because execute receives a String[] as the varargs array itself.
			String[] strParams = (String[]) params;
			return requestToken(strParams);
		}

		protected ResponseData requestToken(String... params) {
			// Only the fourth element is read; the URL parts come from loginData directly.
			String selectedId = params[3];

			String locale = DeviceAppInfo.getBaseInstance().getLocaleString(activityContext);
			String initTokenUrl = new OAuthQueryGenerator().generateRequestInitUrl(loginData.getClientId(),
					loginData.getInitState(), loginData.getCallbackUrl(),
					locale
			);

			String loginUrl = initTokenUrl;

			ResponseData responseData = null;
			// The chosen account's token and secret sign only this first request. Follow-up
			// redirect requests go out without the header.
			String token = AccountUtil.getToken(selectedId);
			String tokenSecret = AccountUtil.getTokenSecret(selectedId);
			String header = null;
			try {
				OauthLoginQuery headerCreator = new OauthLoginQuery(activityContext);
				header = headerCreator.getAuthorizationHeader(token, tokenSecret);
			}catch(Exception e) {
				e.printStackTrace();
			}
			responseData = OAuthLoginConnection
					.requestWithOAuthHeader(activityContext, loginUrl, null, null, header);
			if (FidoConfig.debugMode) {
				Logger.debug(TAG, "selected id :" + selectedId);
				Logger.debug(TAG, "loginUrl:" + loginUrl);

				Logger.debug(TAG, "mStatusCode:" + responseData.mStatusCode);
				Logger.debug(TAG, "mcontent:" + responseData.mContent);
			}
			lastUrl = loginUrl;

			int nRequestCnt = 0;

			// Follows pages whose body contains location.replace. The counter is checked before it
			// is incremented, so the current response is returned once the counter is above
			// LOCATION_REPLACE_MAX_DEPTH, that is, at the seventh redirect page after six
			// follow-up requests.
			while (responseData.mContent != null && responseData.mContent.contains("location.replace")) {
				if (nRequestCnt > LOCATION_REPLACE_MAX_DEPTH) {
					return responseData;
				}

				nRequestCnt++;

				if (FidoConfig.debugMode) {
					Logger.debug(TAG, "request cnt: " + nRequestCnt);
				}

				// The non-greedy group takes the first quoted argument, and DOTALL lets it span
				// line breaks. For example, location.replace("/login/noauth/x") yields
				// /login/noauth/x.
				String regex = "location.replace\\(\"(.*?)\"\\)";
				Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
				Matcher matcher = pattern.matcher(responseData.mContent);
				String url = "";
				if (matcher.find()) {
					url = matcher.group(1);
				}

				// If no target is found, the loop ends and the current page is returned.
				if (TextUtils.isEmpty(url)) {
					break;
				} else {
					// Relative paths under /login/noauth/ are made absolute against the login
					// host; other values are requested as they are.
					if (!url.startsWith("http") && url.startsWith("/login/noauth/")) {
						url = "https://nid.naver.com" + url;
					}
					if (FidoConfig.debugMode) {
						Logger.debug(TAG, "url:" + url);
					}

					// Returning null here means deliverResult only hides the dialog. The opened
					// child screen reports back through onActivityResult.
					if (OAuthWebviewUrlUtil.isErrorResultNaverTokenInvalid(activityContext, loginUrl, url, loginData)) {
						if (this.mode.equalsIgnoreCase("sso")) {
							startSelectOrAddActivity();
						} else {
							startGetNaverTokenActivity(activityContext, true, true, OAuthNLoginStartActivity.this.selectedId, null,
									OAuthLoginString.naveroauthlogin_string_token_invalid.getString(activityContext),
									appName, consumerKey,
									sdkVersion);
						}

						return null;
					} else if (OAuthWebviewUrlUtil.returnWhenAuthorizationDone(activityContext, loginUrl, url,
							loginData)) {
						// When the helper reports the redirect as final, nothing is shown in the
						// browser.
						return null;
					} else {
						responseData = OAuthLoginConnection.request(activityContext, url, null, null);
						if (FidoConfig.debugMode) {
							Logger.debug(TAG, "mStatusCode:" + responseData.mStatusCode);
							Logger.debug(TAG, "mcontent:" + responseData.mContent);
						}
						// Tracks the current page, so the next checks compare the new target
						// against it.
						loginUrl = url;
					}
				}
			}

			lastUrl = loginUrl;
			return responseData;
		}

		/**
		 * A null response only closes the dialog; any other response opens the in-app browser for
		 * the page that was reached.
		 */
		protected void deliverResult(ResponseData responseData) {
			dialogMng.hideProgressDlg();

			if (responseData != null) {
				Intent i = new Intent(activityContext, OAuthLoginInAppBrowserActivity.class);
				agreeFormContent = responseData.mContent;

				if (FidoConfig.debugMode) {
					Logger.debug(TAG, "mAgreeFormUrl:" + lastUrl);
					Logger.debug(TAG, "mAgreeFormContent:" + agreeFormContent);
				}

				i.putExtra("ClientId", loginData.getClientId());
				// Sends the initial state, matching the state used to build the first URL.
				i.putExtra("state", loginData.getInitState());
				i.putExtra("ClientCallbackUrl", loginData.getCallbackUrl());
				i.putExtra("agreeFormUrl", lastUrl);
				if (!TextUtils.isEmpty(sdkVersion)) {
					i.putExtra("oauth_sdk_version", sdkVersion);
				}
				// For the consent-allow page, only its URL is sent and the browser loads it
				// itself. Any other page, including a null lastUrl, also sends the fetched body.
				if (lastUrl == null || !lastUrl.startsWith("https://nid.naver.com/login/noauth/allow_oauth.nhn")) {
					i.putExtra("agreeFormContent", agreeFormContent);
				}
				((Activity) activityContext).startActivityForResult(i,
						REQUEST_IN_APP_BROWSER);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			ResponseData data = (ResponseData) result;
			deliverResult(data);
		}

		@Override
		protected void onPreExecute() {
			// This fallback text is used if the string lookup below throws.
			String dialogMessage = "Signing in";
			try {
				// In sso mode the device app name is formatted into the message; other modes use
				// the library string.
				if ("sso".equalsIgnoreCase(mode)) {
					String appName = DeviceAppInfo.getApplicationName(activityContext);
					dialogMessage = String.format(OAuthLoginString.naveroauthlogin_string_getting_token.getString(activityContext), appName);
				} else {
					dialogMessage = OAuthLoginString.naveroauthlogin_string_getting_token.getStringInLib(activityContext);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
			dialogMng.showProgressDlg(activityContext, dialogMessage, null);
		}
	}

	/**
	 * Opens the select screen when any stored account exists and the add screen when none does.
	 * Each extra is attached only when it is non-empty.
	 */
	private void startSelectOrAddActivity() {
		Intent i = null;
		int requestCode = 0;
		if (AccountUtil.getAccountIds().size() > 0) {
			i = new Intent(this, OAuthLoginSelectSimpleIdActivity.class);
			requestCode = REQUEST_SELECT_SIMPLE_ID;
		} else {
			i = new Intent(this, OAuthLoginAddSimpleIdActivity.class);
			requestCode = REQUEST_ADD_SIMPLE_ID;
		}
		if (!TextUtils.isEmpty(appName)) {
			i.putExtra("app_name", appName);
		}
		if (!TextUtils.isEmpty(consumerKey)) {
			i.putExtra("consumer_key", consumerKey);
		}
		if (!TextUtils.isEmpty(sdkVersion)) {
			i.putExtra("oauth_sdk_version", sdkVersion);
		}

		startActivityForResult(i, requestCode);
	}

	/**
	 * 로그인정보(복이 or 네아로)가 있고, 그정보가 해당 심플리아이디가 가지고 있는 계정과 같은 경우에만 해당 아이디를 넘기자.
	 */
	private String findLoggedInId() {
		// Returns null unless there is a login with a non-empty, non-group id that is also a
		// stored account.
		String loggedInId = null;
		if (NLoginManager.isLoggedIn()) {
			String id = NLoginManager.getEffectiveId();
			if (!TextUtils.isEmpty(id) && !NLoginManager.isGroupId()) {
				if (AccountUtil.hasAccount(id)) {
					loggedInId = id;
				}
			}
		}
		return loggedInId;
	}

	/**
	 * Set once in initFromIntent from findLoggedInId.
	 */
	private String effectiveId;

	private void startLoginFlow() {
		if (loginData == null) {
			finish();
		} else {
			// Automatic login needs exactly one stored account plus a matched id. With two or more
			// accounts, the user chooses even while logged in.
			if (1 == AccountUtil.getAccountIds().size() && !TextUtils.isEmpty(effectiveId)) {
				// 자동로그인
				TokenRequestTask requestTask = new TokenRequestTask();
				requestTask.setMode("sso");
				requestTask.execute(new String[]{loginData.getClientId(), loginData.getState(), loginData.getCallbackUrl(),
						effectiveId});
			} else {
				startSelectOrAddActivity();
			}
		}
	}

	/**
	 * The context must be an Activity because of the cast below. Its result returns to that
	 * activity's onActivityResult under REQUEST_ADD_SIMPLE_ID, which handles the returned
	 * selected_id like the add screen's.
	 */
	public static void startGetNaverTokenActivity(Context context, boolean state, boolean showSimpleIdList,
			String id, String title, String msg, String appName, String consumerKey, String sdkVersion) {
		Intent i = new Intent(context, OAuthLoginAddSimpleIdActivity.class);
		i.putExtra("is_id_field_enable", state);
		i.putExtra("id", id);
		i.putExtra("show_simpleid_listview", showSimpleIdList);
		i.putExtra("error_msg_title", title);
		i.putExtra("error_msg_text", msg);
		i.putExtra("app_name", appName);
		i.putExtra("consumer_key", consumerKey);
		if (!TextUtils.isEmpty(sdkVersion)) {
			i.putExtra("oauth_sdk_version", sdkVersion);
		}
		((Activity) context).startActivityForResult(i, REQUEST_ADD_SIMPLE_ID);
	}
}
