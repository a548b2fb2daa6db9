/*
 * Sends asynchronous requests to the contact-app sync endpoint through RequestApi with listener
 * callbacks. Each connectFor method fills a new map with "m" naming the operation and turns it
 * into a URL through makeUrlWithParameters. It pairs the URL with an anonymous ResultParser that
 * turns the response text into a typed result, then calls connect with the success and error
 * listeners. The overridden makeUrlWithParameters adds the sync-mode flag, so isSyncMode is
 * captured at URL-building time. Parsing is delegated to ServerContactCategoryParser or
 * ConfigureResponseParser.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.functionalservice.api.request.ConfigureResponseParser;
import com.nhn.android.contacts.functionalservice.api.request.ServerContactCategoryParser;
import com.nhn.android.contacts.functionalservice.backup.category.ServerContactCategory;
import com.nhn.android.contacts.functionalservice.backup.category.ServerContactCategoryResult;
import com.nhn.android.contacts.functionalservice.backup.category.ServerContactsInCategoryResult;
import com.nhn.android.contacts.functionalservice.search.ConfigureInfo;
import com.nhn.android.contacts.support.ObjectMapperHolder;
import com.nhn.android.contacts.support.log.NLog;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;

public class ContactAppSyncRequestApi extends RequestApi {
	private static final String TAG = ContactAppSyncRequestApi.class
			.getSimpleName();

	/**
	 * Read when the URL is built, not when the request completes. Calling setSyncMode after a
	 * connectFor call does not change that request.
	 */
	private boolean isSyncMode = false;

	public ContactAppSyncRequestApi() {
		super(ContactsApiUrl.CONTACT_APP_SYNC);
	}

	public void setSyncMode(boolean isSyncMode) {
		this.isSyncMode = isSyncMode;
	}

	/**
	 * Puts the flag into the caller's map before delegating; true becomes "Y" and false becomes
	 * "N". Each connectFor method passes its own fresh HashMap, so no map is shared between
	 * requests.
	 */
	@Override
	protected String makeUrlWithParameters(String fullUrl, Map<String, String> urlParams) {
		String syncModeYn = BooleanUtils.toString(isSyncMode, "Y", "N");
		urlParams.put("modeToSyncMode", syncModeYn);

		return super.makeUrlWithParameters(fullUrl, urlParams);
	}

	public void connectForServerCount(final Response.Listener<Integer> successListener,
			Response.ErrorListener errorListener) {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("m", "selectServerContactCount");
		String url = makeUrlWithParameters(urlParams);

		// The parser runs on the response text and turns it into the server contact count
		// delivered to successListener.
		ResultParser<Integer> resultParser = new ResultParser<Integer>() {
			@Override
			public Integer parsing(String xml) throws ServerError {
				return ServerContactCategoryParser
						.parserToServerContactCount(xml);
			}
		};
		connect(url, resultParser, successListener, errorListener);
	}

	public void connectForSelectCategoryList(
			final Response.Listener<ServerContactCategoryResult> successListener,
			Response.ErrorListener errorListener) {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("m", "selectClassifiedCount");
		String url = makeUrlWithParameters(urlParams);

		ResultParser<ServerContactCategoryResult> resultParser = new ResultParser<ServerContactCategoryResult>() {
			@Override
			public ServerContactCategoryResult parsing(String xml)
					throws ServerError {
				return ServerContactCategoryParser
						.parserToServerContactCategory(xml);
			}
		};
		connect(url, resultParser, successListener, errorListener);
	}

	/**
	 * The category code becomes the "classification" parameter, so a null serverContactCategory
	 * fails at getCode before any request is built. The page values are sent as decimal strings;
	 * for example, pageIndex 2 and pagePerLength 50 become "2" and "50".
	 */
	public void connectForSelectContactListInCategory(
			final ServerContactCategory serverContactCategory, int pageIndex,
			final int pagePerLength,
			final Response.Listener<ServerContactsInCategoryResult> successListener,
			Response.ErrorListener errorListener) {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("m", "selectClassifiedContacts");
		urlParams.put("classification", serverContactCategory.getCode());
		urlParams.put("pageIndex", Integer.toString(pageIndex));
		urlParams.put("pagePerLength", Integer.toString(pagePerLength));
		String url = makeUrlWithParameters(urlParams);

		ResultParser<ServerContactsInCategoryResult> resultParser = new ResultParser<ServerContactsInCategoryResult>() {
			@Override
			public ServerContactsInCategoryResult parsing(String xml)
					throws ServerError {
				return ServerContactCategoryParser
						.parserToServerContactsInCategory(xml);
			}
		};
		connect(url, resultParser, successListener, errorListener);
	}

	/**
	 * The URL carries only "m" and the sync flag. positiveParams goes to connect as a separate
	 * argument, apart from the URL parameters.
	 */
	public void connectForRearrangeUnselectedServerContacts(
			Map<String, String> positiveParams,
			final Response.Listener<Integer> successListener,
			Response.ErrorListener errorListener) {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("m", "updateServerContact");
		String url = makeUrlWithParameters(urlParams);

		ResultParser<Integer> resultParser = new ResultParser<Integer>() {
			@Override
			public Integer parsing(String xml) throws ServerError {
				return ServerContactCategoryParser
						.parserToServerContactIds(xml);
			}
		};
		connect(url, positiveParams, resultParser, successListener,
				errorListener);
	}

	public void connectForSelectConfigureInfo(
			final Response.Listener<ConfigureInfo> successListener,
			Response.ErrorListener errorListener) {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("m", "configure");
		String url = makeUrlWithParameters(urlParams);

		ResultParser<ConfigureInfo> resultParser = new ResultParser<ConfigureInfo>() {
			@Override
			public ConfigureInfo parsing(String xml) throws ServerError {
				return ConfigureResponseParser.parserToConfigureInfo(xml);
			}
		};
		connect(url, resultParser, successListener, errorListener);
	}

	/**
	 * Uses the same "configure" operation as connectForSelectConfigureInfo but adds an
	 * "environment" JSON that always records consent as true. The debug log shows the map before
	 * makeUrlWithParameters adds modeToSyncMode. The parser hands the raw response text to the
	 * listener unchanged.
	 */
	public void connectForUpdateIndividualInfoAgree(
			Response.Listener<String> successListener, Response.ErrorListener errorListener) {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("m", "configure");
		urlParams.put("environment", getIndividualInfoAgreeJson(true));
		NLog.debug(TAG, "urlParams : " + urlParams);
		String url = makeUrlWithParameters(urlParams);

		ResultParser<String> resultParser = new ResultParser<String>() {
			@Override
			public String parsing(String xml) throws ServerError {
				return xml;
			}
		};
		connect(url, resultParser, successListener, errorListener);
	}

	/**
	 * Builds a one-field Jackson object, for example {"individualInfoSaveAgree":true}, and returns
	 * it serialized as a JSON string.
	 */
	private String getIndividualInfoAgreeJson(boolean individualInfoSaveAgree) {
		ObjectNode rootNode = ObjectMapperHolder.getObjectMapper()
				.createObjectNode();
		rootNode.put("individualInfoSaveAgree", individualInfoSaveAgree);
		return rootNode.toString();
	}
}
