/*
 * Sends one request described by an HttpConnectorParameter through HttpConnector, always as POST
 * with the parameters encoded as a form-style body. Errors are logged with the response code but
 * not thrown, so the caller always gets an HttpStatusAndResponse.
 */
package com.nhn.android.contacts.support.network;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.MapUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class SimpleHttpConnector
{
	private static final String LOG_TAG = "SIMPLE_HTTP_CONNECTOR";
	private static final String DEFAULT_REQUEST_METHOD = "POST";
	
	public HttpStatusAndResponse connect(HttpConnectorParameter httpConnectorParameter)
	{
		String postPayload = convertFrom(httpConnectorParameter.getParams(), httpConnectorParameter.getCharsetEncoding());
		
		HttpConnector conn = new HttpConnector();
		conn.setCookie(httpConnectorParameter.getCookie());
		conn.setHeader(httpConnectorParameter.createRequestProperties(true));
		conn.setConnectionTimeout(httpConnectorParameter.getConnectionTimeout());
		conn.setReadTimeout(httpConnectorParameter.getSoTimeout());
		HttpConnector.HttpResponse response = conn.connectSync(httpConnectorParameter.getFullUrl(), DEFAULT_REQUEST_METHOD, postPayload);
		if (response.getException() != null) {
			NLog.error(LOG_TAG, "connect error : status - " + response.getResponseCode(), response.getException());
		}
		
		return new HttpStatusAndResponse(response);
	}
	
	/**
	 * Builds key=value pairs joined by "&"; only values are encoded. For example, {name="a b",
	 * id=7} in UTF-8 gives "name=a+b&id=7", in map iteration order. deleteCharAt drops the
	 * trailing "&", and an empty map yields "".
	 */
	private String convertFrom(Map<String, Object> params, String charsetEncoding)
	{
		StringBuilder result = new StringBuilder();
		if(MapUtils.isNotEmpty(params)) 
			{
			for (Map.Entry<String, Object> each : params.entrySet()) 
				{
					result.append(each.getKey() + "=" + encode(each.getValue().toString(), charsetEncoding) + "&");
				}
			result.deleteCharAt(result.length() -1);
			}
		return result.toString();
	}
	
	/**
	 * If the charset name is unsupported, the unencoded value is returned, so the body is still
	 * built.
	 */
	private String encode(String value, String charsetEncoding) {
		try {
			value = URLEncoder.encode(value, charsetEncoding);
		} catch (UnsupportedEncodingException e) {
			NLog.error(LOG_TAG, "URL ENCODING ERROR", e);
		}
		
		return value;
	}
}
