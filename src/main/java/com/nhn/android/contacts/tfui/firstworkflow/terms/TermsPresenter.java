/*
 * Handles taps on the terms screen: each reports its click code through NClickHelper, then tells
 * the Display what to change.
 */
package com.nhn.android.contacts.tfui.firstworkflow.terms;

import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.BaseDisplay;

public class TermsPresenter {

	interface Display extends BaseDisplay {

		void showLocationGuide();

		void selectedLocationTerm();

		void completeTermsAndStartNextUI();
	}

	private Display display;

	public TermsPresenter(Display display) {
		this.display = display;
	}

	public void onClickServiceTerm() {
		NClickHelper.send(AreaCode.AGREEMENT, ClickCode.SERVICE);
		display.showLocationGuide();
	}

	/**
	 * Tapping the location term both marks it selected and completes the terms at once, so the
	 * complete button is not needed afterwards.
	 */
	public void onClickLocationTerm() {
		NClickHelper.send(AreaCode.AGREEMENT, ClickCode.LOCATION);
		display.selectedLocationTerm();
		display.completeTermsAndStartNextUI();
	}

	public void onClickCompleteButton() {
		NClickHelper.send(AreaCode.AGREEMENT, ClickCode.NEXT);
		display.completeTermsAndStartNextUI();
	}

}
