/*
 * Sends FIDO UAF client messages to a login server as JSON bodies over HTTPS POST and returns each
 * outcome as a FidoResult. Each public method builds a JSON body from the device ID (read through
 * the held Activity), the UAF message and, for some calls, the device model and server data, then
 * hands it to sendPost. sendPost sends the WebView cookies stored for the URL and saves every
 * Set-Cookie header it receives back into that same store, so later calls carry them. A FidoResult
 * holds the HTTP status and body text, or an exception with a ResultCode; a JSON build failure
 * returns ERROR_INPUT_PARAMETER without touching the network. Every method except reportError
 * blocks the calling thread, while reportError posts on a background task and drops the result.
 */
package com.nhn.android.login.proguard;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.CookieManager;

import com.nhn.android.login.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class FidoConnector {

	/**
	 * Used only as the argument for looking up the unique device ID put into each request body.
	 */
	private Activity activity;

	public FidoConnector(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Appends each part only if its call succeeds, so before a handshake, or with a null
	 * connection, the result is empty or partial. Exceptions are swallowed because this runs
	 * inside sendPost's catch blocks and must not throw from there.
	 */
	private String getConnectionString(HttpsURLConnection connection) {

		StringBuilder result = new StringBuilder("");

		try {
			result.append("cipher:" + connection.getCipherSuite().toString());
		} catch (Exception e) {

		}

		try {
			result.append(",principal:"
					+ connection.getLocalPrincipal().toString());
		} catch (Exception e) {

		}

		return result.toString();
	}

	/**
	 * Never throws. Every failure is folded into the returned FidoResult. On success it carries
	 * the status code and the body lines joined with no line breaks.
	 */
	private FidoResult sendPost(String strUrl, String data) {
		String TAG = "ACMEFIDO|AcmeFidoConnector";

		HttpsURLConnection connection = null;
		BufferedOutputStream writer = null;
		FidoResult fidoClientResult = new FidoResult(strUrl);

		StringBuffer stringBuffer = new StringBuffer("");

		// Each stage the request reaches overwrites this value, and it prefixes the error detail.
		// For example, a timeout while waiting for the status gives "get|class
		// java.net.SocketTimeoutException|..." so the failed step shows.
		String logTag = "est";

		disableKeepAlive();

		try {
			URL url = new URL(strUrl);
			connection = (HttpsURLConnection) url.openConnection();

			Logger.debug(TAG, "[req]strUrl:" + strUrl);
			connection.setDefaultUseCaches(false);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection
					.setRequestProperty("User-Agent", UserAgentProvider.getUserAgent());
			connection.setRequestProperty("Content-Type", "application/fido+uaf");

			// Sends the cookies the WebView store holds for this exact URL.
			connection.setRequestProperty("Cookie", getCookies(strUrl));
			connection.setReadTimeout(TimeoutConfig.connectTimeout);
			connection.setConnectTimeout(TimeoutConfig.readTimeout);

			connection.setDoInput(true);
			connection.setDoOutput(true);

			logTag = "write";
			writer = new BufferedOutputStream(connection.getOutputStream());

			BufferedWriter bufferedWriter = new BufferedWriter(
					new OutputStreamWriter(writer, "utf-8"));
			// With null data the POST still opens the output stream and sends an empty body.
			if (data != null) {
				bufferedWriter.write(data);
			}

			bufferedWriter.flush();
			bufferedWriter.close();
			writer.close();
			// already closed; the cleanup below must not close it again
			writer = null;

			logTag = "get";

			// The status is recorded before the headers and body are read, so a later read failure
			// still leaves the code in the result.
			int responseCode = connection.getResponseCode();
			fidoClientResult.setCode(responseCode);
			Logger.debug(TAG, "status code:" + responseCode);

			logTag = "getheader";
			Map<String, List<String>> resHeaderMap = connection.getHeaderFields();
			// Header names are matched case-insensitively. A header with several values stores
			// each value separately, in order.
			for (String headerKey : resHeaderMap.keySet()) {
				List<String> list = resHeaderMap.get(headerKey);
				for (String s : list) {
					if ("Set-Cookie".equalsIgnoreCase(headerKey)) {
						storeCookie(strUrl, s);
					}
				}
			}

			logTag = "getbody";
			// For error statuses HttpURLConnection throws an IOException here, which lands in the
			// IOException branch with the status code already set.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				stringBuffer.append(inputLine);
			}

			logTag = "fin";
			in.close();

		} catch (SSLPeerUnverifiedException e) {
			fidoClientResult.update(
					e,
					ResultCode.EXCEPTION_SSL_PEER_UNVERIFIED,
					logTag + "|" + e.getClass() + "|" + e.getMessage() + "|"
							+ e.getCause() + "|" + getConnectionString(connection));
			e.printStackTrace();
		} catch (SSLProtocolException e) {
			fidoClientResult.update(
					e,
					ResultCode.EXCEPTION_SSL_PROTOCOL,
					logTag + "|" + e.getClass() + "|" + e.getMessage() + "|"
							+ e.getCause() + "|" + getConnectionString(connection));
			e.printStackTrace();
		} catch (SSLKeyException e) {
			fidoClientResult.update(
					e,
					ResultCode.EXCEPTION_SSL_KEY,
					logTag + "|" + e.getClass() + "|" + e.getMessage() + "|"
							+ e.getCause() + "|" + getConnectionString(connection));
			e.printStackTrace();
		} catch (SSLHandshakeException e) {
			fidoClientResult.update(
					e,
					ResultCode.EXCEPTION_SSL_HANDSHAKE,
					logTag + "|" + e.getClass() + "|" + e.getMessage() + "|"
							+ e.getCause() + "|" + getConnectionString(connection));
			e.printStackTrace();
		} catch (SSLException e) {
			fidoClientResult.update(
					e,
					ResultCode.EXCEPTION_SSL,
					logTag + "|" + e.getClass() + "|" + e.getMessage() + "|"
							+ e.getCause() + "|" + getConnectionString(connection));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			fidoClientResult.update(e, ResultCode.EXCEPTION_CONNECTION_TIMEOUT,
					logTag + "|" + e.getClass() + "|" + e.getMessage() + "|"
							+ e.getCause());
			e.printStackTrace();
		} catch (SocketException e) {
			fidoClientResult.update(e, ResultCode.EXCEPTION_CONNECTION,
					logTag + "|" + e.getClass() + "|" + e.getMessage() + "|"
							+ e.getCause());
			e.printStackTrace();
		} catch (IOException e) {
			fidoClientResult.update(e, ResultCode.EXCEPTION_IO,
					logTag + "|" + e.getClass() + "|" + e.getMessage() + "|"
							+ e.getCause());
			e.printStackTrace();
		} catch (Exception e) {
			fidoClientResult.update(e, ResultCode.EXCEPTION,
					logTag + "|" + e.getClass() + "|" + e.getMessage() + "|"
							+ e.getCause());
			e.printStackTrace();
		} finally {
			// Writer is still non-null only if an exception hit between opening the stream and its
			// normal close. The connection is disconnected on every path.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (connection != null) {
				connection.disconnect();
			}
		}

		// Runs after the try, so on failure the message holds whatever lines were read before the
		// error, usually none.
		fidoClientResult.setMessage(stringBuffer.toString());
		return fidoClientResult;
	}

	private String getCookies(String url) {
		CookieManager manager = CookieManager.getInstance();
		String cookie = manager.getCookie(url);
		return cookie;
	}

	private void disableKeepAlive() {
		// Sets a JVM-wide property, only below API 8. Newer releases are left unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			// disable keep-alive on API 7 and lower
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Saves one Set-Cookie value under the request URL in the shared WebView cookie store, where
	 * later getCookies calls pick it up.
	 */
	private void storeCookie(String url, String cookie) {
		String TAG = "ACMEFIDO|AcmeFidoConnector";

		CookieManager manager = CookieManager.getInstance();

		Logger.debug(TAG, "[setcookie] url:" + url);
		manager.setCookie(url, cookie);

	}

	/** ////////////// Public Method ///////////////// */
	public FidoResult startAuth() {
		// With null server data, the context carries only the device ID.
		return this.startAuthWithServerData(null);
	}

	/**
	 * The context object is serialized to a string before being added, so the body looks like
	 * {"uafResponse":"...","context":"{\"deviceID\":\"...\",\"model\":\"...\"}"}, with nested JSON
	 * sent as an escaped string.
	 */
	public FidoResult sendRegistrationResponse(String uafResponse) {
		FidoResult fidoClientResult;

		//POST parameter setting
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.accumulate("uafResponse", uafResponse);
			JSONObject context = new JSONObject();
			context.accumulate("deviceID", UserAgentProvider.getUniqueDeviceId(this.activity));
			context.accumulate("model", UserAgentProvider.getDeviceModel());
			jsonData.accumulate("context", context.toString());

		} catch (JSONException jsonE) {
			// Returns at once with ERROR_INPUT_PARAMETER, and no request is sent.
			fidoClientResult = new FidoResult("https://id.acme.example/user2/uaf/auth.nhn");
			fidoClientResult.update(
					jsonE,
					ResultCode.ERROR_INPUT_PARAMETER,
					jsonE.getClass() + "|" + jsonE.getMessage() + "|"
							+ jsonE.getCause());
			return fidoClientResult;
		}

		fidoClientResult = sendPost("https://id.acme.example/user2/uaf/reg.nhn", jsonData.toString());
		return fidoClientResult;
	}

	/**
	 * Same shape as the registration body, but serverData is added to the context only when it is
	 * non-null, so the key is absent rather than null.
	 */
	public FidoResult sendDeregistration(String uafResponse, String serverData) {
		FidoResult fidoClientResult;

		JSONObject jsonData = new JSONObject();
		try {
			jsonData.accumulate("uafResponse", uafResponse);
			JSONObject context = new JSONObject();
			context.accumulate("deviceID", UserAgentProvider.getUniqueDeviceId(this.activity));
			context.accumulate("model", UserAgentProvider.getDeviceModel());

			if (serverData != null) {
				context.accumulate("serverData", serverData);
			}

			jsonData.accumulate("context", context.toString());

		} catch (JSONException jsonE) {
			fidoClientResult = new FidoResult("https://id.acme.example/user2/uaf/auth.nhn");
			fidoClientResult.update(
					jsonE,
					ResultCode.ERROR_INPUT_PARAMETER,
					jsonE.getClass() + "|" + jsonE.getMessage() + "|"
							+ jsonE.getCause());
			return fidoClientResult;
		}

		Logger.debug("ACMEFIDO|AcmeFidoConnector", "send url:https://id.acme.example/user2/uaf/deReg.nhn");
		fidoClientResult = sendPost("https://id.acme.example/user2/uaf/deReg.nhn", jsonData.toString());
		return fidoClientResult;
	}

	/**
	 * Fire-and-forget: it returns nothing, and the POST result is discarded. errCd is sent both at
	 * top level as errorCode and inside the context. hasFinger is boxed, so it is accumulated as a
	 * Boolean object.
	 */
	public void reportError(String model, Boolean hasFinger, short errCd,
			String message, String inMsg, String op, int result) {

		final JSONObject jsonData = new JSONObject();
		try {
			JSONObject context = new JSONObject();
			context.accumulate("model", model);
			context.accumulate("hasFinger", hasFinger);
			context.accumulate("errCd", errCd);
			context.accumulate("msg", message);
			context.accumulate("uafMsg", inMsg);
			context.accumulate("op", op);
			context.accumulate("resultCode", result);

			jsonData.accumulate("deviceID", UserAgentProvider.getUniqueDeviceId(this.activity));
			jsonData.accumulate("errorCode", errCd);
			jsonData.accumulate("context", context.toString());

		} catch (JSONException jsonE) {

			// A JSON failure sends no report and tells the caller nothing.
			return;
		}

		Logger.debug("ACMEFIDO|AcmeFidoConnector",
				"send url :https://id.acme.example/user2/uaf/onError.nhn");

		// The anonymous task keeps a reference to this connector until the background POST
		// finishes.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				sendPost("https://id.acme.example/user2/uaf/onError.nhn", jsonData.toString());
				return null;
			}
		};

		// From API 11 plain execute() runs AsyncTasks one at a time on a single thread. The thread
		// pool lets this report run alongside other tasks; below API 11 execute() already uses a
		// pool.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Posts to the same endpoint as authentication start, with op set to "Reg" instead of "Auth".
	 * Only the device ID goes in the context; model and server data are not sent.
	 */
	public FidoResult startRegistration() {
		FidoResult fidoClientResult;

		JSONObject jsonData = new JSONObject();
		JSONObject context = new JSONObject();
		try {
			jsonData.accumulate("op", "Reg");
			context.accumulate("deviceID", UserAgentProvider.getUniqueDeviceId(this.activity));

			jsonData.accumulate("context", context.toString());

		} catch (JSONException jsonE) {
			fidoClientResult = new FidoResult("https://id.acme.example/user2/uaf/auth.nhn");
			fidoClientResult.update(
					jsonE,
					ResultCode.ERROR_INPUT_PARAMETER,
					jsonE.getClass() + "|" + jsonE.getMessage() + "|"
							+ jsonE.getCause());
			return fidoClientResult;
		}

		fidoClientResult = sendPost("https://id.acme.example/user2/uaf/init.nhn", jsonData.toString());
		return fidoClientResult;
	}

	/**
	 * Body is {"op":"Auth","context":"{...}"}, where the context string holds the device ID and,
	 * when given, the server data.
	 */
	public FidoResult startAuthWithServerData(String serverData) {
		FidoResult fidoClientResult;

		JSONObject jsonData = new JSONObject();
		try {
			jsonData.accumulate("op", "Auth");

			JSONObject context = new JSONObject();
			context.accumulate("deviceID",  UserAgentProvider.getUniqueDeviceId(this.activity));
			if (serverData != null) {
				context.accumulate("serverData", serverData);
			}

			jsonData.accumulate("context", context.toString());

		} catch (JSONException jsonE) {
			fidoClientResult = new FidoResult("https://id.acme.example/user2/uaf/auth.nhn");
			fidoClientResult.update(
					jsonE,
					ResultCode.ERROR_INPUT_PARAMETER,
					jsonE.getClass() + "|" + jsonE.getMessage() + "|"
							+ jsonE.getCause());
			return fidoClientResult;
		}

		Logger.debug("ACMEFIDO|AcmeFidoConnector",
				"send url :https://id.acme.example/user2/uaf/init.nhn");
		fidoClientResult = sendPost("https://id.acme.example/user2/uaf/init.nhn", jsonData.toString());
		return fidoClientResult;
	}

	/**
	 * Carries the authenticator's UAF response plus device ID, model and optional server data. The
	 * server's reply comes back as the FidoResult message text.
	 */
	public FidoResult sendAuthResponse(String uafResponse, String serverData) {
		FidoResult fidoClientResult;

		JSONObject jsonData = new JSONObject();
		try {
			jsonData.accumulate("uafResponse", uafResponse);
			JSONObject context = new JSONObject();
			context.accumulate("deviceID",  UserAgentProvider.getUniqueDeviceId(this.activity));
			context.accumulate("model", UserAgentProvider.getDeviceModel());
			if (serverData != null) {
				context.accumulate("serverData", serverData);
			}

			jsonData.accumulate("context", context.toString());

		} catch (JSONException jsonE) {
			fidoClientResult = new FidoResult("https://id.acme.example/user2/uaf/auth.nhn");
			fidoClientResult.update(
					jsonE,
					ResultCode.ERROR_INPUT_PARAMETER,
					jsonE.getClass() + "|" + jsonE.getMessage() + "|"
							+ jsonE.getCause());
			return fidoClientResult;
		}

		Logger.debug("ACMEFIDO|AcmeFidoConnector", "send url :https://id.acme.example/user2/uaf/auth.nhn");
		fidoClientResult = sendPost("https://id.acme.example/user2/uaf/auth.nhn", jsonData.toString());
		return fidoClientResult;
	}

}
