/*
 * Holds the company-side data of a Works contact, filled by Jackson from server JSON and reached
 * from a ContactDetail through WorksDetail.fill. Its classes have getters only. Unknown JSON keys
 * are ignored at every level.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Company data of a Works contact (read from the Works server's JSON): company, organizations,
 * duties, office and the domain's own items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorksInfo {
	private long domainId;
	private String organizationName;
	private String assignmentTask;
	private String officeLocation;
	/**
	 * Both lists start empty, so a response without the key leaves an empty list rather than null.
	 */
	private List<WorksOrganization> organizations = new ArrayList<WorksOrganization>();
	private List<WorksCustomItem> customItems = new ArrayList<WorksCustomItem>();

	public long getDomainId() {
		return domainId;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public String getAssignmentTask() {
		return assignmentTask;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}

	public List<WorksOrganization> getOrganizations() {
		return organizations;
	}

	public List<WorksCustomItem> getCustomItems() {
		return customItems;
	}

	/**
	 * One department, position and job title entry of the contact.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class WorksOrganization {
		private String department;
		private String position;
		private String jobTitle;

		public String getDepartment() {
			return department;
		}

		public String getPosition() {
			return position;
		}

		public String getJobTitle() {
			return jobTitle;
		}
	}

	/**
	 * A titled item of the domain with its list of text values; the list is empty when the key is
	 * absent.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class WorksCustomItem {
		private String title;
		private List<String> contents = new ArrayList<String>();

		public String getTitle() {
			return title;
		}

		public List<String> getContents() {
			return contents;
		}
	}
}
