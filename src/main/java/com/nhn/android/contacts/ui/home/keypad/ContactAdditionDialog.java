/*
 * Shows a context menu that puts a dialed phone number into either a new contact or an existing
 * one. The caller stores the number through setAddPhoneNumber, which also shows it, formatted, as
 * the menu title. The menu listener then opens either the contact editor or a contact picker. Both
 * are started for a result with the same keypad request code, so the calling activity handles
 * either outcome in one place.
 */
package com.nhn.android.contacts.ui.home.keypad;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.common.ContactPickerActivity;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.ncscontacts.R;

public class ContactAdditionDialog extends BaseContextMenuDialog {

	/**
	 * This number is carried into whichever screen is opened. It stays null until
	 * setAddPhoneNumber runs, and in that case the editor or picker receives null.
	 */
	private String addPhoneNumber;
	private TextView titleText;

	public static ContactAdditionDialog newInstacne(Activity activity) {
		return new ContactAdditionDialog(activity);
	}

	/**
	 * The constructor is private, so instances come from newInstacne. The listener captures the
	 * activity so that both actions start their screens from it. Item ids other than the two
	 * buttons fall to the default case and do nothing.
	 */
	private ContactAdditionDialog(final Activity activity) {
		super(activity);
		setTypeContextMenuListener(new TypeContextMenuListener() {
			@Override
			public void onItemSelected(int id) {
				switch (id) {
				case R.id.add_contact_menu_to_new_contact_button:
					addNewContact(activity);
					break;
				case R.id.add_contact_menu_to_existing_contact_button:
					addToExistingContact(activity);
					break;
				default:
					break;
				}
			}

			@Override
			public void onHide() {
			}
		});
	}

	private void addNewContact(Activity activity) {
		// The new contact is prefilled with the number and placed under the default contact
		// account and the all-contacts group.
		Intent intent = BaseEditContactActivityIntentCreator.createIntentForNewContact(activity, addPhoneNumber,
				ContactsSyncAccount.getDefaultContactAccount(), SystemGroupId.ALL_GROUP_ID.getGroupId());
		activity.startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_ADD_CONTACT_IN_KEYPAD);
		activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}

	private void addToExistingContact(Activity activity) {
		Intent intent = new Intent(activity, ContactPickerActivity.class);
		// The number travels under the "phone_number" extra key, so renaming the key changes what
		// the picker receives.
		intent.putExtra("phone_number", addPhoneNumber);
		activity.startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_ADD_CONTACT_IN_KEYPAD);
	}

	@Override
	protected int getLayout() {
		return R.layout.add_contact_context_menu;
	}

	@Override
	protected void registerEventListener() {
		setClickListener(R.id.add_contact_menu_to_new_contact_button);
		setClickListener(R.id.add_contact_menu_to_existing_contact_button);
		// The title view is looked up here and nowhere else. Calling setAddPhoneNumber before this
		// method has run therefore throws a NullPointerException.
		titleText = (TextView) findViewById(R.id.context_menu_title);
	}

	public void setAddPhoneNumber(String addPhoneNumber) {
		this.addPhoneNumber = addPhoneNumber;
		// Only the title shows the formatted number. The raw number is kept for the intents.
		titleText.setText(PhoneNumberFormatUtils.format(addPhoneNumber));
	}
}
