/*
 * Asks the sign-in host for two things: whether the user has agreed to the location terms, and a
 * mobile session token. Each connect method builds fixed query parameters, wraps an XML pull
 * parser in a ResultParser, and passes the URL, parser and the caller's listeners to the inherited
 * connect. The XML helpers scan the body for one tag and return its text. They return null when
 * the tag is absent or parsing throws; for the token, they also return null when the result code
 * is not 0000.
 */
package com.nhn.android.contacts.functionalservice.api.response;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.nhn.android.contacts.functionalservice.api.RequestApi;
import com.nhn.android.login.proguard.BackgroundTask;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.support.log.NLog;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 위치기반에 대한 api
 *
 */
public class LocationTermsApi extends RequestApi {

    private static final String TAG = LocationTermsApi.class.getSimpleName();
    // A run or test may point the sign-in host at a local server, e.g. -Dnlogin.server=http://127.0.0.1:8080
    private static final String NID_HOST = System.getProperty(BackgroundTask.SERVER_PROPERTY, "https://nid.naver.com");
    /**
     * Both endpoints are built on NID_HOST, so overriding the system property moves the terms
     * lookup and the session request together.
     */
    private static final String LOCATION_TERMS_URL = NID_HOST + "/user/getCPAgree.nhn";

    private static final String MOBILE_SESSION_URL = NID_HOST + "/iasystem/mobile_session.nhn";

    public LocationTermsApi() {
        super(null);
    }

    /**
     * 위치기반 약관에 대한 동의 상태정보 조회
     */
    public void connectForCpAgree(Response.Listener<Boolean> responseListener,
                                  Response.ErrorListener errorListener) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("code", "AAC_cpagree_01");  // 처리코드 고정값
        params.put("cp_cd", "99");  // 고정값 99

        String requestUrl = makeUrlWithParameters(LOCATION_TERMS_URL, params);
        // Maps the XML body to a Boolean. Only an AGREE_YN text of Y, in any case, counts as
        // agreed, so a missing tag or a parse error, which make getAgreeYn return null, yield
        // false.
        ResultParser<Boolean> parser = new ResultParser<Boolean>() {
            @Override
            public Boolean parsing(String responseData) throws ServerError {
                NLog.debug(TAG, "Response - " + responseData);
                String agreeYN = getAgreeYn(responseData);
                NLog.debug(TAG, "agreeYn - " + agreeYN);
                if ("Y".equalsIgnoreCase(agreeYN)) {
                    return true;
                }
                return false;
            }
        };

        connect(requestUrl, parser, responseListener, errorListener);
    }

    /**
     * Walks the pull-parser events and returns the text of the first AGREE_YN element, matching
     * the tag name case-insensitively; for <AGREE_YN>y</AGREE_YN> it returns "y".
     */
    private String getAgreeYn(String xml) {
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // This parser.next() consumes the event after the start tag. If that event is
                    // not text, as with an empty element, the loop's own next() advances once more
                    // before checking again.
                    if ("AGREE_YN".equalsIgnoreCase(parser.getName())
                            && parser.next() == XmlPullParser.TEXT) {
                        return parser.getText();
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            NLog.errorWithNelo(LocationTermsApi.class.getSimpleName(), e.toString());
        }
        return null;
    }

    /**
     * 세션 토큰값 얻기
     */
    public void connectForGetSessionToken(Response.Listener<String> responseListener,
                                          Response.ErrorListener errorListener) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("todo", "new"); // 고정값
        params.put("id", LoginHandlerFactory.loginHandler().getUserId()); // naver user id
        params.put("svc", "SET_TERM_AGREE"); // 고정값
        params.put("cp_no", "99"); // 고정값 99

        String requestUrl = makeUrlWithParameters(MOBILE_SESSION_URL, params);

        ResultParser<String> parser = new ResultParser<String>() {
            @Override
            public String parsing(String responseData) throws ServerError {
                NLog.debug(TAG, "Response received");

                String sessionToken = getSessionToken(responseData);
                NLog.debug(TAG, "sessionToken - " + (sessionToken != null ? "received" : "null"));
                return sessionToken;
            }
        };
        connect(requestUrl, parser, responseListener, errorListener);
    }

    /**
     * Returns the skey text from the session response, or null when the result code is not 0000,
     * no skey is present, or parsing throws.
     */
    private String getSessionToken(String xml) {
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "rtncd".equalsIgnoreCase(parser.getName())) {
                    eventType = parser.next();
                    // 결과 코드가 0000이 아니면 실패
                    if (eventType == XmlPullParser.TEXT && !"0000".equalsIgnoreCase(parser.getText())) {
                        return null;
                    }
                }
                // If the rtncd branch ran, eventType now holds TEXT, so this check fails and the
                // loop's next() moves on. skey is returned as soon as it is seen, so rtncd is
                // honoured only when it appears before skey.
                if (eventType == XmlPullParser.START_TAG && "skey".equalsIgnoreCase(parser.getName())
                        && parser.next() == XmlPullParser.TEXT) {
                    return parser.getText();
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            NLog.errorWithNelo(LocationTermsApi.class.getSimpleName(), e.toString());
        }
        return null;
    }
}
