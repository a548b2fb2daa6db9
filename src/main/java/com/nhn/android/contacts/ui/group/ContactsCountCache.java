/*
 * Keeps contact counts per account key and per group key in two independent maps. Every read and
 * write locks the map it touches; clearCache empties the two one after the other, so a reader
 * between the two locks can see the account map empty while group counts remain. Getters return
 * null for a key never stored or already cleared.
 */
package com.nhn.android.contacts.ui.group;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContactsCountCache {

	private final Map<String, Integer> contactsCountOfAccount = Collections.synchronizedMap(new HashMap<String, Integer>());
	private final Map<String, Integer> contactsCountOfGroup = Collections.synchronizedMap(new HashMap<String, Integer>());

	public void putContactsCountOfAccount(String key, Integer count) {
		synchronized (contactsCountOfAccount) {
			contactsCountOfAccount.put(key, count);
		}
	}

	public void putContactsCountOfGroup(String key, Integer count) {
		synchronized (contactsCountOfGroup) {
			contactsCountOfGroup.put(key, count);
		}
	}

	public Integer getContactsCountOfAccount(String accountKey) {
		synchronized (contactsCountOfAccount) {
			return contactsCountOfAccount.get(accountKey);
		}
	}

	public Integer getContactsCountOfGroup(String groupKey) {
		synchronized (contactsCountOfGroup) {
			return contactsCountOfGroup.get(groupKey);
		}
	}
	
	public void clearCache(){
		synchronized (contactsCountOfAccount) {
			contactsCountOfAccount.clear();
		}
		synchronized (contactsCountOfGroup) {
			contactsCountOfGroup.clear();
		}
	}
	
}
