/*
 * Contract that lets a fragment decide whether a back press may proceed.
 */
package com.nhn.android.contacts.ui.main;

public interface FragmentEventListener {

	public boolean allowBackPressed();
}
