/*
 * Reads the works-share domain id from the simple profile stored in ContactsPreference on every
 * call; NO_GROUP_ID is a shared static value not used inside this class.
 */
package com.nhn.android.contacts.functionalservice.works;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.profile.SimpleMyProfile;

public final class WorksShareHelper {
	
	public static int NO_GROUP_ID = -99;
	
	public static long getWorksShareDomainId() {
		SimpleMyProfile myProfile = ContactsPreference.getInstance().getSimpleMyProfile();
		return myProfile.getDomainId();
	}

}
