package com.nhn.android.welogin.util;

import com.nhn.android.welogin.AuthenticationException;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WECookieUtils {
	/**
	 * 쿠키 목록에서 NEO_SES 인증 쿠키를 추출한다.
	 * 만료 시각이 없으면 max age로 계산해 넣고, 목록의 해당 항목도 바꾼다.
	 * 
	 * @param cookies
	 *            쿠키 헤더 값 목록
	 * @return NEO_SES 쿠키
	 * @throws AuthenticationException
	 */
	public static Cookie getAuthTokenCookie(List<String> cookies) throws AuthenticationException {
		// Stays -1 unless an expiry was computed, so the list is only rewritten when the cookie
		// changed.
		int replaceIndex = -1;
		Cookie cookie = null;
		// NEO_SES 쿠키를 찾는다.
		for (int i = 0; i < cookies.size(); i++) {
			cookie = convertCookieIfAuthToken(cookies.get(i));
			if (cookie == null) {
				continue;
			}
			if (cookie.getExpires() == null) {
				if (cookie.getMaxAge() > 0) {
					// Max age is in seconds; 3600 gives now plus 3,600,000 ms.
					long timeToLive = System.currentTimeMillis() + cookie.getMaxAge() * 1000;
					Date expires = new Date(timeToLive);
					cookie.setExpires(expires);
					replaceIndex = i;
				} else {
					throw new AuthenticationException("auth token expire and max age is not assigned.");
				}
			}
			// Only the first NEO_SES cookie is used, even when it already had an expiry.
			break;
		}

		// Null here means no entry parsed to NEO_SES, including an empty list.
		if (cookie == null) {
			throw new AuthenticationException("no exist auth token: cookies = " + cookies);
		}

		if (replaceIndex >= 0) {
			// Remove then add at the same index keeps the order; the list must be mutable.
			cookies.remove(replaceIndex);
			cookies.add(replaceIndex, cookie.toString());
		}
		return cookie;
	}

	private static Cookie convertCookieIfAuthToken(String cookieHeaderValue) {
		List<Cookie> cookies = Cookie.parse(cookieHeaderValue);
		if (cookies != null && !cookies.isEmpty()) {
			// Only the first cookie parsed from each header value is checked.
			Cookie cookie = cookies.get(0);
			String name = cookie.getName();
			if (StringUtils.equals("NEO_SES", name)) {
				return cookie;
			}
		}

		return null;
	}
}
