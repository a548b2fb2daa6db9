/*
 * Receives a Works contact from server JSON and copies it into a ContactDetail through fill.
 * ContactDetail.valueOf calls fill and uses contactNo as the raw contact id.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.functionalservice.works.WorksDl;

import java.util.List;

/**
 * A Works contact as the Works server sends it (JSON). The data lists use the server's keys of
 * ServerContactJsonParser; ContactDetail.valueOf turns it into a ContactDetail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorksDetail {
	@JsonProperty("contactNo") private long contactNo;
	@JsonProperty("name") private StructuredName name;
	@JsonProperty("nickNames") private List<Nickname> nicknames;
	@JsonProperty("telephones") private List<Phone> phones;
	@JsonProperty("emails") private List<Email> emails;
	@JsonProperty("events") private List<Event> events;
	@JsonProperty("organizations") private List<Organization> organizations;
	@JsonProperty("locations") private List<StructuredPostal> structuredPostals;
	@JsonProperty("webSites") private List<Website> websites;
	@JsonProperty("messengers") private List<InstantMessenger> instantMessengers;
	/**
	 * Server photos go to the detail's pictures, not its photos, so the device photo helpers leave
	 * them alone.
	 */
	@JsonProperty("photos") private List<Photo> pictures;
	@JsonProperty("memo") private Note note;
	@JsonProperty("photoUrl") private String photoUrl;
	@JsonProperty("email") private String email;
	@JsonProperty("dlList") private List<WorksDl> dlList;
	@JsonProperty("worksInfo") private WorksInfo worksInfo;

	public long getContactNo() {
		return contactNo;
	}

	/**
	 * Lists missing from the JSON arrive as null and become empty through the detail's setters,
	 * while name and note stay null. Relations, group memberships and the other kinds not listed
	 * here keep their empty lists.
	 */
	void fill(ContactDetail contactDetail) {
		contactDetail.setStructuredName(name);
		contactDetail.setNicknames(nicknames);
		contactDetail.setPhones(phones);
		contactDetail.setEmails(emails);
		contactDetail.setEvents(events);
		contactDetail.setOrganizations(organizations);
		contactDetail.setStructuredPostals(structuredPostals);
		contactDetail.setWebsites(websites);
		contactDetail.setInstantMessengers(instantMessengers);
		contactDetail.setPictures(pictures);
		contactDetail.setNote(note);
		contactDetail.setPhotoUrl(photoUrl);
		contactDetail.setEmail(email);
		contactDetail.setDlList(dlList);
		contactDetail.setWorksInfo(worksInfo);
		// Must run after setEmails, since it reads the primary email from the list just set; a
		// Works contact without emails records null.
		contactDetail.setOriginPrimaryEmail(contactDetail.getPrimaryEmail());
	}
}
