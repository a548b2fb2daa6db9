/*
 * Pulls an account ID out of a contact's email addresses or website URLs, and builds an email
 * address back from an ID. Emails are searched first, then websites in list order, and the first
 * match decides the result. The ID is lowercased and becomes an empty string when it is longer
 * than NAVER_ID_MAX_LENGTH.
 */
package com.nhn.android.contacts.support.util;

import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Website;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NaverIdUtils {

    public static final int NAVER_ID_MAX_LENGTH = 20;
    public static final int NAVER_ID_MIN_LENGTH = 3;
	private static final String HTTP_SCHEME = "http://";
	private static final String HTTPS_SCHEME = "https://";
	private static final String NAVER_EMAIL_SUFFIX = "@naver.com";
	private static final String NAVER_BLOG_PREFIX = "blog.naver.com/";
    private static final String NAVER_BLOG_ME_SUFFIX = ".blog.me";

    private NaverIdUtils() {
	}

	/**
	 * 이메일 및 웹사이트 정보에서 네이버 아이디를 추출합니다.<br>
	 * 아이디 추출 우선순위 :<br>
	 * 1. 이메일이 "***@naver.com" 패턴일 경우<br>
	 * 2. 웹사이트가 "http://blog.naver.com/***" 또는 "http://***.blog.me" 패턴일 경우 (웹사이트 순서대로)<br>
	 * 
	 * @param emails
	 * @param webSites
	 * @return 추출된 naverId, 이메일과 웹사이트로부터 아이디를 추출하지 못할 경우 빈 스트링을 반환한다.
	 */
	public static String extractNaverId(List<Email> emails, List<Website> webSites) {
		for (Email email : emails) {
			String emailValue = email.getValue();
			// The suffix may appear anywhere in the value, and the ID is the text before the first
			// '@'. Example: "Foo" before the suffix gives "foo". Null values are skipped because
			// StringUtils.contains returns false for null.
			if (StringUtils.contains(emailValue, NAVER_EMAIL_SUFFIX)) {
				String naverId = emailValue.substring(0, emailValue.indexOf('@'));
				return getSuitableLengthNaverId(naverId.toLowerCase());
			}
		}

		for (Website website : webSites) {
			String webSiteValue = website.getValue();
			if (StringUtils.contains(webSiteValue, NAVER_BLOG_PREFIX)) {
				String httpExcludeBlogUrl = createHttpExcludeUrl(webSiteValue);
				String naverId = httpExcludeBlogUrl.substring(httpExcludeBlogUrl.lastIndexOf('/') + 1);
				return getSuitableLengthNaverId(naverId.toLowerCase());
			} else if (StringUtils.contains(webSiteValue, NAVER_BLOG_ME_SUFFIX)) {
                String httpExcludeBlogUrl = createHttpExcludeUrl(webSiteValue);
                String naverId = httpExcludeBlogUrl.substring(0, httpExcludeBlogUrl.indexOf('.'));
                return getSuitableLengthNaverId(naverId.toLowerCase());
            }
		}

		return "";
	}

	private static String createHttpExcludeUrl(String url) {
		if (StringUtils.isEmpty(url)) {
			return "";
		}

		url = removeUrlRedundancy(url);

		if (url.startsWith(HTTP_SCHEME)) {
			url = url.substring(HTTP_SCHEME.length());
		} else if (url.startsWith(HTTPS_SCHEME)) {
			url = url.substring(HTTPS_SCHEME.length());
		}

		return url;
	}

	private static String removeUrlRedundancy(String url) {
		if (StringUtils.isEmpty(url)) {
			return "";
		}

		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}

		return url;
	}

	private static String getSuitableLengthNaverId(String naverId) {
	    // Only the upper bound is applied here: a 21-character ID returns an empty string.
	    if (naverId.length() > NAVER_ID_MAX_LENGTH) {
	        return "";
	    }
	    
	    return naverId;
	}
	
	public static String createEmailAddress(String naverId) {
	    // Null or empty input gives an empty string; the ID is joined to the suffix without
	    // checking its format.
	    if (StringUtils.isEmpty(naverId)) {
	        return "";
	    }
	    
	    return naverId + NAVER_EMAIL_SUFFIX;
	}
}
