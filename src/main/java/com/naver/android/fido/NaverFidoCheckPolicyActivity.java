package com.naver.android.fido;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nhn.android.login.proguard.FidoConnector;
import com.nhn.android.login.proguard.FidoErrorMessage;
import com.nhn.android.login.proguard.FidoProgressTask;
import com.nhn.android.login.proguard.FidoResult;
import com.nhn.android.login.proguard.ServerResponse;
import com.nhn.android.login.proguard.NeloErrorReporter;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import org.json.JSONException;

/**
 * FIDO 정책 확인용 액티비티
 */
public class NaverFidoCheckPolicyActivity extends NaverFidoBaseRunOnceActivity {
	private Spass spass;
	private SpassFingerprint fingerprint;

	/**
	 * device가 fingerprint를 지원하는지 여부를 체크
	 * @return 지원하면 true
	 */
	private boolean checkFingerprintSupport() {
		boolean isSupported = false;

		// Initialization failures are swallowed on purpose, so that devices without Samsung
		// support continue to the feature check.
		spass = new Spass();
		try {
			spass.initialize(this);
		} catch (SsdkUnsupportedException e) {
			// sdk variant not supported.
		} catch (UnsupportedOperationException e) {
			// this device is not using samsung device.
		}

		// The toasts below only show whether fingerprints are supported. Their result does not
		// change the policy flow.
		isSupported = spass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
		if (isSupported) {
			fingerprint = new SpassFingerprint(this);

			Toast.makeText(this, "Fingerprint Service is supported. finget:" + fingerprint.hasRegisteredFinger(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "Fingerprint Service is not supported in the device.", Toast.LENGTH_SHORT).show();
		}

		return isSupported;
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		// The base class runs first. For a resultCode other than -1, it already reports the error,
		// sets RESULT_FIDO_CLIENT_ERROR and finishes. For resultCode -1 with error code 0, it does
		// nothing for this request code.
		super.onActivityResult(requestCode, resultCode, data);

		// 정책 체크 결과
		if (ACTIVITY_REQUEST_CHECKPOLICY == requestCode && resultCode == RESULT_OK) {
			// A successful check-policy reply ends as RESULT_OK here. Other result codes keep
			// the result the base class set just above.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void runOnlyOnce2() {
		super.runOnlyOnce2();

		// The server task runs asynchronously, so the fingerprint check and its toast run right
		// away on the UI thread, before the server replies.
		new CheckPolicyTask(this, "loading").execute();
		checkFingerprintSupport();
	}

	/**
	 * 서버로부터 받은 uafRequest로 Client에 정책 확인을 요청
	 */
	class CheckPolicyTask extends FidoProgressTask {
		public CheckPolicyTask(Context context, String progressMessage) {
			super(context, progressMessage);
		}

		@Override
		protected FidoResult runTask(String param) {
			super.runTask(param);
			FidoConnector fido = new FidoConnector((Activity)context);
			// Uses the same server call as deregistration, but only the uafRequest is passed to
			// the client, as a CHECK_POLICY request.
			return fido.startAuth();
		}

		@Override
		protected void finishTask(FidoResult response) {
			super.finishTask(response);

			// 에러 처리
			if (checkServerResponse((Activity)context, response)) {
				return;
			}

			try {
				ServerResponse sresp = new ServerResponse(response.getMessage());

				// FIDO API로 정책 체크
				// 서버로 부터 받은 uafRequest를 넘겨 Client로 정책 체크
				startCheckPolicy(sresp.getUafRequest(), ACTIVITY_REQUEST_CHECKPOLICY);

			} catch (JSONException e) {
				// 파싱 에러
				NeloErrorReporter.reportError(context, NeloErrorReporter.FidoErrorType.FIDO_SERVER_PARSING_ERROR, e.getClass().toString(),
						e.getMessage(), e);
				Toast.makeText(context, FidoErrorMessage.FIDO_ERROR.getMessage(context) + " - " + response.getMessage(), Toast.LENGTH_SHORT).show();
				((Activity)context).setResult(NaverFidoActivityResultCode.RESULT_FIDO_ERROR.getValue());
				finish();
			}
		}
	}
}
