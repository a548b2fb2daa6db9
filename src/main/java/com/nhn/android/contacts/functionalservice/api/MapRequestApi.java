/*
 * Builds the URL of a static map image without sending any request. The caller receives a string
 * to load, with longitude as xPos, latitude as yPos, and size as decimal width and height.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.nhn.android.contacts.ContactsApiUrl;

import java.util.HashMap;
import java.util.Map;

public class MapRequestApi extends RequestApi {
	private static final String TAG = MapRequestApi.class.getSimpleName();
	
	public MapRequestApi() {
		super(ContactsApiUrl.MAP);
	}

	public String getStaticMapUrl(String longitude, String latitude, int width,	int height) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("xPos", longitude);
        urlParams.put("yPos", latitude);
        urlParams.put("width", Integer.toString(width));
        urlParams.put("height", Integer.toString(height));

        // Uses MAP's full HTTP URL as the base rather than the default base used by the
        // one-argument overload.
        return makeUrlWithParameters(
                ContactsApiUrl.MAP.getFullHttpUrl(), urlParams);
	}
}
