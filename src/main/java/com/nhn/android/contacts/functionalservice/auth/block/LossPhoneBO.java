/*
 * Wipes the device after it is reported lost and tracks the lost-phone flag both locally and on
 * the server. deleteAll marks widgets deleted, removes app files and the database, resets
 * preferences to only the lost flag, deletes contacts and groups, clears the contact cache,
 * removes accounts and logs out. The other public methods query or change the status on the server
 * through LossPhoneApi, and the local flag is cleared only once the server accepts a cancel.
 */
package com.nhn.android.contacts.functionalservice.auth.block;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.LossPhoneApi;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.photo.PhotoPathRule;
import com.nhn.android.contacts.funtionalservice.widget.ContactsWidgetDAO;
import com.nhn.android.contacts.funtionalservice.widget.ContactsWidgetInfo;
import com.nhn.android.contacts.funtionalservice.widget.ContactsWidgetProviderSupport;
import com.nhn.android.contacts.support.database.DBManager;
import com.nhn.android.contacts.support.log.NLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class LossPhoneBO {

    private static final String LOG_TAG = LossPhoneBO.class.getSimpleName();

	private final LossPhoneDAO lossPhoneDAO = new LossPhoneDAO();
	private final LossPhoneApi lossPhoneApi = new LossPhoneApi();
	private final ContactsWidgetDAO contactsWidgetDAO = new ContactsWidgetDAO();
    private final ContactsWidgetProviderSupport widgetProviderSupport = new ContactsWidgetProviderSupport();
    private final ContactsPreference contactsPreference = ContactsPreference.getInstance();
	
	/**
	 * Order matters: widgets are updated before clearApplicationData closes DBManager and deletes
	 * the database file, and the lost flag is written after the data directory is removed so the
	 * wipe does not take it away.
	 */
	public void deleteAll() {
		Context context = NaverContactsApplication.getContext();		
		updateWidgetForDeleted(context);
		clearApplicationData(context);
		changeLossPhoneStatus();
		deleteContacts();
		clearCache();
		removeAllAccounts(context);
		logout();
	}

	/**
	 * Any failure while deleting files is logged and swallowed, so the remaining steps of
	 * deleteAll still run.
	 */
	private void clearApplicationData(Context context) {
		try {
			deleteAppDataDirectory(context);
			deleteProfilePhotoDirectory();
		} catch (Exception e) {
			NLog.error(LOG_TAG, "clear application all data error", e);
		} 
	}

	/**
	 * Drops every stored preference, then sets only the lost-phone flag, which unregisterLossPhone
	 * later checks.
	 */
	private void changeLossPhoneStatus() {
        contactsPreference.removeAll();
        contactsPreference.setLossPhone(true);
	}
	
	/**
	 * Deletes each entry of the app data directory (the parent of the cache directory) except lib
	 * and the folder holding NaverContacts.db; the database is closed first, then only its file is
	 * deleted quietly, leaving that folder in place.
	 */
	private void deleteAppDataDirectory(Context context) throws IOException {
        DBManager.close();
        
        File databasePath = context.getDatabasePath("NaverContacts.db");
        Set<String> excludeDirectorys = new HashSet<String>();
        excludeDirectorys.add("lib");
        excludeDirectorys.add(databasePath.getParentFile().getName());
        
        File appDir = new File(context.getCacheDir().getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String each : children) {
                if (!excludeDirectorys.contains(each)) {
                    FileUtils.deleteDirectory(new File(appDir, each));
                    NLog.info(LOG_TAG, "**************** " + appDir.getPath() + File.pathSeparator + each
                            + " DELETED *******************");
                }
            }

            FileUtils.deleteQuietly(databasePath);
        }
    }
	
	private void deleteProfilePhotoDirectory() throws IOException {
		String profilePhotoDirectory = PhotoPathRule.findProfileDirectoryPath();
		FileUtils.deleteDirectory(new File(profilePhotoDirectory));
	}

	/**
	 * Removal is requested for each account with no callback or handler, so this method does not
	 * wait for the results.
	 */
	private void removeAllAccounts(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccounts();
		for (Account each : accounts) {
			accountManager.removeAccount(each, null, null);
		}
	}

	private void deleteContacts() {
		lossPhoneDAO.deleteAllGroup();
		lossPhoneDAO.deleteAllContact();
	}

	private void clearCache() {
		ContactCacheManager.getInstance().clearCache();
	}

	/**
	 * Collects the id of every stored widget and hands the whole list to the provider support in
	 * one call.
	 */
	private void updateWidgetForDeleted(Context context) {
		List<ContactsWidgetInfo> appWidgets = contactsWidgetDAO.selectAll();
		List<Integer> appWidgetIds = new ArrayList<Integer>();
		for (ContactsWidgetInfo each : appWidgets) {
			appWidgetIds.add(each.getAppWidgetId());
		}
		widgetProviderSupport.updateAppWidgetToDeleted(context, appWidgetIds);
	}

	private void logout() {
		LoginHandlerFactory.loginHandler().logout(false, null);
	}

	/**
	 * Cancels only when both the local flag and the server report a lost phone; e.g. a failed
	 * server call makes isLossPhone false and nothing changes.
	 */
	public void unregisterLossPhone() {
		if (contactsPreference.isLossPhone() && isLossPhone()) {
			boolean isChanged = changeLossPhoneStatus(LossPhoneStatusChangeCommand.CANCEL);
			if (isChanged) {
				contactsPreference.setLossPhone(false);
			}
		}
	}

	/**
	 * A failed response is read as not lost; otherwise the data node is converted with asBoolean.
	 */
	public boolean isLossPhone() {
		ContactsServerResponse response = lossPhoneApi.connectForLossPhoneStatus();
		boolean result;
		if (response.isFail()) {
			result = false;
		} else {
			JsonNode data = response.getData();
			result = data.asBoolean();
		}
		return result;
	}
	
	/**
	 * Returns whether the server accepted the command; callers decide whether to change local
	 * state.
	 */
	public boolean changeLossPhoneStatus(LossPhoneStatusChangeCommand command) {
		ContactsServerResponse response = lossPhoneApi.connectForChangeLossPhoneStatus(command);
		return response.isSuccess();
	}

}
