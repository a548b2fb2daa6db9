package com.nhn.android.contacts.functionalservice.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user's settings kept on the contacts server (JSON): whether the user agreed to keep personal
 * information.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigureInfo {
	/**
	 * Stays false when the JSON lacks the field.
	 */
	private boolean individualInfoSaveAgree;

	public boolean getIndividualInfoSaveAgree() {
		return individualInfoSaveAgree;
	}

	public void setIndividualInfoSaveAgree(boolean individualInfoSaveAgree) {
		this.individualInfoSaveAgree = individualInfoSaveAgree;
	}
}
