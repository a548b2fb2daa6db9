/*
 * Drives one-time and repair setup of the app's additional contact data across local raw accounts.
 * The per-account work is delegated to the repository, with groups handled before contacts for
 * each account. Account setup is gated by a preference flag.
 */
package com.nhn.android.contacts.functionalservice.initialize;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;
import com.nhn.android.contacts.support.log.NLog;

import java.util.List;

public class AdditionalInfoInitializeBO {

	private final ContactAccountRepository contactAccountRepository = new ContactAccountRepository();
	private final AdditionalInfoInitializeRepository additionalInfoInitializeRepository = new AdditionalInfoInitializeRepository();
	private final ContactsPreference contactsPreference = ContactsPreference.getInstance();

	/**
	 * Returns false and logs the failure if any step throws. Steps already done before the
	 * exception are not rolled back.
	 */
	public boolean initialize() {

		try {

			initializeGroupAndContact();

		} catch (Exception e) {

			NLog.errorWithNelo(AdditionalInfoInitializeBO.class, "Initialize fail!!!", e);

			return false;

		}

		return true;

	}

	public void initializeAccount() {

		// The flag is set only after the accounts have been rebuilt. If that rebuild throws, the
		// flag stays false and the next call tries again.
		if (!contactsPreference.isInitAccountSetting()) {

			NLog.infoWithNelo(AdditionalInfoInitializeBO.class, "initializeAccount....");

			additionalInfoInitializeRepository.initialLocalContactAccounts();

			contactsPreference.setInitAccountSetting(true);

		}

	}

	private void initializeGroupAndContact() {

		// All additional data is cleared before it is rebuilt for each local raw account.
		additionalInfoInitializeRepository.deleteAllAdditional();

		List<Account> accounts = contactAccountRepository.findLocalRawAccounts();
		for (Account each : accounts) {

			additionalInfoInitializeRepository.initializeGroups(each);
			additionalInfoInitializeRepository.initializeContacts(each);

		}

	}

	/**
	 * Unlike initialize(), exceptions here reach the caller.
	 */
	public void initializeMappingAndVersion() {

		additionalInfoInitializeRepository.deleteMappingAndVersionAndChangeLog();

		List<Account> accounts = contactAccountRepository.findLocalRawAccounts();
		for (Account each : accounts) {

			additionalInfoInitializeRepository.initializeGroupsMappingAndVersion(each);
			additionalInfoInitializeRepository.initializeContactsMappingAndVersion(each);

		}

	}

	public void deleteAllBackupServerIds() {

		additionalInfoInitializeRepository.deleteAllBackupServerIds();

	}

}
