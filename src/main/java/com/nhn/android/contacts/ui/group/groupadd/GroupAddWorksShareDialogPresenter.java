/*
 * Adds a group to a shared works account on the server. The name is validated locally first: an
 * invalid name is reported at once without a request. A valid name is sent with WorksRequestApi,
 * and the outcome arrives later in a Volley listener. On success it sets a drawer preference and
 * posts a WorksShareGroupUpdateEvent before closing the dialog. Each failure re-enables cancelling
 * and shows a message chosen from the error type.
 */
package com.nhn.android.contacts.ui.group.groupadd;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.api.response.ContactServerError;
import com.nhn.android.contacts.functionalservice.api.response.ServerErrorMessageParser;
import com.nhn.android.contacts.functionalservice.group.GroupValidation;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.WorksShareGroupUpdateEvent;
import com.nhn.android.contacts.ui.group.GroupValidator;
import com.nhn.android.contacts.ui.group.GroupValidatorWorksShare;

class GroupAddWorksShareDialogPresenter implements GroupAddDialogPresenter {
    /**
     * Value the server's returned group id is compared against; a response equal to it is handled
     * as a failure rather than as a new group.
     */
    private static final long INVALID_GROUP_ID = 0L;

    private Display display;
    private ContactAccount contactAccount;

    GroupAddWorksShareDialogPresenter(
            GroupAddDialogPresenter.Display display,
            ContactAccount contactAccount
    ) {
        this.display = display;
        this.contactAccount = contactAccount;
    }

    @Override
    public void addGroup(final String groupName) {
        // Locking and progress happen before validation, so an invalid name also passes briefly
        // through the busy state before the message replaces it.
        display.setDialogCancelable(false);
        display.showProgress();

        final GroupValidator.GroupValidationResult groupValidationResult = new GroupValidatorWorksShare()
                .checkGroupValidation(groupName);

        // isNotValid is negated here, so this branch is the valid-name path that goes to the
        // server.
        if (!groupValidationResult.isNotValid()) {
            WorksRequestApi worksRequestApi = new WorksRequestApi();
            worksRequestApi.connectForCreateWorksShareGroup(
                    contactAccount.getDomainId(), groupName, new Object(),
                    new Response.Listener<Integer>() {
                        @Override
                        public void onResponse(Integer addedGroupId) {
                            if (isFail(addedGroupId)) {
                                displayTemporaryError();
                            } else {
                                // Both side effects run only for a non-zero group id and before
                                // the dialog closes. The preference turns on the share-menu icon
                                // in the drawer, and the event tells event-bus subscribers that
                                // shared groups changed.
                                ContactsPreference.getInstance().setShowShareContactMenuOpenIconOnDrawer(true);
                                EventBusProvider.getEventBus().post(WorksShareGroupUpdateEvent.UPDATED);

                                display.setDialogCancelable(true);
                                display.dismissDialogOnSuccess(addedGroupId);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors are matched in order: no connection, a server duplicate-name
                            // code, a server size-limit code, then anything else. For example, a
                            // ContactServerError with any other fail code ends in the temporary
                            // error notice.
                            if (error instanceof NoConnectionError) {
                                display.setDialogCancelable(true);
                                display.dismissDialogWithNoConnectionNotice();
                            } else if (error instanceof ContactServerError
                                    && ((ContactServerError) error).getFailCode()
                                    == ContactsServerResponse.FailCode.GROUP_DUPLICATION) {
                                display.setDialogCancelable(true);
                                display.showMessage(GroupValidation.EXIST_GROUP_NAME.getMessageId());
                            } else if (error instanceof ContactServerError
                                    && ((ContactServerError) error).getFailCode()
                                    == ContactsServerResponse.FailCode.CARD_GROUP_MAX_SIZE_OVER) {
                                final ContactServerError serverError = (ContactServerError) error;
                                // The limit is parsed out of the server's fail message text and
                                // passed on as a string for the message.
                                String groupMaxCount = ServerErrorMessageParser.getMaxCount(serverError.getFailMessage());

                                display.setDialogCancelable(true);
                                display.showErrorMsgMaxSizeOver(groupMaxCount);
                            } else {
                                displayTemporaryError();
                            }
                        }
                    }
            );
        } else {
            display.setDialogCancelable(true);
            display.showMessage(groupValidationResult.getMessageID());
        }
    }

    /**
     * Shared outcome for a zero group id and for unrecognised errors; it keeps the dialog open
     * with a server-error notice.
     */
    public void displayTemporaryError() {
        display.setDialogCancelable(true);
        display.dismissDialogWithTemporaryServerErrorNotice();
    }

    /**
     * Unboxes the response and compares it to INVALID_GROUP_ID, so 0 counts as a failure and 15 as
     * a success.
     */
    private boolean isFail(Integer addedCount) {
        return addedCount == INVALID_GROUP_ID;
    }
}
