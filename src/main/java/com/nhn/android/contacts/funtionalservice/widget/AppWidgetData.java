/*
 * Immutable holder for everything one widget render needs: the display name, the action-specific
 * content, the stored widget settings, the profile drawable and the frame drawable id.
 * ContactsWidgetProviderSupport builds it. AppWidgetAction.createIntent reads the name, content
 * and widget info, and AppWidgetManagerSupport reads the photo, frame and name.
 */
package com.nhn.android.contacts.funtionalservice.widget;

import android.graphics.drawable.BitmapDrawable;

import com.nhn.android.contacts.support.ObjectSupport;

public class AppWidgetData extends ObjectSupport {

	private final String content;
	private final String displayName;
	private final ContactsWidgetInfo widgetInfo;
	private final BitmapDrawable profilePhoto;
	/**
	 * Drawable resource id taken from AppWidgetAction.findFrameImageId.
	 */
	private final int frameImageId;
	
	public AppWidgetData(String content, String displayName,
			ContactsWidgetInfo widgetInfo, BitmapDrawable profilePhoto,
			int frameImageId) {
		this.content = content;
		this.displayName = displayName;
		this.widgetInfo = widgetInfo;
		this.profilePhoto = profilePhoto;
		this.frameImageId = frameImageId;
	}

	public String getContent() {
		return content;
	}
	
	public String getDisplayName() {
		return displayName;
	}

	public ContactsWidgetInfo getWidgetInfo() {
		return widgetInfo;
	}

	public BitmapDrawable getProfilePhoto() {
		return profilePhoto;
	}

	public int getFrameImageId() {
		return frameImageId;
	}

}
