/*
 * Keeps the app's own account table, ContactAccountDAO, in step with device accounts and with
 * Works accounts. Local rows come from the finder's filtered list plus accounts that
 * ContactVersionDAO still records but the phone no longer has. Works rows are inserted, updated
 * and deleted by domain id. Nothing in the fill methods clears earlier rows; that is left to the
 * delete methods.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

public class ContactAccountRepository {

	private final ContactAccountDAO contactAccountDAO = new ContactAccountDAO();
	private final ContactAccountFinder contactAccountFinder = new ContactAccountFinder();// 로우계정 파인더 

	public void deleteAll() {
		contactAccountDAO.deleteAll();
	}

	/**
	 * Inserts the filtered accounts first, then the accounts that were deleted from the phone.
	 */
	public void fillLocalContactAccounts() {
		List<LocalContactAccount> contactAccounts = contactAccountFinder.findFilteredContactAccounts();
		addLocalContactAccounts(contactAccounts);
		addDeletedAccounts();
	}

	/**
	 * Uses Account equality, by name and type. Example: if the version table lists accounts A and
	 * B and the phone has only A, then B is inserted as a local row.
	 */
	private void addDeletedAccounts() {
		List<Account> accountsInVersion = new ContactVersionDAO().selectAccounts();
		if (CollectionUtils.isEmpty(accountsInVersion)) {
			return;
		}

		List<Account> accountsInPhone = getAllAccountsInPhone();
		List<Account> deletedAccounts = new ArrayList<>();
		for (Account eachValue : accountsInVersion) { //버전에는 있지만 폰에서 삭제된 계정
			if (accountsInPhone.contains(eachValue)) {
				continue;
			}
			deletedAccounts.add(eachValue);
		}
		addLocalRawAccounts(deletedAccounts);
	}

	private List<Account> getAllAccountsInPhone() {
		List<Account> result = new ArrayList<>();

		// The extra length check does not change the result once the array is known to be
		// non-empty.
		Account[] syncAccountArray = contactAccountFinder.getSyncAccounts();
		if (!ArrayUtils.isEmpty(syncAccountArray) && syncAccountArray.length >= 1) {
			result.addAll(Arrays.asList(syncAccountArray));
		}

		// The phone account comes from settings rather than from AccountManager, so it is added
		// here to keep it from being treated as deleted.
		Account filteredPhoneAccount = contactAccountFinder.findKnownPhoneAccount();
		if (filteredPhoneAccount != null) {
			result.add(filteredPhoneAccount);
		}

		return result;
	}

	private String makeAccountKey(Account account) {
		return account.name + account.type;
	}

	private void addLocalContactAccounts(List<LocalContactAccount> contactAccounts) {
		if (CollectionUtils.isEmpty(contactAccounts)) {
			return;
		}
		List<ContactAccountDTO> dtos = new ArrayList<>();
		for (LocalContactAccount each : contactAccounts) {
			// Each entry's device account is stored as a new local row.
			dtos.add(ContactAccountDTO.valueOfNewLocalAccount(each.getAccount()));
		}
		contactAccountDAO.bulkInsert(dtos);
	}

	public void addLocalRawAccounts(List<Account> accounts) {
		if (CollectionUtils.isEmpty(accounts)) {
			return;
		}
		List<ContactAccountDTO> dtos = new ArrayList<>();
		for (Account each : accounts) {
			dtos.add(ContactAccountDTO.valueOfNewLocalAccount(each));
		}
		contactAccountDAO.bulkInsert(dtos);
	}

	public void deleteLocalRawAccounts(List<Account> accounts) {
		contactAccountDAO.bulkDeleteForLocal(accounts);
	}

	public List<Account> findLocalRawAccounts() {
		// Rebuilds device accounts from the stored name and type of each LOCAL row.
		List<ContactAccountDTO> dtos = contactAccountDAO.selectByType(ContactAccountType.LOCAL.getCode());
		List<Account> result = new ArrayList<>();
		for (ContactAccountDTO each : dtos) {
			result.add(new Account(each.getAccountName(), each.getAccountType()));
		}
		return result;
	}

	/**
	 * Keeps, in the finder's order, the currently filtered accounts whose device account is in the
	 * given list. A listed account that the finder no longer returns is left out.
	 */
	public List<ContactAccount> findLocalContactAccounts(List<Account> accounts) {
		List<ContactAccount> result = new ArrayList<>();
		List<LocalContactAccount> localContactAccounts = contactAccountFinder.findFilteredContactAccounts();
		Set<Account> accountSet = new HashSet<>(accounts);
		for (LocalContactAccount each : localContactAccounts) {
			if (accountSet.contains(each.getAccount())) {
				result.add(each);
			}
		}
		return result;
	}

	public List<ContactAccount> findWorksAccounts() {
		List<ContactAccountDTO> dtos = contactAccountDAO.selectByType(ContactAccountType.WORKS.getCode());
		List<ContactAccount> result = new ArrayList<>();
		for (ContactAccountDTO each : dtos) {
			result.add(WorksAccount.valueOf(each));
		}
		return result;
	}

	/**
	 * Loads every Works row and returns the first one whose domain id matches, or null.
	 */
	public WorksAccount findWorksAccount(long domainId) {
		List<ContactAccountDTO> dtos = contactAccountDAO.selectByType(ContactAccountType.WORKS.getCode());
		for (ContactAccountDTO each : dtos) {
			if (each.getDomainId() == domainId) {
				return WorksAccount.valueOf(each);
			}
		}
		return null;
	}

	public void addWorksAccounts(List<WorksAccount> worksAccounts) {
		List<ContactAccountDTO> contactAccountDTOs = new ArrayList<>();
		for (WorksAccount each : worksAccounts) {
			contactAccountDTOs.add(ContactAccountDTO.valueOfNewWorksAccount(each));
		}
		contactAccountDAO.bulkInsert(contactAccountDTOs);
	}

	public void deletedWorksAccounts(List<Long> domainIdsForDelete) {
		contactAccountDAO.bulkDeleteForWorks(domainIdsForDelete);
	}

	public void updateWorksAccounts(List<WorksAccount> worksAccounts) {
		List<ContactAccountDTO> contactAccountDTOs = new ArrayList<>();
		for (WorksAccount each : worksAccounts) {
			contactAccountDTOs.add(ContactAccountDTO.valueOfNewWorksAccount(each));
		}
		contactAccountDAO.bulkUpdateForWorks(contactAccountDTOs);
	}

	public boolean hasWorksContactAccount() {
		// Reads all Works rows just to test whether the list is non-empty.
		List<ContactAccountDTO> allWorksAccount = contactAccountDAO.selectByType(ContactAccountType.WORKS.getCode());
		return CollectionUtils.isNotEmpty(allWorksAccount);
	}

	public void deleteAllWorksAccount() {
		contactAccountDAO.delete(ContactAccountType.WORKS.getCode());
	}

	public void deleteAllLocalRawAccount() {
		contactAccountDAO.delete(ContactAccountType.LOCAL.getCode());
	}
}
