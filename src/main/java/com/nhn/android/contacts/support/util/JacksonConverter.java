/*
 * Converts objects to and from JSON with the shared mapper from ObjectMapperHolder, and logs any
 * failure instead of throwing it.
 */
package com.nhn.android.contacts.support.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nhn.android.contacts.support.ObjectMapperHolder;
import com.nhn.android.contacts.support.log.NLog;

public class JacksonConverter {

	private static final String LOG_TAG = "JacksonConverter";

	private JacksonConverter() {
		
	}

	public static String toJson(Object object) {
		String json;

		try {
			ObjectMapper om = ObjectMapperHolder.getObjectMapper();
			json = om.writeValueAsString(object);
		} catch (Exception e) {
			// A failure yields an empty string here and null in toObject, so callers test those
			// results rather than catching exceptions.
			NLog.error(LOG_TAG, "to json fail", e);
			json = "";
		}

		return json;
	}

	public static <T> T toObject(String maybeJson, Class<T> clazz) {
		T returnObj;

		try {
			ObjectMapper om = ObjectMapperHolder.getObjectMapper();
			returnObj = om.readValue(maybeJson, clazz);
		} catch (Exception e) {
			NLog.error(LOG_TAG, "to object fail", e);
			returnObj = null;
		}

		return returnObj;
	}

}
