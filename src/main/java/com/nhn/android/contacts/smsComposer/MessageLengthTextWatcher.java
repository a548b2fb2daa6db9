/*
 * Keeps a counter label and the send button in step with the message field. After each change it
 * measures the whole text with MessageLengthUtils, shows "current/max", colours the label and
 * enables sending only while the text fits.
 */
package com.nhn.android.contacts.smsComposer;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.contacts.smsComposer.util.MessageLengthUtils;
import com.nhn.android.ncscontacts.R;

/**
 * 메세지의 byte 길이를 계산하고, 전송버튼에 반영하기 위한 클래스
 * 
 */
public class MessageLengthTextWatcher implements TextWatcher {

	private Resources resources;
	private EditText editTextMessage;
	private TextView textViewByteLength;
	private Button buttonSend;

	public MessageLengthTextWatcher(Resources resources, EditText editTextMessage, TextView textViewByteLength, Button buttonSend) {
		this.editTextMessage = editTextMessage;
		this.textViewByteLength = textViewByteLength;
		this.buttonSend = buttonSend;
		this.resources = resources;
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setTextLength();
	}

	private void setTextLength() {
		// With no label, nothing is updated, including the send button state.
		if (textViewByteLength != null) {
			int messageLength = MessageLengthUtils.getMessageLength(this.editTextMessage.getText().toString());
			int maxLength = MessageLengthUtils.getMaxLength();

			textViewByteLength.setText(String.format("%d/%d", messageLength, maxLength));

			boolean isButtonEnable = false;
			int textColor = resources.getColor(R.color.pwe_sms_composer_text_length_color);

			// Empty text keeps the button disabled with the normal colour; exactly the max is
			// allowed. With a max of 80: 0/80 disabled, 80/80 enabled, 81/80 disabled with the
			// over-limit colour.
			if (messageLength <= maxLength && messageLength > 0) {
				isButtonEnable = true;
			} else if (messageLength > maxLength) {
				textColor = resources.getColor(R.color.pwe_sms_composer_text_length_over_color);
			}

			textViewByteLength.setTextColor(textColor);
			buttonSend.setEnabled(isButtonEnable);

		}
	}

}
