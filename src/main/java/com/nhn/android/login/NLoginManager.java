package com.nhn.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.callback.SSOLoginCallBack;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.LoginFailureCode;
import com.nhn.android.login.proguard.LoginPreferenceManager;
import com.nhn.android.login.proguard.SsoLoginMode;
import com.nhn.android.login.proguard.LoginIdUtils;
import com.nhn.android.login.data.SimpleIdData;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.BackgroundTask;
import com.nhn.android.login.proguard.LoginRequestHelper;
import com.nhn.android.login.proguard.SecureIdRequester;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.NLoginGlobalSignInInfoActivity;
import com.nhn.android.login.ui.NLoginGlobalSimpleSignInActivity;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnActivityStarted;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnLoginSuccess;
import com.nhn.android.login.util.CookieUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class NLoginManager {

	/**
	 * Runs one silent re-login attempt chosen by the last login type. It returns null when no
	 * attempt was made, so the caller can tell "not tried" apart from "tried and failed".
	 */
	private static LoginResult loginByType(Context context, LoginPreferenceManager session, LoginType lastLoginType, String lastLoginId, LoginFailureCode lastLoginFailed) {
		LoginResult result = new LoginResult();
		boolean runSsoLogin = false;
		
		// The retry flag is cleared up front so that a finished attempt is not repeated on the
		// next call. The branches below set it again only when another try is wanted.
		session.setNeedSsoLogin(false);
		
		if (lastLoginType.equals(LoginType.NONE)) {
			// The NONE path only tries when no last ID is stored. It then takes an account from
			// AccountUtil and signs in with that account's token.
			if (TextUtils.isEmpty(lastLoginId) == true) {
				lastLoginId = AccountUtil.getValidAccountName();
				
				Logger.info("LoginManager", "ssoLogin() id:" + lastLoginId);
				if (lastLoginId != null) {
					runSsoLogin = true;
					SimpleIdData.broadcastLoginStarted(context, LoginType.TOKEN, lastLoginId);
					result = LoginRequestHelper.loginWithTokenType(context, lastLoginId, AccountUtil.getToken(lastLoginId), AccountUtil.getTokenSecret(lastLoginId), true, null, SsoLoginMode.sso);
					SimpleIdData.handleLoginResult(context, LoginType.TOKEN, lastLoginId, result);
				}

				// If there is no account or the token login failed, the retry flag stays set and
				// the stored type and ID are reset. The next call then takes this same NONE path
				// again.
				if (lastLoginId == null || result.mLoginResultInfo.isLoginSuccess() == false) {
					session.setNeedSsoLogin(true);
					session.setLastLoginType(LoginType.NONE);
					session.setLastLoginId("");
				}
			}
		} else if (lastLoginType.equals(LoginType.AUTO)) {
			// Only a silent last failure leads to a re-login attempt. Any other failure code
			// leaves result as a fresh LoginResult and runSsoLogin false.
			if (lastLoginFailed.isSilent() == true) {
				
				//----------------------------------------------//
				// 토큰 로그인 먼저 시도
				//----------------------------------------------//
				if (LoginIdUtils.hasDotInId(lastLoginId) == false && AccountUtil.hasValidToken(lastLoginId) == true) {
					SimpleIdData.broadcastLoginStarted(context, LoginType.TOKEN, lastLoginId);
					result = LoginRequestHelper.loginWithTokenType(context, lastLoginId, AccountUtil.getToken(lastLoginId), AccountUtil.getTokenSecret(lastLoginId), true, null, SsoLoginMode.tokenRelogin);					
					SimpleIdData.handleLoginResult(context, LoginType.TOKEN, lastLoginId, result);
					runSsoLogin = true;
				}
				
				// The ID without the Naver domain is used to look up the stored encrypted password
				// and to request a token.
				String id = LoginIdUtils.stripDomain(lastLoginId);
				String encPwd = session.getLastLoginEncPw(id);
				
				//---------------------------------------------------//
				// 토큰 로그인 결과가 성공이 아닐경우 재시도
				//---------------------------------------------------//
				if (result.isLoginSuccess() == false) {
					// 자동 로그인
					if (LoginIdUtils.hasDotInId(id) == true) {
						runSsoLogin = true;
						SimpleIdData.broadcastLoginStarted(context, lastLoginType, lastLoginId);
						result = LoginRequestHelper.loginAutomatically(context, null, lastLoginId, true, null);
						SimpleIdData.handleLoginResult(context, lastLoginType, lastLoginId, result);						
					}
					// 토큰획득 로그인
					else if (AccountUtil.canAddAccount(context, id)) {
						SimpleIdData.broadcastLoginStarted(context, LoginType.GET_TOKEN, id);
						result = LoginRequestHelper.requestLoginToken(context, id, encPwd, null, null, false, true, true, null, SsoLoginMode.tokenIssuedLogin);
						SimpleIdData.handleLoginResult(context, LoginType.GET_TOKEN, id, result);
						runSsoLogin = true;
					}
					// 로그아웃
					else {
						// The logout path does not replace result, so the value checked below is
						// whatever the token attempt left. When no token attempt ran, that is the
						// fresh LoginResult.
						LoginRequestHelper.logoutRequest(context, CookieUtil.getAllNidCookie(), id, true, true, null, SsoLoginMode.limitedAccount);
						runSsoLogin = true;
					}
				}

				// After an internal error, the AUTO type and the retry flag are kept so the
				// attempt can run again. In every other case the stored encrypted password is
				// cleared, so it is not reused.
				if (result.mLoginResultInfo.isInternalErrorOccured() == true) {
					session.setNeedSsoLogin(true);
					session.setLastLoginType(LoginType.AUTO);
				} else {
					session.setLastLoginEncPw(id, "");
				}
			}
		} else if (lastLoginType.isSimpleLogin() == true) {
			// Simple-login types re-login by token only after a silent failure, when not already
			// logged in, and when a valid token exists.
			if (lastLoginFailed.isSilent() == true && isLoggedIn() == false && AccountUtil.hasValidToken(lastLoginId) == true) {
				SimpleIdData.broadcastLoginStarted(context, LoginType.TOKEN, lastLoginId);
				result = LoginRequestHelper.loginWithTokenType(context, lastLoginId, AccountUtil.getToken(lastLoginId), AccountUtil.getTokenSecret(lastLoginId), true, null, SsoLoginMode.tokenAutoLogin);
				SimpleIdData.handleLoginResult(context, LoginType.TOKEN, lastLoginId, result);
				
				if (result.mLoginResultInfo.isInternalErrorOccured() == true) {
					session.setNeedSsoLogin(true);
				}
				runSsoLogin = true;
			}
		}
		
		// runSsoLogin is true whenever any request was sent, even if it failed or was a logout.
		return (runSsoLogin) ? result : null;		
	}
	
	private static void startLoginActivityWithFragment(Fragment fragment, int requestCode, boolean isFragmentForResult) {

		Logger.info("LoginManager", "startLoginActivityForResult(Fragment)");
	
		Context context = GlobalStatus.getContext();

		Class<?> loginActivityClass = FidoConfig.loginActivityClass;
		if (loginActivityClass == null) {
			loginActivityClass = NLoginGlobalNormalSignInActivity.class;
		}

		Intent intent = new Intent(context, loginActivityClass);
		
		try {
			// The simple sign-in screen replaces the normal one only when accounts exist and
			// simple login is enabled. If the account lookup throws, the normal login intent is
			// kept and a toast is shown. Any error from the toast itself is ignored.
			if (AccountUtil.getAccountIds().size() > 0 && NLoginGlobalUIManager.isShowSimpleLogin(context) == true) {
				
				Class<?> simpleLoginActivityClass = FidoConfig.registerActivityClass;
				if (simpleLoginActivityClass == null) {
					simpleLoginActivityClass = NLoginGlobalSimpleSignInActivity.class;
				}
				
				intent = new Intent(context, simpleLoginActivityClass);
			}
		} catch(Exception e){
			try {
				Toast.makeText(context, String.format(context.getString(R.string.nloginglobal_signin_simple_security_exceptioin), AccountUtil.getAppLabel(context)), Toast.LENGTH_LONG).show();
			} catch(Exception e2){				
			}
		}

		// setFlags replaces any flags already on the intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if (isFragmentForResult) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			fragment.startActivity(intent);
		}
	}

	private static boolean startLoginActivityInternal(Context context, int requestCode, int startActivityFlag, boolean ignoreCheckingDuplicatedActivity, boolean isForResult, boolean verifyServer) {

		// This check only warns, and only in debug mode. The login activity is still started
		// afterwards.
		if (!ignoreCheckingDuplicatedActivity && NLoginGlobalUIManager.isAlreadyRunLoginActivity(context) && FidoConfig.debugMode) {
			try {
				Logger.debug("LoginManager", "DEV MSG : login activity may already be run. check your code. caller:"
						+ ((Activity) context).getComponentName().toString());
				Toast.makeText(context, "DEV MSG : login activity may already be run. check your code.", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
		}

		Class<?> loginClass = FidoConfig.loginActivityClass == null ? NLoginGlobalNormalSignInActivity.class : FidoConfig.loginActivityClass;
		Class<?> simpleLoginClass = (FidoConfig.registerActivityClass == null) ? NLoginGlobalSimpleSignInActivity.class : FidoConfig.registerActivityClass;

		Intent intent = new Intent(context, loginClass);
		
		// This is stored in shared config before the launch, so the value also stays in effect for
		// later logins.
		FidoConfig.verifyServer = verifyServer;
		
		try {
			if (AccountUtil.getAccountIds().size() > 0 && NLoginGlobalUIManager.isShowSimpleLogin(context) == true) {
				// If the caller already is the simple sign-in activity, the normal login class is
				// launched instead of a second copy of the simple one.
				if (simpleLoginClass.isInstance(context) == false) {
					intent = new Intent(context, simpleLoginClass);
				}
			}
		} catch(SecurityException e){
			try {
				Toast.makeText(context, String.format(context.getString(R.string.nloginglobal_signin_simple_security_exceptioin), AccountUtil.getAppLabel(context)), Toast.LENGTH_LONG).show();
			} catch(Exception e2){
			}
		} catch (Exception e) {
		    Logger.logException(e);
		}
		
		// -1 means "use the default flags". Android requires FLAG_ACTIVITY_NEW_TASK when starting
		// an activity from a context that is not an Activity.
		if (startActivityFlag == -1) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			if (!(context instanceof Activity)){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} else {
			intent.setFlags(startActivityFlag);
		}

		// A for-result launch needs an Activity context. Any other context fails at the cast.
		if (isForResult) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}

		// The cast fails for a context that is not an Activity. That exception is caught and only
		// printed.
		if (FidoConfig.cancelOnBack) {
			try {
				((Activity) context).overridePendingTransition(FidoConfig.retryCount, FidoConfig.errorCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Returns true on every path that gets this far. A failure to launch surfaces as an
		// exception, not as false.
		return true;
	}

	/**
	 * <b>모든 요청작업을 취소</b>
	 *
	 * <p>
	 * 진행 중인 작업을 모두 취소한다.
	 * </p>
	 * 
	 */
	public static void cancelRequest() {
		// 백그라운드에서 돌고 있는 작업들을 모두 취소
		BackgroundTask.cancelAllTasks();
		
		// 진행 중인 요청들도 모두 취소
		LoginRequestHelper.cancelAllRequests();
	}

	/**
	 * <b>쿠키정보를 리턴(deprecated)</b>
	 *
	 * <p>
	 * 로그인 시 획득한 쿠키정보를 리턴한다.
	 * </p>
	 * 
	 * @return 쿠키정보
	 */
	@Deprecated
	public static String getCookie() {
		return CookieUtil.getNidCookie(FidoConfig.useFingerprint);
	}
	
	/**
	 * @return 로그인 결과의 effective ID, 없으면 null
	 */
	public static String getEffectiveId() {
		String userId = null;
		
		// A missing result or account info gives null. An exception while reading it is logged and
		// also gives null.
		LoginResult loginResult = GlobalStatus.getSession().getLoginResult();
		
		try {
			if (loginResult != null && loginResult.mAccountInfo != null) {
				userId = loginResult.mAccountInfo.mEffectiveId;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		
		return userId;
	}

	/**
	 * <b>해당 유저의 계정정보를 가져옴</b>
	 *
	 * <p>
	 * 마지막 로그인 결과의 계정정보를 읽어온다. 로그인 결과가 없으면 빈 결과의 계정정보를 리턴한다.
	 * </p>
	 * 
	 * @return 해당 유저의 계정정보
	 */
	public static LoginResult.AccountInfo getLoginAccountInfo() {
		LoginResult loginResult = GlobalStatus.getSession().getLoginResult();
		if (loginResult == null) {
			loginResult = new LoginResult();
		}

		// When there is no login result, this returns the account info of a fresh LoginResult
		// rather than null from the session.
		return loginResult.mAccountInfo;
	}

	/**
	 * <b>마지막 로그인 결과를 리턴</b>
	 *
	 * <p>
	 * 로그인 결과를 가져올 때 사용한다. 로그인 결과에 따라서 세부 분기문 처리를 할 수 있다.
	 * 로그인 결과가 없으면 빈 결과의 정보를 리턴한다.
	 * </p>
	 * 
	 * @return 로그인 결과
	 */
	public static LoginResult.LoginResultInfo getLoginResultInfo() {
		LoginResult loginResult = GlobalStatus.getSession().getLoginResult();
		if (loginResult == null) {
			loginResult = new LoginResult();
		}

		return loginResult.mLoginResultInfo;
	}

	/**
	 * <b>해당 유저의 전체id 가져옴</b>
	 *
	 * <p>
	 * @네이버 도메인을 포함한 해당 유저의 계정 ID를 가져온다.
	 * </p>
	 * 
	 * @return @네이버 도메인을 포함한 해당 유저의 계정 ID
	 */
	public static String getNaverFullId() {
		String userId = null;
		
		LoginResult loginResult = GlobalStatus.getSession().getLoginResult();
		
		try {
			if (loginResult != null && loginResult.mAccountInfo != null) {
				userId = loginResult.mAccountInfo.mNaverFullId;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		
		return userId;
	}

	/**
	 * <b>해당 버전을 가져오기</b>
	 * 
	 * @return SDK 버전
	 */
	public static String getVersion() {
		return "5.3.2";
	}

	/**
	 * <b>로그인 요청이 진행 중인지 확인한다.</b>
	 * 
	 * @return 요청 진행 중 여부
	 */
	public static boolean isBusy() {
		return LoginRequestHelper.isBusy();
	}

	/**
	 * <b>네이버 그룹 ID 여부</b>
	 */
	public static boolean isGroupId() {
		boolean isGroupId = false;
		
		String naverId = NLoginManager.getNaverFullId();
		
		// The ID passed in may be null when no one is logged in.
		isGroupId = LoginIdUtils.hasDotInId(naverId);
		
		return isGroupId;
	}

	/**
	 * <b>로그인 여부를 확인</b>
	 *
	 * <p>
	 * 마지막 로그인 결과가 성공이고 로그인 쿠키가 있는 상태를 로그인으로 판단합니다. 반면 getLoginResultInfo()는 쿠키 있는지 여부를 확인하지 않습니다.
	 * </p>
	 * 
	 * @return 로그인 여부 (true : 로그인됨, false : 로그아웃됨)
	 */
	public static boolean isLoggedIn() {
		try {
			LoginResult.LoginResultInfo info = getLoginResultInfo();
			// Both checks are needed: a stored success without a login cookie counts as logged
			// out.
			if (info.isLoginSuccess() == true && CookieUtil.isExistLoginCookie()) {
				return true;
			} else if (FidoConfig.debugMode) {
				Logger.verbose("LoginManager", "isLoggedIn() result : " + getLoginResultInfo());
				Logger.verbose("LoginManager", "isLoggedIn() cookie : " + CookieUtil.getAllNidCookie());
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return false;
	}

	/**
	 * <b>blocking 방식 로그아웃</b>
	 *
	 * <p>
	 * 해당 함수를 호출하면 로그아웃을 진행한다. 콜백이 있으면 시작과 결과를 콜백으로 전달한다.
	 * </p>
	 */
	public static void logout(Context context, final LogoutEventCallBack callback) {
		try {
			String userId = getNaverFullId();

			// With a callback, the start event is sent before the request and a result of true is
			// sent after it returns. The request itself does not decide that value. The two paths
			// differ only in the fourth argument passed to logoutRequest.
			if (callback != null) {
				try {
					// For an Activity, the callbacks are posted to the UI thread. For any other
					// context, they run on the calling thread.
					if (context instanceof Activity) {
						((Activity)context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										callback.onLogoutStart();
									}
						});
					} else {
						Logger.verbose("LoginManager", "logout() context is not activity context");
						callback.onLogoutStart();
					}
				} catch (Exception e) {
					Logger.logException(e);
				}

				
				LoginRequestHelper.logoutRequest(context, CookieUtil.getAllNidCookie(), userId, true, true, null, null);
				
				try {
					if (context instanceof Activity) {
						((Activity)context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										callback.onLogoutResult(true);
									}
						});
					} else {
						Logger.verbose("LoginManager", "logout() context is not activity context");
						callback.onLogoutResult(true);
					}
				} catch (Exception e) {
					Logger.logException(e);
				}
			} else {

				LoginRequestHelper.logoutRequest(context, CookieUtil.getAllNidCookie(), userId, false, true, null, null);
			}
			
		} catch (Exception e){
			Logger.logException(e);
			
			// A callback gets false only when an exception escapes the logout steps above.
			if (callback != null) {
				try {
					if (context instanceof Activity) {
						((Activity)context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										callback.onLogoutResult(false);
									}
						});
					} else {
						Logger.verbose("LoginManager", "logout() context is not activity context");
						callback.onLogoutResult(false);
					}
				} catch (Exception e1) {
					Logger.logException(e1);
				}
			}			
		}
	}
	
	/**
	 * <b>non-blocking 방식으로 로그아웃을 진행</b>
	 *
	 * <p>
	 * 간편 로그인 상태이고 다이얼로그 사용이 허용되면 로그아웃 다이얼로그를 띄운다. 다이얼로그를 띄우지 않으면 백그라운드에서 logout()을 수행한다.
	 * </p>
	 */
	public static void nonBlockingLogout(final Context context, final boolean useLogoutDialog, final LogoutEventCallBack callback) {
		final String loginId = getNaverFullId();
		final String effectiveId = getEffectiveId();
		final LoginType lastLoginType = GlobalStatus.getSession().getLastLoginType();

		boolean showDialog = useLogoutDialog;

		// Without account manager access the dialog is never shown, even if the caller asked for
		// it. A null context skips this check.
		if (context != null && AccountUtil.checkAccountManagerAccess(context) == false) {
			showDialog = false;
		}

		// The conditions are checked from left to right, so the dialog is tried only when all the
		// earlier checks pass. If the dialog cannot start, logout runs in the background instead.
		if (lastLoginType.isSimpleLogin() == false || showDialog == false || AccountUtil.getAccountIds().size() <= 0 || NLoginGlobalUIManager.startLogoutDialog(context, loginId, effectiveId, lastLoginType, callback) == false) {
			Callable<Object> callable = new Callable<Object>() {
				// Exceptions are logged here and never reach the task, so the task result is
				// always true.
				public Boolean execute() throws Exception {
					try {
						logout(context, callback);
					} catch (Exception e) {
						Logger.warn("LoginManager", "Exception occurs at nonBlockingLogout(), e:" + e.getMessage());
						Logger.logException(e);
					}

					return true;
				}

				@Override
				public Object call() throws Exception {
					return execute();
				}
			};

			BackgroundTask.CallableTask<Object> exec = new BackgroundTask.CallableTask<Object>().withCallable(callable);
			
			// executeOnExecutor exists only from API 11 on. Without a shared executor, the task's
			// default execution is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Executor executor = GlobalStatus.getExecutor();
				
				if  (executor != null){
					exec.executeOnExecutor(executor, new Void[] {});
				} else {
					exec.execute(new Void[] {});
				}
			} else {
				exec.execute(new Void[] {});
			}			
		}
	}

	/**
	 * 
	 * @param context
	 * @return 로그인 쿠키가 있어서 쿠키 refresh 요청을 시작했는지 여부
	 */
	public static boolean nonBlockingRefreshCookie(Context context) {
		boolean hasCookie = CookieUtil.isExistLoginCookie();
		if (hasCookie == true) {
			// Passes false where refreshCookie passes true, and uses the configured timeout
			// instead of one given by the caller.
			SecureIdRequester.refreshNidCookie(context, null, false, "refresh_cookie", null, FidoConfig.timeoutMillis);
		}
		return hasCookie;
	}

	/**
	 * <b>non-blocking 방식으로 sso 로그인 처리</b>
	 *
	 * <p>
	 * 백그라운드에서 ssoLogin()을 수행합니다.
	 * </p>
	 * @param context 
	 */
	public static void nonBlockingSsoLogin(final Context context, final SSOLoginCallBack callback) {
		Callable<Object> callable = new Callable<Object>() {
			public Boolean execute() {
				// The result stays false if ssoLogin throws.
				Boolean result = false;
				try {
					result = ssoLogin(context, callback);
				} catch (Exception e) {
					Logger.warn("LoginManager", "Exception occurs at nonBlockingSsoLogin(), e:" + e.getMessage());
					Logger.logException(e);
				}
				return result;
			}

			@Override
			public Object call() throws Exception {
				return execute();
			}
		};

		BackgroundTask.CallableTask<Object> exec = new BackgroundTask.CallableTask<Object>().withCallable(callable);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Executor executor = GlobalStatus.getExecutor();
			
			if  (executor != null) {
				exec.executeOnExecutor(executor, new Void[] {});
			} else {
				exec.execute(new Void[] {});
			}
		} else {
			exec.execute(new Void[] {});
		}
	}

	/**
	 * <b>nid 쿠키 리프레쉬 진행(현재 로그인 쿠키가 있어야 함)</b>
	 * 
	 * @param context 콜 위치의 컨텍스트
	 * @param timeout TimeOut 시간
	 * @return 로그인 쿠키가 있어서 리프레쉬를 진행했는지 여부
	 */
	public static boolean refreshCookie(Context context, int timeout) {
		boolean hasCookie = CookieUtil.isExistLoginCookie();
		if (hasCookie == true) {
			SecureIdRequester.refreshNidCookie(context, null, true, "refresh_cookie", null, timeout);
		}
		return hasCookie;
	}

	/**
	 * <b>글로벌 로그인 콜백 등록</b>
	 * <p>
	 * activity 시작 시점과 로그인 성공 후 시점에 대한 핸들러.
	 * </p>
	 * @param activityStartedHandler activity 시작 시점의 핸들러
	 * @param loginSuccessHandler 로그인 성공 시점의 핸들러
	 */
	public static void setGlobalLoginUIHandler(NLoginGlobalUIHandlerOnActivityStarted activityStartedHandler,
											NLoginGlobalUIHandlerOnLoginSuccess loginSuccessHandler) {
		GlobalStatus.activityStartedHandler = activityStartedHandler;
		GlobalStatus.loginSuccessHandler = loginSuccessHandler;
	}

	/**
	 * <b>sso 로그인 처리 (blocking)</b>
	 *
	 * <p>
	 * 마지막 로그인 상태를 참조하여 sso 로그인을 시도합니다. 로그인을 시도하지 않았고 nid 쿠키가 있으면 하루에 한 번 쿠키를 갱신합니다.
	 * 시작과 결과는 콜백으로 전달합니다.
	 * </p>
	 * 
	 * @param context 콜 위치의 컨텍스트
	 * @return 로그인 성공 여부
	 */
	public static boolean ssoLogin(Context context, final SSOLoginCallBack callback) {

		LoginPreferenceManager session = GlobalStatus.getSession();
		try {
			if (callback != null) {
				if (context instanceof Activity) {
					((Activity)context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									callback.onSSOLoginStarted();
								}
					});
				} else {
					try {
						Logger.verbose("LoginManager", "ssoLogin() context is not activity context");
						callback.onSSOLoginStarted();
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
			}

			LoginType lastLoginType = session.getLastLoginType();
			String lastLoginId = session.getLastLoginId();
			LoginFailureCode lastLoginFailed = session.getLastLoginFailed();

			boolean runSsoLogin = false;

			LoginResult result = new LoginResult();

			// When retry is disabled, no login is attempted and only the cookie refresh below can
			// run.
			if (FidoConfig.allowRetry == true) {
				if (session.isNeedSsoLogin() == true) {
					LoginResult ssoLoginResult = loginByType(context, session, lastLoginType, lastLoginId, lastLoginFailed);
					if (ssoLoginResult != null) {
						runSsoLogin = true;
						result = ssoLoginResult;
					}
				} else if (isLoggedIn() == false && (lastLoginType.equals(LoginType.TOKEN) || lastLoginType.equals(LoginType.GET_TOKEN)) && lastLoginFailed.equals(LoginFailureCode.NONE)) {
					// 마지막으로 로그인에 성공한 ID의 토큰으로 재로그인
					lastLoginId = session.getLastLoginSuccessId();

					if (AccountUtil.hasValidToken(lastLoginId) == true) {
						SimpleIdData.broadcastLoginStarted(context, LoginType.TOKEN, lastLoginId);
						result = LoginRequestHelper.loginWithTokenType(context, lastLoginId, AccountUtil.getToken(lastLoginId), AccountUtil.getTokenSecret(lastLoginId), true, null, SsoLoginMode.sso_nocookie);
						SimpleIdData.handleLoginResult(context, LoginType.TOKEN, lastLoginId, result);
						runSsoLogin = true;
					}
				}

			} else {
				Logger.info("LoginManager", "no sso login, " + FidoConfig.allowRetry);
			}
			
			// When nothing was tried, a stored nid cookie is refreshed at most once a day.
			if ( (runSsoLogin == false) && CookieUtil.hasAnyNidCookie() ){
				Logger.info("LoginManager", "no login try, has nid cookie");
				
				long refreshTime = session.getLastRefreshTime();
				// Times are in seconds. For example, if the last refresh was at 1000, the next
				// refresh happens once now is greater than 87400.
				long now = System.currentTimeMillis() / 1000;
				// 마지막 갱신 시각(초)이 없거나 하루가 지났으면 쿠키 갱신
				if ( refreshTime <= 0 || now > (refreshTime + 86400L) ) {
					Logger.info("LoginManager", "start to refresh cookie, " + refreshTime + ", " + now);
					SecureIdRequester.refreshNidCookie(context, null, true, "sso", null, FidoConfig.timeoutMillis);
				}				
			}
			
			// The callback always gets a result, even when nothing was tried. That result is then
			// a fresh LoginResult, which does not count as a success.
			if (callback != null) {
				if (context instanceof Activity) {
					final LoginResult finalResult = result;
					
					((Activity)context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									callback.onSSOLoginFinished(finalResult.isLoginSuccess(), finalResult);
								}
					});
				} else {
					try {
						Logger.verbose("LoginManager", "requestAutoLogin() context is not activity context");
						callback.onSSOLoginFinished(result.isLoginSuccess(), result);
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
			}
			
			if (result.isLoginSuccess()) {
				return true;
			}
		} catch (Exception e) {
			Logger.logException(e);
			
			if (callback != null) {
				if (context instanceof Activity) {
					((Activity)context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// On an exception, the callback gets false and a null result,
									// so callbacks must handle null.
									callback.onSSOLoginFinished(false, null);
								}
					});
				} else {
					try {
						Logger.verbose("LoginManager", "requestAutoLogin() context is not activity context");
						callback.onSSOLoginFinished(false, null);
					} catch (Exception e1) {
						Logger.logException(e1);
					}
				}
			}
		}
		return false;
	}

	/**
	 * <b>로그인 액티비티 시작</b>
	 *
	 * <p>
	 * 로그인 액티비티을 시작하는 함수로서 startActivity(...)를 대신한다.
	 * </p>
	 * 
	 * @param fragment 인자로 넘겨준 fragment를 호출 시킨 쪽
	 */
	public static void startLoginActivity(Fragment fragment) {
		startLoginActivityWithFragment(fragment, 0, false);
	}

	/**
	 * <b>로그인 액티비티 실행</b>
	 * <p>
	 * 로그인 액티비티을 시작하는 함수로서 startActivity(...)를 대신한다.
	 * </p>
	 * 
	 * @param callerContext 콜 위치의 컨텍스트
	 * @return true : 실행됨
	 */
	public static boolean startLoginActivity(Context callerContext) {
		return startLoginActivity(callerContext, -1);
	}

	/**
	 * <p>
	 * 로그인 액티비티 실행
	 * </p>
	 * 
	 * @param callerContext 콜 위치의 컨텍스트
	 * @param startActivityFlag 사용하지 않음
	 * @return true : 실행됨
	 */
	public static boolean startLoginActivity(Context callerContext, int startActivityFlag) {
		Logger.info("LoginManager", "startLoginActivity()");

		// startActivityFlag is not forwarded. The flag argument is always -1, so the default flags
		// are used.
		return startLoginActivityInternal(callerContext, -1, -1, false, false, true);

	}

	/**
	 * <b>로그인 액티비티 시작 / onActivityResult로 결과값 받기</b>
	 *
	 * <p>
	 * 로그인 액티비티을 시작하는 함수로서 startActivity(...)를 대신한다. 로그인 결과값을 받을 수 있다.
	 * </p>
	 * 
	 * @param fragment 인자로 넘겨준 fragment를 호출 시킨 쪽
	 */
	public static void startLoginActivityForResult(Fragment fragment, int requestCode) {
		startLoginActivityWithFragment(fragment, requestCode, true);
	}

	/**
	 * <b>로그인 액티비티 실행 (onActivityResult로 결과값 받기)</b>
	 *
	 * <p>
	 * 로그인 액티비티를 시작하는 함수로서 startActivityForResult(...)를 대신한다.
	 * </p>
	 * 
	 * @param callerActivity 콜 위치의 Activity
	 * @return true : 실행됨
	 */
	public static boolean startLoginActivityForResult(Activity callerActivity, int requestCode) {
		return startLoginActivityForResult(callerActivity, requestCode, false);
	}

	/**
	 * <b>로그인 액티비티 실행 (onActivityResult로 결과값 받기)</b>
	 *
	 * <p>
	 * 로그인 액티비티를 시작하는 함수로서 startActivityForResult(...)를 대신한다.
	 * </p>
	 * 
	 * @param callerActivity 콜 위치의 Activity
	 * @param ignoreCheckingDuplicatedActivity 중복 확인 생략 여부
	 * @return true : 실행됨
	 */
	@Deprecated	// DEV MSG : don't use 'ignoreCheckingDuplicatedActivity' value
	public static boolean startLoginActivityForResult(Activity callerActivity, int requestCode, boolean ignoreCheckingDuplicatedActivity) {

		Logger.info("LoginManager", "startLoginActivityForResult()");

		return startLoginActivityInternal(callerActivity, requestCode, -1, ignoreCheckingDuplicatedActivity, true, true);

	}
	
	/**
	 * The parameter order differs from the overload with a boolean third argument. Here the
	 * boolean is verifyServer, not the duplicate check.
	 */
	public static boolean startLoginActivityForResult(Activity callerActivity, boolean verifyServer, int requestCode) {
		Logger.info("LoginManager", "startLoginActivityForResult()");
		return startLoginActivityInternal(callerActivity, requestCode, -1, false, true, verifyServer);
	}

	/**
	 * <b>로그인 정보 액티비티 시작</b>
	 * 
	 * @param callerActivity 콜 위치의 Activity
	 */
	public static void startLoginInfoActivity(Activity callerActivity) {
		Intent intent = new Intent(callerActivity, NLoginGlobalSignInInfoActivity.class);
		// Every login info launch sets this extra to true.
		intent.putExtra("run_login_activity", true);
		callerActivity.startActivity(intent);

		if (FidoConfig.cancelOnBack) {
			callerActivity.overridePendingTransition(FidoConfig.retryCount, FidoConfig.errorCount);
		}
	}

	/**
	 * <b>로그인 정보 액티비티 시작 (Fragment에서 호출시)</b>
	 * 
	 * @param fragment 시작할 fragment
	 */
	public static void startLoginInfoActivity(Fragment fragment) {
		
		Logger.info("LoginManager", "startLoginInfoActivity(Fragment)");
		
		// The intent is built from the global context rather than the fragment's activity. The
		// launch itself still goes through the fragment.
		Context context = GlobalStatus.getContext();

		Intent intent = new Intent(context, NLoginGlobalSignInInfoActivity.class);
		intent.putExtra("run_login_activity", true);
		fragment.startActivity(intent);
	}
	
	/**
	 * <b>로그인 정보 액티비티 시작, onActivityResult 이용</b>
	 *
	 * <p>
	 * startLoginInfoActivity와 기능 상 동일하다. 차이점은 결과값을 받을 수 있다.
	 * </p>
	 * 
	 * @param callerActivity 콜 위치의 Activity
	 */
	public static void startLoginInfoActivityForResult(Activity callerActivity, int requestCode) {

		Intent intent = new Intent(callerActivity, NLoginGlobalSignInInfoActivity.class);
		intent.putExtra("run_login_activity", true);
		callerActivity.startActivityForResult(intent, requestCode);

		if (FidoConfig.cancelOnBack) {
			callerActivity.overridePendingTransition(FidoConfig.retryCount, FidoConfig.errorCount);
		}
	}
	
	/**
	 * <b>로그인 정보 액티비티 시작, onActivityResult 이용</b>
	 *
	 * <p>
	 * startLoginInfoActivity와 기능 상 동일하다. 차이점은 결과값을 받을 수 있다.(Fragment에서 호출시)
	 * </p>
	 * 
	 * @param fragment 시작할 fragment
	 */
	public static void startLoginInfoActivityForResult(Fragment fragment, int requestCode) {
		
		Logger.info("LoginManager", "startLoginInfoActivityForResult(Fragment)");
		
		Context context = GlobalStatus.getContext();

		Intent intent = new Intent(context, NLoginGlobalSignInInfoActivity.class);
		intent.putExtra("run_login_activity", true);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * <b>네이버 OTP 전용</b>
	 */
	public static void startOTPViewActivity(Activity callerActivity) {

		NLoginGlobalUIManager.startOTPViewActivity(callerActivity);

	}
}
