/*
 * Holds the outcome of one account comparison: the current, added and removed account lists plus
 * whether the default account survived, all stored by reference as passed in.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

import android.accounts.Account;

import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

public class AccountDetectResult {

	private final List<Account> currentAccounts;
	private final List<Account> addedAccounts;
	private final List<Account> removedAccounts;
	private final boolean isDefaultAccountAlive;

	public AccountDetectResult(List<Account> currentAccounts, List<Account> addedAccounts, List<Account> removedAccounts, boolean isDefaultAccountAlive) {
		this.currentAccounts = currentAccounts;
		this.addedAccounts = addedAccounts;
		this.removedAccounts = removedAccounts;
		this.isDefaultAccountAlive = isDefaultAccountAlive;
	}

	public List<Account> getCurrentAccounts() {
		return currentAccounts;
	}

	public List<Account> getAddedAccounts() {
		return addedAccounts;
	}

	public List<Account> getRemovedAccounts() {
		return removedAccounts;
	}

	/**
	 * True when either difference is non-empty; ChangeProcessor uses it to decide whether the
	 * contact cache must hear about an account change.
	 */
	public boolean isAccountChanged() {
		return CollectionUtils.isNotEmpty(addedAccounts) || CollectionUtils.isNotEmpty(removedAccounts);
	}

	public boolean isDefaultAccountAlive() {
		return isDefaultAccountAlive;
	}

}
