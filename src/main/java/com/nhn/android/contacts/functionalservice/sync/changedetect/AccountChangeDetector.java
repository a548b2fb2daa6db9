/*
 * Compares the accounts that currently hold contacts with the account list the repository kept
 * from before, writes the difference back to that repository, and returns it in an
 * AccountDetectResult. detectChanges reads both lists, computes added and removed accounts as list
 * differences, stores them, logs account information, and finally checks whether the default
 * contact account is still present.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.account.ContactAccountFinder;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.LocalContactAccount;
import com.nhn.android.contacts.support.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class AccountChangeDetector {

	private final ContactAccountRepository contactAccountRepository = new ContactAccountRepository();
	private final ContactAccountFinder contactAccountFinder = new ContactAccountFinder();

	/**
	 * 1. 최근 계정 리스트와 이전 시스템계정 리스트를 비교하여 삭제된 계정과 추가된 계정을 반환한다.<br/>
	 * 2. 1에서 검출한 계정 변경 내용대로 시스템계정에 업데이트한다. 
	 */
	public AccountDetectResult detectChanges() {

		List<LocalContactAccount> localContactAccounts = contactAccountFinder.findFilteredContactAccounts();
		List<Account> oldAccounts = contactAccountRepository.findLocalRawAccounts();

		List<Account> currentAccounts = new ArrayList<Account>();
		for (LocalContactAccount each : localContactAccounts) {
			currentAccounts.add(each.getAccount());
		}

		// Both differences rely on Account equality and removeAll drops every equal element; e.g.
		// current [A, B] and old [B, C] give added [A] and removed [C].
		List<Account> addedAccounts = new ArrayList<Account>(currentAccounts);
		addedAccounts.removeAll(oldAccounts);

		List<Account> removedAccounts = new ArrayList<Account>(oldAccounts);
		removedAccounts.removeAll(currentAccounts);

		// 계정 변경 내역을 시스템 계정에 반영함
		contactAccountRepository.addLocalRawAccounts(addedAccounts);
		// The result is returned even when these lists are empty, in which case nothing is added
		// to or deleted from the repository.
		contactAccountRepository.deleteLocalRawAccounts(removedAccounts);

		// Logging happens after the repository update and before the default-account check; its
		// failures cannot stop detection because sendAccountInfoToNelo catches them.
		sendAccountInfoToNelo();

		// The default account is checked against the current accounts only, not the old ones, so
		// an account that vanished in this run yields false.
		return new AccountDetectResult(currentAccounts, addedAccounts, removedAccounts, isDefaultAccountAlive(currentAccounts));
	}

	/**
	 * 기본 연락처 계정이 현재 계정 목록에 존재하는지 확인한다.
	 * 존재하지 않으면 로그를 남기고 false를 반환한다.
	 */
	private boolean isDefaultAccountAlive(List<Account> localAccounts) {
		Account defaultAccount = ContactsSyncAccount.getDefaultContactAccount();
		boolean result = true;

		// A missing default account (null) is treated the same as one absent from the list, and
		// the log message then shows "null" inside the parentheses.
		if (defaultAccount == null || localAccounts.contains(defaultAccount) == false) {
			String error = "default account(" + defaultAccount + ") does not exist!";
			NLog.infoWithNelo(AccountChangeDetector.class, error);
			result = false;
		}

		return result;
	}

	/**
	 * 계정 정보를 NELO에 전송한다.
	 */
	private void sendAccountInfoToNelo() {
		// The three finder calls are made only for their side effect with the flag true; their
		// return values are discarded, and any exception is logged and swallowed.
		try {
			contactAccountFinder.findUnsyncableAccountsInSettings(true);
			contactAccountFinder.findSyncableAccountsInSettings(true);
			contactAccountFinder.findContactSyncAccounts(true);
		} catch (Exception e) {
			NLog.errorWithNelo(AccountChangeDetector.class, "sendAccountInfoToNelo error");
		}
	}
	
}
