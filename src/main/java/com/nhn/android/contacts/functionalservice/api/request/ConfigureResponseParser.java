/*
 * Turns a raw server reply into a ConfigureInfo: the shared base check unwraps the data string or
 * throws ServerError on a failed reply, and the data string is then deserialized with Jackson.
 */
package com.nhn.android.contacts.functionalservice.api.request;

import com.android.volley.ServerError;
import com.nhn.android.contacts.functionalservice.search.ConfigureInfo;
import com.nhn.android.contacts.support.util.JacksonConverter;

public class ConfigureResponseParser extends ResponseParser {
    private static final String TAG = ConfigureResponseParser.class.getSimpleName();

    private ConfigureResponseParser(){}

    // 클라이언트 설정 정보 응답 파싱.
    public static ConfigureInfo parserToConfigureInfo(String responseData) throws ServerError {
        String response = getResponse(responseData);

        return JacksonConverter.toObject(response, ConfigureInfo.class);
    }
}
