/*
 * Hosts ReformContactsPresenter during first-run setup. It creates the presenter when the view is
 * built and registers it on the event bus once the activity exists. It then starts the reform
 * step, and unregisters the presenter when the view is destroyed. When the presenter reports
 * completion, the fragment asks the hosting InitialSetupActivity to show the next step.
 */
package com.nhn.android.contacts.ui.firstworkflow.straightencontacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.firstworkflow.InitialSetupActivity;
import com.nhn.android.ncscontacts.R;

public class ReformContactsFragment extends BaseFragment implements ReformContactsPresenter.Display {

    private ReformContactsPresenter presenter;

    public static Fragment newInstance() {
        return new ReformContactsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from a container are not applied to the root
        // view.
        View result = inflater.inflate(R.layout.reform_contacts_fragment, null);
        ButterKnife.inject(this, result);

        // Keeps the existing presenter when the view is rebuilt while the fragment instance
        // survives.
        if (presenter == null) {
            presenter = new ReformContactsPresenter(this);
        }

        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.registerObservers();
        // Started only once the presenter is registered, so a COMPLETED event posted synchronously
        // here still reaches it.
        presenter.reformContacts();
    }

    @Override
    public void onDestroyView() {
        // After this, COMPLETED events no longer reach the presenter, so startNextUI is not called
        // for this view.
        presenter.unregisterObservers();
        super.onDestroyView();
    }

    @Override
    public void startNextUI() {
        // The host activity must be an InitialSetupActivity for this cast to succeed.
        InitialSetupActivity initialSetupActivity = (InitialSetupActivity) getActivity();
        initialSetupActivity.startNextUI();
    }
}
