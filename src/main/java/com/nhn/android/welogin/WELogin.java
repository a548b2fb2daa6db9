package com.nhn.android.welogin;

import static com.nhn.android.welogin.WELoginConstant.WE_LOGIN_INITIAL_ERROR_CODE_KEY;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;

import com.nhn.android.welogin.WELoginConstant.WELoginResultType;
import com.nhn.android.welogin.WELoginConstant.WELoginServerType;
import com.nhn.android.welogin.WELoginConstant.WELoginServiceType;
import com.nhn.android.welogin.account.AccountStore;
import com.nhn.android.welogin.api.LoginApi;
import com.nhn.android.welogin.broadcast.LoginBroadcast;
import com.nhn.android.welogin.model.LoginResult;
import com.nhn.android.welogin.model.SSOResult;
import com.nhn.android.welogin.service.Credential;
import com.nhn.android.welogin.service.LoginContext;
import com.nhn.android.welogin.service.LoginService;
import com.nhn.android.welogin.store.CookieStore;
import com.nhn.android.welogin.store.LoginPreference;
import com.nhn.android.welogin.ui.WELoginActivity;
import com.nhn.android.welogin.ui.WELoginIdentityColorUtil;
import com.nhn.android.welogin.ui.WELoginInfoActivity;
import com.nhn.pwe.android.common.http.CookieSyncSupport;

import java.util.concurrent.ExecutorService;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 웍스 통합로그인 기능을 제공하는 인터페이스.
 * 
 * 웹뷰로 웍스 서비스들을 접근하는 내부 클래스, 외부 클래스 간의 Cookie 공유를 위해 CookieSyncSupport를 제공함.
 */
final public class WELogin {
	/**
	 * Set only by initialize(); every static accessor below dereferences it, so calling any of
	 * them before initialize() throws NullPointerException.
	 */
	private static LoginService loginService;
	private static CookieSyncSupport cookieSyncSupport;

	private WELogin() {

	}

	/**
	 * ExecutorService를 null로 전달하여 초기화.
	 *
	 * @param appliContext
	 * @param serviceType
	 * @param serverType 접속할 로그인 서버 타입(REAL, ALPHA)
	 * @param useUrlConnection 사용자 로그인시에 API 호출방식 선택 (true : UrlConnection 방식, false : HttpClient 방식)
	 */
	synchronized public static void initialize(Context appliContext, WELoginServiceType serviceType, WELoginServerType serverType, boolean useUrlConnection) {
		// A null ExecutorService is passed through to LoginService unchanged.
		initialize(appliContext, serviceType, serverType, useUrlConnection, null);
	}

	/**
	 * 
	 * @param appliContext
	 * @param serviceType
	 * @param serverType 접속할 로그인 서버 타입(REAL, ALPHA)
	 * @param useUrlConnection 사용자 로그인시에 API 호출방식 선택 (true : UrlConnection 방식, false : HttpClient 방식)
	 * @param executorService 별도로 생성한 ExecutorService 전달할 경우 사용
	 */
	synchronized public static void initialize(Context appliContext, WELoginServiceType serviceType, WELoginServerType serverType, boolean useUrlConnection, ExecutorService executorService) {
		// LoginContext must hold the configuration before the collaborators below are built from
		// the same context.
		Configuration configuration = new Configuration(serviceType, serverType, useUrlConnection);
		LoginContext.initialize(configuration, appliContext);

		LoginApi loginApi = new LoginApi(appliContext);
		AccountStore accountStore = new AccountStore(appliContext);
		CookieManager cookieManager = CookieManager.getInstance();
		CookieStore cookieStore = new CookieStore(cookieManager);
		LoginPreference loginPreference = new LoginPreference(appliContext);
		LoginBroadcast uiManager = new LoginBroadcast(appliContext);

		// Calling initialize() again replaces the service and the cookie sync support; callers
		// keeping an older instance are not updated.
		loginService = new LoginService(loginApi, accountStore, cookieStore, loginPreference, uiManager, executorService);

		// The sync context wraps this same loginService, so cookies synced into HTTP clients are
		// checked against and applied to the current login state.
		WELoginCookieSyncContext weLoginSyncContext = new WELoginCookieSyncContext(loginService);
		cookieSyncSupport = new CookieSyncSupport(appliContext, weLoginSyncContext, useUrlConnection);
	}
	
	/**
	 * 버튼 배경색 변경
	 */
	public static void changeButtonSelector(int buttonSelectorId, int prevButtonSelectorId) {
		WELoginIdentityColorUtil.setButtonSelectorResId(buttonSelectorId);
		WELoginIdentityColorUtil.setPrevButtonSelectorResId(prevButtonSelectorId);
	}
	
	/**
	 * 로그인 화면 표시
	 * 
	 * @param activity
	 * @param requestCode
	 */
	public static void startLoginActivityForResult(Activity activity, int requestCode) {
		// SINGLE_TOP plus CLEAR_TOP reuses an existing login screen on the back stack and drops
		// the activities above it, rather than stacking a second one.
		Intent intent = new Intent(activity, WELoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 로그인 화면 표시
	 *
	 * @param activity
	 * @param requestCode
	 * @param resultType 로그인 이전에 실패한 결과 종류
	 */
	public static void startLoginActivityForResult(Activity activity, WELoginResultType resultType, int requestCode) {
		Intent intent = new Intent(activity, WELoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Only the return code string is passed, for example "41" for ACCOUNT_LOCKED; resultType
		// must not be null.
		intent.putExtra(WE_LOGIN_INITIAL_ERROR_CODE_KEY, resultType.getReturnCode());
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 로그인 정보를 보여주는 화면 표시
	 *
	 * @param activity
	 * @param requestCode
	 */
	public static void startLoginInfoActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, WELoginInfoActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 로그인 정보를 보여주는 화면 표시
	 *
	 * @param fragment
	 * @param requestCode
	 */
	public static void startLoginInfoActivityForResult(Fragment fragment, int requestCode) {
		// fragment.getActivity() is null when the fragment is detached, so this must be called
		// while it is attached.
		Intent intent = new Intent(fragment.getActivity(), WELoginInfoActivity.class);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 전용 아이디 로그인
	 * 
	 * @param credential 전용 아이디, 패스워드 정보
	 * @param listener
	 */
	public static void login(Credential credential, WELoginListener<LoginResult> listener) {
		loginService.login(credential, listener);
	}
	
	/**
	 * 로그아웃
	 * 
	 * @param listener
	 */
	public static void logout(WELoginListener<LoginResult> listener) {
		loginService.logout(listener);
	}
	
	/**
	 * 전용 아이디 SSO 로그인
	 * 
	 * @param listener
	 */
	public static void ssoLogin(WELoginListener<SSOResult> listener) {
		loginService.ssoLogin(listener);
	}

	/**
	 * 로그아웃
	 */
	public static void logout() {
		// Same as logout(listener) with no listener to notify.
		logout(null);
	}

	/**
	 * 로그인 유저 아이디 조회
	 * 
	 * @return 유저 아이디
	 */
	public static String getUserId() {
		return loginService.getUserId();
	}
	
	/**
	 * Header Cookie
	 * 
	 * @return cookie
	 */
	public static String getCookie() {
		return loginService.getCookie();
	}
	
	/**
	 * 로그인 유저 아이디 번호 조회
	 * 
	 * @return 유저 아이디 번호
	 */
	public static long getUserIdNo() {
		return loginService.getUserIdNo();
	}
	
	/**
	 * 로그인 도메인명 조회
	 * 
	 * @return 도메인명
	 */
	public static String getDomainName() {
		return loginService.getDomain();
	}
	
	/**
	 * 전용 아이디 AuthToken 조회
	 * 
	 * @return  AuthToken
	 */
	public static String getAuthToken() {
		return loginService.getAuthToken();
	}
	
	/**
	 * 현재 로그인한 서비스 타입(WE, NCS) 조회
	 * 
	 * @return
	 */
	public static WELoginServiceType getServiceType() {
		return loginService.getServiceType();
	}
	
	/**
	 * 최근에 로그인한 유저 아이디 조회
	 * @return
	 */
	public static String getLastLoginUserId() {
		return loginService.getLastLoginUserId();
	}

	/**
	 * 최근에 로그인한 유저 아이디 설정..
	 * @param userId
	 */
	public static void setLastLoginUserId(String userId) {
	    loginService.setLastLoginUserId(userId);
	}

	/**
	 * 로그인 여부 조회
	 * 
	 * @return true-로그인상태, false-로그아웃상태
	 */
	public static boolean isLoggedIn() {
		return loginService.isLoggedIn();
	}
	
	/**
	 * 계정 전환 안내 메시지 생성
	 * @return
	 */
	public static String getAccountChangeNotificationMessage() {
		return loginService.getAccountChangeNotificationMessage();
	}


	/**
	 * Requires initialize() first; cookieSyncSupport is null until then.
	 */
	public static void addCookieSyncFeatures(DefaultHttpClient targetHttpClient) {
		cookieSyncSupport.addCookieSyncFeature(targetHttpClient);
	}

    public static String dumpStatus() {
        return loginService.dumpStatus();
    }

    public static String dumpAuthToken() {
        return loginService.dumpAuthToken();
    }
}
