/*
 * Terms agreement screen. On view creation it shows the progress bar and asks TermsPresenter
 * whether agreement is already known, and the presenter answers through the Display methods.
 * showTermsView and showErrorToast hide the bar, while completeTermsAndStartNextUI hands control
 * to InitialSetupActivity. Pressing the complete button logs a click, shows the bar again and
 * sends the agreement.
 */
package com.nhn.android.contacts.ui.firstworkflow.terms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.firstworkflow.InitialSetupActivity;
import com.nhn.android.ncscontacts.R;

public class TermsFragment extends BaseFragment implements TermsPresenter.Display {

    @InjectView(R.id.progressbar)
    View progressBar;

    private TermsPresenter presenter;

    public static TermsFragment newInstance() {
        return new TermsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.terms_fragment, null);
        ButterKnife.inject(this, result);

        // Stays visible until the presenter reports a result, since checkAgreeState may wait on a
        // server request.
        progressBar.setVisibility(View.VISIBLE);

        // A new presenter is made on each view creation, so each rebuild checks the agreement
        // state again.
        presenter = new TermsPresenter(this);
        // When agreement is already saved locally, this calls completeTermsAndStartNextUI
        // synchronously, before the view is returned.
        presenter.checkAgreeState();

        return result;
    }

    @Override
    public void showTermsView() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void completeTermsAndStartNextUI() {
        InitialSetupActivity initialSetupActivity = (InitialSetupActivity) getActivity();
        initialSetupActivity.startNextUI();

    }

    @Override
    public void showErrorToast() {
        progressBar.setVisibility(View.INVISIBLE);
        ToastUtils.showLongToastPopup(getActivity(), R.string.backup_error_network);
    }

    @OnClick(R.id.terms_complete_button)
    void onClickCompleteButton(){
        NClickHelper.send(AreaCode.AGREEMENT, ClickCode.NEXT);

        // Hidden again only by showErrorToast; on success the screen moves on without hiding it.
        progressBar.setVisibility(View.VISIBLE);
        presenter.sendAgreeToServer();
    }
}
