/*
 * Logs a Naver account in or out through static entry points. Each one builds a request URL from
 * credentials, tokens and device data (device id, app key, OTP, app version), then either sends it
 * inline or queues it on a LoginAsyncExecutor. Inline calls return a processed LoginResult, while
 * queued calls return null and report through the callback's onRequestStart and onResult.
 * loginWithSns and loginWithLoginType always queue. Queued work reaches executeLogin, directly or
 * through requestLogin, which wraps the request in a Callable and picks the executor. Exceptions
 * thrown while building or sending a request come back as an EXCEPTION_FAIL LoginResult.
 */
package com.nhn.android.login.connection;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.naver.login.core.cookie.NidCookieManager;
import com.naver.login.core.util.DeviceUtil;
import com.nhn.android.login.util.DeviceAppInfo;
import com.naver.login.idp.IdpType;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.connection.callback.NaverLoginConnectionCallBack;
import com.nhn.android.login.connection.gen.OauthLoginQuery;
import com.nhn.android.login.connection.gen.SSLLoginQuery;
import com.nhn.android.login.crypt.RSAKey;
import com.nhn.android.login.crypt.RSAKeyManager;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.data.LoginRequestReasonForStatistics;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.util.OTPUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class NaverLoginConnection extends CommonConnection {
  /**
   * Shared by the static login calls as the cookie flag handed to processAfterLogin or to the
   * queued executor; loginWithTokenCookie passes false instead whenever enableLogin is set.
   */
  private static boolean cookieEnabled;

  /**
   * Builds an SNS login query from the provider's token pair, the user email, device id, name and
   * app version, a fresh OTP and an app key derived from the device aid. It always queues the
   * query as SNS_LOGIN with an empty user id, so it returns null unless building the query throws.
   */
  public static LoginResult loginWithSns(final Context context, final IdpType providerName,
      final String serviceProviderTokenString, final String serviceProviderTokenSecretString,
      final String userEmail, final boolean enableCookie, final boolean saveResult, final NaverLoginConnectionCallBack callBack) {
    LoginResult loginResult = new LoginResult();
    try {
      final String deviceId = DeviceUtil.getDeviceId(context);
      final String encKey = DeviceAppInfo.getUniqueAppId("YOUR_CONSUMER_KEY", DeviceUtil.getAid(context));
      final String deviceName = DeviceUtil.getDeviceName(context);
      final String version = DeviceUtil.getAppVersion(context);
      String query = new OauthLoginQuery(context)
          .buildSnsLoginUrl(providerName, serviceProviderTokenString, serviceProviderTokenSecretString,
              enableCookie, encKey, deviceName, deviceId, OTPUtil.getOtp(), true, version, LoginDefine.CLIENT_INFO, userEmail);

      // webLogoutFlag false is inverted by executeLogin, so the executor runs processAfterLogin
      // with saving on.
      requestLogin(context, query, null, null, "", LoginType.SNS_LOGIN, true, false, cookieEnabled, callBack);
      return null;
    } catch (Exception e) {
        // The callback is told here because a query that was never queued will never produce
        // onResult.
        if (callBack != null)
            callBack.onException(e);
        loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
        return loginResult;
    }
  }

  /**
   * Queues a prepared login URL for loginType, and the type decides whether the outcome is saved.
   * For example, a type whose isSaveResult() is false gives webLogoutFlag true, which executeLogin
   * inverts into save=false for the executor.
   */
  public static LoginResult loginWithLoginType(final Context context, final String url, final String loginId, final LoginType loginType,
      final boolean saveResult, final NaverLoginConnectionCallBack callBack) {
    LoginResult loginResult = new LoginResult();
    // prepared login parameters

    boolean webLogoutFlag = !loginType.isSaveResult();
    // Only the stripped id travels with the request and reaches the callbacks.
    final String simpleId = NaverAccount.stripNaverDomain(loginId);

    try {
      requestLogin(context, url, null, null, simpleId, loginType, true, webLogoutFlag, cookieEnabled, callBack);
      return null;
    } catch (Exception e) {
        if (callBack != null)
            callBack.onException(e);
        loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
        return loginResult;
    }
  }

	/**
	 * Encrypts the id and password with the current RSA key into a nidlogin URL, tagged with the
	 * OTP, app key, aid and device id; enableAutoLogin both goes into the URL and selects AUTO
	 * over NORMAL. With saveResult true it sends inline and returns the processed result, leaving
	 * callBack unused. With false it queues the URL and returns null.
	 */
	public static LoginResult loginWithPassword(final Context context, final String userEmail,
			final String userPass, final String key, final String captcha,
			final boolean enableAutoLogin, final boolean saveResult, final NaverLoginConnectionCallBack callBack) {
		LoginResult loginResult = new LoginResult();
		// prepared login parameters
		LoginType loginType = enableAutoLogin ? LoginType.AUTO : LoginType.NORMAL;
		final String simpleId = NaverAccount.stripNaverDomain(userEmail);
		// Each of the two escaped characters becomes a backslash before encryption; userPass must
		// be non-null, since this line runs before the try block.
		final String passData = userPass.replace('\uffe6', '\\').replace('\u20a9', '\\');

		try {
			RSAKey rsaKey = new RSAKeyManager(context).getRSAKey();
			final String deviceId = DeviceUtil.getDeviceId(context);
			final String aid = DeviceUtil.getAid(context);
			final String encKey = DeviceAppInfo.getUniqueAppId("YOUR_CONSUMER_KEY", aid);

			String url = new SSLLoginQuery(context).buildEncryptedLoginUrl(
					rsaKey, "https://nid.naver.com/nidlogin.login?", simpleId,
					passData, enableAutoLogin, key, captcha,
					"131072", LoginDefine.CLIENT_INFO, OTPUtil.getOtp(), encKey,
					aid, deviceId);

      if (saveResult) {
        ResponseData responseData = request(context, url, null, null);
        loginResult.setResponseData(responseData);
        // The arguments are the same ones the queued path passes to the executor (save on,
        // cookieEnabled, stripped id, loginType), so inline and queued logins end in the same
        // post-processing.
        loginResult.processAfterLogin(context, true, cookieEnabled, simpleId, loginType);
        return loginResult;
      } else {
        requestLogin(context, url, null, null, simpleId, loginType, true, false, cookieEnabled, callBack);
        return null;
      }
		} catch (Exception e) {
      // Inline callers learn of the failure only through the returned result; the callback is told
      // only when the call was meant to queue.
      if (!saveResult && callBack != null) {
        callBack.onException(e);
      }
			loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
			return loginResult;
		}
	}

	/**
	 * Builds an OAuth login URL carrying the RSA-encrypted id and password, consumer credentials,
	 * OTP, device data and a statistics reason, then sends it inline or queues it the same way
	 * loginWithPassword does. enableLogin selects GET_TOKEN_NOCOOKIE, with no saving and no
	 * cookies, over GET_TOKEN, which saves and uses cookieEnabled.
	 */
	public static LoginResult loginWithTokenCookie(final Context context, final String userEmail,
			final String userPass, final String key, final String captcha,
			final boolean enableLogin, final boolean enableAutoLogin, final boolean saveResult,
			final NaverLoginConnectionCallBack callBack, final LoginRequestReasonForStatistics loginReason) {
		LoginResult loginResult = new LoginResult();

		String passData = userPass.replace('\uffe6', '\\').replace('\u20a9',
				'\\');
		String tempLoginId = userEmail;
		String simpleId = NaverAccount.stripNaverDomain(tempLoginId);
		try {
			RSAKey rsaKey = new RSAKeyManager(context).getRSAKey();
			final String deviceId = DeviceUtil.getDeviceId(context);
			final String oauthKey = DeviceAppInfo.getUniqueAppId("YOUR_CONSUMER_KEY", DeviceUtil.getAid(context));
			final String deviceName = DeviceUtil.getDeviceName(context);
			final String appVersion = DeviceUtil.getAppVersion(context);

			String query = new OauthLoginQuery(context).buildLoginUrl(rsaKey,
					simpleId, passData, key, captcha, "YOUR_CONSUMER_KEY",
					"YOUR_CONSUMER_SECRET", LoginDefine.CLIENT_INFO, enableLogin,
					enableAutoLogin, OTPUtil.getOtp(), oauthKey, deviceName,
					deviceId, appVersion, loginReason);

			LoginType loginType = enableLogin ? LoginType.GET_TOKEN_NOCOOKIE : LoginType.GET_TOKEN;

      if (saveResult) {
        ResponseData responseData = request(context, query, null, null);
        loginResult.setResponseData(responseData);
        // 쿠키 사용
        loginResult.processAfterLogin(context, !enableLogin, !enableLogin ? cookieEnabled : false, simpleId, loginType);
        return loginResult;
      } else {
        // enableLogin fills the webLogoutFlag slot, which executeLogin inverts. So
        // enableLogin=true queues with save=false and cookies off, the same flags the inline
        // branch passes.
        requestLogin(context, query, null, null, simpleId,
            loginType, true, enableLogin, enableLogin ? false : cookieEnabled, callBack);
        return null;
      }
		} catch (Exception e) {
      if (!saveResult && callBack != null) {
        callBack.onException(e);
      }
			loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
			return loginResult;
		}
	}

	/**
	 * Builds an OAuth delete URL for the token pair, with consumer credentials, app key, device
	 * name and version. With saveResult true it sends inline and runs processAfterLogout with
	 * saving and cookies off. With false it queues the URL with no callback and returns null.
	 * Failures come back only in the returned result.
	 */
	public static LoginResult logoutWithToken(final Context context, final String userEmail, final String token, final String tokenSecret,
			final boolean saveResult, final NaverLoginConnectionCallBack callBack) {
		LoginResult loginResult = new LoginResult();
		String simpleId = NaverAccount.stripNaverDomain(userEmail);
		try {
			final String encKey = DeviceAppInfo.getUniqueAppId("YOUR_CONSUMER_KEY", DeviceUtil.getAid(context));
			final String deviceName = DeviceUtil.getDeviceName(context);
            final String query = new OauthLoginQuery(context)
                    .buildDeleteUrl("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", token, tokenSecret, LoginDefine.CLIENT_INFO, encKey, deviceName, DeviceUtil.getAppVersion(context));

            if (LoginDefine.DEBUG) {
                StringBuilder log = new StringBuilder();
                log.append("token : ").append(token);
                StringBuilder log1 = new StringBuilder();
                log1.append("tokenSecret : ").append(tokenSecret);
                StringBuilder log2 = new StringBuilder();
                log2.append("query : ").append(query);
            }

			boolean useCookie = false;
			boolean reserveLogoutWebCookie = true;


            if (saveResult) {
              // The last true is the isLogout flag, the same slot executeLogin fills when it
              // builds its Callable.
              ResponseData responseData = request(context, query, (String) null, (String) null, (String) null, true);
              loginResult.setResponseData(responseData);
              loginResult.processAfterLogout(context, false, false, simpleId, null);
              return loginResult;
            } else {
              // isLogin false routes the executor to processAfterLogout, and
              // reserveLogoutWebCookie in the webLogoutFlag slot turns saving off.
              executeLogin(context, query, null, null, simpleId, null, false, reserveLogoutWebCookie, useCookie, true, null);
              return null;
            }
		} catch (Exception e) {
			loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
			return loginResult;
		}
	}

    /**
     * Logs in with a token and secret through an xAuth URL that also carries device data and a
     * statistics reason, as LoginType.TOKEN. The inline and queued paths use the same flags (save
     * on, cookieEnabled), so both end in the same processAfterLogin call.
     */
    public static LoginResult loginWithTokenSecret (final Context context, final String userEmail, final String token,
                                                    final String tokenSecret, final boolean saveResult, final NaverLoginConnectionCallBack callBack,
                                                    final LoginRequestReasonForStatistics loginReason) {
        LoginResult loginResult = new LoginResult();
        String simpleId = NaverAccount.stripNaverDomain(userEmail);

        try {
            final String deviceId = DeviceUtil.getDeviceId(context);
            final String encKey = DeviceAppInfo.getUniqueAppId("YOUR_CONSUMER_KEY", DeviceUtil.getAid(context));
            final String deviceName = DeviceUtil.getDeviceName(context);
            final String version = DeviceUtil.getAppVersion(context);

            String query = new OauthLoginQuery(context).buildXauthUrl("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET",
                    token, tokenSecret, LoginDefine.CLIENT_INFO, encKey, deviceName, deviceId, version, loginReason);

            LoginType loginType = LoginType.TOKEN;

            if (LoginDefine.DEBUG) {
                StringBuilder log = new StringBuilder();
                log.append("token : ").append(token);
                StringBuilder log1 = new StringBuilder();
                log1.append("tokenSecret : ").append(tokenSecret);
                StringBuilder log2 = new StringBuilder();
                log2.append("query : ").append(query);
            }

            if (saveResult) {
                ResponseData responseData = request(context, query, null, null);
                loginResult.setResponseData(responseData);
                // 쿠키 사용
                loginResult.processAfterLogin(context, true, cookieEnabled, simpleId, loginType);
                return loginResult;
            } else {
                requestLogin(context, query, null, null, simpleId, loginType, true, false, cookieEnabled, callBack);
                return null;
            }
        } catch (Exception e) {
            if (!saveResult && callBack != null) {
                callBack.onException(e);
            }
            loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
            return loginResult;
        }
    }

	/**
	 * Logs in again with the password read from getLastTryLoginEncPw, treating it as auto login
	 * only when the last login type equals AUTO. It calls loginWithPassword inline with no key,
	 * captcha or callback, so a normal return is a LoginResult, never null.
	 */
	public static LoginResult autoLogin(Context context, String userSession,
			String userEmail, boolean enableCookie,
			NaverLoginConnectionCallBack callBack) {
		final LoginPreferenceManager preferenceManager = new LoginPreferenceManager(context);
		final String tempLoginId = userEmail;

		final boolean enableAutoLogin = LoginType.AUTO.equals(LoginPreferenceManager.getLastLoginType());
		final String key = null;
		final String captcha = null;

		String userPass = preferenceManager.getLastTryLoginEncPw();
		LoginResult result = loginWithPassword(context, NaverAccount.stripNaverDomain(tempLoginId), userPass,
				key, captcha, enableAutoLogin, true, null);
		return result;
	}

	/**
	 * Ends the NID session in a fixed order: a local broadcast when enableCookie is set, removal
	 * of the NID cookie, clearing of the remembered last login, then the logout URL sent with
	 * userSession. With isNidLogin true it sends inline and returns the processed result. With
	 * false it queues the URL with no callback, so dataContainer hears only about exceptions.
	 */
	public static LoginResult logout(Context context, String userSession,
			final String userEmail, final boolean isNidLogin,
			final boolean enableCookie, final NaverLoginConnectionCallBack dataContainer,
			final LoginRequestReasonForStatistics loginReason) {
		LoginResult loginResult = new LoginResult();
		final String tempLoginId = userEmail;

		if (enableCookie == true) {
			// A failed announcement is ignored so that logout still goes ahead.
			try {
				Intent intent = new Intent("com.nhn.android.nid.logout.started");
				intent.putExtra("id",
						NaverAccount.getFirstIdSegment(tempLoginId));
				intent.putExtra("fid",
						NaverAccount.stripNaverDomain(tempLoginId));
				// The cookie is read before removeNidCookie below, so listeners get the cookie
				// that is about to be dropped.
				intent.putExtra("cookie",
						NidCookieManager.getInstance().getNidCookie(
								LoginDefine.COOKIE_DOMAIN));
				intent.setPackage(context.getPackageName());
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} catch (Exception e) {

			}
		}

		NidCookieManager.getInstance().removeNidCookie();
		String simpleId = NaverAccount.stripNaverDomain(tempLoginId);

		// 자동로그인정보 제거하기
		new LoginPreferenceManager(context);
		// This is cleared before the request is sent, so the remembered login is gone even if the
		// logout request fails.
		LoginPreferenceManager.saveLastTryLogin("", LoginType.NONE);

		try {
			SSLLoginQuery query = new SSLLoginQuery(context);
			String url = query.buildLogoutUrl("131072", loginReason);

      if (isNidLogin) {
        ResponseData responseData = request(context, url, userSession, (String) null, (String) null, true);
        loginResult.setResponseData(responseData);
        loginResult.processAfterLogout(context, true, enableCookie, simpleId, null);
        return loginResult;
      } else {
        // Queued as a logout (isLogin false, isLogout true) with the result saved and enableCookie
        // as the cookie flag, since webLogoutFlag false is inverted into save=true.
        executeLogin(context, url, userSession, null, simpleId, null, false, false, enableCookie, true, null);
        return null;
      }
		} catch (Exception e) {
			if (!isNidLogin && dataContainer != null) {
				dataContainer.onException(e);
			}
			loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
			return loginResult;
		}
	}

	/**
	 * Queues url through executeLogin as a login (isLogin true, isLogout false) with no session or
	 * access token; webLogoutFlag reaches the executor inverted, as its save flag.
	 */
	private static void requestLogin(final Context context, final String url, final String userSession, final String accessToken,
                                     final String userEmail,
                                     final LoginType loginType, final boolean saveResult, final boolean webLogoutFlag,
                                     final boolean useCook, final NaverLoginConnectionCallBack callBack) {
      executeLogin(context, url, null, null, userEmail, loginType, true, webLogoutFlag, useCook, false, callBack);
	}

	/**
	 * Runs one login or logout request off the main thread. setTaskAndContext and setLoginParams
	 * must be called, and callback set, before execute, because onPreExecute, doInBackground and
	 * onPostExecute all read these fields. The result reaches callback.onResult on the main
	 * thread, after which the task drops its callback, Callable and Context.
	 */
	static class LoginAsyncExecutor extends AsyncTask {
		private boolean useCookie;
		private boolean isLogin;
		private boolean saveResult;
		private String fullId;
		private LoginType loginType;
		private Callable<ResponseData> task;
		private Context context;

		NaverLoginConnectionCallBack callback;

		public final LoginAsyncExecutor setTaskAndContext(Callable<ResponseData> task, Context ct) {
			this.task = task;
			this.context = ct;
			return this;
		}

		public final LoginAsyncExecutor setLoginParams(boolean isLog, boolean save, boolean ucook, String fid,
				LoginType type) {
			this.isLogin = isLog;
			this.saveResult = save;
			this.fullId = fid;
			new StringBuilder("Naver Full ID is ").append(this.fullId);
			this.loginType = type;
			this.useCookie = ucook;
			return this;
		}

		/**
		 * Turns the Callable's outcome into a non-null LoginResult. If the task throws, a fresh
		 * ResponseData marked EXCEPTION_FAIL stands in for the response; if setResponseData
		 * throws, the result itself is marked. Post-processing runs in every case, with isLogin
		 * choosing processAfterLogin or processAfterLogout.
		 */
		private LoginResult performRequest() {
			LoginResult result = new LoginResult();
			ResponseData responseData = new ResponseData();
			try {
				responseData = task.call();
			} catch (Exception e) {
				responseData.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
						"exception occurs : " + e.getMessage());
			}
			try {
				result.setResponseData(responseData);
			} catch (Exception e) {
				result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
						"exception occurs : " + e.getMessage());
			}

			if (isLogin) {
				result.processAfterLogin(context, saveResult,
						useCookie, fullId, loginType);
			} else {
				result.processAfterLogout(context, saveResult,
						useCookie, fullId, loginType);
			}
			return result;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return performRequest();
		}

    /**
     * Runs on the main thread before doInBackground; any exception thrown by the callback is
     * swallowed, so it cannot stop the request.
     */
    @Override
    protected void onPreExecute() {
      try {
        if (callback != null) {
          callback.onRequestStart(loginType, fullId);
        }
      } catch (Exception e) {

      }
    }

    /**
     * Delivers the result on the main thread and then clears callback, task and context, so the
     * finished task holds no Context or listener; the cleanup still runs when the callback throws.
     */
    @Override
    protected void onPostExecute(Object result) {
      try {
        if (callback != null) {
          callback.onResult(loginType, fullId, (LoginResult) result);
        }
      } catch (Exception e) {
      }
      callback = null;

      task = null;
      context = null;
    }

	}

  /**
   * Wraps the request in a Callable so that it runs on the worker thread. The executor gets the
   * stripped id and the inverted webLogoutFlag as its save flag. It starts on the executor from
   * NLoginGlobalStatus when one is set, otherwise on AsyncTask's default executor.
   */
  private static void executeLogin(final Context context, final String url, final String userSession,
      final String accessToken, final String userEmail,
      final LoginType loginType, final boolean isLogin, final boolean webLogoutFlag,
      final boolean useCook, final boolean isLogout, final NaverLoginConnectionCallBack callBack) {
    final String simpleId = NaverAccount.stripNaverDomain(userEmail);
    Callable<ResponseData> callable = new Callable<ResponseData>() {
      @Override
      public ResponseData call() throws Exception {
        return request(context, url, userSession, accessToken, (String) null, isLogout);
      }
    };

    LoginAsyncExecutor executor = new LoginAsyncExecutor().setTaskAndContext(callable, context);
    executor = executor.setLoginParams(isLogin, !webLogoutFlag, useCook, simpleId, loginType);
    executor.callback = callBack;
    AsyncTask task = executor;
    Executor executers = NLoginGlobalStatus.getExecutor();

    if (executers != null) {
      task.executeOnExecutor(executers, new Void[0]);
    }else {
      task.execute(new Void[0]);
    }
  }

}
