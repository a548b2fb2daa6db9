/*
 * Caps typed message text by the length measure of MessageLengthUtils: each edit rebuilds the text
 * as it would look afterwards, turns that into a char budget, and accepts, rejects or trims the
 * inserted part.
 */
package com.nhn.android.contacts.smsComposer;

import android.text.InputFilter;
import android.text.Spanned;

import com.nhn.android.contacts.smsComposer.util.MessageLengthUtils;

public class MessageLengthFilter implements InputFilter {
	private int maxLength;

	public MessageLengthFilter(int maxBytes) {
		maxLength = MessageLengthUtils.getMaxLength();
	}

	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		StringBuffer message = new StringBuffer();
		message.append(dest.subSequence(0, dstart));
		message.append(source.subSequence(start, end));
		message.append(dest.subSequence(dend, dest.length()));

		// Chars left for the insertion: the budget minus the chars kept from dest. E.g. max 80,
		// candidate measured 90 over 85 chars gives budget 75; dest of 70 with nothing replaced
		// leaves keep 5, so a 15-char paste is cut to its first 5.
		int keep = calculateMaxLength(message.toString()) - (dest.length() - (dend - dstart));

		if (keep <= 0) {
			return "";
		} else if (keep >= end - start) {
			return null;
		} else {
			String changedText = MessageLengthUtils.createSuitableText(source.subSequence(start, start + keep).toString());
			return changedText;
		}

	}

	private int calculateMaxLength(String message) {
		// How far the MessageLengthUtils measure of the text runs past its plain char count.
		int koreanNumber = MessageLengthUtils.getMessageLength(message) - message.length();
		return maxLength - koreanNumber;
	}

}
