/*
 * Carries the outcome of one FIDO operation for a target. The constructor starts it as SUCCESS
 * with code -1 and no message. Callers later record a failure through update and set the numeric
 * code and message separately.
 */
package com.nhn.android.login.proguard;

/**
 * Operation 결과
 *
 */
public class FidoResult {

	private String target;
	private int code;
	private String message;
	private String detail;
	private ResultCode result;
	private Exception exception = null;

	public FidoResult(String target) {
		this.target = target;
		this.code = -1;
		this.message = null;
		this.result = ResultCode.SUCCESS;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Leaves code and message untouched; those change only through setCode and setMessage.
	 */
	public void update(Exception e, ResultCode code, String detail) {
		this.exception = e;
		this.result = code;
		this.detail = detail;
	}

	public void setMessage(String m) {
		this.message = m;
	}

	public int getCode() {
		return code;
	}

	public String getTarget() {
		return target;
	}

    public ResultCode getResult() {
        return result;
    }

	public String getDetail() {
		return detail;
	}

	public Exception getException() {
		return exception;
	}
}
