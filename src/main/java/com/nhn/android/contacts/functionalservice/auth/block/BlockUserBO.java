/*
 * Wipes data tied to works accounts: deletes every works account from the account repository,
 * clears the stored own profile in preferences, then empties the image loader cache.
 */
package com.nhn.android.contacts.functionalservice.auth.block;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;
import com.nhn.android.contacts.functionalservice.photo.ImageLoaderHelper;

public class BlockUserBO {
	
	private final ContactAccountRepository contactAccountRepository = new ContactAccountRepository();
	
	public void deleteWorksData() {
		contactAccountRepository.deleteAllWorksAccount();
		ContactsPreference.getInstance().clearMyProfile();
		ImageLoaderHelper.clearImageLoaderCache();
	}
}
