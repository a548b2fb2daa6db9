/*
 * Lets the user pick contacts to add as starred or, when launched with the favorite request code,
 * as favorites, from a multi-choice indexed list of contacts not yet in that set. onCreate turns
 * the incoming request code into the mode, loads the list and wires the title bar and search box.
 * Every check change and every accepted search result recounts the checked rows into the title.
 * The search box sends the full list and the checked ids to a search screen, whose returned ids
 * then replace the checks. Leaving by cancel or back runs save, which passes the checked contacts'
 * ids to ContactBO.modifyContactsToStarred and sets the result.
 */
package com.nhn.android.contacts.ui.member.starred;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.ContactsSearchLeverage;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.support.util.ListViewUtils;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.common.IndexableListView;
import com.nhn.android.contacts.ui.search.SearchLocationSupport;
import com.nhn.android.contacts.ui.search.SearchMode;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 즐겨찾기 또는 주소록을 추가하기 위한 activity
 */
public class StarredAddActivity extends BaseFragmentActivity implements View.OnClickListener {
	private IndexableListView contactsView;
	private StarredAddItemAdapter contactsItemAdapter;
	private ContactBO contactBO;
	private List<Contact> contacts;

	private boolean isFavoriteMode;
	private int requestCode;
	private SearchMode searchMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the base class already finished the activity during its own onCreate, all layout and
		// list setup is skipped.
		if (isFinishing()) {
			return;
		}

		setContentView(R.layout.starred_contacts_add_main);

		contactBO = new ContactBO();
		// A missing extra falls back to starred mode; the same value is later used as the request
		// code for the search screen, so onActivityResult can recognise the reply.
		requestCode = getIntent().getIntExtra("IntentRequestCode", ContactsRequestCode.REQUEST_CODE_ADD_STARRED);
		isFavoriteMode = ContactsRequestCode.REQUEST_CODE_ADD_FAVORITE == requestCode;
		if (isFavoriteMode) {
			searchMode = SearchMode.FAVORITE_ADD_SEARCH;
		} else {
			searchMode = SearchMode.STARRED_ADD_SEARCH;
		}

		contactsView = (IndexableListView) findViewById(R.id.starred_add_contacts);
		contactsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Under CHOICE_MODE_MULTIPLE the list has already toggled this row, so this
				// re-applies the row's current state; the real effect is the title recount that
				// follows.
				contactsView.setItemChecked(position, contactsView.isItemChecked(position));
				refreshTitleWithCount();
			}
		});

		initialize();

		registerEvent();

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 검색화면으로 부터 후속 작업
		boolean isInvalidResultCode = Activity.RESULT_OK != resultCode;
		// A cancelled or failed search leaves the current checks as they are.
		if (isInvalidResultCode) {
			return;
		}

		if (ContactsRequestCode.REQUEST_CODE_ADD_STARRED == requestCode || ContactsRequestCode.REQUEST_CODE_ADD_FAVORITE == requestCode) {
			checkSelectedContacts(data);
			refreshTitleWithCount();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_hold,
				com.nhn.android.welogin.R.anim.activity_move_down);
	}

	@Override
	public void onBackPressed() {
		// save runs before super so its setResult is in place before the activity closes; pressing
		// back therefore keeps the selection rather than discarding it.
		save();
		super.onBackPressed();
	}

	private void initialize() {
		changeSearchKeywordHint();

		// The contacts field must be filled before the adapter is built, because findCheckedItem
		// and checkSelectedContacts map list positions back onto this same list.
		contacts = findContacts();
		contactsView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		changeNewItemAdapter(contacts);

		refreshTitleWithCount();
	}

	private void changeNewItemAdapter(List<Contact> newContacts) {
		contactsItemAdapter = new StarredAddItemAdapter(getApplication(), R.layout.contacts_list_item_with_section_header, newContacts);

		contactsView.setFastScrollEnabled(true);
		contactsView.setAdapter(contactsItemAdapter);
	}

	private void changeSearchKeywordHint() {
		TextView searchKeywordText = (TextView) findViewById(R.id.contacts_list_search_keyword);
		SearchLocationSupport.setSearchTextViewHint(this, searchKeywordText, false, getString(R.string.all_groups));
	}

	private void registerEvent() {
		View cancelButton = findViewById(R.id.starred_contacts_titlebar_cancel);
		cancelButton.setOnClickListener(this);

		View searchKeywordView = findViewById(R.id.contacts_list_searchbox);
		searchKeywordView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (R.id.contacts_list_searchbox == viewId) {
			startSearchActivityForStarred();
		} else if (R.id.starred_contacts_titlebar_cancel == viewId) {
			save();
			finish();
		}
	}

	private void save() {
		// With nothing checked, no contact is modified and the caller gets RESULT_CANCELED.
		int count = ListViewUtils.getCheckedItemCount(contactsView);
		if (count > 0) {
			List<Contact> checkedContacts = ListViewUtils.findCheckedItem(contactsView, contacts);
			contactBO.modifyContactsToStarred(createRawContactIds(checkedContacts));
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
	}

	private List<Contact> findContacts() {
		// Favorite mode lists contacts that are not yet favorites; the other mode lists contacts
		// that are not yet starred.
		return isFavoriteMode ? contactBO.findContactsWithoutFavorite() : contactBO.findContactsWithoutStarred();
	}

	public void startSearchActivityForStarred() {
		List<Contact> checkedContacts = ListViewUtils.findCheckedItem(contactsView, contacts);
		List<Long> checkedContactIds = extractRawContactId(checkedContacts);

		// The search screen receives every listed contact plus the currently checked ids so it can
		// show the same selection.
		Intent intent = ContactsSearchLeverage.createIntentForStarredAdd(this, contacts, checkedContactIds, getString(R.string.all_groups),
				searchMode);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
	}

	private void checkSelectedContacts(Intent data) {
		if (data == null) {
			return;
		}

		long[] checkedRawContactIds = data.getLongArrayExtra("SearchResultId");
		if (checkedRawContactIds == null) {
			return;
		}

		// Clears every check first so the returned ids replace the selection instead of adding to
		// it; positions are offset by the header count, e.g. with one header view, contact 0 sits
		// at list position 1.
		int n = contacts.size();
		for (int i = 0; i < n; i++) {
			int position = i + contactsView.getHeaderViewsCount();
			contactsView.setItemChecked(position, false);
		}

		// checkItemFrom receives the ids of all listed contacts, in list order, together with the
		// ids the search screen returned.
		List<Long> items = createRawContactIds(contacts);
		List<Long> checkedItems = ListUtils.convertToLongTypeListFromPrimitiveArray(checkedRawContactIds);
		ListViewUtils.checkItemFrom(contactsView, items, checkedItems);
	}

	/**
	 * A local contact's getContactId holds its raw contact id; these are the same ids used to match
	 * search results.
	 */
	private List<Long> createRawContactIds(List<Contact> contacts) {
		List<Long> result = new ArrayList<Long>(contacts.size());
		for (Contact each : contacts) {
			result.add(each.getContactId());
		}
		return result;
	}

	private List<Long> extractRawContactId(List<Contact> items) {
		// Builds the same id list as createRawContactIds; here it feeds the checked ids handed to
		// the search screen.
		List<Long> result = new ArrayList<Long>(items.size());
		for (Contact each : items) {
			result.add(each.getContactId());
		}
		return result;
	}

	private void refreshTitleWithCount() {
		TextView titleView = (TextView) findViewById(R.id.starred_contacts_titlebar_group_name_text);

		// With a nonzero count the title is a formatted string with the count filled in and parsed
		// as HTML, e.g. 3 checked rows give the select title with 3; with zero, the plain add
		// title is shown.
		int count = ListViewUtils.getCheckedItemCount(contactsView);
		if (isFavoriteMode) {
			if (count > 0) {
				titleView.setText(Html.fromHtml(getString(R.string.favorite_contacts_add_title_select, count)));
			} else {
				titleView.setText(R.string.add_favorite);
			}

		} else {
			if (count > 0) {
				titleView.setText(Html.fromHtml(getString(R.string.starred_contacts_add_title_select, count)));
			} else {
				titleView.setText(R.string.starred_contacts_add_title);
			}
		}
	}

}
