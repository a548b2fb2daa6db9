/*
 * Holds one simple-login account entry plus the static steps run around a login attempt.
 * broadcastLoginStarted sends a local "login.started" broadcast and remembers the tried id.
 * handleLoginResult takes the outcome and saves or invalidates the account's token in
 * NidAccountManager, records its confident id, and sends "login.finished". Both check LoginType
 * flags to decide which steps apply.
 */
package com.nhn.android.login.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.naver.login.core.account.NidAccountManager;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.connection.CheckConfidentIdCallback;
import com.nhn.android.login.connection.NaverNidConnection;

public class SimpleIdData
{
    private static final String TAG = "SimpleIdData";
    public String accountId;
    String idPrefix;
    boolean isOnlyLoginId;
    public boolean isLoggedIn;

    public SimpleIdData(String accountId, boolean isOnlyLoginId, boolean isLoggedIn)
    {
        this.isOnlyLoginId = isOnlyLoginId;
        this.accountId = accountId;
        this.idPrefix = NaverAccount.getFirstIdSegment(accountId);
        this.isLoggedIn = isLoggedIn;
    }

    /**
     * Skips empty confident ids. The last argument is true when NidAccountManager already holds at
     * least one account.
     */
    public static void setConfidentId(Context context, String accountId, String confidentId){
        if(!TextUtils.isEmpty(confidentId))
            NidAccountManager.setHasConfidentId(context, accountId, true, confidentId, NidAccountManager.getAccountCount() > 0);
    }

    /**
     * Uses the confident id from the result when present and stores it under the result's
     * effective id. A missing nested field makes the read throw; the catch lets the method fall
     * through. In that case, for SNS_LOGIN only, it requests a confident-id check for the stored
     * account list, with a callback that only calls the base handler.
     */
    private static void verifyConfidentId(Context context, LoginType loginType, LoginResult result){
        try{
            String confidentId = result.mAccountInfo.mConfidentId;
            if(!TextUtils.isEmpty(confidentId)){
                setConfidentId(context, result.mAccountInfo.mEffectiveId, confidentId);
                return;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if(LoginType.SNS_LOGIN.equals(loginType)){
            new NaverNidConnection();
            NaverNidConnection.checkConfidentIds(context, true, NidAccountManager.getAccountList(), false, new CheckConfidentIdCallback() {
                @Override
                public void onResult(ResponseData result) {
                    super.onResult(result);
                }
            });
        }
    }

    /**
     * Runs only for login types that save a simple token, and only when the manager accepts this
     * id as a new simple-login account.
     */
    private static void saveSimpleLoginToken(final Context context, final LoginType loginType, final LoginResult result, final String effectiveId){
        if(loginType.isSaveSimpleToken() && NidAccountManager.isAbleAddingSimpleLoginAccount(context, effectiveId)){
            String token = result.mLoginResultInfo.mResultToken;
            String tokenSecret = result.mLoginResultInfo.mResultTokenSecret;
            if (LoginDefine.DEBUG) {
                StringBuilder builder2 = new StringBuilder();
                builder2.append("loginType:");
                builder2.append(loginType);
                builder2.append(", token:");
                builder2.append(token);
                builder2.append(", tokensecret:");
                builder2.append(tokenSecret);
            }
            try {
                // Each value falls back from the result to what the manager already stores for
                // this id, then to a fixed placeholder built from the service name. As a result,
                // setAccountOnManager never receives an empty token or secret.
                if (TextUtils.isEmpty(token)) {
                    token = NidAccountManager.getToken(effectiveId);
                }
                if (TextUtils.isEmpty(token)) {
                    token = "EmptyBy" + LoginDefine.SERVICE_NAME + "_7.0.4.2";
                }
                if (TextUtils.isEmpty(tokenSecret)) {
                    tokenSecret = NidAccountManager.getTokenSecret(effectiveId);
                }
                if (TextUtils.isEmpty(tokenSecret)) {
                    tokenSecret = "EmptyBy" + LoginDefine.SERVICE_NAME + "_7.0.4.2";
                }
                NidAccountManager.setAccountOnManager(context, effectiveId, token, tokenSecret);
            }
            catch (SecurityException e) {
                // A SecurityException from the account manager is not rethrown; the user sees a
                // long toast naming the authenticator app.
                String authenticatorAppName = NidAccountManager.getAuthenticatorAppName(context);
                Toast.makeText(context, String.format(context.getString(R.string.nid_simple_id_security_exception), authenticatorAppName), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void broadcastLoginStarted(Context context, LoginType loginType, String tryId){
        // Applies only to types that save results. The extras are added only when a session
        // already exists, and any failure building or sending the broadcast is ignored.
        if(loginType.isSaveResult()){
            try{
                Intent broadcastLogin = new Intent("com.nhn.android.nid.login.started");
                if(NLoginManager.isLoggedIn()){
                    String id = NLoginManager.getEffectiveId();
                    String fullId = NLoginManager.getNaverFullId();
                    String cookie = NLoginManager.getCookie();
                    broadcastLogin.putExtra("id", id);
                    broadcastLogin.putExtra("fid", NaverAccount.stripNaverDomain(fullId));
                    broadcastLogin.putExtra("try_id", NaverAccount.getFirstIdSegment(NaverAccount.stripNaverDomain(tryId)));
                    broadcastLogin.putExtra("cookie", cookie);
                }
                broadcastLogin.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastLogin);
            }
            catch (Exception e){}
        }

        if(loginType.isSimpleLogin()){
            // Initialization is requested before the preference write, the same order
            // handleLoginResult uses.
            NLoginGlobalStatus.ensureInitialized();
            LoginUIPreferenceManager.setLastTrySimpleId(tryId);
        }
    }

    public static void handleLoginResult(Context context, LoginType loginType, String accountId, LoginResult result){
        String effectiveId = accountId;
        try{
            // Falls back to accountId when the result's effective id is empty or reading it
            // throws.
            effectiveId = TextUtils.isEmpty(result.mAccountInfo.mEffectiveId) ? accountId : result.mAccountInfo.mEffectiveId;
        }catch(Exception e){}

        if(result.isLoginSuccess()){
            if (loginType.isSimpleLogin()) {
                // The token is saved before the confident id is recorded; only GET_TOKEN and TOKEN
                // also update the last successful simple id.
                saveSimpleLoginToken(context,loginType,result, effectiveId);
                verifyConfidentId(context, loginType, result);
                if (LoginType.GET_TOKEN.equals(loginType) || LoginType.TOKEN.equals(loginType)) {
                    NLoginGlobalStatus.ensureInitialized();
                    LoginUIPreferenceManager.setLastSuccessSimpleId(effectiveId);
                }
            }
        }else if(result.isLoginFail() && loginType.isMakeTokenInvalidWhenAuthFail()){
            // Only an OAUTH_FAULT result code invalidates the stored token; other failures leave
            // it in place.
            if (result.mLoginResultInfo.mResultCode.equals(LoginResult.LoginResultType.OAUTH_FAULT))
                NidAccountManager.invalidateToken(effectiveId);
        }

        // The finished broadcast goes out whether the login succeeded or failed, for the same
        // types that get the started broadcast.
        if(loginType.isSaveResult()){
            try{
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nhn.android.nid.login.finished").setPackage(context.getPackageName()));
            }
            catch(Exception e){}
        }
    }
}
