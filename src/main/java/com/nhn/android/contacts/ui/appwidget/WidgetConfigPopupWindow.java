/*
 * Full-screen popup in which the user picks what a home-screen widget does for one contact: open
 * the quick contact, dial a number, send an SMS or send an email. The ContactDetail is turned into
 * a list of Element rows shown in a ListView. A check mark marks the selected row, which starts at
 * the first row. OK stores the choice through ContactsWidgetDAO, updates the widget, sets the
 * activity result and finishes the activity. Cancel only dismisses the popup. The two factories
 * differ only in whether the detail is loaded by raw contact id or passed in.
 */
package com.nhn.android.contacts.ui.appwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.ContactCreator;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.funtionalservice.widget.AppWidgetAction;
import com.nhn.android.contacts.funtionalservice.widget.AppWidgetData;
import com.nhn.android.contacts.funtionalservice.widget.AppWidgetManagerSupport;
import com.nhn.android.contacts.funtionalservice.widget.ContactsWidgetDAO;
import com.nhn.android.contacts.funtionalservice.widget.ContactsWidgetInfo;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.support.util.PhotoUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetConfigPopupWindow extends PopupWindow {

	private static final int DEFAULT_SELECTED_POSITION = 0;
	private final Activity activity;
	/**
	 * Used to build the rows and, on OK, to supply the raw contact id, display name and photo for
	 * the widget.
	 */
	private ContactDetail contactDetail;
	private int appWidgetId;
	private ContactsWidgetDAO contactsWidgetDAO;
	private AppWidgetManagerSupport appWidgetManagerSupport;

	/**
	 * Loads the detail by raw contact id through ContactBO and passes the result on unchanged.
	 */
	public static WidgetConfigPopupWindow createWidgetConfigPopup(Activity activity, int appWigetId, long rawContactId) {
		View view = inflateView(activity);
		ContactBO contactBO = new ContactBO();
		ContactDetail contactDetail = contactBO.findContactDetail(rawContactId);

		WidgetConfigPopupWindow widgetConfigPopupWindow = new WidgetConfigPopupWindow(activity, appWigetId, contactDetail, view);
		return widgetConfigPopupWindow;
	}

	public static WidgetConfigPopupWindow createWidgetConfigPopup(Activity activity, int appWidgetId, ContactDetail contactDetail) {
		View view = inflateView(activity);
		WidgetConfigPopupWindow widgetConfigPopupWindow = new WidgetConfigPopupWindow(activity, appWidgetId, contactDetail, view);
		return widgetConfigPopupWindow;
	}

	private static View inflateView(Activity activity) {
		return View.inflate(activity, R.layout.widget_configuration_popup, null);
	}

	private WidgetConfigPopupWindow(Activity anchor, int appWidgetId, ContactDetail contactDetail, View view) {
		// Popup matches the parent in both dimensions and is focusable, so it covers the screen
		// and takes input.
		super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		this.activity = anchor;
		this.appWidgetId = appWidgetId;
		this.contactsWidgetDAO = new ContactsWidgetDAO();
		this.appWidgetManagerSupport = new AppWidgetManagerSupport();
		this.contactDetail = contactDetail;

		// A dimmed colour fills the area outside the popup's content.
		setBackgroundDrawable(new ColorDrawable(anchor.getResources().getColor(R.color.dimmed)));

		setLayout(view, contactDetail);
	}

	private void setLayout(View view, ContactDetail contactDetail) {

		// Row positions equal indexes into this list; the OK handler relies on that to map the
		// checked position back to an Element.
		final List<Element> elements = this.makeElements(contactDetail);
		final ElementAdapter adapter = new ElementAdapter(this.activity, R.layout.widget_configuration_element, elements);

		ListView elementListView = (ListView)view.findViewById(R.id.widget_config_element_list);
		elementListView.setAdapter(adapter);
		elementListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view1, int position, long id) {
				// Only the selected index changes; notifyDataSetChanged redraws the rows so the
				// check mark moves.
				adapter.setClickedPosition(position);
				adapter.notifyDataSetChanged();
			}
		});

		Button okButton = (Button)view.findViewById(R.id.widget_config_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no click, this is the adapter's initial 0, the quick contact row.
				int checkedItemPosition = adapter.getClickedPosition();
				Element item = elements.get(checkedItemPosition);

				storeWidgetInfo(item.getAction(), item.getContent());

				// storeWidgetInfo has already finished the activity; the popup is still dismissed
				// if it is showing.
				if (isShowing()) {
					dismiss();
				}
			}
		});

		Button cancelButton = (Button)view.findViewById(R.id.widget_config_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isShowing()) {
					dismiss();
				}
			}
		});
	}

	/**
	 * Rows come in a fixed order: quick contact, one call row per phone, one SMS row per mobile
	 * number, and one row per email. For example, a mobile number, a home number and one email
	 * give five rows: 0 quick, 1 call mobile, 2 call home, 3 SMS mobile, 4 email. The phone and
	 * email lists are iterated directly, so each must be non-null.
	 */
	private List<Element> makeElements(ContactDetail contactDetail) {

		List<Element> elems = new ArrayList<WidgetConfigPopupWindow.Element>();
		elems.add(makeQuickElement(contactDetail.getStructuredName()));
		elems.addAll(makePhoneElements(contactDetail.getPhones()));
		elems.addAll(makeSmsElements(contactDetail.getPhones()));
		elems.addAll(makeEmailElements(contactDetail.getEmails()));

		return elems;
	}

	private Element makeQuickElement(StructuredName structuredName) {
		// With no structured name, the quick row shows an empty string.
		String displayName = "";
		if (structuredName != null) {
			displayName = structuredName.getDislayName();
		}
		int resourceId = R.drawable.icon_profile;
		String label = this.activity.getResources().getString(R.string.widget_action_quick);
		return new Element(resourceId, label, displayName, AppWidgetAction.WIDGET_ACTION_QUICK_CONTACT);
	}

	private List<Element> makePhoneElements(List<Phone> phones) {
		List<Element> elems = new ArrayList<WidgetConfigPopupWindow.Element>();

		// Every call row shares one label; only the icon and number differ.
		String label = this.activity.getResources().getString(R.string.contact_detail_longclick_phone_call);
		Element elem = null;

		for (Phone phone : phones) {
			int resourceId;
			// MOBILE and IPHONE share the mobile icon, both fax types share the fax icon, and any
			// other type gets the generic icon.
			switch (phone.getPhoneTypeCode()) {
				case MOBILE:
				case IPHONE:
					resourceId = R.drawable.icon_mobile;
					break;
				case WORK:
					resourceId = R.drawable.icon_office;
					break;
				case HOME:
					resourceId = R.drawable.icon_home;
					break;
				case FAX_HOME:
				case FAX_WORK:
					resourceId = R.drawable.icon_fax;
					break;
				default:
					resourceId = R.drawable.icon_etc;
					break;
			}

			// The formatted number is both displayed and later stored as the row's content for the
			// widget.
			String displayPhoneNumber = PhoneNumberFormatUtils.format(phone.getValue());
			elem = new Element(resourceId, label, displayPhoneNumber, AppWidgetAction.WIDGET_ACTION_DIRECT_DIAL);
			elems.add(elem);
		}

		return elems;
	}

	private List<Element> makeSmsElements(List<Phone> phones) {
		List<Element> elems = new ArrayList<WidgetConfigPopupWindow.Element>();
		String label = this.activity.getResources().getString(R.string.widget_action_sms);
		Element elem = null;

		for (Phone phone : phones) {
			// Only numbers that isMobile accepts get an SMS row, so this list can be shorter than
			// the phone list.
			if (PhoneNumberFormatUtils.isMobile(phone.getValue())) {
				int resourceId = R.drawable.icon_message;
				String displayPhoneNumber = PhoneNumberFormatUtils.format(phone.getValue());
				elem = new Element(resourceId, label, displayPhoneNumber, AppWidgetAction.WIDGET_ACTION_SEND_SMS);
				elems.add(elem);
			}
		}

		return elems;
	}

	private List<Element> makeEmailElements(List<Email> emails) {
		List<Element> elems = new ArrayList<WidgetConfigPopupWindow.Element>();
		String label = this.activity.getResources().getString(R.string.widget_action_email);
		Element elem = null;

		for (Email email : emails) {
			int resourceId = R.drawable.icon_mail;
			// Email addresses are shown and stored as-is, without formatting.
			String displayEmail = email.getValue();
			elem = new Element(resourceId, label, displayEmail, AppWidgetAction.WIDGET_ACTION_SEND_EMAIL);
			elems.add(elem);
		}

		return elems;
	}

	/**
	 * One selectable row. content is both the text shown and the value handed to storeWidgetInfo
	 * with the action.
	 */
	private class Element {
		private int iconResource;
		private String label;
		private String content;
		private AppWidgetAction action;

		public Element(int iconResource, String label, String content, AppWidgetAction action) {
			this.iconResource = iconResource;
			this.label = label;
			this.content = content;
			this.action = action;
		}

		public int getIconResource() {
			return iconResource;
		}

		public String getLabel() {
			return label;
		}

		public String getContent() {
			return content;
		}

		public AppWidgetAction getAction() {
			return action;
		}

	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		ImageView typeIcon;
		TextView label;
		TextView content;
		ImageView check;
	}

	private class ElementAdapter extends ArrayAdapter<Element> {

		private List<Element> elements;
		/**
		 * Starts at 0, so the first row, the quick contact, is checked until the user taps
		 * another.
		 */
		private int lastClickedPosition = 0;

		public ElementAdapter(Context context, int textViewResourceId, List<Element> elements) {
			super(context, textViewResourceId, elements);
			this.elements = elements;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder viewHolder;

			// A new row is inflated only when no recycled view is offered; otherwise its cached
			// holder is reused.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.widget_configuration_element, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);

				viewHolder.typeIcon = (ImageView)convertView.findViewById(R.id.widget_config_type_icon);
				viewHolder.label = (TextView)convertView.findViewById(R.id.widget_config_label);
				viewHolder.content = (TextView)convertView.findViewById(R.id.widget_config_content);
				viewHolder.check = (ImageView)convertView.findViewById(R.id.widget_config_check);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			Element element = this.elements.get(position);
			// Visibility is set on every bind because a recycled row may carry state from an
			// earlier position.
			viewHolder.typeIcon.setVisibility(View.VISIBLE);
			viewHolder.label.setVisibility(View.VISIBLE);
			viewHolder.content.setVisibility(View.VISIBLE);

			viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(element.getIconResource()));
			viewHolder.label.setText(element.getLabel());
			viewHolder.content.setText(element.getContent());

			// INVISIBLE rather than GONE keeps the check's space, so unchecked rows keep the same
			// layout.
			if (lastClickedPosition == position) {
				viewHolder.check.setVisibility(View.VISIBLE);
			} else {
				viewHolder.check.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		public int getClickedPosition() {
			return lastClickedPosition;
		}

		public void setClickedPosition(int position) {
			lastClickedPosition = position;
		}
	}

	/**
	 * Stores the widget's action, builds the widget data and intent, updates the widget, and
	 * returns RESULT_OK with that intent before finishing the activity.
	 */
	private void storeWidgetInfo(AppWidgetAction appWidgetAction, String content) {
		if (AppWidgetAction.WIDGET_ACTION_NONE == appWidgetAction) {
			this.activity.finish();
		}
		appWidgetAction.sendNclicks();
		// Upsert keyed by widget id: a new record gets the widget id, raw contact id and action
		// code. An existing record has only its action code changed before update.
		ContactsWidgetInfo contactsWidgetInfo = this.contactsWidgetDAO.selectByWidgetId(appWidgetId);
		long rawContactId = contactDetail.getRawContactId();
		if (contactsWidgetInfo == null) {
			contactsWidgetInfo = new ContactsWidgetInfo(appWidgetId, rawContactId);
			contactsWidgetInfo.setAction(appWidgetAction.getCode());
			this.contactsWidgetDAO.insert(contactsWidgetInfo);
		} else {
			contactsWidgetInfo.setAction(appWidgetAction.getCode());
			this.contactsWidgetDAO.update(contactsWidgetInfo);
		}

		Photo photo = null;
		Contact contact = null;
		if (this.contactDetail != null) {
			contact = ContactCreator.createContactsFrom(this.contactDetail);
			// Only the first photo of the contact is used.
			photo = findPhotos(this.contactDetail);
		}
		AppWidgetData appWidgetData = createAppWidgetData(content, contact, photo, contactsWidgetInfo, appWidgetAction);
		// The same intent is given to the widget manager and returned as the activity result.
		Intent data = appWidgetAction.createIntent(this.activity, appWidgetData);

		this.appWidgetManagerSupport.updateAppWidget(this.activity, data, appWidgetData);

		// The result is set before finish so the caller receives it.
		this.activity.setResult(Activity.RESULT_OK, data);
		this.activity.finish();
	}

	/**
	 * contact must be non-null, because its main display data becomes the widget's name.
	 */
	private AppWidgetData createAppWidgetData(String content, Contact contact, Photo photo, ContactsWidgetInfo contactsWidgetInfo,
		AppWidgetAction appWidgetAction) {
		String displayName = contact.getMainDisplayData();
		// photo is null when the contact has no photos; the result is a drawable for the widget.
		BitmapDrawable profilePhoto = PhotoUtils.loadProfileThumnailWithWidgetDefaultImage(photo);
		// The frame image depends on the chosen action.
		int frameImageId = appWidgetAction.findFrameImageId();
		AppWidgetData appWidgetData = new AppWidgetData(content, displayName, contactsWidgetInfo, profilePhoto, frameImageId);
		return appWidgetData;
	}

	/**
	 * Returns the first photo in the list, or null when isNotEmpty rejects the list.
	 */
	private Photo findPhotos(ContactDetail contactDetail) {
		Photo photos = null;
		List<Photo> photoList = contactDetail.getPhotos();
		if (CollectionUtils.isNotEmpty(photoList)) {
			photos = photoList.get(0);
		}
		return photos;
	}
}
