/*
 * Pulls a limit value out of a server message with String.split, returning an empty string rather
 * than null when there is none.
 */
package com.nhn.android.contacts.functionalservice.api.response;

import org.apache.commons.lang3.StringUtils;

/**
 * 연락처 서버로부터 응답받은 메세지에서 구분자 뒤의 최대 개수 정보를 추출한다.
 */
public class ServerErrorMessageParser {
    public static final int MAX_COUNT_INDEX = 1;
    public static final String GROUP_MAX_COUNT_SEPARATOR = "#";

    public static String getMaxCount(String message) {
        if (StringUtils.isBlank(message)) {
            return "";
        }

        // Example: "limit#500" splits into two parts and yields "500"; "limit#" drops its trailing
        // empty part, leaving one, so it yields "".
        String[] messageArr = message.split(GROUP_MAX_COUNT_SEPARATOR);
        if (maxCountNotExist(messageArr)) {
            return "";
        }
        return messageArr[MAX_COUNT_INDEX];
    }

    private static boolean maxCountNotExist(String[] messageArr) {
        return messageArr.length <= MAX_COUNT_INDEX;
    }
}
