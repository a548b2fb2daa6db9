/*
 * Shows an SMS compose screen for the recipients named by the launching intent and sends the typed
 * text to each. onCreate pulls the address string from the intent according to its action and
 * parses it with RecipientParser. When no recipient results, the activity finishes as cancelled;
 * otherwise it lists names, wires the length watcher and sets up the send button. Sending waits
 * for the SEND_SMS permission, then hands message and recipients to SmsSenderTask. setSentResult
 * records each reported outcome in isSendingFail and forwards it to the task, and
 * finishActivityWithResult either finishes with RESULT_OK or lists the recipients whose send
 * failed.
 */
package com.nhn.android.contacts.smsComposer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.common.PermissionListener;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * sms 보내기 화면을 띄우고 보내기 위한 클래스
 */
public class PWESmsComposerActivity extends BaseFragmentActivity {

	public static final String INTENT_EXTRA_SMS_BODY = "sms_body";
	public static final String INTENT_EXTRA_ADDRESS = "address";
	/**
	 * Optional drawable resource for the send button's pressed state; 0 keeps the layout's
	 * background.
	 */
	public static final String INTENT_EXTRA_PRESS_SHAPE_RES_ID = "pressed_shape_resource_id";

	public static final String LOG_TAG = PWESmsComposerActivity.class.getSimpleName();

	private List<Recipient> recipientList;
	private SmsSentReceiver smsSentReceiver;
	/**
	 * Reset by sendSMS and only ever set true by setSentResult, so it tells whether any part of
	 * the current send failed.
	 */
	private boolean isSendingFail;
	/**
	 * Created by sendSMS; setSentResult forwards results to it, so a send must have started before
	 * any result is reported.
	 */
	private SmsSenderTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pwe_sms_composer);

		Intent intent = getIntent();
		int pressedShapeId = intent.getIntExtra(INTENT_EXTRA_PRESS_SHAPE_RES_ID, 0);
		String addresses = this.extractAddresses(intent);
		String smsBody = intent.getStringExtra(INTENT_EXTRA_SMS_BODY);
		RecipientParser parser = new RecipientParser(intent);
		recipientList = parser.createRecipientsList(addresses);

		// Missing addresses, an unsupported or missing action, or no usable token all end here
		// with RESULT_CANCELED.
		if (recipientList == null || recipientList.isEmpty()) {
			Log.e(LOG_TAG, "No recipient");
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			// set variables
			smsSentReceiver = new SmsSentReceiver(this);
			// These steps run only when at least one recipient was parsed.
			fillRecipientsList();
			initMessageBox(smsBody);
			addSendListener(pressedShapeId);
		}
	}

	/**
	 * 수신자 목록을 채워넣기 위한 메소드
	 */
	private void fillRecipientsList() {

		StringBuilder builder = new StringBuilder();
		for (Recipient each : recipientList) {
			// The separator goes before every name but the first, giving "A, B, C".
			if (StringUtils.isNotEmpty(builder)) {
				builder.append(", ");
			}
			builder.append(each.getDisplayedName());
		}

		TextView textViewReceivers = (TextView) findViewById(R.id.textViewReceivers);
		textViewReceivers.setText(builder);
	}

	/**
	 * 메세지 입력창을 위한 초기화 메소드
	 * 
	 * @param body
	 */
	private void initMessageBox(String body) {

		EditText editTextMessage = (EditText) findViewById(R.id.editTextMessage);
		TextView textViewByteLength = (TextView) findViewById(R.id.textViewSend);
		Button buttonSend = (Button) findViewById(R.id.buttonSend);
		TextWatcher textWatcher = new MessageLengthTextWatcher(getResources(), editTextMessage, textViewByteLength, buttonSend);

		// The watcher is attached before setText, so the initial body already updates the counter
		// and button; in the other order they stay unset until the first edit.
		editTextMessage.addTextChangedListener(textWatcher);
		editTextMessage.setText(body);
	}

	/**
	 * 전송 버튼 클릭 리스너 등록 메소드
	 */
	private void addSendListener(final int pressedShapeId) {

		Button buttonSend = (Button) findViewById(R.id.buttonSend);
		buttonSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				sendSMSWithPermissions();
			}
		});

		// A StateListDrawable uses the first state set that matches, so disabled is checked first,
		// then pressed-and-enabled, and the empty set catches every other state.
		if (pressedShapeId != 0) {
			Drawable pressedShape = getResources().getDrawable(pressedShapeId);
			if (pressedShape != null) {
				StateListDrawable stateListDrawable = new StateListDrawable();
				stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, getResources().getDrawable(R.drawable.pwe_sms_composer_shape_button_disable));
				stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedShape);
				stateListDrawable.addState(new int[] {}, getResources().getDrawable(R.drawable.pwe_sms_composer_shape_button_normal));
				buttonSend.setBackgroundDrawable(stateListDrawable);
			}
		}
	}

	/**
	 * sms 전송과 관련된 권한을 얻은 후에 메세지 전송을 시작하기 위한 메소드
	 */
	private void sendSMSWithPermissions() {
		PermissionUtils.runWithPermissions(this, new PermissionListener() {

			@Override
			public void onAllow() {
				// The text is read once permission is granted, not at click time; a missing view
				// sends null.
				EditText editTextMessage = (EditText) findViewById(R.id.editTextMessage);
				String message = null;
				if (editTextMessage != null) {
					message = editTextMessage.getText().toString();
				}
				sendSMS(message);
			}

			@Override
			public void onDeny() {
				ToastUtils.showToastPopup(getApplicationContext(), R.string.toast_msg_deny_sms_permission);
			}

		}, Manifest.permission.SEND_SMS);
	}

	/**
	 * 전송이 완료된 후에 Activity를 종료시키기 위한 함수
	 */
	public void finishActivityWithResult() {
		// On failure the activity is not finished here; the dialog from showFailureResult finishes
		// it when the user presses OK.
		if (isSendingFail) {
			setResult(Activity.RESULT_CANCELED);
			showFailureResult();
		} else {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * 전송을 시작하는 함수 인자로 받은 메시지를 전송한다.
	 * 
	 * @param message
	 */
	private void sendSMS(String message) {
		// Cleared before each send so a failure from an earlier attempt does not mark this one
		// failed.
		this.isSendingFail = false;
		task = new SmsSenderTask(this, message, recipientList);
		task.execute();
	}

	/**
	 * SendSMS 전용 Task에서 sendSMS()로 메시지를 보냈을 때 성공여부를 설정하기 위한 함수
	 */
	public void setSentResult(boolean isSuccess) {
		// Once true the flag stays true; a later success never clears it, so any single failure
		// marks the whole send failed.
		if (isSuccess == false) {
			if (this.isSendingFail == false) {
				this.isSendingFail = true;
			}
		}
		task.notifySmsSent(isSuccess);
	}

	/**
	 * 성공적으로 메시지를 전송했는지 받기 위한 BroadcastReceiver를 설정하거나 해제할 때 호출하는 함수
	 * 
	 * @param isRegistered
	 */
	public void setRegistrationStatusOfBroadcastReceiver(boolean isRegistered) {
		if (isRegistered) {
			// Listens for broadcasts with action "SMS_SENT"; calls must pair, since Android throws
			// IllegalArgumentException when unregistering a receiver that is not registered.
			registerReceiver(smsSentReceiver, new IntentFilter("SMS_SENT"));
		} else {
			unregisterReceiver(smsSentReceiver);
		}
	}

	/**
	 * 인텐트로 부터 주소목록을 받아오는 함수
	 * 
	 * @param intent
	 * @return
	 */
	private String extractAddresses(Intent intent) {
		String action = intent.getAction();
		String address = null;

		if (action == null) {
			address = null;
		} else {
			// ACTION_SEND carries addresses in the "address" extra; SENDTO and VIEW carry them in
			// the data URI, e.g. "sms:A;B" gives "A;B". Actions are matched ignoring case, and any
			// other action yields null.
			if (action.equalsIgnoreCase(Intent.ACTION_SEND)) {
				address = intent.getStringExtra(INTENT_EXTRA_ADDRESS);
			} else if (action.equalsIgnoreCase(Intent.ACTION_SENDTO) || action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
				Uri data = intent.getData();

				if (data != null) {
					address = data.getSchemeSpecificPart();
				}
			}
		}

		return address;
	}

	/**
	 * 보내기에 실패한 사람의 리스트를 보여주기 위한 메소드
	 */
	private void showFailureResult() {

		List<String> failureItems = new ArrayList<String>();
		// Failure is read from each Recipient's flag, which starts false, so recipients never
		// marked successful are listed.
		for (Recipient each : recipientList) {
			if (each.isSuccessSending() == false) {
				failureItems.add(each.getDisplayedName());
			}
		}

		if (failureItems.size() > 0) {
			String[] items = failureItems.toArray(new String[failureItems.size()]);
			new AlertDialog.Builder(this).setTitle(R.string.pwe_sms_composer_failure_dialog_title).setItems(items, null)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}

	}
}
