/*
 * Shows the accounts stored on the device so the user can pick one for an OAuth 1.0a sign-in, and
 * returns the pick to the caller as a "selected_id" extra with RESULT_OK. When no account exists,
 * it opens OAuthLoginAddSimpleIdActivity, relays that screen's selected id, and then finishes. The
 * app name in the list header starts as the intent's "app_name" extra. A consumer name from the
 * server replaces it; that name is fetched in onResume while unknown and kept across recreation
 * through the saved state. The addSimpleIdActivityStarted flag is shared by onCreate, the add
 * button and refreshSimpleIdList so the add screen is opened automatically at most once.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;

/**
 * The caller gets either RESULT_OK with a "selected_id" extra set in a click handler or in
 * onActivityResult, or whatever result was left when the activity finishes without setting one.
 */
public class OAuth1LoginSelectSimpleIdActivity extends NLoginGlobalDefaultActivity {

    private TextView dpiCheckerTextView;

    private NLoginTabletSimpleIdListView simpleIdListView;
    private NLoginTabletSimpleIdAddButtonView addSimpleIdButtonView;
    private NLoginTabletSimpleIdDescriptionView simpleIdDescriptionView;

    /**
     * Name shown in the list header; readIntentExtras overwrites it with appNameFromServer when
     * that is non-empty.
     */
    private String appName;
    /**
     * Consumer name from the server; non-empty means the onResume fetch is skipped, and it is
     * written to and read from the saved state.
     */
    private String appNameFromServer;
    private String consumerKey;
    /**
     * Set once the add screen has been launched; it is not reset in this class, so later refreshes
     * never reopen it automatically.
     */
    private boolean addSimpleIdActivityStarted;

    /**
     * Bundle key pairing onSaveInstanceState with readIntentExtras.
     */
    private final String serverAppNameKey = "appname_from_server";

	 /**
	  * Must run after setContentView and readIntentExtras, because it looks views up in the
	  * inflated layout and formats appName into the header text.
	  */
	 private void initViews(){
    	    simpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R.id.nloginresource_simpleid_listview);
    	    simpleIdListView.setConfig(this, Html.fromHtml(String.format(mContext.getString(R.string.naveroauthlogin_str_login_desc), appName)), null, false, false);
    	    simpleIdListView.setListViewClickHandler(new NLoginTabletListViewClickHandler(){
				@Override
				public void run(String fullId) {
					Intent intent = new Intent();
		    		// Only the id prefix of the tapped full id is returned, not the full id
		    		// itself.
		    		intent.putExtra("selected_id", LoginIdUtils.getIdPrefix(fullId));
		    		setResult(Activity.RESULT_OK, intent);
		    		finish();
				}
    	    }, new NLoginTabletListViewClickHandler(){
				// The second handler only rebuilds the list through refreshSimpleIdList, which can
				// also open the add screen if no account is left.
				@Override
				public void run(String fullId) {
					refreshSimpleIdList();
				}
    	    });
    	    
    	    addSimpleIdButtonView = (NLoginTabletSimpleIdAddButtonView) findViewById(R.id.nloginresource_simpleid_add_btn);      
    	    addSimpleIdButtonView.setOnAddBtnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				// If AccountUtil refuses another account, a popup is shown instead of the add
    				// screen.
    				if(AccountUtil.canAddAccount(mContext)){
                        startAddSimpleIdActivity();
                    }else{
                        showCannotAddSimpleIdPopup(true);
                    }
    			}
    		});      
    	   
    	    simpleIdDescriptionView = (NLoginTabletSimpleIdDescriptionView) findViewById(R.id.nloginresource_simpleid_description_view);
    }

    /**
     * Precedence: a non-empty saved server name beats the intent's "app_name", e.g. saved "X" and
     * extra "Y" gives appName "X", while an empty saved value keeps "Y".
     */
    private void readIntentExtras(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            appNameFromServer = savedInstanceState.getString(serverAppNameKey);
        }
        if (getIntent() != null) {
            appName = getIntent().getStringExtra("app_name");
            consumerKey = getIntent().getStringExtra("consumer_key");
        }
        if(!TextUtils.isEmpty(appNameFromServer)){
            appName = appNameFromServer;
        }
    }

    private void refreshSimpleIdList() {
        // An empty account list sends the user to the add screen unless it was already opened,
        // yet the views are still refreshed below.
        if (!addSimpleIdActivityStarted && AccountUtil.getAccountIds().size() <= 0) {
            startAddSimpleIdActivity();
        }
        simpleIdListView.onResume(null);
        addSimpleIdButtonView.onResume();
        simpleIdDescriptionView.onResume();
    }

    /**
     * Copies every extra of the launching intent and adds the server app name, so the add screen
     * sees the same consumer data.
     */
    private void startAddSimpleIdActivity() {
        Intent intent = new Intent(this, OAuthLoginAddSimpleIdActivity.class);
        Intent oldIntent = getIntent();
        if (oldIntent != null) {
            intent.putExtras(oldIntent.getExtras());
            intent.putExtra("app_name_from_server", appNameFromServer);
        }
        // This request code is what onActivityResult matches to relay the add screen's result.
        startActivityForResult(intent, OAuth1LoginStartActivity.REQUEST_CODE_FOR_SIGN_IN);
        // Set after launching, so refreshSimpleIdList in the following onResume does not launch
        // the add screen a second time.
        addSimpleIdActivityStarted = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A web view failure only shows the error; the else-if below excludes this request code,
        // so the activity stays open.
        if (requestCode == NLoginGlobalUIManager.LoginRequestCodeType.WEBVIEW_ACTIVITY) {
            if (resultCode == NLoginGlobalUIManager.LoginResponseCodeType.WEBAUTH_RESULT_FAIL) {
                String loginResCode = data.getStringExtra("RESULT_CODE");
                String resultTitle = data.getStringExtra("RESULT_TITLE");
                String resultText = data.getStringExtra("RESULT_TEXT");
                if (FidoConfig.debugMode) {
                    Logger.debug("LoginOAuth|OAuth1LoginSelectSimpleIdActivity", "loginResCode:" + loginResCode + ", resultText:" + resultText);
                }
                showErrorMsg(resultTitle, resultText);
            }
        }
        
        // After the add screen returns, any stored account makes its "selected_id" the RESULT_OK
        // answer. With no account, nothing is set here. Either way the activity finishes.
        if (requestCode == OAuth1LoginStartActivity.REQUEST_CODE_FOR_SIGN_IN) {

            try {
                ArrayList<String> newAccountIds = AccountUtil.getAccountIds();
                if (newAccountIds != null && newAccountIds.size() > 0) {

                    String selectedLoginId = data.getExtras().getString("selected_id");

                    if (FidoConfig.debugMode) {
                        Logger.debug("LoginOAuth|OAuth1LoginSelectSimpleIdActivity", "onActivityResult:" + "success");
                        Logger.debug("LoginOAuth|OAuth1LoginSelectSimpleIdActivity", "dataextra:" + data.getExtras());
                        Logger.debug("LoginOAuth|OAuth1LoginSelectSimpleIdActivity", "selected_id:" + selectedLoginId);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("selected_id", selectedLoginId);
                    setResult(Activity.RESULT_OK, intent);

                }
                finish();
            } catch (Exception e) {
            }
        } else if (requestCode != NLoginGlobalUIManager.LoginRequestCodeType.WEBVIEW_ACTIVITY) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // The window feature has to be requested before setContentView, or the platform rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nloginresource_activity_simple_signin);
        
        readIntentExtras(savedInstanceState);
        initViews();

        // Trace on first creation with zero accounts: the add screen starts here and sets the
        // flag, so refreshSimpleIdList in the onResume that follows skips a second launch.
        try {
            ArrayList<String> localOS2AccountIds = AccountUtil.getAccountIds();
            if (localOS2AccountIds == null || localOS2AccountIds.size() <= 0) {
                startAddSimpleIdActivity();
            }

        } catch (Exception e) {
        }

        // Debug builds append the app name and protocol label to the on-screen DPI checker text.
        if(FidoConfig.debugMode) {
            dpiCheckerTextView = (TextView) findViewById(R.id.nloginresource_common_dpi_checker);
            dpiCheckerTextView.setText(dpiCheckerTextView.getText() + "|" + DeviceAppInfo.getApplicationName(mContext) + "| OAuth1.0a");
        }
    }

    @Override
    protected void onLoginEventDefaultHandlerForSignInActivity(boolean isSigningIn, LoginType loginType, String effectiveId, LoginResult loginResult) {
        super.onLoginEventDefaultHandlerForSignInActivity(isSigningIn, loginType, effectiveId, loginResult);
        if (FidoConfig.debugMode) {
            Logger.debug("LoginOAuth|OAuth1LoginSelectSimpleIdActivity", "onLoginEventDefaultHandlerForSignInActivity() isSigningIn?" + isSigningIn + ", fullId :" + effectiveId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        
        // Refreshes before super.onResume, so an empty account list opens the add screen if it
        // has not been opened yet.
        refreshSimpleIdList();
        
        super.onResume();

        if (FidoConfig.debugMode) {
            Logger.debug("LoginOAuth|OAuth1LoginSelectSimpleIdActivity", "onResume()");
        }
        // The server lookup repeats on every resume until a consumer name has arrived.
        if (TextUtils.isEmpty(appNameFromServer)) {
            
            ThirdPartyLoginConnection.requestConsumerInfo(mContext, consumerKey, new ConsumerInfoCallBack() {
                @Override
                protected void onConsumerName(String consumerName) {
                    super.onConsumerName(consumerName);
                    // Storing the name here lets onSaveInstanceState keep it and stops later
                    // resumes from asking again.
                    appNameFromServer = consumerName;
                    simpleIdListView.updateListDescription(Html.fromHtml(String.format(mContext.getString(R.string.naveroauthlogin_str_login_desc), appNameFromServer)));
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets readIntentExtras restore the server name after recreation.
        outState.putString(serverAppNameKey, appNameFromServer);
    }
}
