/*
 * Renames a shared works group from a dialog. modifyGroup locks the dialog and shows progress,
 * then runs local validation. It then sends the change through WorksRequestApi and handles the
 * outcome in two Volley callbacks. Every path that ends the request makes the dialog cancelable
 * again first, so the lock set at the start never outlasts the request. A successful update and a
 * server "group not found" both post WorksShareGroupUpdateEvent.UPDATED so event-bus listeners
 * refresh, while other failures end in displayTemporaryError.
 */
package com.nhn.android.contacts.ui.group.groupmodify;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.api.response.ContactServerError;
import com.nhn.android.contacts.functionalservice.group.GroupValidation;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.WorksShareGroupUpdateEvent;
import com.nhn.android.contacts.ui.group.GroupValidator;
import com.nhn.android.contacts.ui.group.GroupValidatorWorksShare;

public class GroupModifyWorksShareDialogPresenter implements GroupModifyDialogPresenter {

    /**
     * The view this presenter drives; every outcome, success or failure, is reported through it
     * rather than returned to the caller.
     */
    private GroupModifyDialogPresenter.Display display;
    /**
     * Supplies the domain id sent with each modify request.
     */
    private ContactAccount contactAccount;

    GroupModifyWorksShareDialogPresenter(GroupModifyDialogPresenter.Display display, ContactAccount contactAccount) {
        this.display = display;
        this.contactAccount = contactAccount;
    }

    @Override
    public void modifyGroup(long groupId, String inputData) {
        // Cancel is blocked before validation so the user cannot close the dialog while the input
        // is checked or the request is in flight.
        display.setDialogCancelable(false);
        display.showProgress();

        GroupValidator.GroupValidationResult groupValidationResult = new GroupValidatorWorksShare().checkGroupValidation(inputData);
        if (groupValidationResult.isNotValid()) {
            // Cancelability is restored and the validation message replaces the progress display.
            display.setDialogCancelable(true);
            display.showMessage(groupValidationResult.getMessageID());
            return;
        }

        // After valid input, only the two callbacks below release the cancel lock and end the
        // progress state.
        new WorksRequestApi().connectForModifyWorksShareGroup(
                contactAccount.getDomainId(), groupId, inputData, new Object(),
                new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer response) {
                        // The server answers with an integer where 0 means the modification
                        // failed; any other value counts as success.
                        if (isFail(response)) {
                            displayTemporaryError();
                        } else {
                            EventBusProvider.getEventBus().post(WorksShareGroupUpdateEvent.UPDATED);
                            display.setDialogCancelable(true);
                            display.dismissDialogOnSuccess();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A missing connection closes the dialog with its own notice instead of
                        // the generic temporary-error notice.
                        if (error instanceof NoConnectionError) {
                            display.setDialogCancelable(true);
                            display.dismissDialogWithNoConnectionNotice();
                        } else if (error instanceof ContactServerError) {
                            ContactServerError exception = (ContactServerError) error;

                            // A duplicate name keeps the dialog open with the existing-name
                            // message, so the user can enter another name and retry.
                            if (exception.getFailCode() == ContactsServerResponse.FailCode.GROUP_DUPLICATION) {
                                display.setDialogCancelable(true);
                                display.showMessage(GroupValidation.EXIST_GROUP_NAME.getMessageId());
                            } else if (exception.getFailCode() == ContactsServerResponse.FailCode.GROUP_NOT_FOUND) {
                                // The group no longer exists on the server, so listeners are still
                                // told to refresh before the dialog closes.
                                EventBusProvider.getEventBus().post(WorksShareGroupUpdateEvent.UPDATED);
                                display.setDialogCancelable(true);
                                display.dismissDialogWithGroupNotFound();
                            } else {
                                displayTemporaryError();
                            }
                        } else {
                            displayTemporaryError();
                        }
                    }
                });
    }

    /**
     * Shared ending for a zero response, unhandled fail codes and any other Volley error: restore
     * cancelability, then close with the temporary server error notice.
     */
    public void displayTemporaryError() {
        display.setDialogCancelable(true);
        display.dismissDialogWithTemporaryServerErrorNotice();
    }

    private boolean isFail(Integer response) {
        return response == 0;
    }
}
