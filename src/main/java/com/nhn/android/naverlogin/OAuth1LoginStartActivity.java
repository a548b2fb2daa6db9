/*
 * Starts an OAuth 1.0a login request. It reads the OAuth parameters from the launching intent,
 * then either uses the logged-in device account directly or opens an id picker through
 * OAuth1WebViewUrlUtil. The chosen id is then passed to the agreement-form step. Child activities
 * report back through onActivityResult, keyed by the three request codes. A missing id becomes a
 * cancellation error code, and the agreement form's result is passed through unchanged. The
 * loginActivityStarted flag, kept in the saved state, makes onResume start the flow only once, and
 * the result is preset to RESULT_CANCELED for any other exit.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.OAuthParams;
import com.nhn.android.login.ui.NLoginGlobalAppActiveCheckActivity;
import com.nhn.android.naverlogin.ui.OAuthLoginDialogMng;

import java.util.ArrayList;

public class OAuth1LoginStartActivity extends NLoginGlobalAppActiveCheckActivity {
	
	/**
	 * Request codes tell onActivityResult which child returned; REQUEST_CODE_FOR_SIGN_IN is also
	 * used by OAuth1LoginSelectSimpleIdActivity when it launches the add screen.
	 */
	public static final int REQUEST_CODE_FOR_ADD_ID = 144;
	public static final int REQUEST_CODE_FOR_AGREE_FORM = 160;
	public static final int REQUEST_CODE_FOR_SIGN_IN = 128;

    private Context activityContext;

    private OAuthParams oauthParams;
    private OAuthLoginDialogMng dialogManager = new OAuthLoginDialogMng();

    private String selectedId;
    private String loggedInUserId;

    private boolean loginActivityStarted = false;

    private OAuth1WebViewUrlUtil webViewUrlUtil;

    private String userAgent;
    
    private String appName;
    private String consumerKey;
    
    /**
     * Timestamp tag used only to prefix debug log lines; onCreate sets it because it starts empty.
     */
    private String sessionId = "";

    
    /**
     * Extras map as read: "mode" goes into the callback URL, and "oauth_consumer_name" goes into
     * the verifier, which then also becomes appName. A null intent leaves oauthParams null, and
     * startLoginFlow turns that into INVALID_PARAMETER.
     */
    private void initFromIntent(){
        Intent intent = getIntent();
        if(intent == null){
            oauthParams = null;
        } else {
            oauthParams = new OAuthParams();
            
            oauthParams.setConsumerKey(intent.getStringExtra("oauth_consumer_key"));
            oauthParams.setNonce(intent.getStringExtra("oauth_nonce"));
            oauthParams.setCallbackUrl(intent.getStringExtra("mode"));
            oauthParams.setTimestamp(intent.getStringExtra("oauth_timestamp"));
            oauthParams.setSignature(intent.getStringExtra("oauth_signature"));
            oauthParams.setVerifier(intent.getStringExtra("oauth_consumer_name"));
            
            appName = oauthParams.getVerifier();
            consumerKey = oauthParams.getConsumerKey();
    
        }
        
        // These run even without an intent, so the error path in startLoginFlow still has
        // webViewUrlUtil.
        activityContext = this;
        loggedInUserId = getLoggedInEffectiveId();
        webViewUrlUtil = new OAuth1WebViewUrlUtil();
        userAgent = webViewUrlUtil.getWebviewUserAgent(activityContext);
    }
    
    private void startLoginFlow() {
        if(oauthParams == null){
            webViewUrlUtil.finishWithErrorCode(this, OAuth1WebViewUrlUtil.resultErrorCode.INVALID_PARAMETER);
        } else {
            boolean skipSelectIdForm = false;
            
            ArrayList<String> ids = AccountUtil.getAccountIds();
    
            // The picker is skipped only with exactly one stored account and a usable logged-in
            // id. For example, two accounts with a login still show the picker, and one account
            // with no login does too.
            if (1 == ids.size() && !TextUtils.isEmpty(loggedInUserId)) {
                skipSelectIdForm = true;
            }
    
            if (skipSelectIdForm) {
                // "sso" marks the direct path here, while onActivityResult passes "idSelected" for
                // a picked id.
                webViewUrlUtil.finishCheckAgreeFormTask(activityContext, "sso", oauthParams, dialogManager, userAgent, appName, consumerKey, loggedInUserId);
            } else {
                webViewUrlUtil.startLoginActivity(activityContext, appName, consumerKey);
            }
        }
    }

    /**
     * Returns the logged-in id only if it is non-empty, not a group id and stored on the device;
     * otherwise it returns null.
     */
    private String getLoggedInEffectiveId(){
        if (NLoginManager.isLoggedIn()) {

            String effectiveId = NLoginManager.getEffectiveId();

            if (!TextUtils.isEmpty(effectiveId) && !NLoginManager.isGroupId()) {
                if (AccountUtil.hasAccount(effectiveId)) {
                    return effectiveId;
                }
            }

        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (FidoConfig.debugMode) {
            Logger.debug("LoginOAuth|OAuth1LoginStartActivity", sessionId + ", " + "requestCode:" + requestCode + ", resultCode:" + resultCode);
            Logger.debug("LoginOAuth|OAuth1LoginStartActivity", sessionId + ", " + "data : " + data);
        }

        // A null intent or an empty "selected_id" from either child is reported as
        // CANCEL_FROM_LOGIN.
        if ((requestCode == REQUEST_CODE_FOR_ADD_ID) || (requestCode == REQUEST_CODE_FOR_SIGN_IN)) {

            if (data != null) {
                selectedId = data.getStringExtra("selected_id");
                
                if (FidoConfig.debugMode) {
                    Logger.debug("LoginOAuth|OAuth1LoginStartActivity", "mSelectedId : " + selectedId);
                }
                if (!TextUtils.isEmpty(selectedId)) {
                    webViewUrlUtil.finishCheckAgreeFormTask(activityContext, "idSelected", oauthParams, dialogManager, userAgent, appName, consumerKey, selectedId);
                    return;
                }
            }
            webViewUrlUtil.finishWithErrorCode(this, OAuth1WebViewUrlUtil.resultErrorCode.CANCEL_FROM_LOGIN);

        } else if (requestCode == REQUEST_CODE_FOR_AGREE_FORM) {
            if (data == null) { // 즉 checkagreeform에서의 취소
                webViewUrlUtil.finishWithErrorCode(this, OAuth1WebViewUrlUtil.resultErrorCode.CANCEL_FROM_WEBVIEW);
            } else {
                // resultCode가 정상적이든 아니던... 그냥 리절트 세팅하고 나감.
                setResult(resultCode, data);
                finish();

            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (TextUtils.isEmpty(sessionId)) {
            sessionId = String.valueOf(System.currentTimeMillis());
        }
        
        initFromIntent();

        // Preset so that finishing without a later setResult reports cancellation.
        setResult(Activity.RESULT_CANCELED);
        
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 앱이 죽었다가 살아 났을 때...
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring the flag keeps a recreated activity from restarting the login flow.
            loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!loginActivityStarted) {
            // Set before starting the flow, so later resumes after the children return do not run
            // it again.
            loginActivityStarted = true;
            startLoginFlow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onRestoreInstanceState can bring the flag back after the process is recreated.
        outState.putBoolean("IsLoginActivityStarted", loginActivityStarted);
    }

}
