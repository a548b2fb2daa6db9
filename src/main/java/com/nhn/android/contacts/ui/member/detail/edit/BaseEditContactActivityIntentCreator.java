/*
 * Builds the Intents that open BaseEditContactActivity, with one static factory for each way the
 * screen is entered. Each factory sets "EditType" from a ContactsType code and "EditMode" from a
 * UIMode code. It then adds only the ids and values that scenario needs: server or domain ids, a
 * local contact id, raw contact ids, an account, a group or a phone number. The keys are plain
 * strings, mostly inline literals, so any code reading these extras has to use the same spellings
 * and value types. The two external factories copy an incoming Intent and point it at the
 * activity, so that Intent's own extras travel along with the added ones.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.group.Group;

public class BaseEditContactActivityIntentCreator {	
	/**
	 * These keys are public constants, so code outside this class can look up these extras by
	 * name; every other key here is an inline literal.
	 */
	public static final String INTENT_KEY_ACCOUNT = "account";
	public static final String INTENT_KEY_PHONE_NUMBER = "phone_number";
	public static final String INTENT_KEY_GROUP = "group";
	public static final String INTENT_KEY_GROUP_ID = "groupId";		
	
	/** ===== Public Section ===== **/
	// 주소록 상세보기 - 네이버 주소록.
	public static Intent createIntentForWorksContact(Context context, long serverId, long domainSeq, String itemName, String thumbnailUrl, ContactsType contactsType) {
		// Only SHARE opens in VIEW mode; any other ContactsType passed here, for example LOCATION,
		// gets READ_ONLY.
		UIMode uiMode = (contactsType == ContactsType.SHARE) ? UIMode.VIEW : UIMode.READ_ONLY;
		
		Intent intent = new Intent(context, BaseEditContactActivity.class);
		// serverId and domainSeq are long, so they go in as long extras and have to be read back
		// as longs.
		intent.putExtra("ServerID", serverId);
		intent.putExtra("DomainId", domainSeq);
		intent.putExtra("EditType", contactsType.getCode());
		intent.putExtra("EditMode", uiMode.getCode());
		intent.putExtra("DisplayName", itemName);
		intent.putExtra("thumbnailUrl", thumbnailUrl);		
		return intent;
	}
	
	// 주소록 상세보기 - 단말기 주소록.
	public static Intent createIntentForLocalContactView(Context context, long localId) {
		Intent intent = new Intent(context, BaseEditContactActivity.class);
		intent.putExtra("ContactID", localId);
		intent.putExtra("EditType", ContactsType.GENERAL.getCode());
		intent.putExtra("EditMode", UIMode.VIEW.getCode());
		return intent;
	}
	
	// 기업정보 상세보기.
	public static Intent createIntentForLocationDetail(Context context, long serverId, String busiCode) {
		Intent intent = new Intent(context, BaseEditContactActivity.class);
		intent.putExtra("ServerID", serverId);
		intent.putExtra("EditType", ContactsType.LOCATION.getCode());
		intent.putExtra("EditMode", UIMode.READ_ONLY.getCode());
		// The business code goes under the "DisplayName" key, so the screen receives it where the
		// other factories put a contact's name.
		intent.putExtra("DisplayName", busiCode);
		return intent;
	}	
	
	// 단말기 주소록 추가/수정.	
	public static Intent createIntentForLocalContactEdit(Context context, long localId, String phoneNumber) {
		Intent intent = new Intent(context, BaseEditContactActivity.class);
		intent.putExtra("ContactID", localId);
		intent.putExtra("EditType", ContactsType.GENERAL_EDIT.getCode());
		intent.putExtra("EditMode", UIMode.EDIT.getCode());
		intent.putExtra(INTENT_KEY_PHONE_NUMBER, phoneNumber);
		return intent;
	}
	
	// MY 프로필.
	public static Intent createIntentForMyProfile(Context context, String displayName, String profileImageURL) {
		Intent intent = new Intent(context, BaseEditContactActivity.class);		
		intent.putExtra("EditType", ContactsType.PROFILE.getCode());
		intent.putExtra("EditMode", UIMode.VIEW.getCode());
		intent.putExtra("DisplayName", displayName);
		intent.putExtra("thumbnailUrl", profileImageURL);
		return intent;
	}
	
	// 컨택 병합.
	public static Intent createIntentForMerge(Context context, long mainContactId, long[] rawContactIds) {
		Intent intent = new Intent(context, BaseEditContactActivity.class);
		intent.putExtra("ContactID", mainContactId);
		intent.putExtra("EditType", ContactsType.MERGE.getCode());
		intent.putExtra("EditMode", UIMode.EDIT.getCode());
		// The main contact id and the raw contact ids to merge travel together; the ids go in as a
		// long array extra.
		intent.putExtra("RawContactIds", rawContactIds);
		return intent;
	}
	
	// 튜토리얼.
	public static Intent createIntentForTutorial(Context context) {
		Intent intent = new Intent(context, BaseEditContactActivity.class);		
		intent.putExtra("EditType", ContactsType.TUTORIAL.getCode());
		intent.putExtra("EditMode", UIMode.VIEW.getCode());
		return intent;
	}
	
	// 기본 연락처 추가에서 유입.
	public static Intent createIntentForNewContact(Context context, Account account, long groupId) {
		// Passes a null phone number, so the resulting Intent still carries the phone_number key,
		// with a null value.
		return createIntentForNewContact(context, null, account, groupId);
	}
	
	// 네이버 주소록 추가.	
	public static Intent createIntentForNewWorksShareContact(Context context, long workSeq, Group group) {
		Intent intent = new Intent(context, BaseEditContactActivity.class);
		intent.putExtra("DomainId", workSeq);
		intent.putExtra("EditType", ContactsType.SHARE_NEW.getCode());
		intent.putExtra("EditMode", UIMode.EDIT.getCode());
		intent.putExtra(INTENT_KEY_GROUP, group);
		return intent;
	}	
	
	// 기본 연락처 추가.
	public static Intent createIntentForNewContact(Context context, String phoneNumber, Account account, long groupId) {
		Intent intent = new Intent(context, BaseEditContactActivity.class);		
		intent.putExtra("EditType", ContactsType.NEW_CONTACT.getCode());
		intent.putExtra("EditMode", UIMode.EDIT.getCode());
		intent.putExtra(INTENT_KEY_PHONE_NUMBER, phoneNumber);
		intent.putExtra(INTENT_KEY_ACCOUNT, account);
		// groupId is stored as a long next to the account.
		intent.putExtra(INTENT_KEY_GROUP_ID, groupId);		
		return intent;
	}

	/** ===== 외부 호출 (External) ===== **/
    public static Intent createIntentForExternalEdit(Activity activity, Intent intent, long contactId) {
        // The Intent copy constructor leaves the caller's Intent unchanged, and the copy keeps its
        // action, data and extras; setClass then makes it explicit for this activity.
        Intent result = new Intent(intent);
        result.setClass(activity, BaseEditContactActivity.class);
        result.putExtra("EditType", ContactsType.EXTERNAL_EDIT.getCode());
        result.putExtra("EditMode", UIMode.EDIT.getCode());
        result.putExtra("ContactID", contactId);
        return result;
    }

    public static Intent createIntentForExternalNew(Activity activity, Intent intent) {
        Intent result = new Intent(intent);
        result.setClass(activity, BaseEditContactActivity.class);
        result.putExtra("EditType", ContactsType.EXTERNAL_NEW.getCode());
        result.putExtra("EditMode", UIMode.EDIT.getCode());
        // The account is not chosen by the caller: it is the default contact account from
        // ContactsSyncAccount, looked up when the Intent is built.
        result.putExtra(INTENT_KEY_ACCOUNT, ContactsSyncAccount.getDefaultContactAccount());
        return result;
    }
}
