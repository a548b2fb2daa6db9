/*
 * Wraps an HttpConnector response and classifies its status code, which is read once, at
 * construction.
 */
package com.nhn.android.contacts.support.network;

public class HttpStatusAndResponse {

	private final HttpConnector.HttpResponse httpResponse;
	private final int statusCode;

    public HttpStatusAndResponse(HttpConnector.HttpResponse httpResponse) {
        this.statusCode = httpResponse.getResponseCode();
		this.httpResponse = httpResponse;
	}

    /**
     * Integer division keeps the hundreds digit: 204 gives 2 and succeeds, 302 gives 3 and fails,
     * and a code of 0 fails.
     */
    public boolean isSuccess(){
		return statusCode / 100 == 2;
	}

    public boolean isFail(){
		return !isSuccess();
	}

    public int getStatusCode() {
		return statusCode;
	}

	public String getResponseString() {
        return httpResponse.getResponseString();
	}
}
