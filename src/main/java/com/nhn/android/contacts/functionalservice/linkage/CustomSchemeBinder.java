/*
 * Handles a contacts launch whose intent carries a custom-scheme URI and routes it to a screen for
 * the requested action. The constructor copies the launching activity's intent and keeps its data
 * URI. Each perform method sets a target class and extras on that copy, and startForwardActivity
 * starts it with result forwarding and finishes the root activity. The view action resolves raw
 * contact ids, from a contact id or a name, phone and email search, and opens one read-only
 * contact or a result list. The insert action relies on CustomSchemeParser, and pick opens
 * single-pick search.
 */
package com.nhn.android.contacts.functionalservice.linkage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.search.CompositeSearchBO;
import com.nhn.android.contacts.functionalservice.search.ContactSearchType;
import com.nhn.android.contacts.functionalservice.search.SearchParameter;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.contacts.ui.member.detail.edit.UIMode;
import com.nhn.android.contacts.ui.search.SearchFragmentActivity;
import com.nhn.android.contacts.ui.search.SearchMode;
import com.nhn.android.contacts.ui.settings.view.SettingMiniWebBrowserActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 
 * 커스텀 Scheme 동작을 수행
 * 
 */
public class CustomSchemeBinder implements LinkageBinder {

	private static final String TAG = CustomSchemeBinder.class.getSimpleName();

	private Intent intentForLinkage;

	private Activity rootActivity;

	private Uri uri;

	public CustomSchemeBinder(final Activity rootActivity) {
		this.rootActivity = rootActivity;
		// The copy lets extras and the target class change without touching the root activity's
		// own intent.
		this.intentForLinkage = new Intent(rootActivity.getIntent());
		this.uri = intentForLinkage.getData();
	}

	@Override
	public boolean performView() {
		// Stays false when no id is found; the root activity is then neither forwarded nor
		// finished here.
		boolean viewAction = false;
		List<Long> rawContactIds = findRawContactIds(uri);
		if (!CollectionUtils.isEmpty(rawContactIds)) {
			// One match opens that contact read-only as an external contact; two or more open the
			// search screen with all of them marked.
			if (rawContactIds.size() == 1) {
				intentForLinkage.setClass(rootActivity, BaseEditContactActivity.class);
				intentForLinkage.putExtra("ContactID", rawContactIds.get(0));
				intentForLinkage.putExtra("EditType", ContactsType.EXTERNAL.getCode());
				intentForLinkage.putExtra("EditMode", UIMode.READ_ONLY.getCode());
				startForwardActivity();
			} else {
				// The ids are sent as a primitive long array extra.
				long[] rawContactIdArrays = ListUtils.convertLongTypeListToPrimitiveArray(rawContactIds);
				intentForLinkage.setClass(rootActivity, SearchFragmentActivity.class);
				intentForLinkage.putExtra("SearchMode", SearchMode.SEARCH_RESULT_SHOW.getCode());
				intentForLinkage.putExtra("SearchCheckedId", rawContactIdArrays);
				startForwardActivity();
			}
			viewAction = true;
		}
		return viewAction;
	}

	/**
	 * A non-empty contact id parameter wins over the name, phone and email fields. Any exception
	 * is logged and turned into an empty list, so performView returns false instead of throwing.
	 */
	private List<Long> findRawContactIds(final Uri uri) {
		String name = query(IntentsInsertExtension.NAME);
		String phoneNumber = query(IntentsInsertExtension.PHONE);
		String email = query(IntentsInsertExtension.EMAIL);
		String contactIdStr = query(IntentsInsertExtension.CUSTOM_CONTACT_ID_PARAM);

		List<Long> rawContactIds = null;
		try {
			if (StringUtils.isNotEmpty(contactIdStr)) {
				ContactBO contactBO = new ContactBO();
				// A non-numeric id becomes 0 rather than failing.
				long contactId = NumberUtils.toLong(contactIdStr);
				rawContactIds = contactBO.findRawContactIdsByContactId(contactId);
			} else {
				rawContactIds = searchRawContactIds(name, phoneNumber, email);
			}
		} catch (Exception e) {
			NLog.error(TAG, "raw contact id find error", e);
			rawContactIds = Collections.emptyList();
		}
		return rawContactIds;
	}

	@Override
	public boolean performInsert() {
		// Each recognised query parameter becomes a typed extra, added on top of the extras copied
		// from the launching intent.
		CustomSchemeParser parser = new CustomSchemeParser(uri);
		intentForLinkage.putExtras(parser.parse());

		// The returned intent replaces the field, so startForwardActivity launches that one.
		intentForLinkage = BaseEditContactActivityIntentCreator.createIntentForExternalNew(rootActivity, intentForLinkage);
		startForwardActivity();
		return true;
	}

	@Override
	public boolean performInsertOrEdit() {
		// TODO 수정이든 추가이든 둘 다 Insert 로 연결
		return performInsert();
	}

	@Override
	public boolean performPick() {
		// A missing search type arrives as "" because query never returns null.
		String searchType = query(IntentsInsertExtension.CUSTOM_SEARCH_TYPE);
		intentForLinkage.setClass(rootActivity, SearchFragmentActivity.class);
		intentForLinkage.putExtra("SearchType", searchType);
		intentForLinkage.putExtra("SearchMode", SearchMode.LEVERAGE_SINGLE_PICK.getCode());
		startForwardActivity();
		return true;
	}

	private void startForwardActivity() {
		// setFlags replaces any flags copied from the launching intent; FORWARD_RESULT passes the
		// new activity's result back to whoever started the root activity, which is finished right
		// after.
		intentForLinkage.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		rootActivity.startActivity(intentForLinkage);
		rootActivity.finish();
	}

	/**
	 * Only non-empty fields become search parameters, so a URI with just a phone number searches
	 * by phone alone.
	 */
	private List<Long> searchRawContactIds(final String name, final String phoneNumber, final String email) {
		List<SearchParameter> params = new ArrayList<SearchParameter>();
		if (StringUtils.isNotEmpty(name)) {
			SearchParameter param = new SearchParameter(ContactSearchType.NAME, name);
			params.add(param);
		}

		if (StringUtils.isNotEmpty(phoneNumber)) {
			SearchParameter param = new SearchParameter(ContactSearchType.PHONE, phoneNumber);
			params.add(param);
		}

		if (StringUtils.isNotEmpty(email)) {
			SearchParameter param = new SearchParameter(ContactSearchType.EMAIL, email);
			params.add(param);
		}

		CompositeSearchBO compositeSearchBO = new CompositeSearchBO();
		List<Contact> contacts = compositeSearchBO.searchContactsByType(params, true);

		return extractRawContactId(contacts);
	}

	private List<Long> extractRawContactId(final List<Contact> items) {
		List<Long> result = new ArrayList<Long>();
		// A local contact's getContactId holds its raw contact id, so these are the raw contact ids
		// the callers expect.
		for (Contact each : items) {
			result.add(each.getContactId());
		}
		return result;
	}

	/**
	 * getQueryParameter already decodes the value; a missing value gives "", so callers never see
	 * null.
	 */
	private String query(final IntentsInsertExtension insertExtension) {
		return StringUtils.defaultString(uri.getQueryParameter(insertExtension.getCode()));
	}

	@Override
	public boolean performLocationTerms() {
		// Posts a close event on the shared bus instead of starting an activity, so the root
		// activity is not finished by this call.
		EventBusProvider.getEventBus().post(SettingMiniWebBrowserActivity.SettingMiniWebBrowserEvent.CLOSE);
		return true;
	}

}
