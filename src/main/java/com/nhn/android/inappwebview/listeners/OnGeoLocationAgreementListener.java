package com.nhn.android.inappwebview.listeners;

/**
 * Consulted with the requesting page's origin before location is granted.
 */
public interface OnGeoLocationAgreementListener {
	/**
	 * Returns false when the agreement is not set up; the page's origin is then allowed at once.
	 */
	public boolean onRequestLocationAgreement(String origin);
}
