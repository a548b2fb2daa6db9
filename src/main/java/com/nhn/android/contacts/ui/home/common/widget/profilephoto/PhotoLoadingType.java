/*
 * Tracks the stage of a photo load. isLoadingOrComplete returns false for BEFORE and for null.
 */
package com.nhn.android.contacts.ui.home.common.widget.profilephoto;

public enum PhotoLoadingType {
	BEFORE, LOADING, COMPLETE;

	public static boolean isLoadingOrComplete(PhotoLoadingType photoLoadingType) {
		return photoLoadingType == LOADING || photoLoadingType == COMPLETE;
	}
}
