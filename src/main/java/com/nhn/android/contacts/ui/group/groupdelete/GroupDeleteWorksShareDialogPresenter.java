/*
 * Deletes a works-share group through a server request and maps the Volley response onto the
 * dialog's Display outcomes. A positive deleted count is success, while a zero count or any error
 * other than no-connection or group-not-found counts as a temporary server error. A successful
 * delete and a group-not-found error both post WorksShareGroupUpdateEvent.UPDATED so that
 * subscribers can refresh their group lists.
 */
package com.nhn.android.contacts.ui.group.groupdelete;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.api.response.ContactServerError;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.WorksShareGroupUpdateEvent;
import com.nhn.android.ncscontacts.R;

class GroupDeleteWorksShareDialogPresenter implements GroupDeleteDialogPresenter{
  private Display display;
  private ContactAccount contactAccount;

  GroupDeleteWorksShareDialogPresenter(Display display, ContactAccount contactAccount) {
    this.display = display;
    this.contactAccount = contactAccount;
  }

  @Override
  public void deleteGroup(long historyGroupId) {
    display.setDialogCancelable(false);
    // Progress is shown and cancelation is blocked until one of the listeners below turns
    // cancelation back on.
    display.showProgress();

    new WorksRequestApi().connectForRemoveWorksShareGroup(contactAccount.getDomainId(), historyGroupId, new Object(), new Response.Listener<Integer>() {
      @Override
      public void onResponse(Integer deletedCount) {
        // The server answers with the number of groups removed. For example, a count of 0 goes to
        // the temporary-error path, while a count of 1 goes to success.
        if ( isFail(deletedCount) ){
          displayTemporaryError();
          return;
        }

        EventBusProvider.getEventBus().post(WorksShareGroupUpdateEvent.UPDATED);
        display.setDialogCancelable(true);
        display.dismissDialogOnSuccess();
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        if( error instanceof NoConnectionError ){
          display.setDialogCancelable(true);
          display.dismissDialogWithNoConnectionNotice();
          return;
        }

        if(error instanceof ContactServerError) {
          ContactServerError contactServerError = ((ContactServerError)error);
          // The group is already gone on the server, so the update event is still posted before
          // the not-found notice is shown.
          if(contactServerError.getFailCode() == ContactsServerResponse.FailCode.GROUP_NOT_FOUND) {

            EventBusProvider.getEventBus().post(WorksShareGroupUpdateEvent.UPDATED);
            display.setDialogCancelable(true);
            display.dismissDialogWithGroupNotFound();
            return;
          }
        }

        displayTemporaryError();
      }
    });
  }


  /**
   * This is the shared fallback for a zero count and for unrecognised errors; it turns cancelation
   * back on before the dialog closes with a toast.
   */
  public void displayTemporaryError(){
    display.setDialogCancelable(true);
    display.dismissDialogWithTemporaryServerErrorNotice();
  }

  private boolean isFail(Integer deletedCount) {
    return deletedCount == 0;
  }

  @Override
  public String getRootGroupName() {
    return display.getContext().getString(R.string.works_share_contact);
  }
}
