/*
 * Turns the address string of a compose intent into Recipient objects. createRecipientsList splits
 * it on ";", classifies each token with getInputType and formats numbers with
 * SmsNumberFormatUtils. Bare addresses keep the raw token as display name, while "\"name\"
 * <address>" tokens are accepted only for ACTION_SEND and have both parts URL-decoded. Tokens that
 * fail the checks are dropped without notice. Static helpers also split strings by a separator and
 * URL-encode or decode in UTF-8.
 */
package com.nhn.android.contacts.smsComposer;

import android.content.Intent;
import android.util.Log;

import com.nhn.android.contacts.smsComposer.util.SmsNumberFormatUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class RecipientParser {
	private Intent intent;
	public final static String LOG_TAG = RecipientParser.class.getSimpleName();
	private final static String SEPARATOR = ";";
	
	/**
	 * 전화번호 타입 구분
	 */
	public enum AddressInputType {
		TYPE_ONLY_ADDRESS, TYPE_NAME_ADDRESS, TYPE_WRONG
	}

	/**
	 * 인텐트 타입 구분
	 */
	public enum AddressParserType {
		TYPE_ACTION_SEND, TYPE_ACTION_SENDTO, TYPE_ACTION_NONE
	}

	public RecipientParser(Intent intent) {
		this.intent = intent;
	}

	/**
	 * 전화번호를 타입별로 파싱하기 위한 메소드
	 * 
	 * @param string
	 * @return
	 */
	public static AddressInputType getInputType(String string) {

		// A token containing any quote or angle bracket must start with a quote, end with ">" and
		// hold a "<" to count as name plus address: "\"A\" <12>" passes, while "\"A\"" and "A
		// <12>" are wrong. Tokens without these chars count as bare addresses, whatever they
		// contain.
		if (StringUtils.isEmpty(string)) {
			return AddressInputType.TYPE_WRONG;
		} else {
			if (isIncludeQuoationOrAngleBracket(string)) {

				if (string.startsWith("\"") == false) {
					return AddressInputType.TYPE_WRONG;
				}
				if (string.endsWith(">") == false) {
					return AddressInputType.TYPE_WRONG;
				}

				int startAngleIdx = string.indexOf("<");
				if (startAngleIdx < 0) {
					return AddressInputType.TYPE_WRONG;
				}

				return AddressInputType.TYPE_NAME_ADDRESS;

			} else {
				return AddressInputType.TYPE_ONLY_ADDRESS;
			}
		}

	}

	/**
	 * 인자로 받은 주소목록을 분석하여 List<Recipient> 형태로 만드는 메소드
	 * 
	 * @param addresses
	 * @return
	 */
	public List<Recipient> createRecipientsList(String addresses) {

		if (StringUtils.isEmpty(addresses)) {
			Log.e(LOG_TAG, "Address is empty.");
			return null;
		}

		AddressParserType addressParserType = AddressParserType.TYPE_ACTION_NONE;
		String action = intent.getAction();
		// Unlike extractAddresses, actions here are compared with case-sensitive equals.
		if (StringUtils.isEmpty(action)) {
			Log.e(LOG_TAG, "No intent action.");
			return null;
		} else if (Intent.ACTION_SEND.equals(action)) {
			addressParserType = AddressParserType.TYPE_ACTION_SEND;
		} else if (Intent.ACTION_SENDTO.equals(action) || Intent.ACTION_VIEW.equals(action)) {
			addressParserType = AddressParserType.TYPE_ACTION_SENDTO;
		}

		if (AddressParserType.TYPE_ACTION_NONE == addressParserType) {
			Log.e(LOG_TAG, "Wrong intent action : " + action);
			return null;
		}

		List<Recipient> recipientList = new ArrayList<Recipient>();
		// StringTokenizer skips empty tokens, so ";;" or a trailing ";" add nothing; spaces around
		// tokens are kept.
		StringTokenizer tokens = new StringTokenizer(addresses, SEPARATOR);

		while (tokens.hasMoreElements()) {
			String contact = (String) tokens.nextToken();
			AddressInputType addressType = getInputType(contact);
			String number;

			switch (addressType) {

			case TYPE_ONLY_ADDRESS:
				number = SmsNumberFormatUtils.format(contact);
				// The raw token, not the formatted number, becomes the display name.
				recipientList.add(new Recipient(number, contact));
				break;

			case TYPE_NAME_ADDRESS:
				// Name-plus-address tokens from SENDTO or VIEW intents are skipped.
				if (AddressParserType.TYPE_ACTION_SEND == addressParserType) {
					try {
						number = SmsNumberFormatUtils.format(extractBetweenLastAngleBrackets(contact));
						String name = extractBetweenQuotations(contact);

						// The token is kept only if both the formatted number and the decoded name
						// are non-empty.
						if (StringUtils.isNotEmpty(number) && StringUtils.isNotEmpty(name)) {
							recipientList.add(new Recipient(number, name));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case TYPE_WRONG:
			default:
				break;
			}
		}

		return recipientList;
	}

	/**
	 * 표시에 쓰이는 특수문자를 감지하기 위한 메소드
	 * 
	 * @param string
	 * @return
	 */
	private static boolean isIncludeQuoationOrAngleBracket(String string) {
		boolean isInclude = false;

		// True if any one of the three chars appears anywhere in the string.
		int idx = string.indexOf("\"");
		if (idx >= 0) {
			isInclude = true;
		}

		idx = string.indexOf("<");
		if (idx >= 0) {
			isInclude = true;
		}

		idx = string.indexOf(">");
		if (idx >= 0) {
			isInclude = true;
		}

		return isInclude;
	}

	/**
	 * 인자로 받은 문자열에서 안쪽 <> 사이의 문자열을 추출하기 위한 메소드
	 * 
	 * @param string
	 * @return
	 */
	private static String extractBetweenLastAngleBrackets(String string) {
		// Takes the last "<" and last ">"; getInputType ensures the token ends with ">", so "\"A\"
		// <12>" yields "12".
		int startPosition = string.lastIndexOf("<");
		int endPosition = string.lastIndexOf(">");

		// URL decoding also turns every "+" into a space and "%xx" escapes into chars.
		return getURLDecode(string.substring(startPosition + 1, endPosition));
	}

	/**
	 * 인자로 받은 문자열에서 큰따옴표 사이의 문자열을 추출하기 위한 메소드
	 * 
	 * @param string
	 * @return
	 */
	private static String extractBetweenQuotations(String string) {
		// First and last quote are used, so quotes inside the name are kept: "\"a\"b\"" yields
		// a"b.
		int startPosition = string.indexOf("\"");
		int endPosition = string.lastIndexOf("\"");

		return getURLDecode(string.substring(startPosition + 1, endPosition));
	}

	/**
	 * String 을 구분자로 나눈다.
	 * @param strings 
	 * @param separator 구분자
	 * @return "아이유;하하하하;하이루아" 를 ";"로 나누면
	 * ["아이유","하하하하","하이루아"] 가 된다.
	 */
	public static List<String> createListBySeparator(String strings, String separator) {
		
		// Null, empty or whitespace-only input, or a string of only separators, gives null rather
		// than an empty list.
		if (strings == null ||StringUtils.isEmpty(strings.trim()))return null;
		
		List<String> phoneList = new ArrayList<String>();

		// Each char of separator acts as a delimiter on its own, and empty pieces are skipped.
		StringTokenizer tokens = new StringTokenizer(strings, separator);
		while (tokens.hasMoreElements()) {
			String number = (String) tokens.nextToken();
			phoneList.add(number);
		}
		
		if (phoneList.size() == 0) return null;

		return phoneList;
	}

	/**
	 * 인코딩된 이름을 반환하기 위한 메소드
	 * 
	 * @param string
	 * @return
	 */
	public static String getURLEncode(String string) {
		String result = "";
		try {
			// Spaces are encoded as "+", which getURLDecode turns back into spaces.
			result = URLEncoder.encode(string, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 디코딩된 문자열을 반환하기 위한 메소드
	 * 
	 * @param string
	 * @return
	 */
	public static String getURLDecode(String string) {
		String result = "";
		try {
			// Returns "" if the charset is rejected; malformed "%" escapes throw
			// IllegalArgumentException to the caller.
			result = URLDecoder.decode(string, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}
}
