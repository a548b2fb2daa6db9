/*
 * Base activity for sign-in screens. It owns one progress dialog and one alert dialog, routes
 * login results to on-screen error text, toasts or follow-up activities, and starts credential or
 * token logins after a connectivity check. onCreate builds a listener that shows the progress
 * dialog when a request starts and hides it on a result or an exception; results then go to
 * onLoginEventDefaultHandlerForSignInActivity. Each dialog field has its own lock object, and
 * showing a new dialog first dismisses the one it replaces. Subclasses supply the two error views,
 * and when a view is null, messages fall back to toasts.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.NLoginGlobalUIManager.LoginRequestCodeType;
import com.nhn.android.login.NLoginGlobalUIManager.LoginResponseCodeType;
import com.nhn.android.login.R;
import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.login.connection.NetworkState.RetryListener;
import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginResult.LoginResultInfo;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.BackgroundTask;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.LoginListenerImpl;
import com.nhn.android.login.proguard.LoginRequestHelper;
import com.nhn.android.login.proguard.LoginIdUtils;
import com.nhn.android.login.ui.view.NLoginGlobalSignInErrorView;

public class NLoginGlobalDefaultActivity extends NLoginGlobalAppActiveCheckActivity {
    /**
     * Assigned in onCreate and null before it, so subclasses can pass it to login requests only
     * after super.onCreate has run.
     */
    public LoginListenerImpl mNaverLoginConnectionCallBack;
    /**
     * Lock for progressDialog, shared by showProgressDlg and hideProgressDlg, which the login
     * listener callbacks also call.
     */
    public Object mProgressDialogSync = new Object();
    /**
     * Lock for alertDialog, shared by showConfirmDlg and hideConfirmDlg.
     */
    public Object mAlertDialogSync = new Object();
    private ProgressDialog progressDialog = null;
    private AlertDialog alertDialog = null;
    /**
     * Set to this activity in onCreate, and used for dialogs, toasts, resources and the
     * calling-activity lookup.
     */
    public Context mContext = null;
    /**
     * When false, a COMMON_RESULT_LOGIN coming back from a child activity is not forwarded to this
     * activity's caller and falls through to the other branch of onActivityResult.
     */
    public boolean mPassActivityResultCode = true;
    /**
     * Left null here and assigned by subclasses. While both views are null, showErrorMsg and
     * showErrorNoIdMsg show toasts instead.
     */
    protected NLoginGlobalSignInErrorView mErrorTextView = null;
    protected NLoginGlobalSignInErrorView mNoIdErrorTextView = null;

    /**
     * Dismisses the dialog but keeps the reference, so a later showConfirmDlg dismisses it again.
     * Any exception from dismiss is logged and swallowed.
     */
    protected void hideConfirmDlg() {
        synchronized (this.mAlertDialogSync) {
            try {
                if (this.alertDialog != null) {
                    this.alertDialog.dismiss();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Returns true only when a dialog existed and was dismissed without an exception. After that
     * the field is null, so a second call returns false.
     */
    public synchronized boolean hideProgressDlg() {
        boolean isHide = false;
        synchronized (this.mProgressDialogSync) {
            if (this.progressDialog != null) {
                try {
                    this.progressDialog.hide();
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                    isHide = true;
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
        return isHide;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child activity finished a login, so the result is passed on to this activity's caller.
        if (this.mPassActivityResultCode && resultCode == LoginResponseCodeType.COMMON_RESULT_LOGIN) {
            try {
                // getCallingActivity returns null when this activity was not started for a result.
                // The NullPointerException this causes is caught below, and the child's resultCode
                // is then used as it stands.
                String className = ((Activity) this.mContext).getCallingActivity().getClassName();
                // Keeps only the simple class name; for example a.b.OAuthLoginAddSimpleIdActivity
                // becomes OAuthLoginAddSimpleIdActivity.
                className = className.substring(className.lastIndexOf('.') + 1);
                if ("OAuthLoginAddSimpleIdActivity".equalsIgnoreCase(className) || "OAuthLoginSelectSimpleIdActivity".equalsIgnoreCase(className)) {
                    // For the two simple-id callers the result becomes RESULT_OK carrying
                    // selected_id, or RESULT_CANCELED when no id came back. A null data intent
                    // throws and ends up in the catch.
                    String userId = data.getStringExtra("selected_id");
                    if (TextUtils.isEmpty(userId)) {
                        setResult(RESULT_CANCELED);
                    } else {
                        setResult(RESULT_OK, new Intent().putExtra("selected_id", userId));
                    }
                } else {
                    setResult(resultCode);
                }
            } catch (Exception e) {
                setResult(resultCode);
            }
            // A ready success handler takes over from here; otherwise this screen closes.
            if (GlobalStatus.loginSuccessHandler == null || !GlobalStatus.loginSuccessHandler.getReadyStatus()) {
                finish();
            } else {
                GlobalStatus.loginSuccessHandler.run(this.mContext);
            }
        } else {
            if (FidoConfig.debugMode) {
                Logger.debug("NLoginGlobalDefaultActivity", "requestCode:" + requestCode + ",resultCode:" + resultCode);
            }
            // Only a web view failure is handled here, by showing the title and text it returned.
            // Other result codes are ignored.
            if (requestCode == LoginRequestCodeType.WEBVIEW_ACTIVITY && resultCode == LoginResponseCodeType.WEBAUTH_RESULT_FAIL) {
                String err = data.getStringExtra("RESULT_CODE");
                String title = data.getStringExtra("RESULT_TITLE");
                String msg = data.getStringExtra("RESULT_TEXT");
                if (FidoConfig.debugMode) {
                    Logger.debug("NLoginGlobalDefaultActivity", "loginResCode:" + err + ", resultText:" + msg);
                }
                showErrorMsg(title, msg);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the listener is built, because the listener's callbacks read mContext.
        this.mContext = this;
        this.mNaverLoginConnectionCallBack = new LoginListenerImpl(this) {
            public void onRequestStart(LoginType loginType, String id) {
                super.onRequestStart(loginType, id);
                // Adding a token shows its own progress text; every other login type shows the
                // generic signing-in text.
                if (LoginType.GET_TOKEN_NOCOOKIE.equals(loginType)) {
                    NLoginGlobalDefaultActivity.this.showProgressDlg(NLoginGlobalDefaultActivity.this.mContext, R.string.nloginglobal_adding_token, null);
                } else {
                    NLoginGlobalDefaultActivity.this.showProgressDlg(NLoginGlobalDefaultActivity.this.mContext, R.string.nloginglobal_signin_signing_in, null);
                }
            }

            public void onResult(LoginType loginType, String id, LoginResult result) {
                super.onResult(loginType, id, result);
                NLoginGlobalDefaultActivity.this.hideProgressDlg();
                if (LoginType.GET_TOKEN_NOCOOKIE.equals(loginType) && result.isLoginSuccess()) {
                    Toast.makeText(NLoginGlobalDefaultActivity.this.mContext, R.string.nloginglobal_token_added, Toast.LENGTH_SHORT).show();
                }
                // Always passes true, so the handler's body runs for every result delivered
                // through this listener.
                NLoginGlobalDefaultActivity.this.onLoginEventDefaultHandlerForSignInActivity(true, loginType, id, result);
            }

            public void onException(Exception e) {
                super.onException(e);
                NLoginGlobalDefaultActivity.this.hideProgressDlg();
            }
        };
    }

    /**
     * Does nothing unless useAnimation is true. On success, COMMON_RESULT_LOGIN is first set as
     * this activity's result. When the result carries an in-app URL that needs a web view, only
     * the web view is started. Otherwise the sign-in and sign-in-info classes default to the
     * built-in activities unless FidoConfig overrides them, and the branches below choose between
     * showing an error here and restarting normal sign-in.
     */
    protected void onLoginEventDefaultHandlerForSignInActivity(boolean useAnimation, LoginType loginType, String id, LoginResult result) {
        Logger.debug("NLoginGlobalDefaultActivity", "onLoginEventDefaultHandlerForSignInActivity");
        if (useAnimation) {
            if (result.isLoginSuccess()) {
                setResult(LoginResponseCodeType.COMMON_RESULT_LOGIN);
            }
            Class signInActivityClass;
            Class signInInfoActivityClass;
            if (result.mLoginResultInfo.mInAppViewUrl == null || !result.mLoginResultInfo.isNeedShowWebView()) {
                if (FidoConfig.loginActivityClass == null) {
                    signInActivityClass = NLoginGlobalNormalSignInActivity.class;
                } else {
                    signInActivityClass = FidoConfig.loginActivityClass;
                }
                if (FidoConfig.deregActivityClass == null) {
                    signInInfoActivityClass = NLoginGlobalSignInInfoActivity.class;
                } else {
                    signInInfoActivityClass = FidoConfig.deregActivityClass;
                }
                // A failed TOKEN login. Off the sign-in screen, a user cancel only shows the
                // error, and any other error reopens normal sign-in with the id and message. On
                // the sign-in screen, only a user cancel shows an error, and other errors show
                // nothing here.
                if (!result.isLoginSuccess() && LoginType.TOKEN.equals(loginType)) {
                    boolean withExternalId = !loginType.isSaveResult();
                    String title = result.mLoginResultInfo.mResultTitle;
                    String msg = result.mLoginResultInfo.mResultText;
                    // When the server sent no text, the error code's own text is used as the
                    // message.
                    if (TextUtils.isEmpty(msg)) {
                        msg = result.mLoginResultInfo.mErrorMsgCode.getValue(this.mContext);
                    }
                    if (!signInActivityClass.isInstance(this.mContext)) {
                        if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR.equals(result.mLoginResultInfo.mErrorMsgCode)) {
                            showErrorMsg(title, msg);
                        } else {
                            NLoginGlobalUIManager.startNormalSignInActivity(this.mContext, true, id, title, msg, true, withExternalId);
                        }
                    } else if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR.equals(result.mLoginResultInfo.mErrorMsgCode)) {
                        showErrorMsg(title, msg);
                    }
                } else if (result.isLoginSuccess() || !signInInfoActivityClass.isInstance(this.mContext)) {
                    if (result.isLoginFail()) {
                        showErrorMsg(result.mLoginResultInfo.mResultTitle, result.mLoginResultInfo.mResultText);
                    } else if (!result.isLoginSuccess() && !result.isLoginFail()) {
                        Logger.debug("NLoginGlobalDefaultActivity", "result:" + result);
                        Logger.debug("NLoginGlobalDefaultActivity", "err:" + result.mLoginResultInfo.mErrorMsgCode);
                        showErrorMsg(result.mLoginResultInfo.mErrorMsgCode);
                    }
                } else if (loginType.isSimpleLogin()) {
                    // true ^ x equals !x, the same withExternalId rule as in the TOKEN branch.
                    NLoginGlobalUIManager.startNormalSignInActivity(this.mContext, true, id, result.mLoginResultInfo.mResultTitle, result.mLoginResultInfo.mResultText, true, true ^ loginType.isSaveResult());
                } else {
                    if (FidoConfig.debugMode) {
                        Logger.debug("NLoginGlobalDefaultActivity", "result:" + result);
                        Logger.debug("NLoginGlobalDefaultActivity", "err:" + result.mLoginResultInfo.mErrorMsgCode);
                    }
                    showErrorMsg(R.string.nloginglobal_signin_upgrade_to_simple_id_failed);
                }
            } else {
                NLoginGlobalUIManager.startWebviewActivity(this.mContext, result.mLoginResultInfo.mInAppViewUrl, true, true, id, loginType);
            }
        }
    }

    /**
     * Clears both views, so only the message set next stays visible.
     */
    protected void removeErrorMsg() {
        if (this.mNoIdErrorTextView != null) {
            this.mNoIdErrorTextView.removeErrorMsg();
        }
        if (this.mErrorTextView != null) {
            this.mErrorTextView.removeErrorMsg();
        }
    }

    /**
     * Both messages are formatted with the fixed limit of 3.
     */
    public void showCannotAddSimpleIdPopup(boolean isLimitedMaxNum) {
        String message;
        if (isLimitedMaxNum) {
            message = String.format(this.mContext.getString(R.string.nloginglobal_simple_add_id_limited_max_num), 3);
        } else {
            message = String.format(this.mContext.getString(R.string.nloginglobal_signin_simple_limit_id), 3);
        }
        showConfirmDlgNoTitleOneBtn(this.mContext, message);
    }

    protected void showConfirmDlg(Context context, int titleResId, String message, OnClickListener onClickListenerOk, OnClickListener onClickListenerCancel) {
        showConfirmDlg(context, context.getString(titleResId), message, R.string.nloginglobal_common_ok, onClickListenerOk, R.string.nloginglobal_common_cancel, onClickListenerCancel);
    }

    protected void showConfirmDlg(Context context, String title, String message, int positiveButtonResId, OnClickListener onClickListenerOk, int negativeButtonResId, OnClickListener onClickListenerCancel) {
        // A neutral id of -1 leaves out the neutral button.
        showConfirmDlg(context, title, message, positiveButtonResId, onClickListenerOk, negativeButtonResId, onClickListenerCancel, -1, null);
    }

    /**
     * Replaces any current alert dialog with a new one. The positive button is always present, a
     * button id of -1 leaves out the negative or neutral button, and a null or empty title is left
     * out. If building or showing throws, the exception is logged and no dialog is shown.
     */
    protected synchronized void showConfirmDlg(Context context, String title, String message, int positiveButtonResId, OnClickListener onClickListenerOk, int negativeButtonResId, OnClickListener onClickListenerCancel, int neutralButtonResId, OnClickListener onClickListenerNetral) {
        synchronized (this.mAlertDialogSync) {
            try {
                if (this.alertDialog != null) {
                    this.alertDialog.dismiss();
                }
                Builder alertDialogBuilder = new Builder(context);
                if (title != null && title.length() > 0) {
                    alertDialogBuilder.setTitle(title);
                }
                alertDialogBuilder.setMessage(message);
                alertDialogBuilder.setPositiveButton(positiveButtonResId, onClickListenerOk);
                if (negativeButtonResId != -1) {
                    alertDialogBuilder.setNegativeButton(negativeButtonResId, onClickListenerCancel);
                }
                if (neutralButtonResId != -1) {
                    alertDialogBuilder.setNeutralButton(neutralButtonResId, onClickListenerNetral);
                }
                this.alertDialog = alertDialogBuilder.create();
                this.alertDialog.show();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    protected void showConfirmDlgNoTitle2Btn(Context context, int messageId, int okStringId, OnClickListener onClickListener) {
        showConfirmDlg(context, null, context.getString(messageId), okStringId, onClickListener, R.string.nloginglobal_common_cancel, null);
    }

    protected void showConfirmDlgNoTitle2Btn(Context context, int messageId, OnClickListener onClickListenerOk, OnClickListener onClickListenerCancel) {
        showConfirmDlg(context, null, context.getString(messageId), R.string.nloginglobal_common_ok, onClickListenerOk, R.string.nloginglobal_common_cancel, onClickListenerCancel);
    }

    protected void showConfirmDlgNoTitle2Btn(Context context, String message, OnClickListener onClickListenerOk, OnClickListener onClickListenerCancel) {
        showConfirmDlg(context, null, message, R.string.nloginglobal_common_ok, onClickListenerOk, R.string.nloginglobal_common_cancel, onClickListenerCancel);
    }

    /**
     * The one-button overloads pass -1 as the negative id, so only the positive button is shown,
     * with a null listener unless one is given.
     */
    protected void showConfirmDlgNoTitleOneBtn(Context context, int messageId) {
        showConfirmDlg(context, null, context.getString(messageId), R.string.nloginglobal_common_ok, null, -1, null);
    }

    protected void showConfirmDlgNoTitleOneBtn(Context context, int messageId, int okStringId, OnClickListener onClickListener) {
        showConfirmDlg(context, null, context.getString(messageId), okStringId, onClickListener, -1, null);
    }

    public void showConfirmDlgNoTitleOneBtn(Context context, String message) {
        showConfirmDlg(context, null, message, R.string.nloginglobal_common_ok, null, -1, null);
    }

    protected void showConfirmDlgNoTitleOneBtn(Context context, String message, int okStringId, OnClickListener onClickListener) {
        showConfirmDlg(context, null, message, okStringId, onClickListener, -1, null);
    }

    protected void showConfirmDlgOneBtn(Context context, int titleId, int messageId) {
        showConfirmDlg(context, context.getString(titleId), context.getString(messageId), R.string.nloginglobal_common_ok, null, -1, null);
    }

    protected void showConfirmDlgTitleOneBtn(Context context, int titleId, String message) {
        showConfirmDlg(context, context.getString(titleId), message, R.string.nloginglobal_common_ok, null, -1, null);
    }

    protected void showConfirmDlgTitleOneBtn(Context context, String title, String message) {
        showConfirmDlg(context, title, message, R.string.nloginglobal_common_ok, null, -1, null);
    }

    /**
     * The message comes from a string resource and is shown without a title.
     */
    protected void showErrorMsg(int resid) {
        showErrorMsg(null, this.mContext.getResources().getString(resid));
    }

    protected void showErrorMsg(LoginErrorCode err) {
        showErrorMsg(null, err.getValue(this.mContext));
    }

    /**
     * A null info shows the generic exceptional error. Server text is preferred over the error
     * code's text, even when it is empty but non-null.
     */
    protected void showErrorMsg(LoginResultInfo loginResultInfo) {
        if (loginResultInfo == null) {
            showErrorMsg(LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR);
        } else if (loginResultInfo.mResultText != null) {
            showErrorMsg(loginResultInfo.mResultTitle, loginResultInfo.mResultText);
        } else {
            showErrorMsg(loginResultInfo.mErrorMsgCode);
        }
    }

    /**
     * With an error view, title and message go to it even when empty. Without one, a toast shows
     * the message only when it is non-empty, and the title is dropped.
     */
    public void showErrorMsg(String title, String msg) {
        removeErrorMsg();
        if (this.mErrorTextView != null) {
            this.mErrorTextView.setErrorCode(title, msg);
        } else if (msg != null && msg.length() > 0) {
            Toast.makeText(this.mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * errorCode must not be null, since getValue is called on it before any check.
     */
    protected void showErrorNoIdMsg(LoginErrorCode errorCode) {
        String strErrorMsg = errorCode.getValue(this.mContext);
        removeErrorMsg();
        if (this.mNoIdErrorTextView != null) {
            this.mNoIdErrorTextView.setErrorCode(null, strErrorMsg);
        } else if (errorCode != null && strErrorMsg.length() > 0) {
            Toast.makeText(this.mContext, strErrorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean showProgressDlg(Context context, int messageResId, OnCancelListener onCancelListener) {
        return showProgressDlg(context, context.getString(messageResId), onCancelListener);
    }

    /**
     * Returns false when building or showing the dialog throws. Any earlier dialog is dismissed
     * first, so only one spinner is ever held.
     */
    protected boolean showProgressDlg(Context context, String message, OnCancelListener onCancelListener) {
        synchronized (this.mProgressDialogSync) {
            try {
                if (this.progressDialog != null) {
                    this.progressDialog.hide();
                    this.progressDialog.dismiss();
                }
                this.progressDialog = new ProgressDialog(context);
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setMessage(message);
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (onCancelListener != null) {
                    this.progressDialog.setOnCancelListener(onCancelListener);
                } else {
                    // Without a caller listener, cancelling the dialog stops pending work by
                    // calling BackgroundTask.cancel and LoginRequestHelper.cancel on a new thread,
                    // not on the UI thread.
                    this.progressDialog.setOnCancelListener(new OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        if (FidoConfig.debugMode) {
                                            Logger.debug("NLoginGlobalDefaultActivity", "showProgressDlg() -- canceled");
                                        }
                                        BackgroundTask.cancel();
                                        LoginRequestHelper.cancel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    });
                }
                // Touching outside does not cancel the dialog; the back key still does, which
                // fires the cancel listener above.
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setOnDismissListener(new OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        // Clears the field only if it still points to this dialog. When a second
                        // dialog replaces the first, the first one's late onDismiss finds the
                        // field holding the second and leaves it in place.
                        if (NLoginGlobalDefaultActivity.this.progressDialog == dialog) {
                            NLoginGlobalDefaultActivity.this.progressDialog = null;
                        }
                    }
                });
                this.progressDialog.show();
            } catch (Exception e) {
                Logger.logException(e);
                return false;
            }
        }
        return true;
    }

    /**
     * Retries itself through the RetryListener once connectivity comes back, and proceeds at once
     * when checkConnectivity returns true. The login uses the token and token secret stored for
     * userId. A SecurityException is logged, and when mContext is an Activity, a long toast naming
     * the app is shown on the UI thread.
     */
    protected void tryAddSharedAccount(final String userId, final boolean skipCookie, final LoginListenerImpl listener) {
        if (NetworkState.checkConnectivity(this.mContext, true, new RetryListener() {
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    NLoginGlobalDefaultActivity.this.tryAddSharedAccount(userId, skipCookie, listener);
                }
            }
        })) {
            try {
                LoginRequestHelper.loginWithTokenType(this.mContext, userId, AccountUtil.getToken(userId), AccountUtil.getTokenSecret(userId), false, listener, null);
            } catch (SecurityException e) {
                Logger.logException(e);
                if (this.mContext instanceof Activity) {
                    ((Activity) this.mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(NLoginGlobalDefaultActivity.this.mContext, String.format(NLoginGlobalDefaultActivity.this.mContext.getString(R.string.nloginglobal_signin_simple_security_exceptioin), AccountUtil.getAppLabel(NLoginGlobalDefaultActivity.this.mContext)), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Like tryAddSharedAccount, it retries itself after connectivity returns. Ids containing a dot
     * use a credential login unless a token is being added or fallback is off, in which case a
     * dialog is shown and nothing is sent. For example, an id a.b with addToken false and
     * allowFallback true goes to loginWithCredentials.
     */
    public void tryDoNormalLogin(final String userId, final String password, final String otpValue, final String useLevel, final boolean autologin, final boolean autoregist, final boolean addToken, final LoginListenerImpl listener) {
        if (NetworkState.checkConnectivity(this.mContext, true, new RetryListener() {
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    NLoginGlobalDefaultActivity.this.tryDoNormalLogin(userId, password, otpValue, useLevel, autologin, autoregist, addToken, listener);
                }
            }
        })) {
            int msgResId;
            if (LoginIdUtils.hasDotInId(userId)) {
                if (addToken || !FidoConfig.allowFallback) {
                    // With fallback off, the general message is shown. Otherwise this branch was
                    // reached because addToken is set, so the simple sign-in message is shown.
                    if (!FidoConfig.allowFallback) {
                        msgResId = R.string.nloginglobal_signin_group_id_not_available_msg;
                    } else {
                        msgResId = R.string.nloginglobal_simple_signin_group_id_not_available_msg;
                    }
                    showConfirmDlgNoTitleOneBtn(this.mContext, msgResId);
                    return;
                }
                LoginRequestHelper.loginWithCredentials(this.mContext, null, userId, password, otpValue, useLevel, autologin, false, listener);
            } else if (autoregist || addToken) {
                if (AccountUtil.canAddAccount(this.mContext, userId)) {
                    LoginRequestHelper.requestLoginToken(this.mContext, userId, password, otpValue, useLevel, addToken, autologin, false, listener, null);
                } else {
                    LoginRequestHelper.loginWithCredentials(this.mContext, null, userId, password, otpValue, useLevel, autologin, false, listener);
                }
            } else {
                Logger.error("NLoginGlobalDefaultActivity", "normal login not supported.");
            }
        }
    }
}
