/*
 * Parses an OTP registration response into the result, errorCode and errorMessage fields. When
 * result is false, it builds a fallback message and reads the LoginErrorCode text for the failure
 * kind. The fields are never reset between calls, so a null response or one with empty content
 * leaves the values from an earlier call on the same instance in place.
 */
package com.nhn.android.login.connection.callback;

import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOtpCallback extends CommonConnectionCallBack {
    /**
     * Needed to read the LoginErrorCode texts; when it is null, failure handling stops right after
     * the fallback message is built.
     */
    private Context context;
    private boolean result;
    private int errorCode;
    private String errorMessage;

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResult(ResponseData res) {
        super.onResult(res);

        if (res != null && !TextUtils.isEmpty(res.mContent)) {
            String JSONString = res.mContent;
            try {
                JSONObject jsonObject = new JSONObject(JSONString);
                // getBoolean, getInt and getString throw JSONException for a missing key or a
                // wrong type, and the catch turns that into result false, errorCode -1 and a
                // message carrying the exception text.
                result = jsonObject.getBoolean("result");
                errorCode = jsonObject.getInt("errorCode");
                errorMessage = jsonObject.getString("errorMessage");
            } catch (JSONException e) {
                result = false;
                errorCode = -1;
                errorMessage = "JSONException : " + e.getMessage();
            }
        }

        // This block dereferences res, so it runs only when a response is present.
        if (!result && res != null) {

            // Runs only when the JSON gave no message, for example after empty content or when
            // errorMessage was still unset.
            if (TextUtils.isEmpty(errorMessage)) {
                String errorDetail = res.mErrorDetail != null ? res.mErrorDetail : "";
                // Keeps at most the first 20 characters of the detail, adds "..." when it was cut,
                // then appends the stat value and status code. For example, detail "abc", stat
                // value v and code 404 give "abc(v,404)", while a 30-character detail keeps its
                // first 20 characters followed by "...(v,404)".
                errorMessage = (errorDetail.length() > 20 ? errorDetail.substring(0, 20) + "..." : errorDetail)
                        + "(" + res.mStat.getValue() + "," + res.mStatusCode + ")";
            }

            // Each failure kind maps to its own LoginErrorCode; other stats, or no context to read
            // the texts from, fall through with no mapping.
            if (context == null) {
                return;
            } else if (ResponseData.ResponseDataStat.CONNECTION_FAIL.equals(res.mStat)) {
                LoginErrorCode.COMMON_SIGNIN_CONNECTION_FAIL.getValue(context);
            } else if (ResponseData.ResponseDataStat.CONNECTION_TIMEOUT.equals(res.mStat)) {
                LoginErrorCode.COMMON_SIGNIN_CONNECTION_TIMEOUT.getValue(context);
            } else if (ResponseData.ResponseDataStat.EXCEPTION_FAIL.equals(res.mStat)) {
                StringBuilder errMsg = new StringBuilder();
                // Only the exception branch appends the current errorMessage after ", E:".
                errMsg.append(LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(context)).append(", E:")
                        .append(errorMessage);
            } else if (ResponseData.ResponseDataStat.NO_PEER_CERTIFICATE.equals(res.mStat)) {
                LoginErrorCode.COMMON_NO_PEER_CERTIFICATE_ERROR.getValue(context);
            }
        }
    }

    @Override
    public final void onException(Exception e) {
        super.onException(e);
    }
}
