/*
 * Decides which pages in an OAuth 1 login web flow end the flow or are the callback, and turns
 * server responses into an activity result. Two AsyncTasks get a first response: CheckTokenTask
 * fetches a given URL, and CheckAgreeFormTask requests a login token for a stored account id. Each
 * then follows script redirects written as location.replace("...") in the body, up to six extra
 * requests, and hands the last body to handleLoginResponse. That method either parses oauth_token
 * and oauth_token_secret pairs into the result intent, opens an agreement browser activity, or
 * finishes with an error code. The Context given to the tasks must be an Activity, because
 * results, finishing and child activities all go through casts to it.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.OAuth1LoginResult;
import com.nhn.android.login.proguard.OAuthParams;
import com.nhn.android.login.proguard.ThirdPartyLoginConnection;
import com.nhn.android.naverlogin.data.OAuthLoginString;
import com.nhn.android.naverlogin.ui.OAuthLoginDialogMng;
import com.nhn.android.naverlogin.util.DeviceAppInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * OAuth Webview에서 url을 처리하는 util
 * callback url 인지
 * callback url의 body에서 토큰에 대한 정보가 있는지 확인
 * 토큰이 있을 경우 , 토큰 정보를 파싱
 */
public class OAuth1WebViewUrlUtil {
	/**
	 * Error codes for failed logins. finishWithErrorCode puts the code and message into the result
	 * as oauth_error_code and oauth_error_msg, except for the two cancel values and
	 * FINISHED_BY_URL, which end with a bare RESULT_CANCELED.
	 */
	public enum resultErrorCode {
	    INVALID_PARAMETER ("E0201", "invalid parameter"),
	    NO_TOKEN_CONTENT ("E0202", "no token info on content-body"),
	    INVALID_TOKEN_CONTENT ("E0203", "invalid token on content-body"),
	    NO_URL_FOR_CHECK_TOKEN ("E0204", "no url for finding token"),
	    AUTH_FUALT ("E0205", "auth fault"),
	    FINISHED_BY_URL ("E0211", "finished by url"),
	    CANCEL_FROM_LOGIN ("E0212", "cancel from login activity"),
	    CANCEL_FROM_WEBVIEW ("E0213", "cancel from webview");
	    
	    private String code;
	    private String msg;
	    
	    resultErrorCode (String code, String msg) {
	        this.code = code;
	        this.msg = msg;
	    }
	    
	    public String getCode () {
	        return this.code;
	    }
	    
	    public String getMsg () {
	        return this.msg;
	    }
	}
			
	private final String logoutUrl = "https://nid.naver.com/login/noauth/logout.nhn";
	private final String callbackUrl = "https://nid.naver.com/login/ext/3rdcallback.nhn";
	
	/**
	 * The result depends only on loadedUrl. It is true for the mobile home page with or without a
	 * trailing slash (case ignored), for a login page starting with the given svctype query, or
	 * for anything starting with logoutUrl. A null URL gives false.
	 */
	public boolean isFinalUrl (boolean isBelow19, String userAgent, String loadedUrl) {
		boolean isFinalUrl = false;
		if (loadedUrl != null) {
			if (loadedUrl.equalsIgnoreCase("http://m.naver.com/") || loadedUrl.equalsIgnoreCase("http://m.naver.com")) {
				isFinalUrl = true;
			} else if (loadedUrl.startsWith("https://nid.naver.com/nidlogin.login?svctype=262144")) {
				isFinalUrl = true;
			} else if (loadedUrl.startsWith(logoutUrl)) {
				isFinalUrl = true;
			}
		}
		return isFinalUrl;
	}
	
	public boolean isCallbackUrl (String networkUrl) {
		// This is a case-sensitive prefix test, so query strings after the callback path still
		// match.
		return (networkUrl.startsWith(callbackUrl)) ? true : false;
	}
	
	private void finishWithTokens (Activity activity, Map<String, String> params) {
		// Both token keys must be present. Every other pair in the map is also copied as an extra.
		// For example, {oauth_token=a, oauth_token_secret=b, x=c} yields three extras, while a map
		// missing either key ends with INVALID_TOKEN_CONTENT.
		if (params != null && params.containsKey("oauth_token") && params.containsKey("oauth_token_secret")) {
			Intent intent = new Intent();
			Iterator<String> iterator = params.keySet().iterator();
            
			while (iterator.hasNext()) {
			    String key = iterator.next();
			    intent.putExtra(key, params.get(key));
			}
			
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
            finishWithErrorCode(activity, resultErrorCode.INVALID_TOKEN_CONTENT);
		}
	}
	
	/**
	 * Fetches one URL and follows script redirects. agreeFormUrl and agreeFormContent record the
	 * last URL requested and its body for onPostExecute.
	 */
	class CheckTokenTask extends AsyncTask<String, Integer, ResponseData> {
        private String agreeFormUrl;
        private String agreeFormContent;
        private final Context context;
        private final OAuthLoginDialogMng dialogMng;
        private final String ticket;
        
        public CheckTokenTask (Context context, OAuthLoginDialogMng dialogMng, String ticket) {
            this.context = context;
            this.dialogMng = dialogMng;
            this.ticket = ticket;
        }
        
        @Override
        protected ResponseData doInBackground (String... param) {
            int cnt = 0;
            String url = param[0];
            
            if (TextUtils.isEmpty(url)) {
            	return null;
            }
    		
            // The first request passes null where the follow-up requests pass ticket.
            ResponseData responseData = ThirdPartyLoginConnection.requestUrl(context, url, null, null);
            
            if (responseData == null || responseData.mContent == null) {
            	return null;
            }
            
    		// cnt is checked before it is incremented, so at most six follow-up requests are made.
    		// On the seventh pass cnt is 6, and the sixth response is returned with agreeFormUrl
    		// and agreeFormContent still unset.
    		while (responseData.mContent.contains("location.replace")) {
    			if (cnt > 5) {
    				return responseData;
    			}
    			cnt++;
    			
    			Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","request cnt: " + cnt);
    		    // DOTALL lets the lazy group span line breaks, and only the first match is used.
    		    // For example, location.replace("/login/noauth/x.nhn") yields /login/noauth/x.nhn,
    		    // which is then given the fixed https host prefix.
    		    Pattern pattern = Pattern.compile("location.replace\\(\"(.*?)\"\\)", Pattern.DOTALL);
    		    Matcher matcher = pattern.matcher(responseData.mContent);
    		    String nextUrl = "";
    		        
    		    while (matcher.find()) {
    		    	nextUrl = matcher.group(1);
    		        break;
    		    }
    		        
    		    // No match, or empty quotes, stops the loop and keeps the current response as the
    		    // result.
    		    if ( TextUtils.isEmpty(nextUrl) ) {
    		    	break;
    		    }
    		    
    		    // Only relative paths under /login/noauth/ get the host prefix. Other relative
    		    // paths are requested unchanged.
    		    nextUrl = ( !nextUrl.startsWith("http") && nextUrl.startsWith("/login/noauth/") ) 
    		    			? "https://nid.naver.com" + nextUrl : nextUrl;
    		    
    			responseData = ThirdPartyLoginConnection.requestUrl(context, nextUrl, null, ticket);
    			if (responseData == null || responseData.mContent == null) {
    				return null;
    			}
    			
    			if (FidoConfig.debugMode) {
    			   Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","url:"+nextUrl);
    			   Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","mStatusCode:"+responseData.mStatusCode);
    			   Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","mcontent:"+responseData.mContent);
    			}
                
                // url follows each request so that agreeFormUrl always names the page whose body
                // is kept.
                url = nextUrl;
    		}
            
            agreeFormUrl = url;
            agreeFormContent = responseData.mContent;
            
            return responseData;
        }
        
        @Override
        protected void onPreExecute() {
            // Used as the dialog text when the library string lookup throws.
            String msg = "Signing in";
            
            try {
                msg = OAuthLoginString.naveroauthlogin_string_getting_token.getStringInLib(context);
            } catch (Exception e) {
            	Logger.logException(e);
            }
            
            dialogMng.showProgressDlg (context, msg, null);
        }

        @Override
        protected void onPostExecute (ResponseData result) {
            dialogMng.hideProgressDlg();
            
            if (FidoConfig.debugMode) {
            	Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","mAgreeFormUrl:"+agreeFormUrl);
            	Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","mAgreeFormContent:"+agreeFormContent);
            }
            
            // A null result means the URL was empty or a request or its body failed.
            if (result == null) {
            	finishWithErrorCode ((Activity)context, resultErrorCode.NO_URL_FOR_CHECK_TOKEN);
            } else {
            	// Passing false means a body without tokens ends with NO_TOKEN_CONTENT instead of
            	// opening the agreement screen.
            	handleLoginResponse (context, result, agreeFormUrl, agreeFormContent, false);
            }
        }
    }
	
	/**
	 * Starts from the stored token and secret of selectedId instead of from a URL. The String
	 * parameter of doInBackground is not read.
	 */
	class CheckAgreeFormTask extends AsyncTask<String, Integer, ResponseData> {
	    private final String appName;
        private final String consumerKey;
		private String agreeFormUrl;
		private String agreeFormContent;
		private final Context context;
		private final OAuthLoginDialogMng dialogMng;
		private final OAuthParams loginListener;
		private String loginType;
		private String selectedId;
		private final String ticket;
		
		public CheckAgreeFormTask (Context context, String type, OAuthParams oauthParams, 
		    		OAuthLoginDialogMng dialogMng, String ticket, String appName, 
		    		String consumerKey, String selectedId) {
			this.loginType = type;
			this.context = context;
			this.loginListener = oauthParams;
			this.dialogMng = dialogMng;
			this.ticket = ticket;
			this.appName = appName;
			this.consumerKey = consumerKey;
			this.selectedId = selectedId;
		}


		/**
		 * Uses request code 144, the same code startLoginActivity uses for the add-id screen.
		 * consumer_key comes from the task field, not from a parameter.
		 */
		private void startSimpleIdActivity (Context context, boolean addIdFieldEnable, boolean showSimpleIdListView, String id, String errorMsgTitle, String errorMsgText,String appName) {
            Intent intent = new Intent(context, OAuthLoginAddSimpleIdActivity.class);
            intent.putExtra("is_id_field_enable", addIdFieldEnable);
            intent.putExtra("id", id);
            intent.putExtra("show_simpleid_listview", showSimpleIdListView);
            intent.putExtra("error_msg_title", errorMsgTitle);
            intent.putExtra("error_msg_text", errorMsgText);
            intent.putExtra("app_name", appName);
            intent.putExtra("consumer_key", consumerKey);
            ((Activity)context).startActivityForResult(intent, 144);
        }
	
		@Override
		protected ResponseData doInBackground (String... param) {
			ResponseData result = null;
			String token = AccountUtil.getToken (selectedId);
			String tokenSecret = AccountUtil.getTokenSecret (selectedId);
			// The same selectedId keys both stored lookups and the token request.
			OAuth1LoginResult loginResult = ThirdPartyLoginConnection.requestLoginToken (context, selectedId, token, tokenSecret, loginListener, null);
			
			if (OAuthLoginDefine.DEVELOPER_VERSION) {
				Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","selected id :" + selectedId );
				Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","token exists:" + !TextUtils.isEmpty(token));
				Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","tokenSecret exists:" + !TextUtils.isEmpty(tokenSecret));
                Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","mStatusCode:"+loginResult.mStatusCode);
                Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","mcontent:"+loginResult.mContent);                
			}
			
			// A successful login still needs a non-empty redirectUrl. Without one, the activity
			// finishes with NO_URL_FOR_CHECK_TOKEN.
			if (loginResult.isSuccess()) {
				String loginUrl = loginResult.redirectUrl;
				if (!TextUtils.isEmpty(loginUrl)) {
				    int cnt = 0;
		            ResponseData responseData = ThirdPartyLoginConnection.requestUrl(context, loginUrl, null, ticket);
					if (FidoConfig.debugMode) {
					   Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","loginUrl:"+loginUrl);
					}
		            // The activity is finished from here and null is returned, so onPostExecute
		            // only hides the dialog.
		            if (responseData == null || responseData.mContent == null) {
		            	finishWithErrorCode ((Activity)context,  resultErrorCode.NO_URL_FOR_CHECK_TOKEN);
		            	return result;
		            }
		            
		    		// Unlike CheckTokenTask, this loop stops as soon as the body contains "alert",
		    		// so a page with an alert is handed on as it is. The same six-request cap
		    		// applies.
		    		while (responseData.mContent.contains("location.replace") && !responseData.mContent.contains("alert")) {
		    			if (cnt > 5) {
		    				return responseData;
		    			}
		    			cnt++;
		    			Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","request cnt: " + cnt);
		    		    Pattern pattern = Pattern.compile("location.replace\\(\"(.*?)\"\\)", Pattern.DOTALL);
		    		    Matcher matcher = pattern.matcher(responseData.mContent);
		    		    String nextUrl = "";
		    		        
		    		    while (matcher.find()) {
		    		    	nextUrl = matcher.group(1);
		    		        break;
		    		    }
		    		        
		    		    if ( TextUtils.isEmpty(nextUrl) ) {
		    		    	break;
		    		    }
		    		    
		    		    nextUrl = ( !nextUrl.startsWith("http") && nextUrl.startsWith("/login/noauth/") ) 
		    		    			? "https://nid.naver.com" + nextUrl : nextUrl;
		    		    
		    			responseData = ThirdPartyLoginConnection.requestUrl(context, nextUrl, null, ticket);
		    			if (responseData == null || responseData.mContent == null) {
		    				finishWithErrorCode ((Activity)context,  resultErrorCode.NO_URL_FOR_CHECK_TOKEN);
		    				return result;
		    			}
		    			
		    			if (FidoConfig.debugMode) {
		    			   Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","url:"+nextUrl);
		    			   Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","mStatusCode:"+responseData.mStatusCode);
		    			   Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","mcontent:"+responseData.mContent);
		    			}
		                
		                loginUrl = nextUrl;
		    		}
		            
		            agreeFormUrl = loginUrl;
		            agreeFormContent = responseData.mContent;
		            result = responseData;
				} else {
                    finishWithErrorCode ((Activity)context, resultErrorCode.NO_URL_FOR_CHECK_TOKEN);
				}
			} else {
			    // On a failure that is not internal, the sso type reopens login selection, and
			    // OAUTH_FAULT reopens the add-id screen with the id and the error text. Both paths
			    // return null. Every other failure falls through, so onPostExecute shows an alert.
			    if (!loginResult.isInternalError() && loginResult.isFailure ()) {
			        
			        if (loginType.equalsIgnoreCase("sso")) {
			            startLoginActivity(context, appName, consumerKey);
			            return result;
			        }
 
                    if (LoginResult.LoginResultType.OAUTH_FAULT.equals(loginResult.resultType)) {
	                    startSimpleIdActivity (context, true, true, selectedId, null, loginResult.getMessage(context), appName);
	                    return result;
                    }
			    }
			    
			    result = loginResult;
			}
			return result;
		}
		
		@Override
		protected void onPreExecute () {
		    String msg = "Signing in";
		    
            try {
            
                // The reversed equalsIgnoreCase call tolerates a null loginType. Only the sso type
                // formats the message with the host application's name.
                if ("sso".equalsIgnoreCase(loginType)) {
                    String applicationName = DeviceAppInfo.getApplicationName(context);
                    msg = String.format(OAuthLoginString.naveroauthlogin_string_getting_token.getString(context), applicationName);
                    
                } else {
                    msg = OAuthLoginString.naveroauthlogin_string_getting_token.getStringInLib(context);
                }
                
            } catch (Exception e) {
                Logger.logException(e);
            }
		    
			dialogMng.showProgressDlg (context, msg, null);
		}
		                            
		@Override
		protected void onPostExecute(ResponseData result) {
			dialogMng.hideProgressDlg();
		
			// Null means doInBackground has already finished the activity or started another one.
			if (result == null) {
				return;
			}
			
			// A login result can only reach here after a failed login, so this branch ends with an
			// alert whose confirm or back action finishes with AUTH_FUALT.
			if (result instanceof OAuth1LoginResult) {
			    OAuth1LoginResult loginResult = (OAuth1LoginResult)result;
	
	            if (!loginResult.isSuccess()) {
	                showAlertDialog((Activity)context, loginResult.getMessage(context));
	                return;
	            }
	               		
			    if (FidoConfig.debugMode) {
			        Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","res: " + loginResult.getMessage(context) + ", res : " + loginResult.resultType.name() + ", res:" + loginResult.mStat.name());			    
			    }
			}
			
			if (FidoConfig.debugMode) {
				Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","mAgreeFormUrl:"+agreeFormUrl);
				Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","mAgreeFormContent:"+agreeFormContent);
			}
			
			// Passing true means a body without tokens opens the agreement browser under request
			// code 160, with the last URL and body.
			handleLoginResponse (context, result, agreeFormUrl, agreeFormContent, true);
		}
		
	}
	/**
	 * AsyncTask.execute must be called on the main thread. Progress and the final result arrive
	 * through the task's callbacks, not as a return value.
	 */
	public void finishCheckTokenTask (Context context, String url, OAuthLoginDialogMng dlgMng, String ticket) {
		new CheckTokenTask(context, dlgMng, ticket).execute(new String[]{url});
	}

	public void finishCheckAgreeFormTask (Context context, String type,
			OAuthParams oauthParams, OAuthLoginDialogMng dialogMng,
			String ticket, String appName, String consumerKey, String selectedId) {
		// The empty string only fills the varargs slot; CheckAgreeFormTask ignores it.
		new CheckAgreeFormTask(context, type, oauthParams, dialogMng, ticket, appName, consumerKey, selectedId).execute(new String[]{""});
	}
	
	private boolean parseTokenContent (Context context, String content) {
       if (FidoConfig.debugMode) {
           Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","content-body : " + content);
       }
        
        if (content != null && content.length() > 0) {
            HashMap<String, String> tokenMap = new HashMap<String, String>();
                        
            // Pairs are split on '&' and then on '='. No URL decoding is done. For example,
            // oauth_token=a&oauth_token_secret=b&x= stores two entries, and k=a=b stores k as a
            // because the text after the second '=' is dropped.
            String[] params = content.split("&");
            for (int k=0; k<params.length; k++) {
                String[] keyValue = params[k].trim().split("=");
                
                // a pair without a value has nothing after '='
                if (keyValue.length > 1) {
                    tokenMap.put(keyValue[0], keyValue[1]);
                }
            }
            
            finishWithTokens ((Activity)context, tokenMap);
            
            return true;
        } else {
            // Null or empty content finishes with NO_TOKEN_CONTENT. The method returns true on
            // both branches.
            finishWithErrorCode ((Activity)context, resultErrorCode.NO_TOKEN_CONTENT);
            return true;
        }
	}
	
	public String getWebviewUserAgent (Context context) {
        // A WebView is created only to read the default user agent string. The app-specific agent
        // is then appended after a space. WebView construction belongs on the main thread.
        WebView webview = new WebView(context);
        WebSettings webSettings = webview.getSettings();
        
        String defaultUserAgent = webSettings.getUserAgentString ();
        
        return defaultUserAgent + " " + DeviceAppInfo.getBaseInstance().getUserAgent(context);
	}
	
	public void startLoginActivity (Context context, String appName, String consumerKey) {
        Class<?> classActivity = null;
        int reqCode = -1;
        
        if (FidoConfig.debugMode) {
        	Logger.debug("NaverLoginOAuth|OAuth1WebViewUrlUtil","startLoginActivity()");
        }
        
        // If any account ids are stored, the selection screen opens under code 128. Otherwise the
        // add screen opens under 144. An empty appName or consumerKey is left out of the intent.
        if ( AccountUtil.getAccountIds().size() > 0 ) {
            classActivity = OAuth1LoginSelectSimpleIdActivity.class;
            reqCode = 128;
        } else {
            classActivity = OAuthLoginAddSimpleIdActivity.class;
            reqCode = 144;
        }
        
        Intent intent = new Intent (context, classActivity);
        
        if (!TextUtils.isEmpty(appName)) {
            intent.putExtra("app_name", appName);
        }
        
        if (!TextUtils.isEmpty(consumerKey)) {
            intent.putExtra("consumer_key", consumerKey);
        }
        
        ((Activity)context).startActivityForResult(intent, reqCode);
	}
	
	public void finishWithErrorCode (Activity activity, resultErrorCode errorCode) {
        // A null code and the three cancel-type codes give a bare RESULT_CANCELED. Every other
        // code adds the code and message extras and logs them. The activity is finished in all
        // cases.
        if (errorCode == null) {
            activity.setResult(Activity.RESULT_CANCELED);
        } else if (resultErrorCode.CANCEL_FROM_LOGIN.equals(errorCode) || resultErrorCode.CANCEL_FROM_WEBVIEW.equals(errorCode) || resultErrorCode.FINISHED_BY_URL.equals(errorCode)) {
        	activity.setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent();    
            intent.putExtra("oauth_error_code", errorCode.getCode());
            intent.putExtra("oauth_error_msg", errorCode.getMsg());    
            Log.e("NaverLoginOAuth|OAuth1WebViewUrlUtil","errorCode:" + errorCode.getCode() + ", errorMsg:" + errorCode.getMsg());
            activity.setResult(Activity.RESULT_CANCELED, intent);
        }
        
        activity.finish();
	}

	public boolean containToken (String content) {
		// Only the presence of both key names is checked, not their values. oauth_token= does not
		// occur inside oauth_token_secret=, so both tests are needed.
		return  (TextUtils.isEmpty(content)) ? false : 
				(content.contains("oauth_token=") && content.contains("oauth_token_secret="));
	}
	
	private void handleLoginResponse (Context context, ResponseData responseData, 
			String agreeFormUrl, String agreeFormContent, boolean showAgreeForm) {
		
        // responseData must be non-null; both callers return early on null before reaching here.
        if (containToken(responseData.mContent)) {
            parseTokenContent (context, responseData.mContent);
        } else {
        	if (showAgreeForm) {
                //약관 동의 화면으로  
                Intent intent = new Intent(context, OAuth1LoginInAppBrowserActivity.class);
                intent.putExtra("agreeFormUrl", agreeFormUrl);
                intent.putExtra("agreeFormContent", agreeFormContent);
                ((Activity)context).startActivityForResult(intent, 160); 
        	} else {
                finishWithErrorCode ((Activity)context, resultErrorCode.NO_TOKEN_CONTENT);
        	}
        }
	}

	public void showAlertDialog (final Activity activity, String errMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The confirm button ends the activity with AUTH_FUALT, the same as the back key does.
		builder.setPositiveButton (OAuthLoginString.naveroauthlogin_string_msg_confirm.getString(activity),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick (DialogInterface dialog, int which) {
						finishWithErrorCode (activity, resultErrorCode.AUTH_FUALT);
					}
				});
		builder.setOnKeyListener (new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP finishes once per back press. Returning true for every
                // key consumes all key events while the dialog is shown.
                if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getAction () == KeyEvent.ACTION_UP)) {
                    dialog.dismiss();
                    finishWithErrorCode (activity, resultErrorCode.AUTH_FUALT);
                }
                return true;
			}
		});
		builder.setMessage (errMsg);
		builder.show ();
	}
}
