/*
 * Measures SMS text and trims it to fit a fixed limit of 80. Under a Korean default locale, length
 * is the KSC5601 byte count; under any other locale it comes from Android's
 * SmsMessage.calculateLength. createSuitableText and isLongerThanMaxLengthOfSms both compare that
 * measure against getMaxLength.
 */
package com.nhn.android.contacts.smsComposer.util;

import android.telephony.SmsMessage;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class MessageLengthUtils {
    private MessageLengthUtils() {
    }

    private static final int SMS_TEXT_MESSAGE_MAX_BYTE_LENGTH = 80;
    private static final String INTERNATION_SMS_TEXT_MESSAGE_CHARSET = "UTF-16";
    private static final String SMS_TEXT_MESSAGE_CHARSET = "KSC5601";
    /**
     * The default locale is read once when the class loads, so a later change of default locale
     * does not change which measure getMessageLength or getCharset uses.
     */
    private static Locale currentLocale = Locale.getDefault();

    public static int getMessageLength(String message) {
        int length = 0;

        if (currentLocale.equals(Locale.KOREA)) {
            try {
                // In KSC5601 each Hangul syllable takes two bytes and ASCII takes one, so "안녕"
                // measures 4 and "ab" measures 2; if the charset were unsupported the length would
                // stay 0.
                length = message.getBytes(SMS_TEXT_MESSAGE_CHARSET).length;
            } catch (UnsupportedEncodingException e) {
                // mustn't go into catch clause
            }
        } else {
            // Index 1 of the array from calculateLength is the count of code units used; false
            // means the text is not forced into 7-bit encoding.
            length = SmsMessage.calculateLength(message, false)[1];
        }

        return length;
    }

    public static String createSuitableText(String text) {
        int maxLength = getMaxLength();
        if (maxLength < getMessageLength(text)) {
            StringBuilder buffer = null;
            // The first cut keeps at most maxLength characters, which is the most that can fit
            // when every character counts at least one. The loop then drops one trailing character
            // at a time until the measure fits. For example, 90 Hangul syllables are cut to 80
            // characters (160 bytes), and 40 more are removed to reach 80 bytes.
            if (maxLength < text.length()) {
                buffer = new StringBuilder(text.substring(0, maxLength));
            } else {
                buffer = new StringBuilder(text);
            }

            int offset = buffer.length();
            while (maxLength < getMessageLength(buffer.toString())) {
                buffer.delete(offset - 1, offset);
                --offset;
            }
            text = buffer.toString();
        }
        return text;
    }

    public static boolean isLongerThanMaxLengthOfSms(String smsText) {
        int messageLength = getMessageLength(smsText);
        // The comparison is strict, so a message measuring exactly 80 is not too long.
        return messageLength > getMaxLength();
    }

    public static int getMaxLength() {
        return SMS_TEXT_MESSAGE_MAX_BYTE_LENGTH;
    }

    public static String getCharset() {
        // Uses the same locale test as getMessageLength.
        return currentLocale.equals(Locale.KOREA) ? SMS_TEXT_MESSAGE_CHARSET : INTERNATION_SMS_TEXT_MESSAGE_CHARSET;
    }
}
