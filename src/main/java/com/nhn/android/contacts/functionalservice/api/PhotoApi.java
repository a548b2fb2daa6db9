/*
 * Handles contact photos on the contact sync endpoint. Uploads go through MultiPartPhotoUploader,
 * whose raw response string is parsed by HttpConnectorResponseParser.parseForMultipart; these
 * uploads bypass invoke. Selecting a photo uses the normal ApiParameter and invoke path.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.response.HttpConnectorResponseParser;
import com.nhn.android.contacts.support.network.MultiPartPhotoUploader;

import java.util.List;

public class PhotoApi extends AbstractContactsApi {
	private MultiPartPhotoUploader multiPartPhotoUploader = new MultiPartPhotoUploader();

	public PhotoApi() {
		super(ContactsApiUrl.CONTACT_SYNC.getFullUrl());
	}

	public ContactsServerResponse connectForUpdatePhoto(long rawContactId, long serverContactId, long syncKey) {
		String responseString = multiPartPhotoUploader.updatePhoto(rawContactId, serverContactId, syncKey);
		return HttpConnectorResponseParser.parseForMultipart(responseString);
	}

    /**
     * The whole batch is sent with one syncKey, along with parallel lists of local raw contact ids
     * and server contact ids.
     */
    public ContactsServerResponse connectForExportPhotoFullSync(List<Long> rawContactIds, List<Long> serverContactIds, long syncKey) {
        String responseString = multiPartPhotoUploader.exportPhotoForFullSync(rawContactIds, serverContactIds, syncKey);
        return HttpConnectorResponseParser.parseForMultipart(responseString);
    }

    public ContactsServerResponse connectForSelectPhoto(long serverContactId) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "selectPhoto");
        // Unlike most selectors in these classes, the contact id goes in the POST body rather than
        // the URL.
        params.putToPostParameter("contactNo", serverContactId);
        return invoke(params);
    }
}
