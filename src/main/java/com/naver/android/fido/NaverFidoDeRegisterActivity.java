/*
 * Deregisters the FIDO authenticator. On first resume a background task calls startAuth on the
 * server and, when checkServerResponse reports no error, sends the returned uafRequest to the FIDO
 * client under ACTIVITY_REQUEST_DEREG2. The base class's onActivityResult then runs DeregisterTask
 * to post the client's response. If the server marks the operation as Dereg, the request code is
 * ACTIVITY_REQUEST_INIT_REG instead, so after the client deregisters the base class starts a fresh
 * registration. Failures set a NaverFidoActivityResultCode result and finish.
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

public class NaverFidoDeRegisterActivity extends NaverFidoBaseRunOnceActivity {
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void runOnlyOnce2() {
		super.runOnlyOnce2();
		// Runs once per activity instance, even across recreation, because the base class saves
		// its run flag in the instance state.
		new InitDeregisterTask(context, ProgressMessage.PROGRESS_INIT_DEREG.getMessage(context)).execute();
	}

	/**
	 * 서버로부터 등록 해제용 uafRequest 획득
	 */
	class InitDeregisterTask extends FidoProgressTask {
		public InitDeregisterTask(Context context, String progressMessage) {
			super(context, progressMessage);
		}

		@Override
		protected FidoResult runTask(String param) {
			super.runTask(param);

			FidoConnector fido = new FidoConnector((Activity)context);
			return fido.startAuth();
		}

		@Override
		protected void finishTask(FidoResult response) {
			super.finishTask(response);

			// A false return means server status 1200; every other outcome has already finished
			// the activity.
			if (!checkServerResponse((Activity)context, response)) {
				try {
					ServerResponse sresp = new ServerResponse(response.getMessage());

					if (ServerResponse.Operation.Dereg.equals(sresp.getOperation())) {
						// 등록 해제처리 이후 다시 등록필요함.
						startUafOperation(sresp.getUafRequest(), ACTIVITY_REQUEST_INIT_REG);
					} else {
						// 정상 플로우
						// 서버로부터 받은 uafRequest를 기기로 전달
						startUafOperation(sresp.getUafRequest(), ACTIVITY_REQUEST_DEREG2);
					}
				} catch (JSONException e) {
					// 파싱 에러
					NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_SERVER_PARSING_ERROR, e.getClass().toString(), e.getMessage(), e);
					Toast.makeText(context, FidoErrorMessage.FIDO_ERROR.getMessage(context) + " - " + response.getMessage(), Toast.LENGTH_SHORT).show();
					((Activity)context).setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
					finish();
				}
			}
		}
	}
}
