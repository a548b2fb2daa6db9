/*
 * Holds the shared login and logout base addresses and joins a parameter map into a query string
 * for its subclasses.
 */
package com.nhn.android.login.connection.gen;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class CommonLoginQuery {

	protected final String loginUrl = "https://nid.naver.com/nidlogin.login?";
	protected final String logoutUrl = "https://nid.naver.com/nidlogin.logout?";

    /**
     * Joins pairs as key=value separated by "&" in the map's iteration order and skips any pair
     * whose key or value is null. Only the "locale" value is URL-encoded here; every other value
     * is appended exactly as given, so callers must pre-encode them. An empty map yields "".
     */
    protected static String buildQueryString(Map<String, String> paramMap) {
		Set<String> keys = paramMap.keySet();
		StringBuilder builder = new StringBuilder("");
		for (String key:keys) {
			String value = paramMap.get(key);
			if(key == null || value == null) continue;
			if(builder.length() > 0)
				builder.append("&");
			builder.append(key);
			builder.append("=");
			if(key.compareTo("locale")==0) {
				String encodeStr = "";
				try {
					encodeStr = URLEncoder.encode(value, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				builder.append(encodeStr);
			} else {
				builder.append(value);
			}
		}
		return builder.toString();
	}

}
