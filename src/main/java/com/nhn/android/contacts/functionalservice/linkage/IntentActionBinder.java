/*
 * Handles intent-action linkage: a copy of the launching activity's intent is redirected to an app
 * screen, given extra parameters, started with result forwarding, and the root activity then
 * finishes. Each perform method returns whether it forwarded. View and insert requests aimed at
 * the ME profile instead show a toast and finish the root activity.
 */
package com.nhn.android.contacts.functionalservice.linkage;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.ui.common.ContactPickerActivity;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.contacts.ui.member.detail.edit.UIMode;
import com.nhn.android.contacts.ui.search.SearchFragmentActivity;
import com.nhn.android.contacts.ui.search.SearchMode;
import com.nhn.android.ncscontacts.R;

import java.util.Collections;
import java.util.List;

public class IntentActionBinder implements LinkageBinder {
	private Activity rootActivity;
	private Intent intentForLinkage;

	public IntentActionBinder(Activity rootActivity) {
		this.rootActivity = rootActivity;
		// A copy is used so that the class and extras set below never alter the root activity's
		// own intent.
		this.intentForLinkage = new Intent(rootActivity.getIntent());
	}

	@Override
	public boolean performView() {
		boolean isViewed = false;
		// Returns false even though the root activity has already been finished.
		if (MeProfileIntentChecker.isMeProfileOnActionView(intentForLinkage)) {
			saySorryAndFinishForMeProfile();
			isViewed = false;
		} else {
			Uri uri = intentForLinkage.getData();
			// One raw contact opens the read-only external edit screen, and several open the
			// search screen showing those IDs. None, including a failed lookup, starts nothing and
			// returns false, so the root activity stays open.
			List<Long> rawContactIds = findRawContactIds(uri);
			if (!CollectionUtils.isEmpty(rawContactIds)) {
				if (rawContactIds.size() == 1) {
					intentForLinkage.setClass(rootActivity, BaseEditContactActivity.class);
					intentForLinkage.putExtra("ContactID", rawContactIds.get(0));
					intentForLinkage.putExtra("EditType", ContactsType.EXTERNAL.getCode());
					intentForLinkage.putExtra("EditMode", UIMode.READ_ONLY.getCode());
					startForwardActivity();
				} else {
					long[] convertLongTypeListToPrimitiveArray = ListUtils.convertLongTypeListToPrimitiveArray(rawContactIds);

					intentForLinkage.setClass(rootActivity, SearchFragmentActivity.class);
					intentForLinkage.putExtra("SearchMode", SearchMode.SEARCH_RESULT_SHOW.getCode());
					intentForLinkage.putExtra("SearchCheckedId", convertLongTypeListToPrimitiveArray);
					startForwardActivity();
				}
				isViewed = true;
			}
		}
		return isViewed;
	}

	private void saySorryAndFinishForMeProfile() {
		String message = rootActivity.getString(R.string.inform_no_support_me_profile, rootActivity.getString(R.string.contacts_app_name_prefix));
		Toast.makeText(rootActivity, message, Toast.LENGTH_LONG).show();
		rootActivity.finish();
	}

	/**
	 * ContentUris.parseId reads the URI's last path segment as the contact ID; any exception, such
	 * as a non-numeric segment, is logged and gives an empty list.
	 */
	private List<Long> findRawContactIds(Uri uri) {
		List<Long> rawContactIds = Collections.emptyList();
		try {
			if (uri == null) {
				return rawContactIds;
			}

			long contactId = ContentUris.parseId(uri);
			AndroidContactDAO contactDAO = new AndroidContactDAO();
			rawContactIds = contactDAO.selectRawContactIdsByContactId(contactId);
		} catch (Exception e) {
			NLog.error(IntentActionBinder.class, "raw contact id find error", e);
			rawContactIds = Collections.emptyList();
		}
		return rawContactIds;
	}

	@Override
	public boolean performInsert() {
		boolean isPerformed = false;
		if (MeProfileIntentChecker.isMeProfileOnActionInsert(intentForLinkage)) {
			saySorryAndFinishForMeProfile();
			isPerformed = false;
		} else {
			isPerformed = true;

			// The copy is replaced by an intent that the creator builds from it, so only what the
			// creator carries over reaches the edit screen.
			Intent intent = BaseEditContactActivityIntentCreator.createIntentForExternalNew(rootActivity, intentForLinkage);
			intentForLinkage = intent;
			startForwardActivity();
		}
		return isPerformed;
	}

	@Override
	public boolean performInsertOrEdit() {
		// The picker receives all of the original extras and data unchanged.
		intentForLinkage.setClass(rootActivity, ContactPickerActivity.class);
		startForwardActivity();
		return true;
	}

	@Override
	public boolean performPick() {
		intentForLinkage.setClass(rootActivity, SearchFragmentActivity.class);
		intentForLinkage.putExtra("SearchMode", SearchMode.LEVERAGE_SINGLE_PICK.getCode());
		startForwardActivity();

		return true;
	}

	/**
	 * FLAG_ACTIVITY_FORWARD_RESULT sends the started activity's result to whoever launched the
	 * root activity, which is why the root can finish right away. setFlags replaces any flags
	 * copied from the original intent.
	 */
	private void startForwardActivity() {
		intentForLinkage.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		rootActivity.startActivity(intentForLinkage);
		rootActivity.finish();
	}

	@Override
	public boolean performLocationTerms() {
		// Location terms are not handled on this path, so this always reports nothing performed.
		return false;
	}

}
