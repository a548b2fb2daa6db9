package com.nhn.android.contacts.functionalservice.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer of a place lookup (JSON of the map server).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationInfoResult {
	private String code;
	private String placeType;
	/**
	 * Null when the JSON has no locationInfo.
	 */
	private LocationInfo locationInfo;

	public String getCode() {
		return code;
	}

	public String getPlaceType() {
		return placeType;
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}
}
