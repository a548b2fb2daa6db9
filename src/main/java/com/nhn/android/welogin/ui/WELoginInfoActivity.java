/*
 * Shows the logged-in user's id with a logout button and a back button, and applies any custom
 * button backgrounds set in WELoginIdentityColorUtil. Logout runs through WELogin.logout behind a
 * blocking overlay and ends the screen with RESULT_OK; back ends it with RESULT_CANCELED.
 */
package com.nhn.android.welogin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nhn.android.welogin.R;
import com.nhn.android.welogin.WELogin;
import com.nhn.android.welogin.WELoginListener;
import com.nhn.android.welogin.model.LoginResult;
import com.nhn.android.welogin.util.WEReflectionUtil;

/**
 * INFO activity.
 */
public class WELoginInfoActivity extends Activity implements View.OnClickListener {

	/**
	 * Activity lifecycle method
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welogin_info);
		
		Button btn = (Button) findViewById(R.id.welogin_info_logout);
		btn.setOnClickListener(this);
		
		// Has no effect unless a button background resource id was set beforehand.
		WELoginIdentityColorUtil.changeButtonStyle(this, btn);
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.welogin_info_back);
		btnBack.setOnClickListener(this);
		
		WELoginIdentityColorUtil.changePrevButtonStyle(this, btnBack);
		
		TextView idTextView = (TextView) findViewById(R.id.welogin_info_id);
		// The id passes through emailDisplayConverter, so an id with a long part before the '@'
		// wraps onto two lines.
		idTextView.setText(emailDisplayConverter(WELogin.getUserId()));
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		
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
	
	/**
	 * logout button, back button Ω√ ø¨µø. 
	 *  
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {

		int resId = view.getId();
		if (resId == R.id.welogin_info_logout) {
			startLogout();
		} else if (resId == R.id.welogin_info_back) {
			// Routes the on-screen back button through onBackPressed, so it sets the same
			// RESULT_CANCELED.
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {

		setResult(Activity.RESULT_CANCELED);
		
		super.onBackPressed();
	};

	private void startLogout() {

		WELogin.logout(new WELoginListener<LoginResult>() {

			/* (non-Javadoc)
			 * @see com.nhn.android.welogin.WELoginListener#postUIEvent()
			 */
			@Override
			public boolean postUIEvent() {
				return true;
			}

			@Override
			public void onStarted() {
				setBlinderVisiblity(true);
			}

			@Override
			public void onFinished(LoginResult loginRes) {
				setBlinderVisiblity(false);
				// RESULT_OK is set whatever loginRes contains; its value is not examined.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void setBlinderVisiblity(boolean bShow) {
		setViewVisiblity(bShow, R.id.we_blinder_layout);
	}

	private void setViewVisiblity(boolean bShow, int id) {
		View view = findViewById(id);
		view.setVisibility(bShow ? View.VISIBLE : View.GONE);
	}

	private static String emailDisplayConverter(String email) {
		// long addresses are wrapped onto a new line before the '@'
		return email.indexOf("@") >= 13 ? email.replaceFirst("@", "\n@") : email;
	}
}
