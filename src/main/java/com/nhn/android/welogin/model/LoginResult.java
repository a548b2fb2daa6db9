/*
 * Turns a JSON login or logout reply into a result type plus an optional numeric user id, with
 * factory methods for fixed success and failure results.
 */
package com.nhn.android.welogin.model;

import com.nhn.android.welogin.WELoginConstant.WELoginApiType;
import com.nhn.android.welogin.WELoginConstant.WELoginResultType;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult {

	private WELoginResultType resultType;
	private long userIdNo;	// 기본 값은 -1

	public LoginResult(WELoginResultType loginResultType) {
		this.resultType = loginResultType;
		// -1 marks that no user id was supplied; parse only replaces it when the JSON has
		// userIdNo.
		this.userIdNo = -1;
	}

	public WELoginResultType getResultType() {
		return resultType;
	}

	public long getUserIdNo() {
		return userIdNo;
	}

	public void setUserIdNo(long userIdNo) {
		this.userIdNo = userIdNo;
	}

	public boolean isSuccess() {
		return resultType.isSuccess();
	}

	/**
	 * Malformed JSON, a missing returnCode or a userIdNo that can't be read as a long raises
	 * JSONException, so the failure result from makeFailMessage for the same api type is returned
	 * instead.
	 */
	public static LoginResult parse(String jsonresult, WELoginApiType apiType) {
		LoginResult result;
		try {
			JSONObject jsonobject = new JSONObject(jsonresult);
			String returnCode = jsonobject.getString("returnCode");
			WELoginResultType resultType = WELoginResultType
					.findLoginResultByReturnCode(returnCode, apiType);
			result = new LoginResult(resultType);

			if (jsonobject.has("userIdNo")) {
			    long userIdNo = jsonobject.getLong("userIdNo");
			    result.setUserIdNo(userIdNo);
			}
		} catch (JSONException jsonexception) {
			result = makeFailMessage(apiType);
		}
		return result;
	}

	/**
	 * LOGIN gives FAIL_LOGIN, LOGOUT gives FAIL_LOGOUT, and any other api type, null included,
	 * gives NOT_AVAILABLE_PARAM.
	 */
	public static LoginResult makeFailMessage(WELoginApiType apiType) {
		if (WELoginApiType.LOGIN == apiType) {
			return new LoginResult(WELoginResultType.FAIL_LOGIN);
		} else if (WELoginApiType.LOGOUT == apiType) {
			return new LoginResult(WELoginResultType.FAIL_LOGOUT);
		} else {
			return new LoginResult(WELoginResultType.NOT_AVAILABLE_PARAM);
		}
	}

	public static LoginResult makeSuccessMessage() {
		return new LoginResult(WELoginResultType.OK);
	}

	@Override
	public String toString() {
	    return "WELoginResultType : "+resultType.getReturnMessage()+"("+resultType.getReturnCode()+"), userIdNo : "+userIdNo;
	}
}
