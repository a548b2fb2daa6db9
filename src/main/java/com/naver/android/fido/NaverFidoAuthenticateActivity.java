/*
 * Authenticates the user with FIDO. On first resume a background task asks the server to start
 * authentication with the session key, and the returned uafRequest is sent to the FIDO client. The
 * base class's onActivityResult then passes the client's reply to AuthenticateTask, which posts it
 * to the server and sets the result. A Dereg operation from the server is sent with the
 * initial-registration request code instead, so registration restarts after deregistering.
 */
package com.naver.android.fido;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nhn.android.login.proguard.FidoConnector;
import com.nhn.android.login.proguard.FidoErrorMessage;
import com.nhn.android.login.proguard.FidoProgressTask;
import com.nhn.android.login.proguard.FidoResult;
import com.nhn.android.login.proguard.ProgressMessage;
import com.nhn.android.login.proguard.ServerResponse;
import com.nhn.android.login.proguard.NeloErrorReporter;

import org.json.JSONException;

/**
 * FIDO 인증(Authenticate)만 수행하는 액티비티.
 */
public class NaverFidoAuthenticateActivity extends NaverFidoBaseRunOnceActivity {
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void runOnlyOnce2() {
		super.runOnlyOnce2();
		// The base onResume calls this only the first time, so coming back from the FIDO client
		// doesn't fetch a new request.
		new InitAuthTask(context, ProgressMessage.PROGRESS_INIT_AUTH.getMessage(context)).execute();
	}

	/**
	 * 서버로부터 인증용 uafRequest 획득
	 */
	class InitAuthTask extends FidoProgressTask {

		public InitAuthTask(Context context, String progressMessage) {
			super(context, progressMessage);
		}

		@Override
		protected FidoResult runTask(String param) {
			super.runTask(param);

			FidoConnector fido = new FidoConnector((Activity)context);
			return fido.startAuthWithServerData(sessionKey);
		}

		@Override
		protected void finishTask(FidoResult response) {
			super.finishTask(response);

			// 에러 처리
			if (checkServerResponse((Activity)context, response)) {
				// checkServerResponse has already set a result code and finished the activity.
				return;
			}

			try {
				ServerResponse sresp = new ServerResponse(response.getMessage());

				if (ServerResponse.Operation.Dereg.equals(sresp.getOperation())) {
					// 등록 해제처리 이후 다시 등록필요함.
					startUafOperation(sresp.getUafRequest(), ACTIVITY_REQUEST_INIT_REG);
				} else {
					// 정상 플로우
					// 서버로부터 받은 uafRequest를 기기로 전달
					startUafOperation(sresp.getUafRequest(), ACTIVITY_REQUEST_AUTHENTICATE);
				}
			} catch (JSONException e) {
				// 파싱 에러
				NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_SERVER_PARSING_ERROR, e.getClass().toString(), e.getMessage(), e);
				e.printStackTrace();
				// Reached when parsing the reply or building the client intent fails; the raw
				// server message is shown and the result is RESULT_FIDO_ERROR.
				Toast.makeText(context, FidoErrorMessage.FIDO_ERROR.getMessage(context) + " - " + response.getMessage(), Toast.LENGTH_SHORT).show();
				((Activity)context).setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
				finish();
			}
		}
	}
}
