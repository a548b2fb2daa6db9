/*
 * Shows a progress bar while a presenter runs the contact reform step, then hands control to the
 * hosting setup activity. onCreateView injects the views, creates the presenter once and shows the
 * progress bar. onActivityCreated registers the presenter on the event bus and starts the work.
 * onDestroyView unregisters it. When the presenter reports completion it calls back through the
 * Display interface.
 */
package com.nhn.android.contacts.tfui.firstworkflow.straightencontacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.firstworkflow.InitialSetupActivity;
import com.nhn.android.ncscontacts.R;

public class ReformContactsFragment extends BaseFragment implements ReformContactsPresenter.Display {
	@InjectView(R.id.progressbar) View progressBar;

	private ReformContactsPresenter presenter;

	public static Fragment newInstance() {
		return new ReformContactsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.reform_contacts_fragment, null);
		ButterKnife.inject(this, root);
		// The null check reuses the existing presenter when this fragment instance builds its view
		// again.
		if (presenter == null) {
			presenter = new ReformContactsPresenter(this);
		}

		progressBar.setVisibility(View.VISIBLE);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.registerObservers();
		// Started only once the presenter is registered, so a completion event posted synchronously
		// here still reaches it.
		presenter.reformContacts();
	}

	@Override
	public void onDestroyView() {
		// Once unregistered, completion events posted later are no longer delivered, so
		// startNextUI is not called after the view is gone.
		presenter.unregisterObservers();
		super.onDestroyView();
	}

	@Override
	public void startNextUI() {
		// The cast requires the host to be an InitialSetupActivity; any other host throws
		// ClassCastException.
		InitialSetupActivity activity = (InitialSetupActivity)getActivity();
		activity.startNextUI();
	}

}
