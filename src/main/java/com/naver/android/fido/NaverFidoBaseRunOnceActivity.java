package com.naver.android.fido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.FidoConnector;
import com.nhn.android.login.proguard.FidoErrorMessage;
import com.nhn.android.login.proguard.FidoProgressTask;
import com.nhn.android.login.proguard.FidoResult;
import com.nhn.android.login.proguard.FidoUtil;
import com.nhn.android.login.proguard.NeloErrorReporter;
import com.nhn.android.login.proguard.ProgressMessage;
import com.nhn.android.login.proguard.ResultCode;
import com.nhn.android.login.proguard.ServerResponse;
import com.nhn.android.login.ui.NaverAppActiveCheckerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FIDO 요청을 처리하는데 필요한 기본적인 처리를 담당하는 액티비티. 특정 액티비티는 여기서 상속을 받아 처리함.<br/>
 * <br/>
 * onResume 시 번들에 저장된 플래그를 통해 Override 하게 되어 있는 runOnlyOnce2() 메서드를 한번만
 * 실행.<br/>
 */
public class NaverFidoBaseRunOnceActivity extends NaverAppActiveCheckerActivity {

	// 에러 메시지 관련 상수
	private static final String MSG_KEY = "message";
	
	private static final String TAG = "NAVERFIDO|NaverFidoBaseRunOnceActivity";

	// FIDO 클라이언트 작업 요청 코드
	// 등록 해제 작업 요청. 완료되면 초기 등록을 다시 시작함.
	protected final static int ACTIVITY_REQUEST_INIT_REG = 5;
	protected final static int ACTIVITY_REQUEST_REG = 3;
	protected final static int ACTIVITY_REQUEST_AUTHENTICATE = 4;
	protected final static int ACTIVITY_REQUEST_DEREG2 = 6;

	// 정책 가져오기 관련 요청 코드
	protected final static int ACTIVITY_REQUEST_CHECKPOLICY = 11;

	/**
	 * This flag guards runOnlyOnce2. It is saved and restored with the instance state, so
	 * recreation such as rotation does not start the flow a second time.
	 */
	private boolean runAlready = false;
	// 요청 메시지. (디버깅 목적으로 덤프를 하기 위함)
	private String debugUafMessage = "";

	protected String sessionKey = null;
	protected Context context = null;

	/**
	 * 결과 인텐트를 처리하기 위한 자리. 현재는 아무 작업도 하지 않음.
	 * 
	 * @param data
	 */
	protected static void handleResultIntent(Intent data) {
	}

	/**
	 * FIDO 클라이언트에서 동작의 결과를 일차 처리한다. <br/>
	 * 파라미터로 등록/인증/등록 해제 여부를 입력받고 그에 맞게 서버에 전달해야 한다.
	 * 
	 * @param errCode
	 *            작업 결과 코드
	 * @param msg
	 *            작업 결과 메시지
	 * @param uafMsg
	 *            FIDO 클라이언트 쪽에서 사용할 메시지
	 * @param unknownErrMsg
	 *            에러메시지가 별개로 존재하지 않을때 사용할 메시지
	 */
	private void handleOperationResult(short errCode, String msg, String uafMsg, String unknownErrMsg, int reqType) {
		String uafMessage = uafMsg;

		// INIT_REG is not in the first switch. Its client reply carries no message to forward, so
		// the code goes straight on to a fresh registration request.
		if (0 == errCode) {
			switch (reqType) {
			case ACTIVITY_REQUEST_REG:
			case ACTIVITY_REQUEST_AUTHENTICATE:
			case ACTIVITY_REQUEST_DEREG2:
				// 미리 uafMessage를 추출은 받음. msg가 있어야 하기 때문에...
				if (TextUtils.isEmpty(msg)) {
					Toast.makeText(context, FidoErrorMessage.FIDO_CLIENT_NO_MSG.getMessage(context), Toast.LENGTH_SHORT).show();
					NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_CLIENT_ERROR_CODE, "noMsg", "msg is null");
					((Activity)NaverFidoBaseRunOnceActivity.this.context).setResult(NaverFidoActivityResultCode.RESULT_FIDO_CLIENT_ERROR.getValue());
					finish();
					return;
				}
				try {
					uafMessage = new JSONObject(msg).getString("uafProtocolMessage");
					if (TextUtils.isEmpty(uafMessage)) {
						Toast.makeText(context, FidoErrorMessage.FIDO_CLIENT_NO_UAF_MSG.getMessage(context), Toast.LENGTH_SHORT).show();
						NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_CLIENT_ERROR_CODE, "noMsg", "uafProtocolMessage is null. msg:" + msg);
						((Activity)NaverFidoBaseRunOnceActivity.this.context).setResult(NaverFidoActivityResultCode.RESULT_FIDO_CLIENT_ERROR.getValue());
						finish();
						return;
					}
				} catch (JSONException e) {
					NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_CLIENT_ERROR_CODE, e.getClass().toString(), e.getMessage(), e);
					Toast.makeText(context, FidoErrorMessage.FIDO_CLIENT_PARSING_ERROR.getMessage(context), Toast.LENGTH_SHORT).show();
					((Activity)NaverFidoBaseRunOnceActivity.this.context).setResult(NaverFidoActivityResultCode.RESULT_FIDO_CLIENT_ERROR.getValue());
					finish();
					return;
				}
				break;
			}
			// Any reqType not listed here, for example ACTIVITY_REQUEST_CHECKPOLICY, does nothing
			// in this method and leaves the activity open.
			switch (reqType) {
			case ACTIVITY_REQUEST_INIT_REG:
				// 초기 등록 처리
				new InitRegisterTask(context, ProgressMessage.PROGRESS_INIT_REG.getMessage(context)).execute();
				break;

			case ACTIVITY_REQUEST_AUTHENTICATE:
				new AuthenticateTask(context, ProgressMessage.PROGRESS_AUTH.getMessage(context)).execute(uafMessage);
				break;

			case ACTIVITY_REQUEST_REG:
				new RegisterTask(context, ProgressMessage.PROGRESS_REG.getMessage(context)).execute(uafMessage);
				break;

			case ACTIVITY_REQUEST_DEREG2: // 등록 해제
				new DeregisterTask(context, ProgressMessage.PROGRESS_DEREG.getMessage(context)).execute(uafMessage);
				break;
			}
		} else {
			NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_CLIENT_ERROR_CODE, String.valueOf(errCode),
					"resultCode is OK, but errCode is not Zero. msg:" + msg);
			Toast.makeText(getApplicationContext(), unknownErrMsg, Toast.LENGTH_SHORT).show();
			((Activity)NaverFidoBaseRunOnceActivity.this.context).setResult(NaverFidoActivityResultCode.RESULT_CANCELED.getValue());
			finish();
		}
	}

	/**
	 * Fido 클라이언트 에러 처리.
	 * 
	 * @param errCode
	 *            작업 결과 코드
	 * @param msg
	 *            작업 결과 메시지
	 * @param uafMsg
	 *            FIDO 클라이언트 쪽에서 사용할 메시지
	 * @param unknownErrMsg
	 *            에러메시지가 별개로 존재하지 않을때 사용할 메시지
	 */
	private void handleErrorResult(short errCode, String msg, String uafMsg, String unknownErrMsg, int reqType, int resultCode) {
		String resultMsg = unknownErrMsg;
		Boolean fingerprintState = null; // unknown

		// 신뢰할 수 없는 Facet ID
		if (7 == errCode) {
			resultMsg = FidoErrorMessage.FIDO_CLIENT_UNTRUSTED_FACET_ID.getMessage(context) + "(msg:" + msg + ")";
		}

		// 적합한 인증기가 없는 경우.
		if (5 == errCode) {
			resultMsg = FidoErrorMessage.FIDO_CLIENT_UNSUITABLE_AUTHENTICATOR.getMessage(context) + "(" + resultCode + ", " + errCode + ")";
		} else {
			String errorCodeStr = null;
			switch (errCode) {
			case 3: // 취소 처리
				((Activity)NaverFidoBaseRunOnceActivity.this.context).setResult(NaverFidoActivityResultCode.RESULT_CANCELED.getValue());
				finish();
				return;
			case 6: // 요청했던 UAF 메시지와 함께 보고
				errorCodeStr = String.valueOf(errCode);
				NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_CLIENT_ERROR_CODE, errorCodeStr, "uaf:" + debugUafMessage + ",msg:" + msg);
				break;
			// 0xff is the default used when the result intent carries no errorCode, so it also
			// covers a null data intent. On Samsung devices that already have a registered
			// fingerprint, this is treated as a cancel. Otherwise it is reported as an unsuitable
			// authenticator.
			case 0xff: // 삼성 단말이면 지문 등록 여부 확인
				if ("samsung".equalsIgnoreCase(Build.BRAND)) {
					fingerprintState = FidoUtil.hasRegisteredFingerprint(context);
					if (fingerprintState != null && fingerprintState) {
						((Activity)NaverFidoBaseRunOnceActivity.this.context).setResult(NaverFidoActivityResultCode.RESULT_CANCELED.getValue());
						finish();
						return;
					}
					// Here fingerprintState is either null (unknown) or false. It is passed on to
					// reportError unchanged.
					if (fingerprintState == null || !fingerprintState) {
						resultMsg = FidoErrorMessage.FIDO_CLIENT_UNSUITABLE_AUTHENTICATOR.getMessage(context) + "(" + resultCode + ", " + errCode + ")";
					}
				}
				break;
			default:
				errorCodeStr = String.valueOf(errCode);
				NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_CLIENT_ERROR_CODE, errorCodeStr, msg);
				break;
			}
		}

		// 어느 작업에서 에러가 났는지 컨버트
		String opName = "unknown";
		switch (reqType) {
		case ACTIVITY_REQUEST_REG:
			opName = "Reg";
			break;
		case ACTIVITY_REQUEST_AUTHENTICATE:
			opName = "Auth";
			break;
		// INIT_REG is reported as "Dereg", because that request code is used for the
		// deregistration the server asked for before registration.
		case ACTIVITY_REQUEST_INIT_REG:
			opName = "Dereg";
			break;
		case ACTIVITY_REQUEST_DEREG2:
			opName = "Dereg";
			break;
		default:
			break;
		}

		FidoConnector fido = new FidoConnector((Activity)context);
		fido.reportError(FidoUtil.getDeviceModel(), fingerprintState, errCode, msg, uafMsg, opName, resultCode);

		Toast.makeText(getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
		((Activity)NaverFidoBaseRunOnceActivity.this.context).setResult(NaverFidoActivityResultCode.RESULT_FIDO_CLIENT_ERROR.getValue());
		finish();
	}

	/**
	 * 페이지에서 넘어온 파라미터를 분석한다.
	 */
	private void initFromIntent() {
		// A missing intent or a missing extra leaves sessionKey null. Only authentication uses it.
		Intent intent = getIntent();
		if (intent == null) {
			sessionKey = null;
		} else {
			sessionKey = intent.getStringExtra("FIDO_SessionKey");
		}
		// Inner tasks cast context to Activity and call setResult on it. It is set in onCreate,
		// before onResume can start any task.
		context = this;
	}

	/**
	 * 이 액티비티를 시작하자 마자 한번 실행되어야 하는 부분들은 이 메서드를 통해 처리한다.
	 */
	protected void runOnlyOnce2() {
		Logger.info(TAG, "runOnlyOnce()");
	}

	/**
	 * Fido Client 에 정책 확인(CHECK_POLICY)을 요청한다.
	 * 
	 * @param uafProtocolMessage
	 * @param activityType
	 *            결과를 받을 요청 코드
	 * @throws JSONException
	 */
	protected void startCheckPolicy(String uafProtocolMessage, int activityType) throws JSONException {
		Intent uafIntent = new Intent();
		uafIntent.setAction("org.fidoalliance.intent.FIDO_OPERATION");
		uafIntent.setType("application/fido.uaf_client+json");
		uafIntent.putExtra("UAFIntentType", "CHECK_POLICY");

		JSONObject jo = new JSONObject();
		jo.put("uafProtocolMessage", uafProtocolMessage);
		uafIntent.putExtra(MSG_KEY, jo.toString());
		uafIntent.putExtra("channelBindings", "{}");
		startActivityForResult(uafIntent, activityType);
	}

	/**
	 * 서버로부터 정보를 얻어왔을 때 서버와의 flow상에 문제가 없는지 파악한다. 오류인 경우 에러를 보고하고 결과를 설정한 뒤
	 * Activity를 종료한다.
	 * 
	 * @param activity
	 * @param sresp
	 * @return false 이면 정상 응답이므로 상위 단계를 계속 처리. true 이면 이후 처리를 멈춘다.
	 */
	protected boolean checkServerResponse(Activity activity, FidoResult sresp) {
		boolean result = true;

		if (sresp == null) {
			Logger.debug(TAG, "server resp is null");
			activity.setResult(NaverFidoActivityResultCode.RESULT_CONNECTION_ERROR.getValue());
			activity.finish();
		} else {
			// 서버와 접속에 에러가 난 경우.
			if (200 != sresp.getCode()) {
				if (ResultCode.SUCCESS.equals(sresp.getResult())) {
					NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_SERVER_CONNECTION_STATUS_CODE,
							String.valueOf(sresp.getCode()), "url : " + sresp.getTarget());
				}
				else {
					NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_SERVER_CONNECTION_HTTPS, sresp.getResult().name(),
							sresp.getDetail(), sresp.getException());
				}
				activity.setResult(NaverFidoActivityResultCode.RESULT_CONNECTION_ERROR.getValue());
				activity.finish();
				return result;
			}
			else {
				// With HTTP 200 and a result other than SUCCESS, the error is reported, but
				// parsing is still attempted. The parsing catch block decides the outcome.
				if (!ResultCode.SUCCESS.equals(sresp.getResult())) {
					NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_SERVER_PARSING_ERROR, sresp.getResult().name(),
							sresp.getDetail(), sresp.getException());
				}
			}

			// 접속 성공시. 접속에 성공해도 서버에서 에러가 나는 경우 있음.
			try {
				ServerResponse response = new ServerResponse(sresp.getMessage());

				// 정상 처리된 메시지
				if ("1200".equals(response.getStatusCode())) {
					result = false;
				} else if ("1401".equals(response.getStatusCode())) {
					Logger.debug(TAG, "need login - " + response.getDescription());
					activity.setResult(NaverFidoActivityResultCode.RESULT_NEED_LOGIN.getValue());
					activity.finish();
				} else if ("1404".equals(response.getStatusCode())) {
					Logger.debug(TAG, "not found key - " + response.getDescription());
					activity.setResult(NaverFidoActivityResultCode.RESULT_NOT_FOUND_KEY.getValue());
					activity.finish();
				} else if ("1498".equals(response.getStatusCode())) {
					activity.setResult(NaverFidoActivityResultCode.RESULT_INVALID_SESSION_KEY.getValue());
					activity.finish();
				} else {
					// 공통 에러가 아닌 FIDO 서버로 부터 리턴받은 에러 코드.
					NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_SERVER_UAF_STATUS_CODE, response.getStatusCode(),
							response.getDescription());
					Logger.debug(TAG, "fido non-common error - code:" + response.getStatusCode() + ", desc:" + response.getDescription());

					Toast.makeText(activity, FidoErrorMessage.FIDO_SERVER_ERROR.getMessage(context) + "(code:" + response.getStatusCode() + ", desc:"
							+ response.getDescription() + ")", Toast.LENGTH_SHORT).show();
					activity.setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
					activity.finish();
				}

			} catch (Exception e) {
				// 파싱 에러
				NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_SERVER_PARSING_ERROR, e.getClass().toString(),
						e.getMessage(), e);
				Toast.makeText(activity, FidoErrorMessage.FIDO_SERVER_PARSING_ERROR.getMessage(context), Toast.LENGTH_SHORT).show();
				activity.setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
				activity.finish();
			}
		}

		return result;
	}

	/**
	 * FIDO 클라이언트 쪽으로 이동하여 등록/해제/인증 관련 작업을 하게 된다. 작업전 UAF Message를 만들어서 Fido
	 * Client쪽에 전달한다.
	 * 
	 * @param uafProtocolMessage
	 * @param reqType
	 *            인증/등록/등록해제 중 어떤 작업을 하는지 유무
	 * @throws JSONException
	 */
	protected void startUafOperation(String uafProtocolMessage, int reqType) throws JSONException {
		Intent uafIntent = new Intent();
		uafIntent.setAction("org.fidoalliance.intent.FIDO_OPERATION");
		uafIntent.setType("application/fido.uaf_client+json");
		uafIntent.putExtra("UAFIntentType", "UAF_OPERATION");

		JSONObject jo = new JSONObject();
		jo.put("uafProtocolMessage", uafProtocolMessage);
		// Kept so that a later client error code 6 can be reported together with the exact request
		// that caused it.
		debugUafMessage = jo.toString();
		uafIntent.putExtra(MSG_KEY, jo.toString());
		uafIntent.putExtra("channelBindings", "{}");
		// reqType is used as the request code. onActivityResult uses it to route the reply, so it
		// must be one of the ACTIVITY_REQUEST_* constants.
		startActivityForResult(uafIntent, reqType);
	}

	/**
	 * 처리결과를 핸들링 한다.
	 * 
	 * @param reqType
	 *            (ACTIVITY_REQUEST_REG,AUTHENTICATE,DEREG)
	 * @param resultCode
	 *            작업 결과
	 * @param data
	 *            작업에 대한 결과 메시지
	 */
	@Override
	protected void onActivityResult(int reqType, int resultCode, Intent data) {
		super.onActivityResult(reqType, resultCode, data);

		// Currently a no-op hook.
		handleResultIntent(data);

		Logger.debug(TAG, "resultCode:" + resultCode);

		// If data is null or has no errorCode extra, the code stays 0xff. A success result without
		// data is therefore treated as a non-zero client error. For example, resultCode -1 gives
		// the message "(-1, 255)".
		short errorCode = 0xff;
		String msg = null;
		if (data != null) {
			errorCode = data.getShortExtra("errorCode", errorCode);
			msg = data.getStringExtra(MSG_KEY);
		}

		String unknownErrMsg = FidoErrorMessage.FIDO_CLIENT_UNKNOWN_ERROR.getMessage(context) + " (" + resultCode + ", " + errorCode + ")";

		// 성공했을때.
		if (-1 == resultCode) {
			handleOperationResult(errorCode, msg, null, unknownErrMsg, reqType);
		} else {
			handleErrorResult(errorCode, msg, null, unknownErrMsg, reqType, resultCode);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initFromIntent();
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug(TAG, "onPause()");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			sessionKey = savedInstanceState.getString("sessionKey");
			// Restoring the flag prevents onResume from starting a second round trip after the
			// activity is recreated.
			runAlready = savedInstanceState.getBoolean("isRunAlready");
			debugUafMessage = savedInstanceState.getString("debugUafMsg");
		}
	}

	/**
	 * runOnlyOnce2()는 처음 onResume 때 한 번만 실행한다.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Logger.debug(TAG, "onResume()");

		// The flag is set before the call, so a subclass's runOnlyOnce2 that indirectly triggers
		// onResume again cannot run twice.
		if (!runAlready) {
			runAlready = true;
			runOnlyOnce2();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("sessionKey", sessionKey);
		outState.putBoolean("isRunAlready", runAlready);
		outState.putString("debugUafMsg", debugUafMessage);
	}

	/**
	 * 인증
	 */
	class AuthenticateTask extends FidoProgressTask {

		public AuthenticateTask(Context context, String progressMessage) {
			super(context, progressMessage);
		}

		@Override
		protected FidoResult runTask(String param) {
			super.runTask(param);

			FidoConnector fido = new FidoConnector((Activity)context);
			// The sessionKey taken from the launching intent is sent together with the client's
			// authentication response.
			return fido.sendAuthResponse(param, sessionKey);
		}

		@Override
		protected void finishTask(FidoResult response) {
			super.finishTask(response);

			// 에러 처리
			if (checkServerResponse((Activity)context, response)) {
				return;
			}

			((Activity)context).setResult(NaverFidoActivityResultCode.RESULT_OK.getValue());
			finish();
		}
	}

	/**
	 * 등록
	 */
	class RegisterTask extends FidoProgressTask {
		public RegisterTask(Context context, String progressMessage) {
			super(context, progressMessage);
		}

		@Override
		protected FidoResult runTask(String param) {
			super.runTask(param);

			FidoConnector fido = new FidoConnector((Activity)context);
			return fido.sendRegistrationResponse(param);
		}

		@Override
		protected void finishTask(FidoResult response) {
			super.finishTask(response);

			// 에러 처리
			if (checkServerResponse((Activity)context, response)) {
				return;
			}

			((Activity)context).setResult(NaverFidoActivityResultCode.RESULT_OK.getValue());
			finish();
		}
	}

	/**
	 * 등록 해제
	 */
	class DeregisterTask extends FidoProgressTask {

		public DeregisterTask(Context context, String progressMessage) {
			super(context, progressMessage);
		}

		@Override
		protected FidoResult runTask(String param) {
			super.runTask(param);

			FidoConnector fido = new FidoConnector((Activity)context);
			// No session key is passed for deregistration.
			return fido.sendDeregistration(param, null);
		}

		@Override
		protected void finishTask(FidoResult response) {
			super.finishTask(response);

			// 에러 처리
			if (checkServerResponse((Activity)context, response)) {
				return;
			}

			((Activity)context).setResult(NaverFidoActivityResultCode.RESULT_OK.getValue());
			finish();
		}
	}

	/**
	 * 초기 등록을 위해 서버로부터 uafRequest 를 제공 받음.
	 */
	public class InitRegisterTask extends FidoProgressTask {
		public InitRegisterTask(Context context, String progressMessage) {
			super(context, progressMessage);
		}

		@Override
		protected FidoResult runTask(String param) {
			super.runTask(param);

			FidoConnector fido = new FidoConnector((Activity)context);
			return fido.startRegistration();
		}

		@Override
		protected void finishTask(FidoResult response) {
			super.finishTask(response);

			// If checkServerResponse returns false, the server answered 1200. The uafRequest then
			// goes back to the client, either as another deregistration or as the actual
			// registration. A repeated Dereg answer loops through INIT_REG again.
			if (!checkServerResponse((Activity)context, response)) {
				try {
					ServerResponse sresp = new ServerResponse(response.getMessage());

					if (ServerResponse.Operation.Dereg.equals(sresp.getOperation())) {
						// 등록 해제처리 이후 다시 등록필요함.
						startUafOperation(sresp.getUafRequest(), ACTIVITY_REQUEST_INIT_REG);
					} else {
						// 정상 플로우
						// 서버로부터 받은 uafRequest를 Client로 전달
						startUafOperation(sresp.getUafRequest(), ACTIVITY_REQUEST_REG);
					}
				} catch (JSONException e) {
					NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_SERVER_PARSING_ERROR, e.getClass().toString(),
							e.getMessage(), e);
					Toast.makeText(context, FidoErrorMessage.FIDO_ERROR.getMessage(context) + " - " + response.getMessage(), Toast.LENGTH_SHORT).show();
					((Activity)context).setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
					finish();
				}
			}
		}
	}
}
