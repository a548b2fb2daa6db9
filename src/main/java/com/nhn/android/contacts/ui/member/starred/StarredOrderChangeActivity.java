/*
 * Shows the current account's contacts in a drag-and-drop list and writes each reorder to storage
 * as soon as a drop completes. The list and its adapter are rebuilt in every onResume, so the
 * screen always reflects the stored order when it comes back into view. A drop logs a click event,
 * moves the dragged contact through ContactBO.sortStarredContacts, swaps the checked state of the
 * two rows and asks the adapter to reorder its items. Closing through the done button or finish
 * always returns RESULT_OK with the launching intent.
 */
package com.nhn.android.contacts.ui.member.starred;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.common.TouchListView;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class StarredOrderChangeActivity extends BaseFragmentActivity {
	private TouchListView contactsView;
	private StarredOrderContactsItemAdapter contactsItemAdapter;
	private ContactBO contactBO;
	private List<Contact> contacts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the base class already finished the activity during its own onCreate, setup stops
		// here.
		if (isFinishing()) {
			return;
		}

		setContentView(R.layout.starred_contacts_main);

		contactBO = new ContactBO();

		contactsView = (TouchListView) findViewById(R.id.starred_contacts_list);
		contactsView.setDragAndDropListener(onTouchDrop);

		registerEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume replaces both the list and the adapter.
		refreshContacts();
	}

	private void refreshContacts() {
		contacts = contactBO.findContacts(NaverContactsApplication.getCurrentContactAccount());
		contactsItemAdapter = new StarredOrderContactsItemAdapter(this, R.layout.starred_contacts_item, contacts);
		contactsView.setAdapter(contactsItemAdapter);
	}

	private void registerEvent() {
		View doneButton = findViewById(R.id.starred_contacts_titlebar_done);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		Intent intent = getIntent();
		// The result must be set before super.finish so it is delivered to the caller.
		setResult(RESULT_OK, intent);
		super.finish();
		overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_hold,
				com.nhn.android.welogin.R.anim.activity_move_down);
	}

	private final TouchListView.DragAndDropListener onTouchDrop = new TouchListView.DragAndDropListener() {

		// Cancel and drag start need no handling; only a completed drop changes the order.
		@Override
		public void onCancel() {

		}

		@Override
		public void onDragStart(int position) {

		}

		@Override
		public void onDrop(int start, int position) {
			// Dropping a row back where it started sends no click log and writes nothing.
			if (start == position) {
				return;
			}
			NClickHelper.send(AreaCode.STARRED_CONTACT, ClickCode.ORDER);
			// The dragged contact is read from the list by its start index before the adapter
			// reorders anything, and its id goes to ContactBO together with the target index.
			Contact contact = contacts.get(start);
			contactBO.sortStarredContacts(contact.getContactId(), position);

			// Swaps check states between the two rows, e.g. start 2 checked and position 5
			// unchecked become 2 unchecked and 5 checked.
			boolean startChecked = contactsView.isItemChecked(start);
			boolean positionChecked = contactsView.isItemChecked(position);
			contactsView.setItemChecked(start, positionChecked);
			contactsView.setItemChecked(position, startChecked);

			contactsItemAdapter.reorderItem(start, position);
		}
	};

}
