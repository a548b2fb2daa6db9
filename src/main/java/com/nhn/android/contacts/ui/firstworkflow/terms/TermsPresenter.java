/*
 * Decides whether the terms screen must be shown, and records the user's agreement.
 * checkAgreeState checks the saved preference first; if it is not confirmed, it asks the server
 * for the configure info through ContactAppSyncRequestApi. A true agreement flag skips the screen,
 * false shows it, and a request error shows a toast. sendAgreeToServer saves the agreement to the
 * preference and moves on only after a successful response, so a failed send leaves the local flag
 * unset.
 */
package com.nhn.android.contacts.ui.firstworkflow.terms;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.api.ContactAppSyncRequestApi;
import com.nhn.android.contacts.functionalservice.search.ConfigureInfo;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.ui.common.BaseDisplay;

public class TermsPresenter {

    /**
     * One api instance per presenter, used by both the state check and the agreement send.
     */
    private final ContactAppSyncRequestApi api;
    private Display display;

    public TermsPresenter(Display display) {
        this.display = display;
        api = new ContactAppSyncRequestApi();
    }

    public void checkAgreeState() {
        //로컬 체크
        if (getAgreeStateFromPreference() == true) {
            display.completeTermsAndStartNextUI();
            return;
        }

        //서버 체크
        getAgreeStateFromServer();
    }

    private boolean getAgreeStateFromPreference() {
        return ContactsPreference.getInstance().isTermsConfirmed();
    }

    private void getAgreeStateFromServer() {
        api.connectForSelectConfigureInfo(new Response.Listener<ConfigureInfo>() {
            @Override
            public void onResponse(ConfigureInfo response) {
                // A true answer from the server is not written to the preference here, so the next
                // check asks the server again.
                if (response.getIndividualInfoSaveAgree() == true) {
                    //서버가 true이면 넘어간다.
                    display.completeTermsAndStartNextUI();
                } else {
                    //서버가 false이면 약관 화면을 보여준다.
                    display.showTermsView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged with the error text and reported only through
                // showErrorToast; no retry is made here.
                NLog.errorWithNelo(TermsPresenter.class.getSimpleName(), error.toString());
                display.showErrorToast();
            }
        });
    }

    public void sendAgreeToServer() {
        api.connectForUpdateIndividualInfoAgree(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Saved before moving on, so later checkAgreeState calls succeed from the
                // preference without a server request.
                ContactsPreference.getInstance().setTermsConfirmed(true);
                display.completeTermsAndStartNextUI();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NLog.errorWithNelo(TermsPresenter.class.getSimpleName(), error.toString());
                display.showErrorToast();
            }
        });
    }

    /**
     * Called from the Volley response listeners, or directly from checkAgreeState when the
     * preference is already set.
     */
    interface Display extends BaseDisplay {

        void showTermsView();

        void completeTermsAndStartNextUI();

        void showErrorToast();

    }
}
