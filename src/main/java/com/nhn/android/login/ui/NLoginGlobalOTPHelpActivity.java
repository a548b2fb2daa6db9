/*
 * Shows a help screen for the OTP display, and every way out of it leads back to the OTP view.
 * Closing it, pressing back or tapping the "don't show" option all start the OTP view activity
 * through NLoginGlobalUIManager. The "don't show" path first saves that choice through
 * OtpSessionManager. onCreate must run before any click, because it binds the views and creates
 * the settings object that onClick uses.
 */
package com.nhn.android.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.proguard.OtpSessionManager;

/**
 * OTP 도움말 액티비티 Layout Resource : nloginresource_activity_otp_help.xml
 */
public class NLoginGlobalOTPHelpActivity extends NLoginGlobalAppActiveCheckActivity implements View.OnClickListener
{
	protected static final String TAG = "NLoginGlobalOTPHelpActivity";

	private Context context;
	private ImageButton closeButton;
	private LinearLayout dontShowLayout;
	private TextView descriptionView;
	private OtpSessionManager settings;

	private void openOtpView()
	{
		NLoginGlobalUIManager.startOTPViewActivitySDKInternal(this);
	}

	@Override
	public void onBackPressed()
	{
		// Back does not simply finish this screen; it opens the OTP view in the same way as the
		// close button.
		openOtpView();
	}

	@Override
	public void onClick(View view)
	{
		if(closeButton == view){
			openOtpView();
		}else if(dontShowLayout == view){
			// The preference is saved before the OTP view is started, so the choice is stored even
			// if navigation moves away from this activity.
			settings.setNoShowHelpPage(context);
			openOtpView();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.nloginresource_activity_otp_help);
		
		context = this;
		// onClick uses settings, so this object must exist before any listener is attached below.
		settings = new OtpSessionManager(context);

		closeButton = (ImageButton)findViewById(R.id.nloginglobal_otnloginhelppage_btn_close);
		dontShowLayout = (LinearLayout)findViewById(R.id.nloginglobal_otphelppage_btn_dontshowcheck);

		closeButton.setOnClickListener(this);
		dontShowLayout.setOnClickListener(this);

		descriptionView = (TextView) findViewById(R.id.nloginglobal_otp_setting_description_tv);
		// The string resource is parsed as HTML, so any markup inside it is rendered instead of
		// shown as text.
		descriptionView.setText(Html.fromHtml(getString(R.string.nloginglobal_otp_desc_description2)));
	}


}
