package com.nhn.android.contacts.functionalservice.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One place in detail (JSON of the map server); code and place type come from the enclosing result.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationInfo {
	private String code;
	private String placeType;
	private String name;
	private String tel;
	private String address;
	private String homePage;

	public String getCode() {
		return code;
	}

	/**
	 * Only code and placeType have setters, since they are not part of this object's JSON.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getPlaceType() {
		return placeType;
	}

	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getHomePage() {
		return homePage;
	}
}
