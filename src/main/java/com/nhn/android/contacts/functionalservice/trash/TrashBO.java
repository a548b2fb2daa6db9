/*
 * Reads the server trash box and queues trash actions. The two find methods call TrashApi
 * directly, turn a failed response into TrashSelectException, and convert server contacts into
 * TrashContact items carrying a display date and the first photo's thumbnail URL. Delete and
 * restore make no API call here; they post TRASH_DELETE or TRASH_RESTORE change logs through one
 * shared LocalChangeLogReceiver, and restore also passes the default group's server id. A typical
 * flow is to fetch the ids first, then fetch contacts for some or all of them.
 */
package com.nhn.android.contacts.functionalservice.trash;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.ContactCreator;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.ServerContact;
import com.nhn.android.contacts.functionalservice.api.TrashApi;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.json.ServerContactJsonParser;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLogReceiver;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ContactsDateFormatter;
import com.nhn.android.contacts.ui.trash.TrashContact;

import java.util.ArrayList;
import java.util.List;

public class TrashBO {
	
	/**
	 * Pattern for the date shown with each trash entry: four-digit year, month and day, separated
	 * by a period and a space.
	 */
	private static final String TRASH_DATE_FORMAT = "yyyy. MM. dd";
	
	private final TrashApi trashApi = new TrashApi();
	private final ServerContactJsonParser serverContactJsonParser = new ServerContactJsonParser();
	private final LocalChangeLogReceiver localChangeLogReceiver = new LocalChangeLogReceiver(true);
	
	
	public List<Long> findTrashContactIds() throws TrashSelectException {
		ContactsServerResponse serverResponse = trashApi.connectForSelectTrashContactIds();
		if (serverResponse.isFail()) {
			// The server fail code goes into the message so the failing call can be told apart
			// from the contact select below.
			throw new TrashSelectException("trash id select api fail : " + serverResponse.getFailCode());
		}
		
		// The response data is turned back into JSON text and deserialized as a list of server
		// contact ids.
		return JsonNodeSupport.deserialize(serverResponse.getData().toString());
	}

	public List<TrashContact> findTrashContacts(List<Long> serverContactIds) throws TrashSelectException {
		// The ids reach the API as one serialized JSON string rather than one request per id.
		String jsonServerContactIds = JsonNodeSupport.serialize(serverContactIds);
		ContactsServerResponse serverResponse =  trashApi.connectForSelectTrashContact(jsonServerContactIds);
		if (serverResponse.isFail()) {
			throw new TrashSelectException("trash contact select api fail : " + serverResponse.getFailCode());
		}
		
		List<ServerContact> serverContacts = serverContactJsonParser.parseForList(serverResponse.getData());

		List<TrashContact> result = new ArrayList<TrashContact>();
		// One TrashContact is built per parsed server contact, keeping the order of the response.
		for (ServerContact each : serverContacts) {
			ContactDetail contactDetail = each.getContactDetail();
			Contact contact = ContactCreator.createContactsFrom(contactDetail);
			String thumbnailPhotoUrl = findThumbnailPhotoUrl(contactDetail.getPhotos());
			// The modify date is reformatted from DATETIME_FORMAT into TRASH_DATE_FORMAT for
			// display.
			String date = ContactsDateFormatter.format(each.getModifyDate(), ContactsDateFormatter.DATETIME_FORMAT, TRASH_DATE_FORMAT);
			
			TrashContact trashContact = new TrashContact(each.getContactId(), contact, date, thumbnailPhotoUrl);
			result.add(trashContact);
		}
		
		return result;
	}
	
	/**
	 * Only the first photo is used; an empty photo list gives an empty string instead of a URL.
	 */
	private String findThumbnailPhotoUrl(List<Photo> photos) {
		String serverThumbnailPhotoUrl;
		if (CollectionUtils.isNotEmpty(photos)) {
			Photo photo = photos.get(0);
			serverThumbnailPhotoUrl = photo.getServerThumbnailPhotoUrl();
		} else {
			serverThumbnailPhotoUrl = "";
		}
		return serverThumbnailPhotoUrl;
	}
	
	public void deleteFromTrashBox(List<Long> serverContactIds) {
		// Deletion is only recorded as a local change log; it is not sent to the server from this
		// method.
		localChangeLogReceiver.send(LocalChangeType.TRASH_DELETE, serverContactIds);
	}
	
	public void restoreFromTrashBox(List<Long> serverContactIds) {
		// The default group id is read from preferences on each call, so restored contacts follow
		// the current default group.
		long serverGroupId = ContactsPreference.getInstance().getDefaultGroupServerId();
		localChangeLogReceiver.send(LocalChangeType.TRASH_RESTORE, serverContactIds, serverGroupId);
	}
	
}
