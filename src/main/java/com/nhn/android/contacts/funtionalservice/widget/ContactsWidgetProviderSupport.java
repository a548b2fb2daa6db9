/*
 * Renders contact widgets. Both update entry points end in updateAppWidget. It loads the raw
 * contact's detail, derives a Contact and its first photo, picks the AppWidgetAction from the
 * stored code, builds AppWidgetData and the tap intent, and pushes both through
 * AppWidgetManagerSupport. A widget id with no stored row, or a contact whose detail is no longer
 * found, is drawn with the widget_deleted_contact name and empty content. The delete methods only
 * remove database rows and do not redraw any widget.
 */
package com.nhn.android.contacts.funtionalservice.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.nhn.android.contacts.functionalservice.ContactCreator;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.support.util.PhotoUtils;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class ContactsWidgetProviderSupport {

	private final ContactBO contactBO = new ContactBO();
	private final ContactsWidgetDAO contactsWidgetDAO = new ContactsWidgetDAO();
	private final AppWidgetManagerSupport appWidgetManagerSupport = new AppWidgetManagerSupport();
	
	public void updateAppWidgetByWidgetIds(Context context, final int[] appWidgetIds) {
		for (int each : appWidgetIds) {
			// selectByWidgetId also deletes duplicate rows for this widget id, keeping one, so
			// this read can write to the database.
			ContactsWidgetInfo widgetInfo = contactsWidgetDAO.selectByWidgetId(each);
			if (widgetInfo == null) {
				// Without a row, the widget is redrawn with action NONE and raw contact id 0, so a
				// tap opens the detail activity with ContactID 0.
				updateAppWidgetToDeleted(context, each);
			} else {
				updateAppWidget(context, widgetInfo);
			}
		}
	}
	
	public void updateAppWidgetByRawContactIds(Context context, final long[] rawContactIdArray) {
		List<Long> rawContactIds = ListUtils.convertToLongTypeListFromPrimitiveArray(rawContactIdArray);
		// An empty or missing id list ends the refresh with no database access.
		if (CollectionUtils.isEmpty(rawContactIds)) {
			return;
		}
		
		// Skips the IN query entirely when no widget rows exist at all.
		Integer allWidgetCount = contactsWidgetDAO.selectAllCount();
		if (allWidgetCount == 0) {
			return;
		}
		
		// Several widgets may show the same contact, and each matching row is redrawn separately.
		List<ContactsWidgetInfo> widgetInfos = contactsWidgetDAO.selectByRawContactIds(rawContactIds);
		for (ContactsWidgetInfo each : widgetInfos) {
			updateAppWidget(context, each);
		}
	}
	
	public void updateAppWidgetToDeleted(Context context, List<Integer> appWidgetIds) {
		if (CollectionUtils.isEmpty(appWidgetIds)) {
			return;
		}
		
		for (Integer each : appWidgetIds) {
			updateAppWidgetToDeleted(context, each);
		}
	}

	public void deleteWidgetDb(Context context, int[] appWidgetIds) {
		List<Integer> widgetIds = ListUtils.convertToIntegerTypeListFromPrimitiveArray(appWidgetIds);
		contactsWidgetDAO.bulkDelete(widgetIds);
	}
	
	public void deleteAllWidgetDb() {
		contactsWidgetDAO.deleteAll();
	}
	
	private void updateAppWidget(Context context, ContactsWidgetInfo widgetInfo) {
		Contact contact = null;
		Photo photo = null;

		// A null result means the raw contact was not found. Contact and photo then stay null,
		// which yields the deleted-contact name and empty content.
		ContactDetail contactDetail = contactBO.findContactDetail(widgetInfo.getRawContactId());
		if (contactDetail != null) {
			contact = ContactCreator.createContactsFrom(contactDetail);
			photo = findPhotos(contactDetail);
		}
		
		// An unknown stored code falls back to WIDGET_ACTION_NONE.
		AppWidgetAction appWidgetAction = AppWidgetAction.findByCode(widgetInfo.getAction());
		AppWidgetData appWidgetData = createAppWidgetData(context, contact, photo, widgetInfo, appWidgetAction);
		Intent intent = appWidgetAction.createIntent(context, appWidgetData);
		appWidgetManagerSupport.updateAppWidget(context, intent, appWidgetData);
	}

	private Photo findPhotos(ContactDetail contactDetail) {
		Photo photo = null;
		List<Photo> photos = contactDetail.getPhotos();
		if (CollectionUtils.isNotEmpty(photos)) {
			// Only the first photo is used. An empty list leaves photo null for PhotoUtils.
			photo = photos.get(0);
		}
		return photo;
	}
	
	private void updateAppWidgetToDeleted(Context context, int appWidgetId) {
		Contact contact = null;
		Photo photo = null;
		AppWidgetAction appWidgetAction = AppWidgetAction.WIDGET_ACTION_NONE;
		// Stands in for a missing row: raw contact id 0, and action NONE from the two-argument
		// constructor.
		ContactsWidgetInfo widgetInfo = new ContactsWidgetInfo(appWidgetId, 0);
		AppWidgetData appWidgetData = createAppWidgetData(context, contact, photo, widgetInfo, appWidgetAction);
		Intent intent = appWidgetAction.createIntent(context, appWidgetData);
		appWidgetManagerSupport.updateAppWidget(context, intent, appWidgetData);
	}
	
	private AppWidgetData createAppWidgetData(Context context,
			Contact contact, Photo photo, ContactsWidgetInfo widgetInfo, 
			AppWidgetAction appWidgetAction) {
		// The display name is computed first because SEND_EMAIL's createContent formats it
		// together with the email address.
		String displayName = createDisplayName(context, contact);
		String content = appWidgetAction.createContent(contact, displayName);
		BitmapDrawable profilePhoto = PhotoUtils.loadProfileThumnailWithWidgetDefaultImage(photo);
		int frameImageId = appWidgetAction.findFrameImageId();
		
		return new AppWidgetData(content, displayName, widgetInfo, profilePhoto, frameImageId);
	}
	
	private String createDisplayName(Context context, Contact contact) {
		// With a null contact, every action's createContent returns an empty string, so only this
		// name and the frame image remain visible.
		return contact == null ? context.getResources().getString(R.string.widget_deleted_contact)
				: contact.getMainDisplayData();
	}

}
