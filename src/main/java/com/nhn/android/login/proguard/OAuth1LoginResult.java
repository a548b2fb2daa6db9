/*
 * Turns a login server response into a result type, message, title and redirect URL. applyResponse
 * copies the response fields into this object and calls parseResponse, which parses the content as
 * XML in the response's encoding and reads the children of the first result element. After
 * parsing, a non-null type derived from the response status replaces any parsed code, while the
 * parsed text, title and redirect URL remain. isSuccess, isFailure and isInternalError then read
 * resultType, and getMessage prefers the parsed text over the error code's own message.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 로그인 결과
 * 
 *
 */
public class OAuth1LoginResult extends ResponseData {

	public LoginResult.LoginResultType resultType;
	public String title;
	public String redirectUrl;
	public LoginErrorCode errorCode;
	
	private String text;
	
	
	/**
	 * A null type leaves resultType and errorCode unchanged, and a null text keeps the text that
	 * was parsed.
	 */
	private void setResult(Context context, LoginResult.LoginResultType type, String text) {
		if(type != null) {
			resultType = type;			
			errorCode = type.getErrorCode();
		}
		
		if(text != null) {
			this.text = text;
		}
		
		if(FidoConfig.debugMode)
			Logger.debug("OAuth1LoginResult", "rescode:"+ type.name()+", text:"+ this.text+", code:"+ errorCode.name());
	}
	
	private void parseStream(InputStream is) throws SAXException, IOException, Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 외부 엔티티를 불러오지 않도록 설정 (지원하지 않는 파서는 기본 설정 유지)
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(is);
		Element root = doc.getDocumentElement();
		
	
		// Only the first result element is read. When none exists, item(0) gives null, which
		// parseResultNode ignores.
		String nodeNames[] = {"result"};
		int i=0;
		for(i=0; i < nodeNames.length; i++){
			NodeList nl = root.getElementsByTagName(nodeNames[i]);
			if(nl != null) {
				parseResultNode(nl.item(0));
			}
		}
	}
	

	private void parseContent(String content, String xmlEncoding) throws SAXException, IOException, Exception {
		// The content is encoded with the declared XML encoding so the parser reads it in that
		// encoding. An unknown encoding name throws into the catch in parseResponse.
		InputStream is = new ByteArrayInputStream(content.getBytes(xmlEncoding));
		parseStream(is);
	}
	
	private void parseResultNode(Node nl) {
		if(nl == null) return;
		NodeList list = nl.getChildNodes();
		int count = list.getLength();
		for(int i = 0; i < count; i++) {
			Node child = list.item(i); 
			Node subChild = child.getFirstChild();
			
			// Only element children count. The value comes from the element's first child only,
			// and an element with no child yields an empty string.
			if(child.getNodeType() == Element.ELEMENT_NODE) {
				String name = child.getNodeName();
				String value = "";
				if(subChild != null) {
					value = subChild.getNodeValue();
				}
				
				// A plain-word pattern in matches acts as exact equality. Both redirect_url and
				// redirect_uri fill redirectUrl.
				if(name.matches("code")) {
					resultType = LoginResult.LoginResultType.fromString(value);
				} else if(name.matches("text")) {
					text = value;
				} else if(name.matches("title")) {
					title = value;
				} else if(name.matches("redirect_url") || name.matches("redirect_uri")) {
					redirectUrl = value;
				}
			}
		}
	}
	
	/**
	 * 로그인 결과 XML을 파싱해 결과값을 설정
	 */
	private void parseResponse(Context context) {
		// With null content nothing is set, so resultType stays as it was.
		if( mContent == null )
		{
			Logger.error("OAuth1LoginResult", "error : mContent is null !!");
		}
		else
		{
			if(FidoConfig.debugMode)
				Logger.info("OAuth1LoginResult","encoding?"+mXmlEncoding);

			try {
				parseContent(mContent, mXmlEncoding);
			} catch (Exception e) {
				setResult(context, LoginResult.LoginResultType.XML_PARSING_FAIL, null);
			} 
			// Runs after parsing, so a non-null status type replaces both the parsed code and the
			// XML_PARSING_FAIL type.
			setResult(context, mStat.getRelatedLoginResultType(), null);
		}
	}
	
	/**
	 * Falls back to the error code's own message when no non-empty text was parsed.
	 */
	public String getMessage(Context context) {
		String message = text;
		if(TextUtils.isEmpty(message)) {
			message = errorCode.getValue(context);
		}
		return message;
	}
	
	/**
	 * 서버 결과 어플리케이션에 적용
	 */
	public void applyResponse(Context context, ResponseData response) {
		// Every field must be copied before parseResponse runs, because it reads mContent,
		// mXmlEncoding and mStat.
		mStat				= response.mStat;
		mStatusCode			= response.mStatusCode;
		mContent			= response.mContent;
		mCookieList			= response.mCookieList;
		mErrorDetail		= response.mErrorDetail;
		mXmlEncoding		= response.mXmlEncoding;
		
		parseResponse(context);
	}
	
	public boolean isSuccess() {
		return resultType.isLoginSuccess();
	}
	
	public boolean isFailure() {
		// A failure is any result that is neither a login success nor an internal error.
		return !resultType.isLoginSuccess() && !resultType.isInternalErrorOccured();
	}
	
	public boolean isInternalError() {
		return resultType.isInternalErrorOccured();
	}
}
