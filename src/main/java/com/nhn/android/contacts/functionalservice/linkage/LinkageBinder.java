/*
 * Declares one handler per linkage host type, each returning a boolean outcome.
 */
package com.nhn.android.contacts.functionalservice.linkage;

public interface LinkageBinder {
	public boolean performView();

	public boolean performPick();

	public boolean performInsert();

	public boolean performInsertOrEdit();

	public boolean performLocationTerms();
}
