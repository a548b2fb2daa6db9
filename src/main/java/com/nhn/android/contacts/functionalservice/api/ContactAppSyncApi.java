/*
 * Sends synchronous requests to the contact-app sync endpoint and returns the server reply as a
 * ContactsServerResponse. Each connectFor method builds a fresh ApiParameter, names the server
 * operation in the "m" GET parameter, puts any JSON payload in POST parameters, and passes it to
 * the overridden invoke. That override stamps the shared isSyncMode flag onto every request before
 * the superclass sends it. Call setSyncMode before a connectFor call for the flag to apply to that
 * request.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;

public class ContactAppSyncApi extends AbstractContactsApi {
	/**
	 * Read each time invoke runs, so a change affects only requests made afterwards. It starts
	 * false until setSyncMode is called.
	 */
	private boolean isSyncMode;

	public ContactAppSyncApi() {
		super(ContactsApiUrl.CONTACT_APP_SYNC.getFullUrl());
	}

	public void setSyncMode(boolean isSyncMode) {
		this.isSyncMode = isSyncMode;
	}

    /**
     * Every connectFor method in this class reaches the server through here. The sync-mode flag is
     * added after the method-specific parameters, so no caller has to remember it.
     */
    @Override
    protected ContactsServerResponse invoke(ApiParameter parameter) {
        parameter.putToGetParameter("modeToSyncMode", convertToYn(isSyncMode));
        return super.invoke(parameter);
    }

	public ContactsServerResponse connectForInitContactApp() {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "initContactApp");
		return invoke(params);
	}

	public ContactsServerResponse connectForSelectContactsCount() {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "selectServerContactCount");
		return invoke(params);
	}

	public ContactsServerResponse connectForSelectLastSyncKey() {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "selectLastSyncKey");
		return invoke(params);
	}

	public ContactsServerResponse connectForUploadProfile(String jsonContact) {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "uploadProfile");
		params.putToPostParameter("contact", jsonContact);
		return invoke(params);
	}

	/**
	 * Passing true sends only the operation name. Passing false, when no photo exists locally,
	 * also adds checkProfileImage=Y so the server checks the profile image as well.
	 */
	public ContactsServerResponse connectForCheckProfileChanged(
			boolean isExistLocalProfilePhoto) {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "checkProfileChanged");
		if (!isExistLocalProfilePhoto) {
            params.putToGetParameter("checkProfileImage", "Y");
        }
		return invoke(params);
	}

	public ContactsServerResponse connectForDownloadProfile() {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "downloadProfile");
		return invoke(params);
	}

	public ContactsServerResponse connectForSelectNotSyncContactNos() {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "selectNotSyncContactNos");
		return invoke(params);
	}

	/**
	 * The groups JSON travels in the POST body, while the trash choice goes as a GET flag through
	 * convertToYn. connectForUploadContacts and connectForUploadComplete send the same
	 * trashServerYn flag, so a caller should pass the same sendToTrash value to each of them.
	 */
	public ContactsServerResponse connectForUploadGroups(String jsonGroups, boolean sendToTrash) {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "uploadGroups");
		params.putToPostParameter("groups", jsonGroups);
        params.putToGetParameter("trashServerYn", convertToYn(sendToTrash));
		return invoke(params);
	}

	public ContactsServerResponse connectForUploadContacts(String jsonContacts, boolean sendToTrash) {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "uploadContacts");
		params.putToPostParameter("contacts", jsonContacts);
        params.putToGetParameter("trashServerYn", convertToYn(sendToTrash));
		return invoke(params);
	}

	public ContactsServerResponse connectForUploadComplete(boolean sendToTrash) {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "uploadComplete");
        params.putToGetParameter("trashServerYn", convertToYn(sendToTrash));
		return invoke(params);
	}

	/**
	 * The argument is sent under the POST key "contactNos", not "contacts" as in
	 * connectForUploadContacts.
	 */
	public ContactsServerResponse connectForUpdateSyncContactLog(String jsonContacts) {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "updateSyncContactLog");
		params.putToPostParameter("contactNos", jsonContacts);
		return invoke(params);
	}

	public ContactsServerResponse connectForSelectNotSyncContactCount() {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "selectNotSyncContactCount");
		return invoke(params);
	}

	public ContactsServerResponse connectForDownloadGroups() {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "downloadGroups");
		return invoke(params);
	}

	/**
	 * Both paging values are passed unchanged as GET parameters rowNumStart and pagePerLength.
	 * Nothing here checks their range; the server interprets them.
	 */
	public ContactsServerResponse connectForDownloadContacts(int start, int pagePerLength) {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "downloadContacts");
		params.putToGetParameter("rowNumStart", start);
		params.putToGetParameter("pagePerLength", pagePerLength);
		return invoke(params);
	}

	public ContactsServerResponse connectForDownloadComplete() {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "downloadComplete");
		return invoke(params);
	}
}
