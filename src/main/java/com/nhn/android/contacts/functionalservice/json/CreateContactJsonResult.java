/*
 * Turns a batch of contact mappings into the JSON array used to create contacts, and records which
 * mappings made it into that array. createContactsJson loads the local details in one repository
 * call and builds one ContactDetailParameter per mapping whose detail still exists. It passes
 * these to a regular-format ContactDetailJsonGenerator. The result pairs the JSON with those
 * mappings in the same order, so array element i belongs to affected mapping i.
 */
package com.nhn.android.contacts.functionalservice.json;

import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.LocalContactRepository;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CreateContactJsonResult {

	private final String contactsJson;
	private final List<ContactMapping> affectedContactMappings;

	public CreateContactJsonResult(String contactsJson, List<ContactMapping> affectedContactMappings) {
		this.contactsJson = contactsJson;
		this.affectedContactMappings = affectedContactMappings;
	}

	public String getJson() {
		return contactsJson;
	}

	public List<ContactMapping> getAffectedContactMappings() {
		return affectedContactMappings;
	}

	/**
	 * Mappings whose raw contact id finds no detail are skipped and left out of the affected list.
	 * Every included contact is marked as not the user's own profile and always requests its
	 * photo.
	 */
	public static CreateContactJsonResult createContactsJson(List<ContactMapping> contactMappings, Map<Long, Long> localGroupIdByServerGroupId) {
		LocalContactRepository contactRepository = new LocalContactRepository();
		new ContactMappingDAO();

		List<ContactDetailParameter> params = new ArrayList<ContactDetailParameter>();
		List<Long> rawContactIds = new ArrayList<Long>();
		for (ContactMapping each : contactMappings) {
			rawContactIds.add(each.getId());
		}

		// Indexing by raw contact id lets each mapping find its detail whatever order the
		// repository returns them in; a repeated id keeps the last detail.
		Map<Long, ContactDetail> contactDetailByRawContactId = new HashMap<Long, ContactDetail>();
		List<ContactDetail> contactDetails = contactRepository.findContactDetailsByRawContactIds(rawContactIds);
		for (ContactDetail each : contactDetails) {
			contactDetailByRawContactId.put(each.getRawContactId(), each);
		}

		List<ContactMapping> affectedContactMappings = new ArrayList<ContactMapping>();
		List<Long> deletedRawContactIds = new ArrayList<Long>();
		for (ContactMapping each : contactMappings) {
			long localRawContactId = each.getId();
			ContactDetail contactDetail = contactDetailByRawContactId.get(localRawContactId);
			if (contactDetail == null) {
				deletedRawContactIds.add(localRawContactId);
				continue;
			}

			List<GroupMembership> groupMemberships = contactDetail.getGroupMemberships();
			List<Long> serverGroupIds = findServerGroupIds(groupMemberships, localGroupIdByServerGroupId);
			boolean isMyProfile = false;

			params.add(new ContactDetailParameter(each.getServerContactId(), contactDetail, serverGroupIds, isMyProfile, true));

			affectedContactMappings.add(each);
		}

		ContactDetailJsonGenerator contactDetailJsonGenerator = new ContactDetailJsonGenerator();
		String contactsJson = contactDetailJsonGenerator.generate(params);

		return new CreateContactJsonResult(contactsJson, affectedContactMappings);
	}

	/**
	 * Translates each membership's group id through the map and drops ids that have no entry.
	 * Duplicates are then removed with a HashSet, so the returned order need not match membership
	 * order. Example: group ids 3, 4, 3 mapped to 30, 40, 30 give two entries, 30 and 40, in
	 * either order.
	 */
	private static List<Long> findServerGroupIds(List<GroupMembership> groupMemberships, Map<Long, Long> localGroupIdByServerGroupId) {
		List<Long> result = new ArrayList<Long>(groupMemberships.size());
		for (GroupMembership each : groupMemberships) {
			Long serverGroupId = localGroupIdByServerGroupId.get(each.getGroupId());
			if (serverGroupId != null) {
				result.add(serverGroupId);
			}
		}

		return new ArrayList<Long>(new HashSet<Long>(result));
	}
}
