/*
 * Shows a help screen for the one-time login number. Close, back and the "don't show" option each
 * start the number view activity. The target is FidoConfig.receiverClass when it is set, and
 * NLoginGlobalOneTimeLoginNumViewActivity otherwise. The "don't show" path first saves that choice
 * through OneTimeLoginNumberManager. The context field is set in onCreate and is then used by
 * onClick and openNumberView.
 */
package com.nhn.android.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nhn.android.login.R;
import com.nhn.android.login.data.OneTimeLoginNumberManager;
import com.nhn.android.login.proguard.FidoConfig;

/**
 * 일회용 로그인 번호 도움말 액티비티 Layout Resource : nloginresource_activity_otnlogin_help.xml
 */
public class NLoginGlobalOneTimeLoginNumHelpActivity extends NLoginGlobalAppActiveCheckActivity implements View.OnClickListener
{
	protected static final String TAG = "NLoginGlobalOneTimeLoginNumHelpActivity";

	private Context context;
	private ImageButton closeButton;
	private LinearLayout dontShowLayout;
	/**
	 * Created when the activity object is built, so it exists before onCreate runs.
	 */
	private OneTimeLoginNumberManager numberManager = new OneTimeLoginNumberManager();

	private void openNumberView()
	{
		Class<?> activityClass = FidoConfig.receiverClass;

		// A null receiver class falls back to the built-in number view, so navigation always has a
		// target.
		if (null == activityClass)
		{
			activityClass = NLoginGlobalOneTimeLoginNumViewActivity.class;
		}

		Intent newActivity = new Intent(context, activityClass);
		startActivity(newActivity);
	}

	@Override
	public void onBackPressed()
	{
		openNumberView();
	}

	@Override
	public void onClick(View view)
	{
		if(closeButton == view){
			openNumberView();
		}else if(dontShowLayout == view){
			// The preference is saved before the number view is started.
			numberManager.setNoShowHelpPage(context);
			openNumberView();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.nloginresource_activity_otnlogin_help);
		
		// openNumberView builds its Intent from this field, so clicks depend on onCreate having
		// run.
		context = this;

		closeButton = (ImageButton)findViewById(R.id.nloginglobal_otnloginhelppage_btn_close);
		dontShowLayout = (LinearLayout)findViewById(R.id.nloginglobal_otnloginhelppage_btn_dontshowcheck);

		closeButton.setOnClickListener(this);
		dontShowLayout.setOnClickListener(this);

	}


}
