/*
 * Starts the login module's screens and dialogs and decides when they may appear, using static
 * methods only and no instance state. Several start methods use a built-in activity unless
 * FidoConfig holds a replacement class. They fill the intent with extras, launch it from the
 * caller, which must be an Activity, and then apply the animation IDs kept in FidoConfig when the
 * matching flag is set. Screens whose outcome the caller needs are started for a result with the
 * codes in LoginRequestCodeType. isAlreadyRunLoginActivity, through isLoginActivity, reports
 * whether a login screen is on top of the front task.
 */
package com.nhn.android.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.LoginMessage;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.NLoginGlobalOTPHelpActivity;
import com.nhn.android.login.ui.NLoginGlobalOTPViewActivity;
import com.nhn.android.login.ui.NLoginGlobalOTPViewRuntimePermissionActivity;
import com.nhn.android.login.ui.NLoginGlobalOneTimeLoginNumHelpActivity;
import com.nhn.android.login.ui.NLoginGlobalOneTimeLoginNumViewActivity;
import com.nhn.android.login.ui.NLoginGlobalSimpleIdAddActivity;
import com.nhn.android.login.ui.NLoginLogoutPopup;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;

import java.util.List;

/**
 * 간편로그인, 통합로그인 UI 동작을 제어하는 클래스
 */
public class NLoginGlobalUIManager {

	/**
	 * Request codes passed to startActivityForResult: SIGNIN_INPUT by startNormalSignInActivity,
	 * OTN_VIEW by the login started from startOtnViewActivity's dialog, and WEBVIEW_ACTIVITY by
	 * startWebviewActivity. The fields are static but not final, so assigning one changes the code
	 * used by every later launch.
	 */
	public static final class LoginRequestCodeType {
		public static int ACTIVITYCODE_SIGNIN_INPUT = 100;	//통합 로그인 액티비티 요청값
		public static int ACTIVITYCODE_OTN_VIEW = 250;		// 일회용 번호
		public static int WEBVIEW_ACTIVITY = 2;
		public LoginRequestCodeType() {}
	}

	/**
	 * Result codes: LOGIN and CANCELED reuse the platform's RESULT_OK and RESULT_CANCELED, while
	 * LOGOUT and WEBAUTH_RESULT_FAIL are separate values outside that pair.
	 */
	public static final class LoginResponseCodeType {
		public static int COMMON_RESULT_LOGIN = Activity.RESULT_OK;
		public static int COMMON_RESULT_CANCELED = Activity.RESULT_CANCELED;
		public static int COMMON_RESULT_LOGOUT = 300;	// 로그아웃
		public static int WEBAUTH_RESULT_FAIL = 500;
		public LoginResponseCodeType() {}
	}

	/**
	 * Tells whether a class name belongs to a login screen. Either the name contains one of the
	 * built-in screen names, or it is part of the name of the login or register class set in
	 * FidoConfig.
	 */
	private static boolean isLoginActivity(String activityName) {

		boolean ret = false;
		
		// Returns false early for a null or empty name, because an empty name would otherwise
		// match the FidoConfig checks below, since every string contains the empty string.
		if (TextUtils.isEmpty(activityName)) {
			return ret;
		}
		if (FidoConfig.debugMode) {
			Logger.debug("LoginUIManager", "topActivity:" + activityName);
		}
		if (activityName.contains("NLoginGlobalSimpleSignInActivity") || 
				activityName.contains("NLoginGlobalNormalSignInActivity") ||
				activityName.contains("NLoginGlobalSignInInfoActivity") ||
				activityName.contains("NLoginInAppBrowserActivity")
				) {
			ret = true;
		} else if (FidoConfig.loginActivityClass != null && FidoConfig.loginActivityClass.getName().contains(activityName)) {
			ret = true;  
		} else if (FidoConfig.registerActivityClass != null && FidoConfig.registerActivityClass.getName().contains(activityName)) {
			ret = true;  
		} 

		return ret;
	}

	public static void hideKeyboard(Context context, View editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static boolean isAlreadyRunLoginActivity(Context context) {
		try {
			ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Asks for at most one task, so only the top activity of the front task is checked.
			// Any exception, such as one from a null component, is logged and the method returns
			// false.
			List<RunningTaskInfo> infos = actManager.getRunningTasks(1); 
			for(int i=0; i<infos.size(); i++) {
				RunningTaskInfo taskInfo = infos.get(i);
				ComponentName componentNm = taskInfo.topActivity;
				if (isLoginActivity(componentNm.getClassName())) {
					return true;
				}
			}

		} catch (Exception e) {
			Logger.logException(e);
		}
		return false;
	}

	public static boolean isShowSimpleLogin(Context context) {
		// Both conditions must hold: the secure-channel flag in FidoConfig, and the app installed
		// on internal storage as AccountUtil.isInstalledOnInternal reports.
		return FidoConfig.useSecureChannel && AccountUtil.isInstalledOnInternal(context, context.getPackageName());
	}

	public static void showKeyboard(Context context, View editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/**
	 * 로그아웃 관련하여 로그아웃 로직을 실행시킵니다.
	 * 간편 로그인인 경우에만 로그아웃 팝업을 표시합니다.
	 * 
	 * @param context 실행시킬 Activity 내부 Context
	 * @param userName 표시될 사용자명
	 * @param cipherId 로그아웃 팝업에 전달할 cipher ID
	 * @param loginType 로그인 타입
	 * @param callback 콜백 클래스
	 * @return 팝업을 표시했으면 true
	 */
	public static boolean startLogoutDialog(final Context context, final String userName, final String cipherId, final LoginType loginType, final LogoutEventCallBack callback) {

		// A finishing activity cannot host the popup, so the method returns false. An exception
		// during this check is only logged, and the method goes on.
		try {
			if(context instanceof Activity &&  ((Activity)context).isFinishing()) {
				Logger.info("LoginUIManager","startLogoutDialog() fail, cause activity is already finished.");
				return false;
			}
		} catch(Exception e) {
			Logger.logException(e);
		}

        // The popup appears only for simple login types when the app is on internal storage. Every
        // other case, and any exception while the popup is built synchronously, ends in false.
        // loginType must be non-null here.
        if(AccountUtil.isInstalledOnInternal(context, context.getPackageName()) && loginType.isSimpleLogin()) {
            try {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Posting to the UI thread lets callers invoke this from another thread. true
                    // is then returned before the popup is actually built.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new NLoginLogoutPopup(context, userName, cipherId, callback).showLogoutPopup(cipherId);
                        }
                    });

                } else {
                    new NLoginLogoutPopup(context, userName, cipherId, callback).showLogoutPopup(cipherId);
                }
                return true;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
		
		return false;

	}
	
	/**
	 * 일반 로그인 액티비티 화면으로 이동합니다.
	 * 
	 * @param context 실행시킬 Activity 내부 Context
	 * @param IsIdFieldEnable ID입력창 사용가능 여부
	 * @param userName 표시될 사용자명
	 * @param errorTitle 에러 메시지 제목
	 * @param errorMsg 에러 메시지
	 * @param isAuthOnly 로그인이 아닌 아이디 인증을 위해 사용
	 */
	public static void startNormalSignInActivity(Context context, boolean IsIdFieldEnable, String userName, String errorTitle, String errorMsg, boolean isToken, boolean isAuthOnly) {
		// Uses the replacement login screen from FidoConfig when one is set, otherwise the
		// built-in one.
		Class<?> targetClass = (FidoConfig.loginActivityClass == null) ? NLoginGlobalNormalSignInActivity.class : FidoConfig.loginActivityClass;
		Intent intent = new Intent(context, targetClass);
		intent.putExtra("is_id_field_enable", IsIdFieldEnable);
		intent.putExtra("id", userName);
		intent.putExtra("error_msg_title", errorTitle);
		intent.putExtra("error_msg_text", errorMsg);
		intent.putExtra("is_token_update", isToken);
		intent.putExtra("is_auth_only", isAuthOnly);
		((Activity) context).startActivityForResult(intent, LoginRequestCodeType.ACTIVITYCODE_SIGNIN_INPUT);
		// Applies the animation IDs stored in FidoConfig.retryCount and errorCount only when
		// cancelOnBack is set. context must be an Activity, or the casts here and above throw
		// ClassCastException.
		if (FidoConfig.cancelOnBack) {
			((Activity) context).overridePendingTransition(FidoConfig.retryCount, FidoConfig.errorCount);
		}
	}

	public static void startOTPViewActivity(Activity activity) {
		if (activity != null) {
            // When the session's isOtpNoMoreHelpPage flag is true the help screen opens; otherwise
            // the OTP view itself is started.
            if (GlobalStatus.getSession().isOtpNoMoreHelpPage()) {
                Intent otpIntent = new Intent(activity, NLoginGlobalOTPHelpActivity.class);
                // NO_HISTORY keeps the help screen off the back stack, so leaving it does not
                // return to it.
                otpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(otpIntent);
            }
			else {
                startOTPViewActivitySDKInternal(activity);
            }
			
			if (FidoConfig.cancelOnBack) {
				activity.overridePendingTransition(FidoConfig.retryCount, FidoConfig.errorCount);
			}
		}
	}
	
	@Deprecated
	public static void startOTPViewActivitySDKInternal(Activity activity)
	{
		// Below Android 6.0 (API 23) the plain OTP view is used; from 6.0 on, the variant named
		// for runtime permissions is started.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            Intent otpIntent = new Intent(activity, NLoginGlobalOTPViewActivity.class);
            activity.startActivity(otpIntent);
        }
		// android version 6 
		else {
            Intent otpIntent = new Intent(activity, NLoginGlobalOTPViewRuntimePermissionActivity.class);
            activity.startActivity(otpIntent);
        }
        
	}

	/**
	 * 일회용 네이버 로그인 번호창을 출력합니다.
	 * 
	 * @param context 실행시킬 Activity 내부 Context
	 */
	public static void startOtnViewActivity(final Context context) {

		// A null context does nothing. With no logged-in user, a dialog asks for confirmation and
		// then starts login, so the one-time number screen is never opened in that case.
		if (context != null) {
            if(NLoginManager.isLoggedIn()) {
                if (GlobalStatus.getSession().isOtnNoMoreHelpPage()) {
                    // FidoConfig.resultActivityClass replaces the built-in help screen when set;
                    // NO_HISTORY keeps that screen off the back stack.
                    Class<?> targetActivityClass = (FidoConfig.resultActivityClass == null) ? NLoginGlobalOneTimeLoginNumHelpActivity.class : FidoConfig.resultActivityClass;
                    Intent intent = new Intent(context, targetActivityClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    ((Activity) context).startActivity(intent);

                    if (FidoConfig.cancelOnBack) {
                        ((Activity) context).overridePendingTransition(FidoConfig.retryCount, FidoConfig.errorCount);
                    }
                }
				else {
                    // In the same way, FidoConfig.receiverClass, when set, replaces the built-in
                    // number view.
                    Class<?> targetClass = (FidoConfig.receiverClass == null) ? NLoginGlobalOneTimeLoginNumViewActivity.class : FidoConfig.receiverClass;
                    Intent intent = new Intent(context, targetClass);
                    ((Activity) context).startActivity(intent);
                    if (FidoConfig.cancelOnBack) {
                        ((Activity) context).overridePendingTransition(FidoConfig.retryCount, FidoConfig.errorCount);
                    }
                }
            }
			else {
                AlertDialog.Builder ad = new AlertDialog.Builder(context);
                ad.setPositiveButton(LoginMessage.CONFIRM.getLocalizedText(context), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Login is started for a result with request code 250,
                        // ACTIVITYCODE_OTN_VIEW, so this login can be told apart from others when
                        // its result arrives.
                        NLoginManager.startLoginActivityForResult((Activity)context, LoginRequestCodeType.ACTIVITYCODE_OTN_VIEW);
                	}
                });
                ad.setMessage(LoginMessage.OTN_NEED_SESSION.getLocalizedText(context));
                ad.show();

            }
        }
	}

	public static void startSimpleIdAddActivity(Context context) {
		Class<?> targetClass = (FidoConfig.authActivityClass == null) ? NLoginGlobalSimpleIdAddActivity.class : FidoConfig.authActivityClass;
		Intent intent = new Intent(context, targetClass);
		((Activity) context).startActivity(intent);
		if (FidoConfig.cancelOnBack) {
            ((Activity) context).overridePendingTransition(FidoConfig.retryCount, FidoConfig.errorCount);
        }
	}

	public static void startWebviewActivity(Context context, String url, boolean isLoginUrl) {
		// The shorter overloads fill in defaults: not for login, no id or login type, and no user
		// agent. All of them end in the seven-argument version.
		startWebviewActivity(context, url, isLoginUrl, false, null, null);
	}

    public static void startWebviewActivity(Context context, String url, boolean isLoginUrl, String userAgent) {
        startWebviewActivity(context, url, isLoginUrl, false, null, null, userAgent);
    }

	public static void startWebviewActivity(Context context, String url, boolean isLoginUrl, boolean isForLogin, String id, LoginType loginType) {
        startWebviewActivity(context, url, isLoginUrl, isForLogin, id, loginType, null);
    }

    public static void startWebviewActivity(Context context, String url, boolean isLoginUrl, boolean isForLogin, String id, LoginType loginType, String userAgent) {
        Intent intent = new Intent(context, NLoginInAppBrowserActivity.class);

        // For login URLs the service code and two fixed, already percent-encoded values for rurl
        // and url are appended. They are joined with & when the URL already has a ? and with ?
        // otherwise. For example, a URL ending in /login becomes
        // /login?ckey=<serviceCode>&rurl=...&url=...
        if(isLoginUrl) {
            if(url.contains("?")) {
                url = url + "&ckey=" + FidoConfig.serviceCode + "&rurl=" + "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish" + "&url=" + "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";
            } else {
                url = url + "?" + "ckey=" + FidoConfig.serviceCode + "&rurl=" + "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish" + "&url=" + "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";
            }
        }
        intent.putExtra("LINK_URL_STRING", url);

        // The extra is added only for a non-empty user agent, so a null or empty value leaves it
        // absent.
        if (!TextUtils.isEmpty(userAgent)) {
            intent.putExtra("USER_AGENT", userAgent);
        }

        if (FidoConfig.debugMode) {
            Logger.debug("LoginUIManager", "url:" + url);
        }

        // Login details are sent only when isForLogin is set. loginType must then be non-null,
        // because its value is read.
        if(isForLogin) {
            intent.putExtra("IS_FOR_LOGIN", isForLogin);
            intent.putExtra("LOGIN_ID", id);
            intent.putExtra("LOGIN_TYPE", loginType.getValue());
        }

        ((Activity) context).startActivityForResult(intent, LoginRequestCodeType.WEBVIEW_ACTIVITY);
        // Here the transition is applied when FidoConfig.logEnabled is set.
        // setUseTransitionAnimation sets that flag from its last argument, along with the
        // animation IDs.
        if (FidoConfig.logEnabled) {
            ((Activity) context).overridePendingTransition(FidoConfig.retryCount, FidoConfig.errorCount);
        }
    }
	
}
