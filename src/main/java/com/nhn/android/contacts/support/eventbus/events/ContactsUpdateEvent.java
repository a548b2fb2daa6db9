/*
 * Kinds of contact-data change; the two predicates pick out the constants that signal a refreshed
 * group cache or person cache.
 */
package com.nhn.android.contacts.support.eventbus.events;

public enum ContactsUpdateEvent {
	PROFILE_CHANGED, WORKS_GROUP_CHANGED, WORKS_CONTACT_CHANGED, GROUP_CACHE_LOADED, PERSON_CHCHE_LOADED, GROUP_CHANGED, PERSON_CHANGED, ACCOUNT_CHANGED;

	public boolean isGroupCacheUpdated() {
		return (this == GROUP_CACHE_LOADED || this == GROUP_CHANGED);
	}
	
	public boolean isPersonCacheUpdated() {
		return (this == PERSON_CHCHE_LOADED || this == PERSON_CHANGED);
	}
}
