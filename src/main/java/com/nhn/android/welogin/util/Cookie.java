package com.nhn.android.welogin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One cookie of a Set-Cookie header value: name, value and its attributes. toString() writes it
 * back as a Set-Cookie header value, so that parse(toString()) gives the same cookie.
 */
public class Cookie {
	/**
	 * Tried in this order. The first is also the format toString writes, so parse reads its own
	 * output.
	 */
	private static final String[] DATE_FORMATS = {"EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd-MMM-yyyy HH:mm:ss zzz", "EEE, dd-MMM-yy HH:mm:ss zzz"};

	private String name;
	private String value;
	private String domain;
	private String path;
	private Date expires;
	/**
	 * -1 means no Max-Age; toString writes it only when it is 0 or more.
	 */
	private long maxAge = -1;
	private boolean secure;
	private boolean httpOnly;

	/**
	 * @param headerValue Set-Cookie header value, e.g. "NEO_SES=abc; Domain=.example.com; Path=/; Max-Age=3600"
	 * @return the cookie it holds (one at most), or an empty list when it holds no name=value pair
	 */
	public static List<Cookie> parse(String headerValue) {
		List<Cookie> cookies = new ArrayList<Cookie>();
		if (headerValue == null) {
			return cookies;
		}
		// Split on ";", so a value holding ";" is cut there. Only the first name=value pair
		// becomes a cookie.
		String[] parts = headerValue.split(";");
		int eq = parts[0].indexOf('=');
		// No "=" or an empty name gives no cookie: "=abc" is dropped.
		if (eq <= 0) {
			return cookies;
		}
		Cookie cookie = new Cookie();
		cookie.name = parts[0].substring(0, eq).trim();
		// The value may be empty: "a=" gives "".
		cookie.value = parts[0].substring(eq + 1).trim();
		// Attributes not listed below, such as SameSite, are dropped, and toString does not write
		// them back.
		for (int i = 1; i < parts.length; i++) {
			String part = parts[i].trim();
			int index = part.indexOf('=');
			// Lowercased with Locale.US so the device locale cannot change the letters, as Turkish
			// does with "I".
			String key = (index < 0 ? part : part.substring(0, index)).trim().toLowerCase(Locale.US);
			String attr = index < 0 ? "" : part.substring(index + 1).trim();
			if ("domain".equals(key)) {
				cookie.domain = attr;
			} else if ("path".equals(key)) {
				cookie.path = attr;
			} else if ("expires".equals(key)) {
				// A date in no known format leaves expires null. A later Expires replaces an
				// earlier one.
				cookie.expires = parseDate(attr);
			} else if ("max-age".equals(key)) {
				try {
					cookie.maxAge = Long.parseLong(attr);
				} catch (NumberFormatException e) {
					// A Max-Age that is not a number counts as none.
					cookie.maxAge = -1;
				}
			} else if ("secure".equals(key)) {
				// Secure and HttpOnly are flags; any value given to them is ignored.
				cookie.secure = true;
			} else if ("httponly".equals(key)) {
				cookie.httpOnly = true;
			}
		}
		cookies.add(cookie);
		return cookies;
	}

	private static Date parseDate(String text) {
		for (String format : DATE_FORMATS) {
			try {
				return newDateFormat(format).parse(text);
			} catch (ParseException e) {
				// try the next format
			}
		}
		return null;
	}

	private static SimpleDateFormat newDateFormat(String format) {
		// A new format on each call, since SimpleDateFormat is not thread-safe; cookie dates are
		// in GMT.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateFormat;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getDomain() {
		return domain;
	}

	public Date getExpires() {
		return expires;
	}

	public void setExpires(Date expires) {
		this.expires = expires;
	}

	/** seconds; -1 when the header gave none */
	public long getMaxAge() {
		return maxAge;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('=').append(value);
		if (domain != null) {
			sb.append("; Domain=").append(domain);
		}
		if (path != null) {
			sb.append("; Path=").append(path);
		}
		if (expires != null) {
			// Written to the second, so milliseconds of a set Expires are lost on a round trip.
			sb.append("; Expires=").append(newDateFormat(DATE_FORMATS[0]).format(expires));
		}
		// Max-Age 0 is written, so a cookie that deletes itself keeps doing so after a round trip.
		if (maxAge >= 0) {
			sb.append("; Max-Age=").append(maxAge);
		}
		if (secure) {
			sb.append("; Secure");
		}
		if (httpOnly) {
			sb.append("; HttpOnly");
		}
		return sb.toString();
	}
}
