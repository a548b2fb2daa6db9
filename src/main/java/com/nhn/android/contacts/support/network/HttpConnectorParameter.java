/*
 * Bundles one request's target URL and parameter map with its client settings (agent name, cookie,
 * connection and socket timeouts, charset names), filling defaults in the constructor.
 * createRequestProperties builds a new header map from these settings on every call, so a setter
 * call changes only maps built after it.
 */
package com.nhn.android.contacts.support.network;

import java.util.HashMap;
import java.util.Map;

public class HttpConnectorParameter {

	private static final String CONNECTION_CLOSE = "close";
	private static final String CONNECTION_KEEP_ALIVE = "keep-alive";
    private static final String DEFAULT_CHAR_SET = "UTF-8";
    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String HEADER_CONNECTION = "Connection";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String DEFAULT_OUTPUT_ENCODING_TYPE = "UTF-8";
	private static final int DEFAULT_CONNECTION_TIMEOUT = 3000;
    private static final int DEFAULT_SOCKET_TIMEOUT = 3000;

    private final String fullUrl;
	/**
	 * Holds the very map passed to the constructor, not a copy, so changes the caller makes later
	 * show through getParams.
	 */
	private final Map<String, Object> params;

	private String agentName;
	/**
	 * The constructor leaves this null until setCookie is called, and createRequestProperties
	 * never adds it to the header map.
	 */
	private String cookie;
	private int connectionTimeout;
	private int soTimeout;

	private String charsetEncoding;
	private String outputEncoding;

	public HttpConnectorParameter(String fullUrl, Map<String, Object> params) {
		this.fullUrl = fullUrl;
		this.params = params;
		// 디폴트 값 초기화
		this.agentName = "Example Contacts App;gzip";
		this.connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
		this.soTimeout = DEFAULT_SOCKET_TIMEOUT;
        this.charsetEncoding = DEFAULT_CHAR_SET;
        this.outputEncoding = DEFAULT_OUTPUT_ENCODING_TYPE;
	}

	/**
	 * Returns five headers: User-Agent, a fixed form-urlencoded Content-Type whatever the params
	 * hold, gzip Accept-Encoding, Connection and Accept-Charset. With isKeepAlive false and the
	 * defaults, Connection is close and Accept-Charset is UTF-8.
	 */
	public Map<String, String> createRequestProperties(boolean isKeepAlive) {
        Map<String, String> result = new HashMap<String, String>();
        result.put(HEADER_USER_AGENT, this.agentName);
        result.put(HEADER_CONTENT_TYPE, "application/x-www-form-urlencoded");
        result.put(HEADER_ACCEPT_ENCODING, "gzip");

		if (isKeepAlive){
			result.put(HEADER_CONNECTION, CONNECTION_KEEP_ALIVE);
		} else {
			result.put(HEADER_CONNECTION, CONNECTION_CLOSE);
		}

		// receive
		result.put("Accept-Charset", this.charsetEncoding);
		return result;
	}

	public String getCookie() {
		return this.cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getAgentName() {
		return this.agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}


	public int getConnectionTimeout() {
		return this.connectionTimeout;
	}

	/**
	 * Stores the value as given, with no clamping, so zero or negative values pass through
	 * unchanged.
	 */
	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public int getSoTimeout() {
		return soTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public String getCharsetEncoding() {
		return this.charsetEncoding;
	}

	public void setCharsetEncoding(String charsetEncoding) {
		this.charsetEncoding = charsetEncoding;
	}

	public String getOutputEncoding() {
		return this.outputEncoding;
	}

	public void setOutputEncoding(String outputEncoding) {
		this.outputEncoding = outputEncoding;
	}

	public String getFullUrl() {
		return fullUrl;
	}

	public Map<String, Object> getParams() {
		return this.params;
	}

}
