/*
 * Shows the terms agreement screen and acts as the display half of TermsPresenter: click handlers
 * forward to the presenter, which calls back into showLocationGuide, selectedLocationTerm and
 * completeTermsAndStartNextUI. The location term starts disabled and is enabled only after the
 * service term is tapped, so the taps go service first, then location or complete. Completing
 * stores the choices in ContactsPreference and hands control to the host InitialSetupActivity.
 */
package com.nhn.android.contacts.tfui.firstworkflow.terms;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.tfui.firstworkflow.InitialSetupActivity;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.ncscontacts.R;

public class TermsFragment extends BaseFragment implements TermsPresenter.Display {

	@InjectView(R.id.terms_content_service_guide_layout)
	View contactsServiceGuideView;
	@InjectView(R.id.terms_content_location_guide_layout)
	View locationGuideView;

	@InjectView(R.id.terms_service_layout)
	View serviceTermLayout;
	@InjectView(R.id.terms_location_contents_text)
	TextView termsLoactionContentsText;
	@InjectView(R.id.terms_service_agreement_text)
	TextView serviceTermAgreementText;

	@InjectView(R.id.terms_location_layout)
	View locationTermLayout;
	@InjectView(R.id.terms_location_agreement_text)
	TextView locationTermAgreementText;

	@InjectView(R.id.terms_line_above_complete_button_view)
	View bottomLineButton;
	@InjectView(R.id.terms_complete_button)
	View completeButton;

	@InjectView(R.id.progressbar)
	View progressBar;

	private TermsPresenter presenter;

	public static TermsFragment newInstance() {
		TermsFragment result = new TermsFragment();
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ButterKnife.inject must run before any view is touched below, since it fills every
		// @InjectView field.
		View result = inflater.inflate(R.layout.terms_fragment, null);
		ButterKnife.inject(this, result);

		// A disabled view does not run its click listener, so location cannot be agreed to before
		// the service term.
		locationTermLayout.setEnabled(false);

		termsLoactionContentsText.setText(Html.fromHtml(getString(R.string.terms_contents_loaction)));

		progressBar.setVisibility(View.INVISIBLE);

		presenter = new TermsPresenter(this);
		return result;
	}

	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLocationGuide() {
		serviceTermLayout.setSelected(true);
		serviceTermAgreementText.setText(R.string.terms_agreement_complete);
		locationTermLayout.setEnabled(true);
		bottomLineButton.setEnabled(true);
		completeButton.setEnabled(true);
		contactsServiceGuideView.setVisibility(View.INVISIBLE);
		locationGuideView.setVisibility(View.VISIBLE);
	}

	@Override
	public void selectedLocationTerm() {
		locationTermLayout.setSelected(true);
		locationTermAgreementText.setText(R.string.terms_agreement_complete);
	}

	@Override
	public void completeTermsAndStartNextUI() {
		showProgressBar();
		if (locationTermLayout.isSelected()) {
			ContactsPreference.getInstance().setSearchLocationOption(2);
		}
		ContactsPreference.getInstance().setTermsConfirmed(true);

		// The cast requires the host activity to be an InitialSetupActivity; any other host throws
		// ClassCastException.
		InitialSetupActivity initialSetupActivity = (InitialSetupActivity)getActivity();
		initialSetupActivity.startNextUI();
	}

	@OnClick(R.id.terms_service_layout)
	void onClickServiceTerm() {
		presenter.onClickServiceTerm();
	}

	@OnClick(R.id.terms_location_layout)
	void onClickLocationTerm() {
		presenter.onClickLocationTerm();
	}

	@OnClick(R.id.terms_complete_button)
	void onClickCompleteButton() {
		presenter.onClickCompleteButton();
	}
}
