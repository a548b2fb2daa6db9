/*
 * Shows the ID/password login screen, sends the credential to WELogin.login, and closes with
 * RESULT_OK on success or RESULT_CANCELED on back. onCreate lays out the views and seeds them from
 * WELogin's service type and last user id. It then wires the button and text watchers, and may
 * show an error passed in through the "initialErrorCode" extra. Login failures, blank input and a
 * missing network all use the same error area, which clears the password and reopens the keyboard.
 * Error text is chosen from the result type, and some messages depend on the service type.
 */
package com.nhn.android.welogin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.welogin.R;
import com.nhn.android.welogin.WELogin;
import com.nhn.android.welogin.WELoginConstant.WELoginApiType;
import com.nhn.android.welogin.WELoginConstant.WELoginResultType;
import com.nhn.android.welogin.WELoginConstant.WELoginServiceType;
import com.nhn.android.welogin.WELoginListener;
import com.nhn.android.welogin.model.LoginResult;
import com.nhn.android.welogin.service.Credential;
import com.nhn.android.welogin.util.WEReflectionUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * login activity.
 */
public class WELoginActivity extends Activity {

	/**
	 * id field
	 */
	private EditText idEditText;
	/**
	 * password field
	 */
	private EditText passwordEditText;
	/**
	 * login button
	 */
	private Button loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welogin_main);

		// Null or empty means no error is shown at start; otherwise the code is mapped through the
		// LOGIN API's result types.
		String initialErrorCode = getIntent().getStringExtra("initialErrorCode");

		// Views must be looked up before the error display below, which writes into them.
		initContentView();
		setEventListeners();
		
		if (StringUtils.isNotEmpty(initialErrorCode)) {
			WELoginResultType resultType = WELoginResultType.findLoginResultByReturnCode(initialErrorCode,
					WELoginApiType.LOGIN);
			String initialErrorMessage = getErrorMessage(resultType);
			// If the code maps to OK, getErrorMessage returns null and the default
			// confirm-id-and-password text is shown instead.
			setErrorMessage(initialErrorMessage);
		}
	}

	/**
	 * Init content view
	 */
	private void initContentView() {

		// waiting for showing keyboard
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// ID, Password field
		idEditText = (EditText) findViewById(R.id.welogin_id_edit);
		passwordEditText = (EditText) findViewById(R.id.welogin_password_edit);
		loginButton = (Button) findViewById(R.id.welogin_login_btn);

		// set UI elements by servcie type
		WELoginServiceType serviceType = WELogin.getServiceType();
		Resources resources = getResources();

		// username hint
		idEditText.setHint(serviceType.getUsernameHint(resources));
		
		// Title image
		ImageView serviceLogo = (ImageView) findViewById(R.id.welogin_title_image);
		serviceLogo.setImageDrawable(serviceType.getServiceLogo(resources));

		// Copyright image
		ImageView serviceCorp = (ImageView) findViewById(R.id.welogin_corp_image);
		serviceCorp.setImageDrawable(serviceType.getServiceCorp(resources));

		// security description is shown only for NCS
		setViewVisiblity(serviceType == WELoginServiceType.NCS, R.id.welogin_security_description);
		
		// load last logged-in id
		String userId = WELogin.getLastLoginUserId();
		if (StringUtils.isNotBlank(userId)) {
			// This is set before setEventListeners adds the watcher, so the prefill does not
			// re-evaluate the login button's enabled state.
			idEditText.setText(userId);
		}
	}

	/**
	 * Set event listeners
	 */
	private void setEventListeners() {

		// login button
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startLogin();
			}
		});

		// text change listener for id and password
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Enabled only when both fields contain a non-whitespace character; one watcher
				// serves both fields, so a change in either re-checks both.
				boolean enabled = !(StringUtils.isBlank(idEditText.getText().toString()) || StringUtils.isBlank(passwordEditText.getText().toString()));
				loginButton.setEnabled(enabled);
			}
		};

		idEditText.addTextChangedListener(watcher);
		passwordEditText.addTextChangedListener(watcher);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		
		// The app-active check runs before the base onResume here, while onPause calls it after
		// super.
		WEReflectionUtil.invokeAppActiveCheckerResume(this);
		
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {

		super.onPause();
		
		WEReflectionUtil.invokeAppActiveCheckerPause(this);
	}
	
	@Override
	public void onBackPressed() {

		// Set before super, which finishes the activity, so the caller receives RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		
		super.onBackPressed();
	};
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Login 
	 */
	private void startLogin() {

		// no network service
		if (!isNetworkAvailable(this)) {

			// A null result selects the network-not-connected message.
			setErrorMessageVisiblity(true, findErrorMessageByResult(null));

		// network available
		} else {

			// ID and password
			String userId = idEditText.getText().toString().trim();
			// Both values are trimmed, so the credential carries no leading or trailing spaces.
			String userPw = passwordEditText.getText().toString().trim();

			if (StringUtils.isBlank(userId) || StringUtils.isBlank(userPw)) {

				// A null message makes setErrorMessageVisiblity fall back to the
				// confirm-id-and-password text.
				setErrorMessageVisiblity(true, null);

			} else {
				WELogin.login(new Credential(userId, userPw), new WELoginListener<LoginResult>() {

					@Override
					public void onStarted() {

						//TODO : need to reconsider behavior and method naming
						setKeyboardHidden(true);
						setBlinderVisiblity(true);
						setErrorMessageVisiblity(false, null);

						// Saves the field's raw text as the last login id, not the trimmed id sent
						// in the credential.
						String id = idEditText.getText().toString();
						WELogin.setLastLoginUserId(id);
					}

					@Override
					public void onFinished(LoginResult loginResult) {

						setBlinderVisiblity(false);

						// Success closes the screen with RESULT_OK; any other result keeps it open
						// with an error and an empty password field.
						if (loginResult.isSuccess()) {
							setErrorMessageVisiblity(false, null);
							
							setResult(RESULT_OK);
							finish();
						} else {
							final String errorMessage = findErrorMessageByResult(loginResult);
							setErrorMessage(errorMessage);
						}
					}

					@Override
					public boolean postUIEvent() {
						// Both callbacks change views, so they are marked for UI-side delivery.
						return true;
					}
				});
			}
		}
	}

	private void setErrorMessage(String errorMessage) {
		setErrorMessageVisiblity(true, errorMessage);

		passwordEditText.setText("");
		passwordEditText.requestFocus();
		// The password is cleared and focused first, so the keyboard opens on the field the user
		// must retype.
		setKeyboardHidden(false);
	}

	private void setErrorMessageVisiblity(boolean bShow, String errorMessage) {
		if (bShow) {
			TextView errorMessageTextView = (TextView) findViewById(R.id.welogin_error_message_textview);
			// Text is set only when showing; hiding leaves the old text in place. A null message
			// shows the default confirm-id-and-password string.
			errorMessageTextView.setText(errorMessage == null ? getString(R.string.welogin_error_message_confirm_id_and_password) : errorMessage);
		}
		setViewVisiblity(bShow, R.id.welogin_failedmessage);
		
		// for NCS the security description takes the place of the error message
		WELoginServiceType serviceType = WELogin.getServiceType();
		if (serviceType == WELoginServiceType.NCS) {
			// The description's visibility is the opposite of the error's, so for NCS the two
			// never show together.
			setViewVisiblity(!bShow, R.id.welogin_security_description);
		}
	}
	
	private void setBlinderVisiblity(boolean bShow) {
		setViewVisiblity(bShow, R.id.we_blinder_layout);
	}
	
	private void setViewVisiblity(boolean bShow, int id) {
		View view = findViewById(id);
		view.setVisibility(bShow ? View.VISIBLE : View.GONE);
	}

	private boolean isNetworkAvailable(Context context) {

		ConnectivityManager mgr = (ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo info = mgr.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which counts as unavailable.
		return (null != info && info.isConnected());
	}

	private void setKeyboardHidden(boolean hidden) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hidden) {
			// Hides the keyboard using both fields' window tokens, whichever field has focus.
			imm.hideSoftInputFromWindow(idEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.showSoftInput(passwordEditText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private String findErrorMessageByResult(LoginResult result) {
		String errorMessage = null;

		if (result == null) {
			// In this class only startLogin's no-network branch passes null here.
			errorMessage = getResources().getString(R.string.welogin_network_notconnect_description);
		} else {
			WELoginResultType resultType = result.getResultType();
			errorMessage = getErrorMessage(resultType);
		}

		return errorMessage;
	}

	private String getErrorMessage(final WELoginResultType resultType) {
		
		// Integer.MIN_VALUE marks "no message"; it survives the switch only for OK, which makes
		// the method return null.
		int resId = Integer.MIN_VALUE;
		
		switch (resultType) {
			case OK:
				break;
	
			case ACCOUNT_LOCKED:
				resId = R.string.welogin_error_message_account_locked;
				break;
				
			// for services other than WE these fall through to the internal error message
			case MOBILE_APP_BLOCKED_USER:
				// For NCS with PASSWORD_EXPIRED, for example, control skips this check and the
				// next two, and ends at APP_INTERANL_ERROR's internal-error message.
				if (WELogin.getServiceType() == WELoginServiceType.WE) {
					resId = R.string.welogin_error_message_mobile_access_denied;
					break;
				}
				
			case PASSWORD_EXPIRED:
				if (WELogin.getServiceType() == WELoginServiceType.WE) {
					resId = R.string.welogin_error_message_password_expired;
					break;
				}
				
			case USER_STATUS_STOP:
				if (WELogin.getServiceType() == WELoginServiceType.WE) {
					resId = R.string.welogin_error_message_temporary_blocked;
					break;
				}
	
			case APP_INTERANL_ERROR:
				resId = R.string.welogin_error_message_login_failed_internal_error;
				break;
				
			case UNEXPECTED_ERROR:
				resId = R.string.welogin_error_message_login_failed_server_error;
				break;
				
			case DOMAIN_STATUS_WAIT:
				resId = R.string.welogin_error_message_domain_status_wait;
				break;
				
			case NO_SERVICE_AUTH:
				resId = R.string.welogin_error_message_no_service_auth;
				break;
				
			default:
				// Any result type not listed above shows the confirm-id-and-password message.
				resId = R.string.welogin_error_message_confirm_id_and_password;
				break;
		}
		
		String errorMessage = null;
		
		if (resId != Integer.MIN_VALUE) {
			errorMessage = getResources().getString(resId);
		}
		
		return errorMessage;
	}
}
